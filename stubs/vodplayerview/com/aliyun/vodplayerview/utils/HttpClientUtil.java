// Plain stand-in for the Aliyun player UI module, a host that is not rebuilt: only the members the
// app calls, written from those calls.
package com.aliyun.vodplayerview.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

public class HttpClientUtil {
    /** A blocking GET that returns the response body. */
    public static String doGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return in.lines().collect(Collectors.joining("\n"));
        } finally {
            connection.disconnect();
        }
    }
}
