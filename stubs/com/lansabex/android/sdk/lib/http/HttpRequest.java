/*
 * Stand-in for the vendor SDK's raw HTTP transport (outside code that can't be had): a GET over
 * HttpURLConnection whose Response tells the length, code, transfer and content headers and
 * hands out the body stream.
 */
package com.lansabex.android.sdk.lib.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpRequest {
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Sends a GET with the given headers (may be null); the third argument, request parameters,
     * is not used by GET. Null when the server can't be reached.
     */
    public static Response doGet(String url, Map<String, String> headers, Map<String, String> unused) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            return new Response(connection, connection.getResponseCode());
        } catch (IOException e) {
            return null;
        }
    }

    public static final class Response {
        private final HttpURLConnection mConnection;
        private final int mCode;
        private InputStream mStream;

        Response(HttpURLConnection connection, int code) {
            mConnection = connection;
            mCode = code;
        }

        public int getResponseCode() {
            return mCode;
        }

        /** -1 when the server gave no length. */
        public int getContentLength() {
            return mConnection.getContentLength();
        }

        public boolean isChunked() {
            return "chunked".equalsIgnoreCase(mConnection.getHeaderField("Transfer-Encoding"));
        }

        public boolean isAcceptRanges() {
            return "bytes".equalsIgnoreCase(mConnection.getHeaderField("Accept-Ranges"));
        }

        public String getContentType() {
            return mConnection.getContentType();
        }

        public String getContentEncoding() {
            return mConnection.getContentEncoding();
        }

        /** The body; the error body for a failed status; null when there is none. */
        public InputStream getInputStream() {
            if (mStream == null) {
                try {
                    mStream = mCode < 400 ? mConnection.getInputStream() : mConnection.getErrorStream();
                } catch (IOException e) {
                    return null;
                }
            }
            return mStream;
        }

        public void release() {
            if (mStream != null) {
                try {
                    mStream.close();
                } catch (IOException e) {
                    // the connection goes anyway
                }
            }
            mConnection.disconnect();
        }
    }
}
