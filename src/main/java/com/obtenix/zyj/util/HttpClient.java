package com.obtenix.zyj.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The one AsyncHttpClient of the app. Its get/post pass the URL through
 * {@link TwitterRestClient#serverUrl(String)}.
 */
public class HttpClient {

    private static AsyncHttpClient client;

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
            };
        }
        return client;
    }
}
