/*
 * Describes a request by command name and callback, with timeOut defaulting to 8000.
 */
package com.obtenix.zyj.net;

public class Request {
	public String cmd;
	public INetCallback callback;
	public long timeOut = 8000;
}
