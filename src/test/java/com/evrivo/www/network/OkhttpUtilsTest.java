/*
 * Checks that OkhttpUtils passes each answer to its listener with the flag of the request it
 * belongs to when the server answers out of order. A thread on a local ServerSocket reads both
 * requests, holds both sockets, then answers the second path first and waits 300 ms before the
 * other; each body is the request path itself. The test posts /first under goods and /second under
 * more_goods and expects the callbacks in request order, each pairing a flag with its own path.
 */
package com.evrivo.www.network;

import static org.junit.Assert.assertEquals;

import com.evrivo.www.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilsTest {

    @Test
    public void aScreenGetsItsAnswersInTheOrderItAskedThem() throws Exception {
        // A server that answers the second request before the first, as a slow network may.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        Thread answering = new Thread(() -> {
            try {
                Map<String, Socket> asked = new HashMap<>();
                // Both requests are read and keyed by path before any answer, so the order of
                // answers is fixed by the loop below.
                while (asked.size() < 2) {
                    Socket socket = server.accept();
                    // ISO-8859-1 maps each byte to one char, so the request line and headers read
                    // as sent.
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    // The path is the second space-separated token, e.g. POST /first HTTP/1.1
                    // gives /first.
                    String path = in.readLine().split(" ")[1];
                    while (!in.readLine().isEmpty()) {
                        // the headers
                    }
                    asked.put(path, socket);
                }
                for (String path : new String[] {"/second", "/first"}) {
                    OutputStream out = asked.get(path).getOutputStream();
                    // Content-Length is the path length because the body is the path; Connection:
                    // close ends each exchange after one answer.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + path.length() + "\r\nConnection: close\r\n\r\n" + path)
                            .getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    // The pause keeps /second's answer well ahead of /first's.
                    Thread.sleep(300);
                }
            } catch (Exception ignored) {
            }
        });
        answering.start();

        List<String> answers = new ArrayList<>();
        // Records each callback as flag=result in the order it arrives.
        OkhttpUtils.OkhttpListener screen = (ok, result, e, flag) -> answers.add(flag + "=" + result);
        String url = "http://localhost:" + server.getLocalPort();
        new OkhttpUtils(RuntimeEnvironment.getApplication()).setFlag("goods").byPost(url + "/first", screen);
        new OkhttpUtils(RuntimeEnvironment.getApplication()).setFlag("more_goods").byPost(url + "/second", screen);
        AppTests.idleUntil(() -> answers.size() == 2);
        assertEquals("[goods=/first, more_goods=/second]", answers.toString());
        server.close();
    }
}
