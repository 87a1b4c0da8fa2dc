/*
 * Declares no methods; PlayerManager falls back to DefaultServerFactory.
 */
package com.tencent.oskplayer;

public interface ServerFactory {
}
