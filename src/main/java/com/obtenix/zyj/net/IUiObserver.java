/*
 * Observer receiving a command, success flag, error message and extra objects; WebLogic passes
 * null extras.
 */
package com.obtenix.zyj.net;

public interface IUiObserver {

	public void onEvent(String cmd, boolean status, String errorMsg,
			Object[] objs);
}
