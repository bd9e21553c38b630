/*
 * Downloads the file on a new background thread, writes it to update.apk, starts the installer
 * view and then stops the service, whether or not the download worked.
 */
package com.obtenix.zyj.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the APK named by the "downloadUrl" extra, opens the package installer and stops.
 */
public class Downapkservice extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves url null; new URL then throws, and the catch below only logs it.
        final String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        new Thread() {
            @Override
            public void run() {
                File dir = getExternalFilesDir(null);
                // Falls back to internal files when external storage is unavailable; each run
                // overwrites the same file.
                File apk = new File(dir != null ? dir : getFilesDir(), "update.apk");
                try {
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    Log.e("Downapkservice", "download failed: " + url, e);
                }
                // Reached after both success and failure, so the service never stays running.
                stopSelf();
            }
        }.start();
        // If the process is killed, the service is not recreated to retry the download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
