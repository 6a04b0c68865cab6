// Stands in for the game's backend server (song uploads and push registration), which can't be
// had: a small HTTP server on 127.0.0.1 that does the same work for real.
package com.mellelix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int PORT = 8765;

    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> languageReports = new CopyOnWriteArrayList<>();
    public File songFolder;

    private HttpServer server;
    private ExecutorService executor;

    public static BackendServer start(int port, File songFolder) throws IOException {
        songFolder.mkdirs();
        BackendServer b = new BackendServer();
        b.songFolder = songFolder;
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.executor = Executors.newCachedThreadPool();
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 404, "not found");
            } else if (path.equals("/upload")) {
                int status = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply(ex, 200, "\uFEFF{\"status\":" + status + "}");
            } else if (path.equals("/push/register")) {
                registrations.add(form(body));
                reply(ex, 200, "OK");
            } else if (path.equals("/push/language")) {
                languageReports.add(form(body));
                reply(ex, 200, "OK");
            } else {
                reply(ex, 404, "not found");
            }
        } finally {
            ex.close();
        }
    }

    private int upload(String contentType, byte[] body) throws IOException {
        Matcher bm = Pattern.compile("boundary=(.+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return 2;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        for (String piece : text.split(Pattern.quote("--" + bm.group(1).trim()))) {
            if (piece.startsWith("\r\n")) piece = piece.substring(2);
            int end = piece.indexOf("\r\n\r\n");
            if (piece.isEmpty() || piece.startsWith("--") || end < 0) continue;
            String headers = piece.substring(0, end);
            String content = piece.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher f = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(headers);
            if (!n.find()) continue;
            fields.put(n.group(1), content);
            if (n.group(1).equals("uploadedfile") && f.find()) fileName = f.group(1);
        }
        String data = fields.get("uploadedfile");
        String artist = URLDecoder.decode(fields.getOrDefault("artist", ""), "UTF-8");
        String songName = URLDecoder.decode(fields.getOrDefault("songName", ""), "UTF-8");
        if (fileName != null) fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        System.out.println("upload: " + fileName + " songName=" + songName + " artist=" + artist
                + " device=" + fields.get("ddd"));
        if (data == null || data.isEmpty() || fileName == null || fileName.isEmpty()
                || fileName.equals(".") || fileName.equals("..")) return 2;
        synchronized (this) {
            File out = new File(songFolder, fileName);
            if (out.exists()) return 1;
            Files.write(out.toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return 0;
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
