/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.nbf.pluginframework.core;

public class NBFInviteStub {
}
