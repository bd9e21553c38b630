/*
 * Lazily creates one shared AsyncHttpClient whose three get/post overrides pass the URL through
 * TwitterRestClient.serverUrl, so a system property can move every asynchronous request to another
 * host. TwitterRestClient.get and post call into this client after joining relative paths to the
 * API base, so the URL is made absolute first and then has its host replaced. Each request also
 * runs in a fresh HttpContext layered over the client's shared one.
 */
package com.obtenix.zyj.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The one AsyncHttpClient of the app. Its get/post pass the URL through
 * {@link TwitterRestClient#serverUrl(String)}.
 */
public class HttpClient {

    private static AsyncHttpClient client;

    /**
     * synchronized, so two threads making the first call at the same time cannot both create a
     * client; every later call returns the same instance.
     */
    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient() {
                @Override
                public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
                    return super.get(TwitterRestClient.serverUrl(url), responseHandler);
                }

                @Override
                public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
                    return super.get(TwitterRestClient.serverUrl(url), params, responseHandler);
                }

                @Override
                public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
                    return super.post(TwitterRestClient.serverUrl(url), params, responseHandler);
                }

                /** Each request keeps its connection in a context of its own; the shared one (cookies) is its parent. */
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    // BasicHttpContext(parent) stores new attributes locally but falls back to the
                    // parent for lookups, so per-request state stays out of the shared context
                    // while its cookies remain visible.
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };
        }
        return client;
    }
}
