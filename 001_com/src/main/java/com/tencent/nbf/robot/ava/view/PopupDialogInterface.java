/*
 * Receives a PopupDialog after its layout is set, to attach click handlers.
 */
package com.tencent.nbf.robot.ava.view;

/**
 * 包含弹出式对话框对外提供事件的接口 <br>
 */
public interface PopupDialogInterface {
	public void setOnClickExecutor(PopupDialog popupDialog);
}
