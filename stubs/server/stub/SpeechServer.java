// Stand-in for the app's speech server (/pdftools/*) and its config server (/sdk/init); JDK only, transcribes with pocketsphinx.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Run: java stubs/server/stub/SpeechServer.java 8888 (from the repo root).
 * getKey -> key XOR 0x66; wav2txt (multipart key + file) -> {"code":0,"name":...}; downf (key, name) -> UTF-8 text;
 * sdk/init (form param pd) -> base64(stubs/server/settings.json XOR pd).
 */
public class SpeechServer {
    private static final Set<String> KEYS = ConcurrentHashMap.newKeySet();
    /** key + "/" + result name -> text */
    private static final Map<String, String> RESULTS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("SpeechServer listening on port " + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/pdftools/getKey", ex -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            KEYS.add(key);
            byte[] b = key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < b.length; i++) b[i] ^= 0x66;
            send(ex, 200, b);
        });
        server.createContext("/pdftools/wav2txt", ex -> {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            Map<String, byte[]> parts = bm.find() ? multipart(read(ex.getRequestBody()), bm.group(1)) : new HashMap<>();
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
            if (!KEYS.contains(key)) { error(ex, 403, "unknown key"); return; }
            if (!parts.containsKey("file")) { error(ex, 400, "no file"); return; }
            String text = transcribe(parts.get("file"));
            if (text == null) { error(ex, 400, "not a readable WAV"); return; }
            String name = UUID.randomUUID().toString().replace("-", "") + ".txt";
            RESULTS.put(key + "/" + name, text);
            send(ex, 200, ("{\"code\":0,\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/pdftools/downf", ex -> {
            Map<String, String> p = form(ex);
            String text = RESULTS.get(p.get("key") + "/" + p.get("name"));
            if (!KEYS.contains(p.get("key")) || text == null) { error(ex, 404, "unknown key or result"); return; }
            send(ex, 200, text.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/sdk/init", ex -> {
            String pd = form(ex).get("pd");
            if (pd == null) { error(ex, 400, "no pd"); return; }
            int x = Integer.parseInt(pd);
            byte[] b = Files.readAllBytes(Paths.get("stubs/server/settings.json"));
            for (int i = 0; i < b.length; i++) b[i] ^= x;
            send(ex, 200, Base64.getEncoder().encode(b));
        });
        server.start();
        return server;
    }

    /** sox to 16 kHz mono 16-bit, then pocketsphinx; null when sox can't read the upload */
    private static String transcribe(byte[] wav) throws IOException {
        File in = File.createTempFile("upload", ".wav"), conv = File.createTempFile("conv", ".wav");
        try {
            Files.write(in.toPath(), wav);
            if (run("sox", in.getPath(), "-r", "16000", "-c", "1", "-b", "16", conv.getPath()) == null) return null;
            String out = run("pocketsphinx_continuous", "-infile", conv.getPath());
            return out == null ? null : out.trim().replaceAll("\\s+", " ");
        } finally {
            in.delete();
            conv.delete();
        }
    }

    /** runs a command, returns its stdout, or null when it fails */
    private static String run(String... cmd) throws IOException {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
        String out = new String(read(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            return p.waitFor() == 0 ? out : null;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** splits a multipart/form-data body into name -> bytes */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int head = pos + delim.length;
            int data = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = data < 0 ? -1 : indexOf(b, delim, data);
            if (next < 0) break;
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(new String(b, head, data - head, StandardCharsets.ISO_8859_1));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(b, data + 4, next));
            pos = next;
        }
        return parts;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** parses an url-encoded form body (leading or empty '&' pieces allowed) */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static void error(HttpExchange ex, int status, String msg) throws IOException {
        send(ex, status, ("{\"code\":" + status + ",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
