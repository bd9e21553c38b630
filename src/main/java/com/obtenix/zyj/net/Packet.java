/*
 * Mutable response holder; WebLogic reads data and sets status and errorMsg on failure.
 */
package com.obtenix.zyj.net;

public class Packet {
	public boolean status;
	public String errorMsg;
	public String data;
	public Boolean datas;
	public int code;
}
