// Stand-in for the old WeChat SDK's IWXAPI (no served build): only app registration.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
