/*
 * Looks up the dot controller for a given key string.
 */
package com.tencent.nbf.basecore.api.dot;

public interface IDotManager {

    IDotController getDotControllerByKey(String dotKey);
}
