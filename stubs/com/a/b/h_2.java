// Stand-in for an HTTP client library; a cancelled request reports nothing more.
package com.a.b;

import android.content.Context;
import android.os.*;

import java.io.*;
import java.net.*;
import java.util.*;

public class h_2 {
    public interface a {
        void a(float percent);

        void a(Exception error, String answer);
    }

    private static final h_2 instance = new h_2();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<HttpURLConnection, Object> requests = new HashMap<>();

    public static h_2 b(Context context) {
        return instance;
    }

    public synchronized int b(Object group) {
        return (int) requests.values().stream().filter(group::equals).count();
    }

    public synchronized void c() {
        requests.keySet().forEach(HttpURLConnection::disconnect);
        requests.clear();
    }

    /** Posts the parts (a File as a file) to url, in the group. */
    public synchronized void a(Object group, String url, Map<String, Object> parts, a callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            requests.put(connection, group);
            new Thread(() -> {
                try {
                    String answer = send(connection, parts, callback);
                    report(connection, true, () -> callback.a(null, answer));
                } catch (Exception e) {
                    report(connection, true, () -> callback.a(e, null));
                }
            }).start();
        } catch (IOException e) {
            handler.post(() -> callback.a(e, null));
        }
    }

    private String send(HttpURLConnection connection, Map<String, Object> parts, a callback) throws IOException {
        String boundary = "----" + System.nanoTime();
        connection.setDoOutput(true);
        connection.setChunkedStreamingMode(0);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        for (Map.Entry<String, Object> part : parts.entrySet()) {
            File file = part.getValue() instanceof File ? (File) part.getValue() : null;
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                    + (file == null ? "\"\r\n\r\n" + part.getValue() : "\"; filename=\"" + file.getName()
                    + "\"\r\n\r\n")).getBytes("UTF-8"));
            try (InputStream in = file == null ? InputStream.nullInputStream() : new FileInputStream(file)) {
                byte[] buffer = new byte[65536];
                for (int n, sent = 0; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    float percent = 100f * (sent += n) / file.length();
                    report(connection, false, () -> callback.a(percent));
                }
            }
            out.write("\r\n".getBytes());
        }
        out.write(("--" + boundary + "--\r\n").getBytes());
        out.close();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(in.readAllBytes(), "UTF-8");
    }

    private void report(HttpURLConnection connection, boolean end, Runnable report) {
        handler.post(() -> {
            synchronized (this) {
                if ((end ? requests.remove(connection) : requests.get(connection)) == null) {
                    return;
                }
            }
            report.run();
        });
    }
}
