/*
 * Single-method callback that receives only a Boolean flag.
 */
package com.obtenix.zyj.myinterface;

public interface PrerogativeInterface {
	void delete(Boolean delete);
}
