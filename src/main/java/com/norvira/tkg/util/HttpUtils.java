/*
 * Sends one JSON POST per call and returns the response body as UTF-8 text; request(url) only
 * stores the URL, and json(body) opens a fresh connection each time. Any I/O failure, including an
 * HTTP error status, which getInputStream raises as an IOException, is logged and turned into
 * null, so callers must check for null.
 */
package com.norvira.tkg.util;

import com.u8.sdk.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request to url, started by request(url).
 */
public class HttpUtils {

    private final String url;

    private HttpUtils(String url) {
        this.url = url;
    }

    public static HttpUtils request(String url) {
        return new HttpUtils(url);
    }

    /**
     * POSTs body as JSON and gives the answer's body, or null when the request fails.
     */
    public String json(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before the response is read, which is what
            // sends the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Log.d("HttpUtils", "POST " + url + " failed: " + e);
            return null;
        }
    }
}
