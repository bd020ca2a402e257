/*
 * Stand-in for the camera at the other end of a peer-to-peer session: a device server on this
 * machine (loopback) that PPCS_APIs connects to. It holds devices by id (password, online,
 * settings, SD-card records, battery (level, charging), Wi-Fi signal, the Wi-Fi it is on and those in its reach, PTZ position, preset points,
 * alarm tone), answers the IO control commands
 * of AVIOCTRLDEFs from that state (a set command changes what the next get returns) and sends a
 * short stream of video (its codec and picture: MJPEG unless set) and G.711 audio frames when asked for live video, audio or playback
 * (a recording its card holds at the asked time: its stream until its end or a playback stop, held while paused).
 */
package com.p2p.ppcs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceStandIn {

    /** A 32x24 JPEG picture (two colour blocks): the payload of every video frame. */
    public static final byte[] PICTURE = Base64.getDecoder().decode(
            "/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/"
            + "2wBDAQkJCQwLDBgNDRgyIRwhMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjL/wAARCAAYACADASIAAhEBAxEB/8QA"
            + "HwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkK"
            + "FhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXG"
            + "x8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAEC"
            + "AxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOE"
            + "hYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwDOooor6g+X"
            + "O2ooor8UP004miiiv2s/MjtqKKK/FD9NP//Z");

    public static final int FRAME_COUNT = 5;
    public static final short CODEC_MJPEG = 79;
    public static final short CODEC_G711A = 138;

    /** Set command -> the get command whose answer it changes. */
    static final Map<Integer, Integer> SET_TO_GET = new HashMap<>();
    /** Set commands answered by (command + 1) carrying the result, not by the generic type 1. */
    static final List<Integer> OWN_REPLY = Arrays.asList(804);

    static {
        int[][] pairs = {{784, 786}, {788, 790}, {796, 798}, {804, 806}, {830, 832}, {840, 842}, {850, 852},
                {864, 866}, {880, 882}, {1032, 1034}, {1044, 1046}, {1058, 1060}, {1066, 1068}, {1074, 1076},
                {1078, 1080}, {1094, 1096}, {1110, 1112}, {1120, 1122}, {1124, 1126}, {1128, 1130},
                {32788, 32786}, {32802, 32800}, {32808, 32806}, {32820, 32818},
                {36866, 36868}, {36880, 36882}, {1160, 1162}, {1164, 1166}, {36884, 36886}, {898, 900}};
        for (int[] pair : pairs) SET_TO_GET.put(pair[0], pair[1]);
    }

    /** One device the stand-in serves. */
    public static final class Device {
        public final String did;
        public volatile String password;
        /** Its device type, as the cloud keeps it for the device: a Wi-Fi camera unless a run sets another. */
        public volatile String type = "wifi";
        public volatile boolean online = true;
        /** When false the device takes commands but answers none, its password check too (for time-outs). */
        public volatile boolean answering = true;
        public volatile int batteryLevel = 80;
        /** On its adapter (charging) unless a run puts it on battery: 1062 answers it. */
        public volatile boolean charging = true;
        /** Wi-Fi signal strength, 0-100. */
        public volatile int signalLevel = 75;
        public volatile int sdTotalMb = 30000;
        public volatile int sdFreeMb = 12000;
        /** Night vision: the modes it offers (auto, off, on) and the one in use (0 auto, 1 off, 2 on). */
        public volatile int nightVisionModes = 3;
        public volatile int nightVision;
        /** A feeder takes 0x9010 as "feed now" (the portions dropped are kept in fed); other devices keep it as a setting. */
        public volatile boolean feeder;
        public final List<Integer> fed = Collections.synchronizedList(new ArrayList<>());
        /** A lock-bell's door password as the cloud hands it on (hashed by the app with the user and device ids; null: none set) and how often its door was opened. */
        public volatile String doorPassword;
        public volatile int doorOpened;
        public volatile float ptzX;
        public volatile float ptzY;
        /** Its video: the codec (79 MJPEG, 78 H.264), each frame's picture, and how many frames a start sends (a key frame every FRAME_COUNT). */
        public volatile short videoCodec = CODEC_MJPEG;
        public volatile byte[] picture = PICTURE;
        public volatile int frameCount = FRAME_COUNT;
        /** Live picture quality (1 highest .. 5 lowest) and the qualities offered. */
        public volatile int quality = 3;
        public final byte[] qualities = {1, 2, 3, 4};
        /** Answers of the get commands, by get command. */
        public final Map<Integer, byte[]> settings = new ConcurrentHashMap<>();
        /** SD-card records: {year, month, day, hour, minute, second, durationSeconds, eventType}. */
        public final List<int[]> records = Collections.synchronizedList(new ArrayList<>());
        /** Every command received, in order. */
        public final List<Integer> received = Collections.synchronizedList(new ArrayList<>());
        /** The recording it streams while it plays one back (null: none yet). */
        public volatile Thread playback;
        /** Whether its recording's stream is held by a playback pause (until told to go on, or a new start). */
        volatile boolean playbackPaused;
        /** The last sound a desk lamp was sent to play (854), as sent. */
        public volatile byte[] sound;
        public volatile int talkBytes;
        /** The preset points it was told to keep, by number: records of type 2 (flags, num, x, y, z, name). */
        public final Map<Integer, byte[]> presets = new java.util.concurrent.ConcurrentSkipListMap<>();
        /** The alarm tone file formats and audio codecs it plays (2: G.711 A-law), the tone it plays (0: its own) and that tone's audio. */
        public final int[] toneFormats = {1};
        public final int[] toneCodecs = {2};
        public volatile int alarmTone;
        public volatile byte[] alarmToneAudio;
        /** The home Wi-Fi the app gave the device in AP mode (32774), once given: the network it is on. */
        public volatile String wifiSsid;
        public volatile String wifiPassword;
        /** The Wi-Fi networks within its reach, by SSID: whether each has a password. */
        public final Map<String, Boolean> networks = new java.util.concurrent.ConcurrentSkipListMap<>();

        Device(String did, String password) {
            this.did = did;
            this.password = password;
            // its recording from the start: full-time in HD (786: channel, mode 2, resolution 1 of the record page's SD, HD), clips of 20 s (1068)
            settings.put(786, le(12).putInt(0).putInt(2).put((byte) 1).array());
            settings.put(1068, le(8).putInt(20).array());
            settings.put(1034, new byte[12]); // its PTZ position (x, y, z) from the start: 0, 0, 0 until it moves
        }

        /** Its answer to the feature request 32804 (JSON, {"feature": {...}, "setting": {...}}): one a run set, else what it has (its features()) and its card as it holds it (total and free MB; 0: none). */
        public String answer32804() {
            byte[] set = settings.get(32804);
            return set != null ? new String(set, java.nio.charset.StandardCharsets.UTF_8)
                    : "{\"feature\":" + features() + ",\"setting\":{\"total\":\"" + sdTotalMb + "\",\"free\":\"" + sdFreeMb + "\",\"quality\":\"" + quality + "\"}}";
        }

        /** The features it has of its own state (JSON, as 32805's "feature" and the cloud's abilities give them): its video codec (codecType: "mjpg" or "h264"), a record config (786) it records to its card by. */
        public String features() {
            return "{\"codecType\":\"" + (videoCodec == CODEC_MJPEG ? "mjpg" : "h264") + "\"" + (settings.containsKey(786) ? ",\"recordConf\":\"1\"" : "") + "}";
        }

        /** Its lenses, as its answer to 32804 gives them: four channels, three lenses (mimicTerocular), two (supportMultiChannels), else one. */
        public int lenses() {
            com.alibaba.fastjson.JSONObject f = com.alibaba.fastjson.JSON.parseObject(answer32804()).getJSONObject("feature");
            if (f == null) return 1;
            return "1".equals(f.getString("supportFourWayChannels")) ? 4 : f.getIntValue("mimicTerocular") > 0 ? 3 : "1".equals(f.getString("supportMultiChannels")) ? 2 : 1;
        }

        /**
         * The camera reads a Wi-Fi QR code the phone shows (lines: bind token, SSID, password,
         * user id), joins that network and goes online for the user who sent the token.
         */
        public void scanQrCode(String content) {
            String[] lines = content.split("\n");
            wifiSsid = lines[1];
            wifiPassword = lines[2];
            NetworkListener listener = networkListener;
            if (listener != null) listener.onNetworkGiven(this, Integer.parseInt(lines[3].trim()), lines[0]);
        }

        /**
         * The camera on the phone's LAN answers the app's device search (UDP, "SEARCH * CTP/1.0")
         * with its serial number, until the returned handle is closed. The app's search socket takes
         * the search port on this host, so the answer goes to that port on loopback every 200 ms.
         */
        public java.io.Closeable answerLanSearch(String sn, int port) throws IOException {
            java.net.DatagramSocket socket = new java.net.DatagramSocket();
            byte[] reply = ("REPLY * CTP/1.0\r\n-sn " + sn + "\r\n-state 0x0\r\n-ip 127.0.0.1\r\n-p2pid " + did + "\r\n")
                    .getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            Thread answering = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        socket.send(new java.net.DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), port));
                        Thread.sleep(200);
                    } catch (IOException | InterruptedException e) {
                        return;
                    }
                }
            }, "device-lan-" + sn);
            answering.setDaemon(true);
            answering.start();
            return socket::close;
        }

        /**
         * The camera's Bluetooth LE side at the address (service 0xFF, characteristic 0xFF01, read and write): the app
         * writes it the home Wi-Fi (0x8006 after an 8-byte header: SSID 64, password 64, user id, bind token 48); the
         * camera keeps its answer 0x8007 (result 0) in the characteristic, joins that network and goes online for the user.
         */
        public void advertiseBluetooth(String mac) {
            java.util.UUID service = java.util.UUID.fromString("000000FF-0000-1000-8000-00805F9B34FB");
            java.util.UUID character = java.util.UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB");
            byte[][] value = {new byte[8]};
            com.inuker.bluetooth.library.BluetoothPeers.put(mac, new com.inuker.bluetooth.library.BluetoothPeers.Peer() {
                @Override
                public com.inuker.bluetooth.library.model.BleGattProfile profile() {
                    return new com.inuker.bluetooth.library.model.BleGattProfile(Collections.singletonList(
                            new com.inuker.bluetooth.library.model.BleGattService(service, Collections.singletonList(
                                    new com.inuker.bluetooth.library.model.BleGattCharacter(character,
                                            android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
                                                    | android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE)))));
                }

                @Override
                public byte[] read(java.util.UUID s, java.util.UUID c) {
                    return character.equals(c) ? value[0] : null;
                }

                @Override
                public boolean write(java.util.UUID s, java.util.UUID c, byte[] written) {
                    if (!character.equals(c) || intAt(written, 0) != 0x8006 || written.length < 8 + 180) return false;
                    byte[] body = Arrays.copyOfRange(written, 8, written.length);
                    wifiSsid = text(body, 0, 64);
                    wifiPassword = text(body, 64, 64);
                    value[0] = le(12).putInt(0x8007).putInt(4).putInt(0).array();
                    NetworkListener listener = networkListener;
                    if (listener != null) listener.onNetworkGiven(Device.this, intAt(body, 128), text(body, 132, 48));
                    return true;
                }
            });
        }

        /** The camera serves its log over HTTP (GET http://127.0.0.1:20202/getlog) until the returned handle is closed. */
        public java.io.Closeable serveLog(String log) throws IOException {
            com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(
                    new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 20202), 0);
            byte[] bytes = log.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            http.createContext("/getlog", exchange -> {
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            http.start();
            return () -> http.stop(0);
        }
    }

    private static DeviceStandIn instance;

    /** Told when a device got its home Wi-Fi: the device, the user id and bind token the app sent. */
    public interface NetworkListener {
        void onNetworkGiven(Device device, int userId, String bindToken);
    }

    public static volatile NetworkListener networkListener;

    private final ServerSocket server;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    private DeviceStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "device-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in once and points the session library ("ppcs.server") and the app's LAN search at it. */
    public static synchronized DeviceStandIn start() {
        if (instance == null) {
            try {
                instance = new DeviceStandIn();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("ppcs.server", "127.0.0.1:" + instance.server.getLocalPort());
        System.setProperty("tg.lan.broadcast", "127.0.0.1");
        PPCS_APIs.PPCS_Initialize(null);
        return instance;
    }

    public Device addDevice(String did, String password) {
        Device device = new Device(did, password);
        devices.put(did, device);
        return device;
    }

    public Device device(String did) {
        return devices.get(did);
    }

    /** Whether the stand-in runs and holds a device with this id. */
    public static synchronized boolean holds(String did) {
        return instance != null && instance.devices.containsKey(did);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "device-stand-in-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            String did = in.readUTF();
            in.readByte();
            Device device = devices.get(did);
            int result = device == null ? PPCS_APIs.ERROR_PPCS_INVALID_ID
                    : device.online ? 0 : PPCS_APIs.ERROR_PPCS_DEVICE_NOT_ONLINE;
            out.writeInt(result);
            out.flush();
            if (result < 0) {
                socket.close();
                return;
            }
            new Session(device, socket, in, out).run();
        } catch (IOException ignored) {
            PPCS_APIs.closeQuietly(socket);
        }
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static String text(byte[] data, int offset, int size) {
        int end = offset;
        while (end < Math.min(data.length, offset + size) && data[end] != 0) end++;
        return new String(data, offset, Math.max(0, end - offset), java.nio.charset.StandardCharsets.UTF_8);
    }

    static int intAt(byte[] data, int offset) {
        return data.length >= offset + 4 ? ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0;
    }

    /** One app connected to one device. */
    static final class Session {
        final Device device;
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final ByteArrayBuffer control = new ByteArrayBuffer();
        boolean authenticated;
        /** The session's reading thread and the command it handles (-1: none), recorded once handled. */
        Thread reader;
        int handling = -1;

        Session(Device device, Socket socket, DataInputStream in, DataOutputStream out) {
            this.device = device;
            this.socket = socket;
            this.in = in;
            this.out = out;
        }

        void run() throws IOException {
            reader = Thread.currentThread();
            try {
                while (true) {
                    int channel = in.readUnsignedByte();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    if (channel == 0) {
                        control.append(data);
                        byte[] header;
                        while ((header = control.take(8)) != null) {
                            int type = intAt(header, 0);
                            int size = intAt(header, 4);
                            byte[] body = control.takeOrWait(size, in);
                            command(type, body);
                        }
                    } else if (channel == 5) {
                        device.talkBytes += data.length;
                    }
                }
            } finally {
                PPCS_APIs.closeQuietly(socket);
            }
        }

        void send(int channel, byte[] data) {
            try {
                synchronized (out) {
                    out.writeByte(channel);
                    out.writeInt(data.length);
                    out.write(data);
                    out.flush();
                }
            } catch (IOException ignored) {
            }
        }

        void reply(int type, byte[] body) {
            if (Thread.currentThread() == reader) handled();
            ByteBuffer b = le(8 + body.length);
            b.putInt(type).putInt(body.length).put(body);
            send(0, b.array());
        }

        void generic(int cmd, int result) {
            reply(1, le(8).putInt(cmd).putInt(result).array());
        }

        void command(int type, byte[] body) {
            handling = type;
            handle(type, body);
            handled();
        }

        /** Adds the command being handled to received: its state is stored, and its answer not yet sent. */
        void handled() {
            if (handling != -1) device.received.add(handling);
            handling = -1;
        }

        void handle(int type, byte[] body) {
            if (!device.answering) return;
            if (type == 0x8002) {
                String given = new String(body, java.nio.charset.StandardCharsets.UTF_8).replace("\0", "");
                authenticated = given.equals(device.password);
                reply(0x8003, le(4).putInt(authenticated ? 0 : -1).array());
                return;
            }
            if (!authenticated) return;
            switch (type) {
                case 0x01FF: {
                    int channel = intAt(body, 0);
                    if (channel == 0 || device.lenses() == 1) stream(channel == 0 ? 2 : channel, true);
                    else handled(); // its other lenses come with the first, on the live channel
                    return;
                }
                case 0x0300:
                    stream(1, false);
                    return;
                case 0x02FF:
                case 0x0301:
                case 0x0336:
                case 0x0338:
                case 0x0351:
                    return;
                case 0x0332:
                case 0x0350:
                    generic(type, 0);
                    return;
                case 0x1000:
                    // PTZ step: directions 1 up, 2 down, 3 left, 6 right move the position by 0.1 (at byte 0; a short step's 20 bytes: at 16)
                    int control = body.length == 20 ? intAt(body, 16) : body.length > 0 ? body[0] : 0;
                    if (control == 1) device.ptzY -= 0.1f;
                    if (control == 2) device.ptzY += 0.1f;
                    if (control == 3) device.ptzX -= 0.1f;
                    if (control == 6) device.ptzX += 0.1f;
                    device.settings.put(1034, le(12).putFloat(device.ptzX).putFloat(device.ptzY).putFloat(0).array());
                    return;
                case 0x031A:
                    playback(body);
                    return;
                case 0x8000:
                    recordList(body);
                    return;
                case 32774: {
                    // AP mode: SSID (64), password (64), user id, bind token (48); the device
                    // joins that network and goes online for the user who sent the token; a locked
                    // network's password under 8 characters (WPA) fails, and it stays where it is
                    ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                    String password = text(body, 64, 64);
                    if (device.networks.getOrDefault(text(body, 0, 64), !password.isEmpty()) && password.length() < 8) {
                        generic(type, -1);
                        return;
                    }
                    device.wifiSsid = text(body, 0, 64);
                    device.wifiPassword = password;
                    int userId = body.length >= 132 ? b.getInt(128) : 0;
                    reply(32775, le(4).putInt(0).array());
                    NetworkListener listener = networkListener;
                    if (listener != null) listener.onNetworkGiven(device, userId, text(body, 132, 48));
                    return;
                }
                case 832: {
                    // the networks in reach: count, then SSID (32), mode, encryption (1: none, 6: WPA2), signal, status (1: the one it is on)
                    List<Map.Entry<String, Boolean>> reach = new ArrayList<>(device.networks.entrySet());
                    ByteBuffer b = le(4 + 36 * reach.size()).putInt(reach.size());
                    for (Map.Entry<String, Boolean> network : reach) {
                        b.put(Arrays.copyOf(network.getKey().getBytes(java.nio.charset.StandardCharsets.UTF_8), 32)).put((byte) 1)
                                .put((byte) (network.getValue() ? 6 : 1)).put((byte) device.signalLevel)
                                .put((byte) (network.getKey().equals(device.wifiSsid) ? 1 : 0));
                    }
                    reply(833, b.array());
                    return;
                }
                case 836: {
                    // the network it is on (none: an empty SSID): SSID (32), mode, encryption, signal, status (1: on it)
                    String ssid = device.wifiSsid == null ? "" : device.wifiSsid;
                    boolean locked = device.networks.getOrDefault(ssid, device.wifiPassword != null && !device.wifiPassword.isEmpty());
                    reply(837, le(36).put(Arrays.copyOf(ssid.getBytes(java.nio.charset.StandardCharsets.UTF_8), 32)).put((byte) 1)
                            .put((byte) (locked ? 6 : 1)).put((byte) device.signalLevel).put((byte) (ssid.isEmpty() ? 0 : 1)).array());
                    return;
                }
                case 816:
                    // device info: model (16), vendor (16), version, channel, SD total and free (MB), 8 reserved
                    reply(817, le(56).putInt(40, device.sdTotalMb).putInt(44, device.sdFreeMb).array());
                    return;
                case 0x8030:
                    reply(0x8031, le(8).putInt(device.sdTotalMb).putInt(device.sdFreeMb).array());
                    return;
                case 896:
                    // format: storage index, result byte (0: done), 3 reserved; the card then holds no recordings
                    device.sdFreeMb = device.sdTotalMb;
                    device.records.clear();
                    reply(897, le(8).putInt(intAt(body, 0)).array());
                    return;
                case 32790:
                    // night vision: channel, count of modes offered, the mode in use (byte), 3 reserved
                    reply(32791, le(12).putInt(0).putInt(device.nightVisionModes).put((byte) device.nightVision).array());
                    return;
                case 32792:
                    // set night vision: channel, mode; answered by its own reply (result)
                    device.nightVision = intAt(body, 4);
                    reply(32793, le(4).putInt(0).array());
                    return;
                case 0x9012:
                    // a study lamp's sitting-posture checks (a feeder's feed config is set by its test): from the start
                    // on, with voice prompts, one sensor, every 30 minutes at medium sensitivity; 0x9010 sets them
                    if (!device.feeder) device.settings.putIfAbsent(0x9012, le(16).putShort((short) 1).putShort((short) 1).putInt(1).putInt(30).putInt(1).array());
                    break;
                case 0x9010:
                    if (!device.feeder) break;
                    // feed now: portions, reserved
                    device.fed.add(intAt(body, 0));
                    generic(type, 0);
                    return;
                case 1114: {
                    // open the door: user id, then "time,token,signature" (64): the signature must be made with the
                    // door password (EcKey.calcUnlockReq); answered by 1115 (0: opened)
                    boolean opened = device.doorPassword != null && doorSigned(device, text(body, 4, 64));
                    if (opened) device.doorOpened++;
                    reply(1115, le(4).putInt(opened ? 0 : -1).array());
                    return;
                }
                case 1106: {
                    // the preset list: count, record type 2, 0, then 48 bytes a record
                    List<byte[]> kept = new ArrayList<>(device.presets.values());
                    ByteBuffer b = le(4 + 48 * kept.size()).putShort((short) kept.size()).put((byte) 2).put((byte) 0);
                    for (byte[] record : kept) b.put(record);
                    reply(1107, b.array());
                    return;
                }
                case 1108:
                    keepPresets(body);
                    generic(type, 0);
                    return;
                case 32804:
                    reply(32805, device.answer32804().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    return;
                case 1062:
                    reply(1063, le(12).putInt(device.charging ? 1 : 0).putInt(device.batteryLevel).putInt(0).array());
                    return;
                case 800:
                    device.quality = body.length > 4 ? body[4] : device.quality;
                    reply(801, le(8).putInt(0).array()); // its own answer: result, 4 reserved
                    return;
                case 802:
                    reply(803, le(6 + device.qualities.length).putInt(0).put((byte) device.quality)
                            .put((byte) device.qualities.length).put(device.qualities).array());
                    return;
                case 32824:
                    // siren state: kept as the answer of 32822 (state after an int), set answered by 32825 (result)
                    device.settings.put(32822, le(8).putInt(0).putInt(intAt(body, 0)).array());
                    reply(32825, le(4).putInt(0).array());
                    return;
                case 1052: {
                    // tone capability: counts of formats and codecs, their ids, up to byte 28 the tone it plays
                    ByteBuffer b = le(32).putInt(device.toneFormats.length).putInt(device.toneCodecs.length);
                    for (int format : device.toneFormats) b.putInt(format);
                    for (int codec : device.toneCodecs) b.putInt(codec);
                    reply(1053, b.putInt(28, device.alarmTone).array());
                    return;
                }
                case 1054: {
                    // set tone: id, type (1: its own tone, no audio), 2 reserved, format, codec, audio length, audio;
                    // audio in a codec it doesn't play is refused
                    boolean own = body.length >= 6 && body[4] == 1;
                    if (!own && Arrays.stream(device.toneCodecs).noneMatch(codec -> codec == intAt(body, 12))) {
                        generic(type, -1);
                        return;
                    }
                    device.alarmTone = intAt(body, 0);
                    device.alarmToneAudio = own ? null : Arrays.copyOfRange(body, 20, Math.min(body.length, 20 + intAt(body, 16)));
                    generic(type, 0);
                    return;
                }
                case 854:
                    // a desk lamp plays the sound it is sent (a sitting reminder: on/off, duration, 2 reserved,
                    // seconds, loops, audio length, audio) and answers done
                    device.sound = body;
                    generic(type, 0);
                    return;
                case 1064:
                    reply(1065, le(8).putInt(1).putInt(device.signalLevel).array());
                    return;
                case 884: {
                    // sets one item of the OSD configuration (886's answer); a device without one refuses
                    byte[] osd = device.settings.get(886);
                    if (osd == null) break;
                    device.settings.put(886, osdWith(osd, body));
                    generic(type, 0);
                    return;
                }
                default:
                    break;
            }
            Integer get = SET_TO_GET.get(type);
            if (get != null) {
                if (type == 1032 && body.length >= 12) {
                    device.ptzX = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getFloat(0);
                    device.ptzY = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getFloat(4);
                }
                device.settings.put(get, body);
                if (OWN_REPLY.contains(type)) {
                    reply(type + 1, le(4).putInt(0).array());
                } else if (type == 880) {
                    // the video mode answer: channel, result byte (0: done), 3 reserved
                    reply(881, le(8).putInt(intAt(body, 0)).array());
                } else {
                    generic(type, 0);
                }
                return;
            }
            byte[] state = device.settings.get(type);
            if (state != null) {
                reply(type + 1, state);
            } else {
                generic(type, -1);
            }
        }

        /** Whether the signature is time,token,HMAC-SHA1(time; time + h2 + token) with h2 from the door password (h1) and uuid (the id without "AICAM_", as the cloud keeps it). */
        static boolean doorSigned(Device device, String signature) {
            String[] parts = signature.split(",", 3);
            if (parts.length != 3) return false;
            try {
                String h2 = hmac(device.did.replaceFirst("^AICAM_", ""), device.doorPassword);
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
                mac.init(new javax.crypto.spec.SecretKeySpec(parts[0].getBytes(), "HmacSHA1"));
                mac.update(parts[0].getBytes());
                mac.update(h2.getBytes());
                mac.update(parts[1].getBytes());
                return Base64.getEncoder().encodeToString(mac.doFinal()).equals(parts[2]);
            } catch (java.security.GeneralSecurityException e) {
                return false;
            }
        }

        static String hmac(String key, String text) throws java.security.GeneralSecurityException {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes()));
        }

        /**
         * Keeps the preset records of 1108 (channel int, count short, record type, channel; then
         * records of that type: flags, num, [x, y, z] for types 2 and 4, [name 32] for 1 and 2).
         * The app adds a preset under a number not in use and deletes with the records it holds,
         * so a record whose number is kept already removes that preset.
         */
        void keepPresets(byte[] body) {
            int count = body.length >= 6 ? ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getShort(4) : 0;
            int type = body.length >= 7 ? body[6] : 0;
            boolean position = type == 2 || type == 4;
            boolean named = type == 1 || type == 2;
            int stride = 4 + (position ? 12 : 0) + (named ? 32 : 0);
            for (int i = 0, at = 8; i < count && body.length >= at + stride; i++, at += stride) {
                ByteBuffer record = le(48).put(body, at, 4);
                if (position) record.put(body, at + 4, 12);
                if (named) record.position(16).put(body, at + stride - 32, 32);
                int num = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getShort(at + 2);
                if (device.presets.remove(num) == null) device.presets.put(num, record.array());
            }
        }

        /**
         * The OSD configuration (16-byte header: types, encoding, max length, max items, item count; then
         * the items: id, flags, type, 8 bytes of position, text length, text padded to 4) with the given
         * item in place of the one of its id, or added.
         */
        static byte[] osdWith(byte[] osd, byte[] item) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(osd, 0, 16);
            int offset = 16;
            int count = intAt(osd, 12);
            boolean replaced = false;
            for (int i = 0; i < count && offset + 20 <= osd.length; i++) {
                int size = Math.min(osd.length - offset, 20 + (intAt(osd, offset + 16) + 3) / 4 * 4);
                boolean same = osd[offset] == item[0] && osd[offset + 1] == item[1];
                out.write(same ? item : Arrays.copyOfRange(osd, offset, offset + size), 0, same ? item.length : size);
                replaced |= same;
                offset += size;
            }
            if (!replaced) out.write(item, 0, item.length);
            byte[] result = out.toByteArray();
            ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).putInt(12, replaced ? count : count + 1);
            return result;
        }

        /** Answers 0x8000 with the records of the asked day: 12-byte header, 16 bytes a record. */
        void recordList(byte[] body) {
            int year = body.length >= 6 ? ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getShort(4) : 0;
            int month = body.length >= 7 ? body[6] : 0;
            int day = body.length >= 8 ? body[7] : 0;
            List<int[]> found = new ArrayList<>();
            synchronized (device.records) {
                for (int[] r : device.records) {
                    if (r[0] == year && r[1] == month && r[2] == day) found.add(r);
                }
            }
            ByteBuffer b = le(12 + 16 * found.size());
            b.position(9);
            b.put((byte) 1).put((byte) found.size()).put((byte) 0);
            for (int[] r : found) {
                b.putShort((short) r[0]).put((byte) r[1]).put((byte) r[2]).put((byte) 0)
                        .put((byte) r[3]).put((byte) r[4]).put((byte) r[5]);
                b.putInt(r[6]).put((byte) r[7]).put(new byte[3]);
            }
            reply(0x8001, b.array());
        }

        void playback(byte[] body) {
            int command = intAt(body, 0);
            boolean held = command != 16 || holds(body); // a start: only at a time its card holds a recording
            reply(0x031B, le(8).putInt(command).putInt(held ? 0 : -1).array());
            if ((command == 1 || command == 16) && device.playback != null) device.playback.interrupt(); // stop (or another start): the recording's stream ends, untold
            if (command == 0) device.playbackPaused = intAt(body, 16) == 1; // pause (1) holds the stream, 0 lets it go on
            if (command == 16 && held) {
                device.playbackPaused = false;
                device.playback = new Thread(() -> {
                    if (frames(3, true)) reply(0x031B, le(16).putInt(18).putInt(0).putInt(0).putInt(0).array());
                }, "device-stand-in-playback");
                device.playback.setDaemon(true); // held while paused
                device.playback.start();
            }
        }

        /** Whether a record on its card holds the start's time (STimeDay at 8: year, month, day, weekday, hour, minute, second). */
        boolean holds(byte[] body) {
            ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            int second = body.length >= 16 ? body[13] * 3600 + body[14] * 60 + body[15] : -1;
            synchronized (device.records) {
                return device.records.stream().anyMatch(r -> r[0] == b.getShort(8) && r[1] == body[10] && r[2] == body[11]
                        && second >= r[3] * 3600 + r[4] * 60 + r[5] && second < r[3] * 3600 + r[4] * 60 + r[5] + r[6]);
            }
        }

        void stream(int channel, boolean video) {
            handled();
            Thread t = new Thread(() -> frames(channel, video), "device-stand-in-stream");
            t.setDaemon(true);
            t.start();
        }

        /** Sends the device's frameCount frames, 66 ms apart (on the live channel one of each lens, marked with its index): the first video frame and every FRAME_COUNT-th is a key frame. False when stopped before its end. */
        boolean frames(int channel, boolean video) {
            int lenses = video && channel == 2 ? device.lenses() : 1;
            for (int i = 0; i < device.frameCount; i++) {
                for (int lens = 0; lens < lenses; lens++) {
                    byte[] payload = video ? device.picture : new byte[320];
                    if (!video) Arrays.fill(payload, (byte) 0xD5);
                    ByteBuffer b = le(16 + payload.length);
                    b.putShort(video ? device.videoCodec : CODEC_G711A).put((byte) (video && i % FRAME_COUNT == 0 ? 1 : 0))
                            .put((byte) lens).put((byte) lenses).put(new byte[3]).putInt(payload.length).putInt(i * 66);
                    b.put(payload);
                    send(channel, b.array());
                }
                try {
                    do Thread.sleep(66); while (channel == 3 && device.playbackPaused); // a paused recording is held
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Bytes of the control channel not yet read as a command. */
    static final class ByteArrayBuffer {
        private byte[] bytes = new byte[0];

        void append(byte[] data) {
            byte[] joined = Arrays.copyOf(bytes, bytes.length + data.length);
            System.arraycopy(data, 0, joined, bytes.length, data.length);
            bytes = joined;
        }

        byte[] take(int n) {
            if (bytes.length < n) return null;
            byte[] head = Arrays.copyOf(bytes, n);
            bytes = Arrays.copyOfRange(bytes, n, bytes.length);
            return head;
        }

        /** Takes n bytes, reading further frames of the control channel until they are there. */
        byte[] takeOrWait(int n, DataInputStream in) throws IOException {
            while (bytes.length < n) {
                int channel = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (channel == 0) append(data);
            }
            return take(n);
        }
    }
}
