/*
 * Declares one read step that turns a DataInputStream into a response parameter object.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

import java.io.DataInputStream;

public interface IConnectionReader {
    IRspParam read(DataInputStream in);
}
