/*
 * Installs itself once as the process-wide default uncaught exception handler and keeps the
 * previous one. After the trace is logged and saved, the crash still reaches that earlier handler.
 */
package com.obtenix.zyj.handler;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception and writes its trace to files/crash-<millis>.log, then hands it on to
 * the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Stops a second init from making this handler its own delegate, which would recurse
        // forever on a crash.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String trace = sw.toString();
        Log.e("CrashHandler", trace);
        try {
            // The millisecond timestamp gives each crash its own file in the app's private files
            // directory.
            FileWriter writer = new FileWriter(new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log"));
            writer.write(trace);
            writer.close();
        } catch (IOException e) {
            Log.e("CrashHandler", "cannot save the trace", e);
        }
        // Chaining lets the earlier handler's behaviour, such as ending the process, still happen
        // after the trace is saved.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
