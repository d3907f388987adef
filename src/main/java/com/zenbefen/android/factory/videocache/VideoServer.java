/*
 * Runs a small HTTP server on localhost that answers a request by streaming the file whose
 * absolute path is the request path, provided it lies inside the download folder. start binds the
 * socket and runs an accept loop on a daemon thread, which hands each connection its own thread.
 * stop closes the socket, and that ends the loop. Playlists and segments are sent with video types
 * so the player can stream them.
 */
package com.zenbefen.android.factory.videocache;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Serves the downloaded files on localhost:12345 by their path, so that the player can play a
 * download's local playlist and segments.
 */
public class VideoServer {
    public static final int PORT = 12345;
    private ServerSocket serverSocket;

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        // Address reuse lets start bind the port again right after an earlier server was stopped.
        serverSocket.setReuseAddress(true);
        // Binding to localhost keeps the server off every other network interface.
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("localhost"), PORT));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Once stop closes the socket, accept throws and isClosed turns true, so the loop
                // ends.
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                answer(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "VideoServer");
        // As a daemon thread it does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closed already
        }
    }

    private static void answer(Socket socket) {
        try (Socket s = socket; OutputStream out = s.getOutputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            // A connection closed before any line arrives gives "null", a one-element array, and
            // so an empty path that gets a 404.
            String[] request = String.valueOf(reader.readLine()).split(" ");
            // The headers are read up to the blank line so the request is consumed before the
            // answer is written.
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                // the headers are not needed
            }
            // For example, "GET /x/videocache/a/seg0.ts?t=1 HTTP/1.1" gives the path
            // /x/videocache/a/seg0.ts once the query is dropped and the rest URL-decoded.
            String path = request.length > 1 ? URLDecoder.decode(request[1].split("\\?")[0], "UTF-8") : "";
            File file = new File(path);
            // Canonical paths resolve ".." and links, so anything outside the download folder, the
            // folder itself or a directory gets a 404; the trailing "/" keeps a sibling such as
            // videocache2 from matching.
            if (!file.getCanonicalPath().startsWith(new File(DownLoadUtil.getPath()).getCanonicalPath() + "/") || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : path.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
            // Content-Length is the file size and the connection closes after it, so each
            // connection carries exactly one file.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                Util.copy(in, out);
            }
        } catch (IOException e) {
            // the player went away
        }
    }
}
