package com.obtenix.zyj.net;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.TwitterRestClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the logic layer. getRequest/postRequest unwrap the API envelope
 * {"code","msg","data"} into a Packet: code, status = (code == 0), errorMsg = msg and data = the
 * text of "data" (strings as they are, objects and arrays as JSON). A network or parse failure
 * gives code -1, status false and the error text. Code 999 (login expired) calls
 * App.restartLogin() (one toast, login screen) and the callback is not called. Callbacks run on
 * the main thread.
 */
public class NetManager {

    private static NetManager sIns;

    public static synchronized NetManager getInstance() {
        if (sIns == null) {
            sIns = new NetManager();
        }
        return sIns;
    }

    /** GET of the API base + url (its query already in it); absolute URLs are used as they are. */
    public void getRequest(String url, String cmd, INetCallback cb) {
        HttpClient.getInstance().get(encodeUrl(TwitterRestClient.getAbsoluteUrl(url)), handler(cmd, cb, false));
    }

    public void postRequest(String url, String cmd, RequestParams params, INetCallback cb) {
        HttpClient.getInstance().post(TwitterRestClient.getAbsoluteUrl(url), params, handler(cmd, cb, false));
    }

    /** GET of a full URL; resp.data is the whole body. */
    public void getReq(String url, String cmd, INetCallback cb) {
        HttpClient.getInstance().get(url, handler(cmd, cb, true));
    }

    /** Percent-encodes the characters a hand-built query may hold raw (non-ASCII, spaces, ...). */
    private static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < url.length(); i++) {
                char c = url.charAt(i);
                if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                    sb.append(c);
                } else {
                    int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                    for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                        sb.append(String.format("%%%02X", b & 0xff));
                    }
                    i = end - 1;
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static AsyncHttpResponseHandler handler(String cmd, final INetCallback cb, final boolean raw) {
        final Request req = new Request();
        req.cmd = cmd;
        req.callback = cb;
        return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Packet resp = new Packet();
                try {
                    String body = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    if (raw) {
                        resp.status = true;
                        resp.data = body;
                    } else {
                        JSONObject json = new JSONObject(body);
                        resp.code = json.getInt("code");
                        resp.status = resp.code == 0;
                        resp.errorMsg = json.optString("msg");
                        Object data = json.opt("data");
                        resp.data = data == null ? null : data.toString();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    resp.code = -1;
                    resp.status = false;
                    resp.errorMsg = e.toString();
                }
                if (resp.code == 999) {
                    App.restartLogin();
                    return;
                }
                cb.onResp(req, resp);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Packet resp = new Packet();
                resp.code = -1;
                resp.status = false;
                resp.errorMsg = String.valueOf(error);
                cb.onResp(req, resp);
            }
        };
    }
}
