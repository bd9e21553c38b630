/*
 * Callback taking a ShowInfoBean and a Boolean flag, named delete.
 */
package com.obtenix.zyj.myinterface;

import com.obtenix.zyj.bean.ShowInfoBean;

public interface DeleteMessage {
	void delete(ShowInfoBean all, Boolean delete);
}
