// Stand-in for ShareSDK's entry point (no served build): nothing to set up; sharing goes through
// the OnekeyShare stand-in.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
