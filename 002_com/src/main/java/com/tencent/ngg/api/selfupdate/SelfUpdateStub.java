/*
 * Empty class with no members and no behavior.
 */
package com.tencent.ngg.api.selfupdate;

public class SelfUpdateStub {
}
