/*
 * Declares an empty public class that has no fields or methods.
 */
package com.tencent.nbf.basecore.api.invite;

public class NBFInviteBase {
}
