/*
 * Single-method contract for an object that can be told to show a fragment.
 */
package com.tencent.nbf.basecore.link;

public interface IShareFragmentController {

  void showFragment();
}
