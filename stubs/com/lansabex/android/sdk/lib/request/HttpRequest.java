/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): a GET request
 * built from a URL, path segments and arguments, answered in JSON over HttpURLConnection.
 */
package com.lansabex.android.sdk.lib.request;

import com.lansabex.android.sdk.lib.http.HttpRequest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest<T extends BaseResult> extends Request<T> {
    private final StringBuilder mBase;
    private final Map<String, Object> mArguments = new LinkedHashMap<String, Object>();

    public HttpRequest(Class<T> resultClass, String url) {
        super(resultClass);
        mBase = new StringBuilder(url);
    }

    public HttpRequest(Class<T> resultClass, String base, String path) {
        this(resultClass, base);
        addPath(path);
    }

    public HttpRequest<T> addPath(String segment) {
        if (mBase.charAt(mBase.length() - 1) != '/') {
            mBase.append('/');
        }
        mBase.append(segment);
        return this;
    }

    public HttpRequest<T> addArgument(String key, Object value) {
        mArguments.put(key, value);
        return this;
    }

    public HttpRequest<T> addParam(String key, Object value) {
        return addArgument(key, value);
    }

    public HttpRequest<T> addParams(Map<String, ?> params) {
        mArguments.putAll(params);
        return this;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder(mBase);
        char separator = url.indexOf("?") >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, Object> argument : mArguments.entrySet()) {
                url.append(separator).append(URLEncoder.encode(argument.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(argument.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    @Override
    protected String fetch() throws IOException {
        Response response = com.lansabex.android.sdk.lib.http.HttpRequest.doGet(getUrl(), null, null);
        if (response == null) {
            throw new IOException("cannot reach " + getUrl());
        }
        try {
            if (response.getResponseCode() != 200) {
                throw new IOException("HTTP " + response.getResponseCode());
            }
            InputStream in = response.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            response.release();
        }
    }
}
