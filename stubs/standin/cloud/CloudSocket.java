// Stand-in for the vendor cloud's persistent link (socket.io over a web socket, Engine.IO 4) on the
// stand-in's own port: connections that ask for a web-socket upgrade are served here, every other one
// is passed on to the HTTP server.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The front of the stand-in. A link joins the default namespace with {"token": ...} ("40{...}"); the
 * cloud then pushes events to the signed-in user's links as 42["event",{data}].
 */
public final class CloudSocket {
    private final ServerSocket front;
    private final int httpPort;
    private final CloudStore store;
    private final Map<Integer, List<OutputStream>> links = new ConcurrentHashMap<>();

    CloudSocket(int port, int httpPort, CloudStore store) throws IOException {
        this.front = new ServerSocket();
        this.front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.httpPort = httpPort;
        this.store = store;
        daemon(() -> {
            while (!front.isClosed()) {
                try {
                    Socket socket = front.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return front.getLocalPort();
    }

    void close() throws IOException {
        front.close();
    }

    /** Pushes an event to every link of the user; the number of links it reached. */
    public int push(int userId, String event, JsonObject data) {
        JsonArray packet = new JsonArray();
        packet.add(event);
        packet.add(data);
        int sent = 0;
        for (OutputStream out : links.getOrDefault(userId, List.of())) {
            try {
                sendText(out, "42" + packet);
                sent++;
            } catch (IOException e) {
                links.get(userId).remove(out);
            }
        }
        return sent;
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "CloudSocket");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                    break;
                }
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.toLowerCase().contains("\nupgrade: websocket")) {
                webSocket(client, in, text);
            } else {
                proxy(client, in, head.toByteArray());
            }
        } catch (IOException e) {
            // the peer went away
        }
    }

    private void proxy(Socket client, InputStream in, byte[] head) throws IOException {
        try (Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
            http.getOutputStream().write(head);
            daemon(() -> pump(in, http));
            pump(http.getInputStream(), client);
        }
    }

    private static void pump(InputStream in, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    private void webSocket(Socket client, InputStream in, String head) throws IOException {
        String key = null;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                key = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        OutputStream out = client.getOutputStream();
        if (key == null || !head.startsWith("GET /socket.io/")) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        String sid = Long.toHexString(System.nanoTime());
        sendText(out, "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":20000}");
        Integer userId = null;
        DataInputStream frames = new DataInputStream(in);
        try {
            while (true) {
                // Frames are taken one by one: the FIN bit is not read and continuation frames
                // (opcode 0) fall through unhandled, whereas WebSocket joins a fragmented message
                // before passing it on.
                int opcode = frames.readUnsignedByte() & 0x0f;
                int second = frames.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    sendFrame(out, 0x88, new byte[0]);
                    return;
                } else if (opcode == 9) {
                    sendFrame(out, 0x8a, payload);
                } else if (opcode == 1) {
                    String text = new String(payload, StandardCharsets.UTF_8);
                    // Only the connect packet is acted on; any other packet from the client, such
                    // as an event, a disconnect or a pong, is read and ignored, unlike a socket.io
                    // server, which dispatches or ends it.
                    if (text.startsWith("40") && userId == null) {
                        JsonElement auth = text.length() > 2 ? JsonParser.parseString(text.substring(2)) : null;
                        JsonElement token = auth != null && auth.isJsonObject() ? auth.getAsJsonObject().get("token") : null;
                        userId = token == null || token.isJsonNull() ? null : store.userOfToken(token.getAsString());
                        if (userId == null) {
                            sendText(out, "44{\"message\":\"sign in first\"}");
                        } else {
                            links.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>()).add(out);
                            sendText(out, "40{\"sid\":\"" + sid + "\"}");
                        }
                    }
                }
            }
        } finally {
            if (userId != null) {
                links.get(userId).remove(out);
            }
        }
    }

    private static void sendText(OutputStream out, String text) throws IOException {
        sendFrame(out, 0x81, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFrame(OutputStream out, int first, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(first);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) ((long) payload.length >> shift) & 0xff);
                }
            }
            out.write(payload);
            out.flush();
        }
    }
}
