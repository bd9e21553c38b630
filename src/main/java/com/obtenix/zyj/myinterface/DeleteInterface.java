/*
 * Callback taking a CollectBean and a Boolean flag, named delete.
 */
package com.obtenix.zyj.myinterface;

import com.obtenix.zyj.bean.CollectBean;

public interface DeleteInterface {
	void delete(CollectBean all, Boolean IsChecked);
}
