package com.evmero.protocol.http;

import com.evmero.protocol.listener.oad.OnDownLoadListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET requests to the dial server and dial file downloads. The server's base URL is the system
 * property "evmero.http.baseUrl", read per request (default http://127.0.0.1:8080/).
 */
public class HttpClient {

    boolean flag;  // kept, nothing reads it

    public HttpClient() {
    }

    public HttpClient(boolean flag) {
        this.flag = flag;
    }

    /**
     * GET base + path + "?" + the URL-encoded params; returns the body, or null on failure.
     */
    public String request(String path, Map<String, String> params) {
        // The property is read on every call, so a change takes effect on the next request.
        StringBuilder url = new StringBuilder(System.getProperty("evmero.http.baseUrl", "http://127.0.0.1:8080/"))
                .append(path);
        // The first parameter gets '?' and the rest get '&'. An empty map adds nothing, and path
        // must not carry its own query.
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            // URLEncoder writes a space as '+'.
            url.append(separator).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            separator = '&';
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // An error status makes getInputStream throw, so the method returns null.
            try (InputStream in = connection.getInputStream()) {
                // The body is decoded as UTF-8 whatever charset the server declares.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the file at url to savePath, telling the listener the percentage as it goes, then
     * onFinish(savePath); on failure onFail, then the exception is thrown on.
     */
    public static void downloadFile(String url, String savePath, OnDownLoadListener listener) throws IOException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                // This is -1 when the server sends no length. Then no progress is reported, only
                // the finish.
                long total = connection.getContentLengthLong();
                long done = 0;
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Multiplying in long keeps large files from overflowing. For example,
                        // 1500 of 4000 bytes gives 37.
                        listener.onProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // The message is a fixed prefix followed by the exception's text.
            listener.onFail(new StringBuilder("下载失败:").append(e).toString());
            // onFinish is not called after a failure. Bytes already written stay at savePath.
            throw e;
        }
        listener.onFinish(savePath);
    }
}
