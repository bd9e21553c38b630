// Stand-in for the old WeChat SDK's WXAPIFactory (no served build): the handle it makes accepts
// every registration.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }
        };
    }
}
