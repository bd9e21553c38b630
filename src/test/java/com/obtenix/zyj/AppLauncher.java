package com.obtenix.zyj;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;

/**
 * Starts the app as Android would (the Application from the manifest, then the launcher) on the
 * stub server, and prints what each screen shows as the app moves on by itself.
 * Run: mvn test-compile exec:exec@run-app (-Dzyj.guideSeen=true: as after a first run)
 */
@RunWith(AppTestRunner.class)
public class AppLauncher {

    @Test
    public void run() {
        if (Boolean.getBoolean("zyj.guideSeen")) {
            com.obtenix.zyj.application.App.getSp().edit().putInt("lastAppVersion", 1).commit();
        }
        AppHost host = AppHost.launch();
        String last = "";
        long end = System.currentTimeMillis() + Long.getLong("zyj.runMillis", 8000);
        while (System.currentTimeMillis() < end) {
            host.settle(500);
            String screen = host.screen();
            if (!screen.equals(last)) {
                System.out.println(screen);
                last = screen;
            }
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }
}
