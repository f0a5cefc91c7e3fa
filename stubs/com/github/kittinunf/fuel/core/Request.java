// Stand-in for Fuel 1.x (com.github.kittinunf.fuel), which Maven Central does not serve: the calls that the
// app makes, with a real HTTP GET.
package com.github.kittinunf.fuel.core;

import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A GET that runs off the main thread; the handler gets the body, read as UTF-8, on the main thread.
 * A status outside 2xx is a failure.
 */
public class Request {
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public void responseString(final Handler<String> handler) {
        final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = new Response(-1);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    response = new Response(connection.getResponseCode());
                    if (response.statusCode / 100 != 2) {
                        throw new IOException("HTTP " + response.statusCode + " for " + url);
                    }
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    post(main, handler, response, scanner.hasNext() ? scanner.next() : "", null);
                } catch (IOException e) {
                    post(main, handler, response, null, new FuelError(e));
                }
            }
        }).start();
    }

    private void post(android.os.Handler main, final Handler<String> handler, final Response response,
                      final String data, final FuelError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.success(Request.this, response, data);
                } else {
                    handler.failure(Request.this, response, error);
                }
            }
        });
    }
}
