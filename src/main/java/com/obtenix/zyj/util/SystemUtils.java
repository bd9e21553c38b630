/*
 * Reads the app's version name and version code from the PackageManager, and checks whether a
 * process with a given name is running.
 */
package com.obtenix.zyj.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obtenix.zyj.application.App;

import java.util.List;

public class SystemUtils {

    /** The version name, read through App.getInstance(); "" before the App exists. */
    public static String getVersionString() {
        App app = App.getInstance();
        if (app == null) {
            return "";
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** True when a running process of the package exists. */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // A null process list is treated as not running.
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // The process name must match exactly, so a package's secondary processes, named
                // like "pkg:remote", are not counted.
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
