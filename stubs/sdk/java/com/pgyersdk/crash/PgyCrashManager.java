// Stand-in for the Pgyer crash-report SDK (no served build): registering does nothing; crashes
// are left to the app's own handler.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    public static void register(Context context) {
    }
}
