// Stand-in for qiniu's UploadManager (the served SDK's upload hosts are fixed): POSTs the bytes to
// http://<zyj.server or upload.qiniu.com>:8090/qiniu/upload?key=..&token=.. on a background thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {

    public void put(final byte[] data, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                try {
                    // A null key or token makes URLEncoder throw and comes back as status -1,
                    // though qiniu accepts a null key.
                    URL url = new URL("http://" + System.getProperty("zyj.server", "upload.qiniu.com")
                            + ":8090/qiniu/upload?key=" + URLEncoder.encode(key, "UTF-8")
                            + "&token=" + URLEncoder.encode(token, "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // The body is the raw bytes, not the multipart form with key and token fields
                    // that qiniu's upload API takes.
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = conn.getOutputStream();
                    out.write(data);
                    out.close();
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    if (in != null) in.close();
                    json = body.size() > 0 ? new JSONObject(body.toString("UTF-8")) : null;
                    info = new ResponseInfo(status, status == 200 ? null
                            : json != null ? json.optString("error", null) : "HTTP " + status);
                } catch (Exception e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo result = info;
                final JSONObject response = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, response);
                    }
                });
            }
        }.start();
    }
}
