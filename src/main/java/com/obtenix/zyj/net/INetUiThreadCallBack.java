/*
 * Abstract INetCallback that only redeclares onResp with final parameters.
 */
package com.obtenix.zyj.net;

public abstract class INetUiThreadCallBack implements INetCallback {

	@Override
	public abstract void onResp(final Request req, final Packet resp);
}
