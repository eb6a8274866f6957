/*
 * Stand-in for the app's backend server, which can't be had.
 *
 * A small HTTP/1.1 server (JDK only) answering every page the app calls, as listed in
 * shared/backend-endpoints.md, from an in-memory state loaded from stubs/backend/data/backend-data.xml.
 *
 * Why a ServerSocket and not com.sun.net.httpserver: the app sends some values with a raw space
 * (rechargeType=Piped Gas). The JDK HttpServer cuts the URI at the first space and drops the rest of
 * the query (and rejects raw characters java.net.URI refuses), with no way to get the full request line.
 * Here the request line is split at its last " HTTP/", so raw and %-encoded values both work.
 *
 * Routing: on the last path segment, case-insensitively, whatever the prefix (/mobile4/, /billpay/, ...).
 * Every .aspx page answers HTTP 200 with UTF-8 XML; *.html pages from the data file; /images/*.png a
 * 1x1 PNG (recharge history's Image); anything else 404. One connection per request (Connection: close).
 */
package stub.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {
    public static final String DEFAULT_DATA = "stubs/backend/data/backend-data.xml";

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private final State state;
    private final Pages pages;
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean running = true;

    /** Starts on 127.0.0.1:port (0 = any free port) with the data file named by -Dbackend.data or the default. */
    public static BackendServer start(int port) throws IOException {
        return start(port, dataFile());
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        return new BackendServer(State.load(dataFile), port);
    }

    private BackendServer(State state, int port) throws IOException {
        this.state = state;
        this.pages = new Pages(state);
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 64);
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(this::acceptLoop, "backend-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() { return socket.getLocalPort(); }

    public String domainUrl() { return "http://127.0.0.1:" + port() + "/mobile4/"; }

    public String billpayUrl() { return "http://127.0.0.1:" + port() + "/billpay/"; }

    public void stop() {
        running = false;
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    // ---- state inspection (reads the live in-memory state) ----------------------------------

    /** Main wallet balance, e.g. "850.00"; null for an unknown user. */
    public String balance(String userName) {
        synchronized (state) { State.User u = state.user(userName); return u == null ? null : State.fmt(u.balance); }
    }

    public String loanBalance(String userName) {
        synchronized (state) { State.User u = state.user(userName); return u == null ? null : State.fmt(u.loanBalance); }
    }

    /** "yes" or "no"; null for an unknown user. */
    public String memberStatus(String userName) {
        synchronized (state) { State.User u = state.user(userName); return u == null ? null : u.member; }
    }

    /** The user's recorded recharges, oldest first; keys as the rechargehistory tags plus Operatorcode, Field1, Field2. */
    public List<Map<String, String>> recharges(String userName) {
        synchronized (state) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> r : state.recharges) if (r.get("User").equals(userName)) out.add(new LinkedHashMap<>(r));
            return out;
        }
    }

    /** One user's fields (Id, Username, Mobile, Name, SponsorId, Position, Gender, StateId, Balance, ...); null if unknown. */
    public Map<String, String> user(String userName) {
        synchronized (state) { State.User u = state.user(userName); return u == null ? null : userMap(u); }
    }

    /** Requests received, in order: "GET /mobile4/login.aspx?UserName=..." (target as sent);
     *  for a request with a body: "POST /mobile4/myteam.aspx body=UserName=...". */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    private static Map<String, String> userMap(State.User u) {
        return State.map("Id", u.id, "Username", u.userName, "Mobile", u.userName, "Password", u.password, "PIN", u.pin,
                "Usertype", u.type, "Name", u.name, "SponsorId", u.sponsor, "Position", u.position, "Email", u.email,
                "Gender", u.gender, "StateId", u.stateId, "City", u.city, "PostalCode", u.postalCode, "Address", u.address,
                "JoinDate", u.joined, "ActivationDate", u.activated, "MemberStatus", u.member, "KycStatus", u.kyc,
                "pinsecurity", u.pinsecurity, "Balance", State.fmt(u.balance), "Loanblc", State.fmt(u.loanBalance));
    }

    // ---- HTTP --------------------------------------------------------------------------------

    /** A parsed request. get(name) is case-insensitive on the name and returns "" when absent. */
    static final class Request {
        String method, target, page, host;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        String get(String name) { String v = params.get(name); return v == null ? "" : v; }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (SocketException e) {
                if (!running) return;
            } catch (Exception e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in); // tolerate stray CRLF
            if (line == null) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            Request r = parseRequestLine(line);
            r.host = headers.getOrDefault("host", "127.0.0.1:" + port());
            if ("100-continue".equalsIgnoreCase(headers.get("expect")))
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            String body = readBody(in, headers);
            if (!body.isEmpty()) parseParams(body, r.params);
            requests.add(r.method + " " + r.target + (body.isEmpty() ? "" : " body=" + body));
            respond(out, r);
        } catch (Exception e) {
            // connection dropped or garbage: nothing sensible to answer
        }
    }

    private void respond(OutputStream out, Request r) throws IOException {
        int code = 200;
        String type = "text/xml; charset=utf-8";
        byte[] body;
        if (r.page.endsWith(".aspx")) {
            String xml;
            synchronized (state) {
                try {
                    xml = pages.answer(r);
                    if (xml == null) xml = Xml.fail("Unknown page " + r.page);
                } catch (RuntimeException e) {
                    xml = Xml.fail("Server error: " + e);
                }
            }
            body = xml.getBytes(StandardCharsets.UTF_8);
        } else if (r.page.endsWith(".html") && state.pages.containsKey(r.page)) {
            type = "text/html; charset=utf-8";
            body = state.pages.get(r.page).getBytes(StandardCharsets.UTF_8);
        } else if (r.page.endsWith(".png") && r.target.toLowerCase().contains("/images/")) {
            type = "image/png";
            body = PNG;
        } else if (r.page.isEmpty()) {
            type = "text/plain; charset=utf-8";
            body = "Backend stand-in. Pages under /mobile4/ and /billpay/.\n".getBytes(StandardCharsets.UTF_8);
        } else {
            code = 404;
            type = "text/plain; charset=utf-8";
            body = "Not found\n".getBytes(StandardCharsets.UTF_8);
        }
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!r.method.equalsIgnoreCase("HEAD")) out.write(body);
        out.flush();
    }

    /** "GET /a/b.aspx?x=Piped Gas&y=1 HTTP/1.1": the target is everything between the method and the last " HTTP/". */
    static Request parseRequestLine(String line) {
        Request r = new Request();
        int sp = line.indexOf(' ');
        r.method = sp < 0 ? line : line.substring(0, sp);
        String rest = sp < 0 ? "/" : line.substring(sp + 1);
        int v = rest.lastIndexOf(" HTTP/");
        r.target = (v >= 0 ? rest.substring(0, v) : rest).trim();
        String t = r.target;
        if (t.regionMatches(true, 0, "http://", 0, 7) || t.regionMatches(true, 0, "https://", 0, 8)) { // absolute form
            int slash = t.indexOf('/', t.indexOf("//") + 2);
            t = slash < 0 ? "/" : t.substring(slash);
        }
        int q = t.indexOf('?');
        String path = q < 0 ? t : t.substring(0, q);
        if (q >= 0) parseParams(t.substring(q + 1), r.params);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        r.page = decode(path.substring(path.lastIndexOf('/') + 1)).trim().toLowerCase();
        return r;
    }

    /** Form / query parsing: split on '&', first '=' separates; the first of duplicated names wins. */
    static void parseParams(String s, Map<String, String> into) {
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq)).trim();
            String val = eq < 0 ? "" : decode(part.substring(eq + 1));
            if (!k.isEmpty()) into.putIfAbsent(k, val);
        }
    }

    /** Decodes '+' and %XX; the input holds raw bytes as ISO-8859-1 chars, the result is UTF-8 text. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else b.write(c & 0xFF);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) { return Character.digit(c, 16); }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (b.size() > 1 << 20) throw new IOException("line too long");
            b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        String s = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static String readBody(InputStream in, Map<String, String> headers) throws IOException {
        byte[] bytes;
        if ("chunked".equalsIgnoreCase(headers.getOrDefault("transfer-encoding", ""))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (String size = readLine(in); size != null; size = readLine(in)) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) { while (true) { String t = readLine(in); if (t == null || t.isEmpty()) break; } break; }
                b.write(in.readNBytes(n));
                readLine(in);
            }
            bytes = b.toByteArray();
        } else {
            int len = Integer.parseInt(headers.getOrDefault("content-length", "0").trim());
            bytes = in.readNBytes(Math.max(0, Math.min(len, 1 << 22)));
        }
        return new String(bytes, StandardCharsets.ISO_8859_1).trim();
    }

    private static Path dataFile() {
        Path p = Paths.get(System.getProperty("backend.data", DEFAULT_DATA));
        if (p.isAbsolute() || Files.exists(p)) return p;
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) // e.g. started from a sub-folder
            if (Files.exists(dir.resolve(p))) return dir.resolve(p);
        return p;
    }

    /** Manual run: java stub.backend.BackendServer [port [data-file]] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + s.port());
        System.out.println("DomailUrl   = " + s.domainUrl());
        System.out.println("Billpayurl  = " + s.billpayUrl());
        System.out.println("Terms page  = http://127.0.0.1:" + s.port() + "/swastikloan.html");
        System.out.println("Privacy     = http://127.0.0.1:" + s.port() + "/policypage.html");
        Thread.currentThread().join();
    }
}
