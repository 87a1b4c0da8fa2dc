/*
 * Marker interface with no methods; implementing callbacks become Serializable.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common;

import java.io.Serializable;

public interface ActionCallback extends Serializable {
}
