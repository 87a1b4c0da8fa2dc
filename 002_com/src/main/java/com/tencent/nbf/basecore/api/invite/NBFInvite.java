/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.nbf.basecore.api.invite;

public class NBFInvite {
}
