/*
 * Empty class with no fields or methods.
 */
package com.tencent.nbf.basecore.api.deviceservice;

public class DeviceStateRet {
}
