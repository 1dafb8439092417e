// Stand-in for the document system, its file store and the message gateway,
// served together on one local port. Everything it answers is read from a folder
// laid out as <folder>/<folder name>/<docId>/<rev>/<file>.
// Run: java stubs/docserver/DocServer.java <port> <folder> <username> <password>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the document system's login, file-list and download calls, the file bucket and the
 * message gateway on one local port, all answered from one folder. Login tokens live only in this
 * process's memory, and request bodies are parsed with regular expressions, not a JSON library.
 */
public class DocServer {
    static final String STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";
    static final String BUCKET = "/anyshares3accesstestbucket";
    static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    static Path root;
    static String username, password;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        root = Paths.get(args[1]).toAbsolutePath().normalize();
        username = args[2];
        password = args[3];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", DocServer::login);
        server.createContext("/externalPlm/getFileList", DocServer::fileList);
        server.createContext("/externalV2/download", DocServer::download);
        server.createContext(BUCKET, DocServer::file);
        server.createContext("/api/feishu/Message/sendMessages", DocServer::message);
        server.start();
        System.out.println("DocServer listening on " + port + ", serving " + root);
        System.out.flush();
    }

    static void login(HttpExchange ex) throws IOException {
        String body = body(ex);
        if (!username.equals(value(body, "username")) || !password.equals(value(body, "password"))) {
            json(ex, 401, "{\"code\":401}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        json(ex, 200, "{\"token\":" + quote(token) + "}");
    }

    static void fileList(HttpExchange ex) throws IOException {
        String body = body(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
            json(ex, 200, "{\"code\":401}");
            return;
        }
        List<String> folders = new ArrayList<>();
        for (String name : values(body, "qualityprincipal")) {
            if (!Files.isDirectory(root.resolve(name))) {
                continue;
            }
            List<String> files = new ArrayList<>();
            for (Path doc : list(root.resolve(name))) {
                for (Path rev : list(doc)) {
                    for (Path f : list(rev)) {
                        if (Files.isRegularFile(f)) {
                            files.add("{\"returnDocId\":" + quote(doc.getFileName().toString())
                                    + ",\"fileName\":" + quote(f.getFileName().toString())
                                    + ",\"rev\":" + quote(rev.getFileName().toString())
                                    + ",\"createdate\":" + quote(TIME.format(Files.getLastModifiedTime(f).toInstant())) + "}");
                        }
                    }
                }
            }
            folders.add("{\"qualityprincipal\":" + quote(name) + ",\"files\":[" + String.join(",", files) + "]}");
        }
        json(ex, 200, "{\"code\":200,\"data\":{\"folders\":[" + String.join(",", folders) + "]}}");
    }

    static void download(HttpExchange ex) throws IOException {
        String body = body(ex);
        String fileName = value(body, "fileName");
        String rev = value(body, "rev");
        String docId = value(body, "docId");
        for (Path folder : list(root)) {
            if (Files.isRegularFile(folder.resolve(docId).resolve(rev).resolve(fileName))) {
                String url = "/" + encode(folder.getFileName().toString()) + "/" + encode(docId)
                        + "/" + encode(rev) + "/" + encode(fileName);
                json(ex, 200, "{\"code\":200,\"data\":{\"fileName\":" + quote(fileName) + ",\"url\":" + quote(url) + "}}");
                return;
            }
        }
        json(ex, 200, "{\"code\":404}");
    }

    static void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BUCKET.length()).replaceFirst("^/+", "");
        Path file = root.resolve(path).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            json(ex, 404, "{\"code\":404}");
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    static void message(HttpExchange ex) throws IOException {
        String body = body(ex);
        Matcher array = Pattern.compile("\"emails\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
        List<String> emails = array.find() ? values(array.group(1), null) : List.of();
        // Only prints the recipients and content and answers code 200; no message is delivered
        // anywhere.
        System.out.println("message to " + emails + ": " + value(body, "content"));
        System.out.flush();
        json(ex, 200, "{\"code\":200}");
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().toList();
        }
    }

    static String encode(String s) {
        return URLEncoder.encode(s, UTF_8).replace("+", "%20");
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), UTF_8);
    }

    static void json(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", json.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // All string values of key in json, or all strings in it when key is null.
    static List<String> values(String json, String key) {
        String regex = key == null ? STRING : "\"" + key + "\"\\s*:\\s*" + STRING;
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(json);
        while (m.find()) {
            found.add(unescape(m.group(1)));
        }
        return found;
    }

    static String value(String json, String key) {
        List<String> found = values(json, key);
        return found.isEmpty() ? "" : found.get(0);
    }

    static String unescape(String s) {
        return Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s).replaceAll(m -> {
            String e = m.group(1);
            String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e.equals("r") ? "\r" : e;
            return Matcher.quoteReplacement(c);
        });
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }
}
