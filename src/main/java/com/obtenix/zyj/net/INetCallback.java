/*
 * Callback given the originating request and its response packet, as WebLogic passes it to
 * NetManager.
 */
package com.obtenix.zyj.net;

public interface INetCallback {
	public void onResp(Request req, Packet resp);
}
