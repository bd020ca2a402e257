// Stand-in for the vendor's cloud: the in-memory store behind CloudStandIn (accounts, their devices, shares,
// alarm messages, the settings the cloud keeps, the alarm sounds it offers) and the answer of each path.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Accounts (sign-up with an issued code, sign-in with the password checked, tokens, password change),
 * devices bound to an account (bind, rename, unbind, share), the alarm messages and settings of each
 * device, and service status (nothing is paid for here).
 */
public class CloudStore {
    public static final int CODE_OK = 200;
    public static final int CODE_BAD_PARAMS = 4000;
    public static final int CODE_WRONG_CODE = 4001;
    public static final int CODE_WRONG_PASSWORD = 4002;
    public static final int CODE_NO_ACCOUNT = 4004;
    public static final int CODE_ACCOUNT_EXISTS = 4005;
    public static final int CODE_NO_DEVICE = 4040;
    public static final int CODE_BOUND_ELSEWHERE = 51934;
    public static final int CODE_NOT_OWNER = 4043;
    public static final int CODE_NO_STORAGE = 5001;
    /** Refusals of a firmware update: no such device, not the owner's, no newer version. */
    public static final int CODE_NO_DEVICE_ID = 60012;
    public static final int CODE_NOT_YOUR_DEVICE = 60013;
    public static final int CODE_NO_VERSION = 60015;

    /** An account. */
    public static final class Account {
        public final int id;
        public final String username;
        public String password;
        public String nickname;
        public String areaCode = "86";
        public String timezone;
        /** The devices it unbound (bind history), newest last. */
        public final Set<String> boundBefore = new LinkedHashSet<>();

        Account(int id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.nickname = username;
        }
    }

    /** A device the cloud knows, bound to at most one account and shared with others. */
    public static final class Device {
        public final long id;
        public final String uuid;
        public String name;
        public String deviceType;
        public String p2pId;
        public String password;
        public String attrs = "{}";
        public String abilities = "{}";
        /** Its time zone as the app reads it: "offset,zone id"; the cloud writes the device's times in it. */
        public String timezone = "GMT+08:00,Asia/Shanghai";
        /** The city its time zone was picked by (the time-zone page sends it with the zone). */
        public String city = "Shanghai";
        /** The country the device is registered in (a device outside "cn" is overseas). */
        public String countryCode = "cn";
        /** Service entrances a test sets for its card (service_type and any of type, status, url, text, ...), over its kind's own. */
        public final List<JsonObject> services = new ArrayList<>();
        /** A lock-bell's door password as the app sends it (hashed with the user and device ids; null: none set). */
        public String doorPassword;
        /** A car's electric fences (id, center "lng,lat", radius, switch_on). */
        public final List<JsonObject> fences = new ArrayList<>();
        /** A car's trips (id, start_time_unix and end_time_unix as "yyyy-MM-dd HH:mm:ss", start_addr, end_addr, total_time, distance, speeds, gps_set). */
        public final List<JsonObject> trips = new ArrayList<>();
        /** A study lamp's study sessions (start_ts, end_ts, last_ts, image paths). */
        public final List<JsonObject> learnDurations = new ArrayList<>();
        public int online = 1;
        /** Whether its record says it must be reset before it is added (until it is bound again). */
        public boolean shouldReset;
        /** Activation (2: active; the app treats a device without an ICCID that is not active as an unactivated 4G one). */
        public int actived = 2;
        public int open = 1;
        public int qoe = 100;
        public int charging;
        public int lowBattery;
        public double lat;
        public double lng;
        /** A car's speed, km/h. */
        public double speed;
        /** Whether the owner bought the AI service (a feeder's bird recognition). */
        public boolean aiService;
        /** Whether the owner bought the car service (a car's track and fences). */
        public boolean carService;
        /** The AI guard reminder of an AI service: on or off, hours between reminders (max_interval at most), from start to end. */
        public final JsonObject guard = new JsonObject();
        /** The third-party platforms the device can push alarms to ("wechat"; none: it cannot). */
        public final List<String> pushPlatforms = new ArrayList<>();
        /** Whether the owner bought cloud storage (recordings kept and played back from the cloud); only a test's own call sets it. */
        public boolean storageService;
        /** The key the device encrypts its cloud recordings with (DES, its first 8 bytes), sent with the device. */
        public String desKey;
        /** When the services bought for it end (seconds): a month after the cloud learnt of the device, unless a test sets it. */
        public long paidUntil = System.currentTimeMillis() / 1000 + 30 * 86400;
        /** The birds a feeder's AI recognised: name -> sightings. */
        public final Map<String, Integer> birds = new LinkedHashMap<>();
        public Integer ownerId;
        public final Set<Integer> sharedWith = new LinkedHashSet<>();
        public final JsonObject notify = new JsonObject();
        public final List<JsonObject> messages = new ArrayList<>();
        /** Its work orders (the owner's support tickets, addWorkOrder): id, the page that shows it (url), replies unread. */
        public final List<JsonObject> workOrders = new ArrayList<>();
        /** Call states the app reported for this device, in order ("answered", "hangup", ...). */
        public final List<String> callStates = new ArrayList<>();
        /** Answered to the live-time query of a ringing call (-2: another phone answered it). */
        public long liveTime;
        /** Accounts that asked the owner to share this device with them. */
        public final Set<Integer> shareRequests = new LinkedHashSet<>();
        /** The users a door lock holds (user_id, username, user_type). */
        public final List<JsonObject> lockUsers = new ArrayList<>();
        /** The beta features (laboratory) the owner joined for this device. */
        public final Set<String> laboratoryJoined = new LinkedHashSet<>();
        /** The smart speakers the device can be linked with (name, url of the linking page, icon). */
        public final List<JsonObject> smartSpeakers = new ArrayList<>();
        /** The device's extra attributes as the app reads them (JSON text, e.g. {"udf":{...}}), or null. */
        public String extAttrs;
        /** The firmware version the device runs ("model-version"), and the newer one the cloud offers it (version_no, version_code, content) or null. */
        public String currentVersion = "ipc-1.0.0";
        public JsonObject offeredFirmware;
        /** The offered version_no the owner asked the device to update to, or null. */
        public String upgradingTo;
        /** How long the device takes to update (seconds): then it runs the new version, and the cloud tells the owner's app. */
        public int upgradeSeconds = 60;

        Device(long id, String uuid) {
            // alarm pushes at most one a minute (seconds; the app offers 60, 180, 300, 600 and 1800)
            notify.addProperty("interval", 60);
            guard.addProperty("switch", 0);
            guard.addProperty("interval", 1);
            guard.addProperty("max_interval", 24);
            guard.addProperty("start", "00:00");
            guard.addProperty("end", "23:59");
            this.id = id;
            this.uuid = uuid;
            this.name = uuid;
            this.p2pId = uuid;
            this.desKey = UUID.randomUUID().toString().substring(0, 8);
        }
    }

    /** What the server sends back: an HTTP status and a JSON body. */
    public static final class Answer {
        public final int status;
        public final JsonObject body;

        Answer(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A refusal: the code and message of the error envelope. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Route {
        JsonElement answer(CloudStandIn.CloudRequest request, Account account);
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** Share code an owner handed out -> the uuid of the device it shares (used once). */
    private final Map<String, String> shareCodes = new LinkedHashMap<>();
    /** Bind token the app gave a device -> that device's uuid. */
    private final Map<String, String> bindTokens = new LinkedHashMap<>();
    private final Map<String, String> issuedCodes = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** The beta features offered to every device: value -> label. */
    public final Map<String, String> laboratoryFeatures = new LinkedHashMap<>();
    private final Map<String, Route> open = new LinkedHashMap<>();
    private final Map<String, Route> signedIn = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 1000;
    private long nextDeviceId = 1;
    private long nextMessageId = 1;
    private int nextWorkOrderId = 1;
    /** The newest app version offered (name and code). */
    public String appVersionName = "1.0.0";
    public int appVersionCode = 1;

    /** The app's global config (web page links and switches by their config names). */
    public final JsonObject globalConfig = new JsonObject();
    /** The link schemes web pages may hand to other apps. */
    public final List<String> schemeWhitelist = new ArrayList<>();

    /** The ad places the cloud lists (all on one mediation platform): id and type ("banner", "splash", ...). */
    public final Map<String, String> adPlacements = new LinkedHashMap<>();
    /** The app's ad spaces that are switched on. */
    public final Set<String> adSpaces = new LinkedHashSet<>();
    /** WeChat users (openid) bound to accounts, and the sign-in codes the WeChat app handed out. */
    private final Map<String, Integer> wechatUsers = new LinkedHashMap<>();
    private final Map<String, String> wechatCodes = new LinkedHashMap<>();
    /** The picture of the share request page (served under /storage). */
    static final String SHARE_PICTURE = "share.jpg";
    public byte[] sharePicture = com.p2p.ppcs.DeviceStandIn.PICTURE;

    public CloudStore() {
        // the cashier page that sells cloud storage (relative: the app puts its web host before it)
        globalConfig.addProperty("storage_service_buy", "#/pages/storage/buy");
        // the page that picks a device's time zone (relative, as above)
        globalConfig.addProperty("timezone", "#/pages/device/timezone");
        // the cashier page that sells the AI service (relative, as above)
        globalConfig.addProperty("ai_service_buy", "#/pages/ai/buy");
        // the page that shows a document by its code (relative, as above; CloudStandIn serves it)
        globalConfig.addProperty("docs_viewer_url", "docs/viewer");
        // the study assistant service's page (relative, as above: the path the app's other callers name)
        globalConfig.addProperty("learning_assistance_service", "/webview/services/ai/learning-assistant");
        documents.put("personal-info-collection-list", new String[]{"Personal information collected",
                "Account: email or phone number, nickname, password", "Devices: id, name, settings, time zone",
                "Alarm messages and their pictures", "App and device logs the user uploads"});
        documents.put("third-party-info-sharing-list", new String[]{"Third-party information sharing",
                "WeChat: sign-in and the alarms a device pushes there", "The phone maker's push service: the push token"});
        open.put("app/user/login", (r, a) -> signIn(r, false));
        // the hub devices and the network test reach: this machine
        open.put("hub/get", (r, a) -> {
            JsonObject hub = new JsonObject();
            hub.addProperty("host", "127.0.0.1");
            hub.addProperty("ip", "127.0.0.1");
            hub.addProperty("region", "local");
            return hub;
        });
        open.put("v2/user/login", (r, a) -> signIn(r, true));
        open.put("app/user/captcha/send", (r, a) -> issueCode(r));
        open.put("v2/user/code", (r, a) -> {
            issueCode(r);
            JsonObject data = new JsonObject();
            data.addProperty("require_robot_check", false);
            return data;
        });
        open.put("v2/user/login/code", (r, a) -> {
            checkCode(r);
            issuedCodes.remove(r.text("username"));
            return startSession(accounts.get(r.text("username")), true);
        });
        open.put("app/user/captcha/verify", (r, a) -> {
            checkCode(r);
            return text("ok");
        });
        open.put("app/user/register", (r, a) -> register(r));
        open.put("app/user/forget", (r, a) -> resetPassword(r));
        open.put("v2/user/pwd/reset", (r, a) -> resetPassword(r));
        open.put("version/app_info", (r, a) -> appVersion());
        // the legal pages: the address of the page in the language asked for
        open.put("app/privacy/detail/url", (r, a) -> text(storageEndPoint + "/legal/privacy-" + require(r, "language") + ".html"));
        open.put("app/protocol/detail/url", (r, a) -> text(storageEndPoint + "/legal/protocol-" + require(r, "language") + ".html"));
        open.put("app/user/get_config", (r, a) -> globalConfig.deepCopy());
        open.put("app/user/scheme/whitelist", (r, a) -> {
            JsonArray schemes = new JsonArray();
            schemeWhitelist.forEach(schemes::add);
            return schemes;
        });
        open.put("v2/config/domain", (r, a) -> new JsonObject());
        open.put("app/country-code-phone-code", (r, a) -> countries());
        open.put("v2/ad/config", (r, a) -> adConfig());
        // the app's own ad spaces switched on (message_list_banner, ...)
        open.put("app/system/ad", (r, a) -> {
            JsonArray spaces = new JsonArray();
            adSpaces.forEach(spaces::add);
            JsonObject data = new JsonObject();
            data.add("space", spaces);
            data.add("space_config", new JsonObject());
            return data;
        });
        // a WeChat sign-in: the code the WeChat app handed over names a WeChat user (openid); one bound
        // to an account signs in, another is sent to bind (channel_id)
        open.put("app/user/openid/wechat", (r, a) -> {
            String openid = wechatCodes.remove(require(r, "code"));
            if (openid == null) {
                throw new Refusal(CODE_WRONG_CODE, "unknown WeChat code");
            }
            Integer id = wechatUsers.get(openid);
            JsonObject data = id == null ? new JsonObject() : startSession(accountById(id), false).getAsJsonObject();
            data.addProperty("bind", id != null);
            data.addProperty("channel_id", openid);
            return data;
        });

        // a WeChat user (channel_id) bound to the account the code was sent to: a new one with its password, or one there
        open.put("app/user/bind/new", (r, a) -> {
            checkCode(r);
            require(r, "channel_id");
            if (accounts.containsKey(r.text("username"))) {
                throw new Refusal(CODE_ACCOUNT_EXISTS, "account exists");
            }
            return bindWechat(r, addAccount(r.text("username"), require(r, "pwd")));
        });
        open.put("app/user/bind/old", (r, a) -> {
            checkCode(r);
            return bindWechat(r, accounts.get(r.text("username")));
        });

        signedIn.put("app/user/logout", (r, a) -> signOut(r));
        signedIn.put("v2/user/logout", (r, a) -> signOut(r));
        signedIn.put("app/user/change_pwd", (r, a) -> changePassword(a, r.text("old", "old_pwd"), r.text("new", "new_pwd")));
        signedIn.put("v2/user/pwd", (r, a) -> changePassword(a, r.text("old_pwd", "old"), r.text("new_pwd", "new")));
        signedIn.put("app/user/password/verify", (r, a) -> {
            if (!a.password.equals(r.text("pwd"))) {
                throw new Refusal(CODE_WRONG_PASSWORD, "wrong password");
            }
            return new JsonObject();
        });
        signedIn.put("app/user/query", (r, a) -> profile(a));
        signedIn.put("app/third_party/check_token", (r, a) -> profile(a));
        signedIn.put("personal/modifyname", (r, a) -> {
            a.nickname = require(r, "nickname");
            JsonObject data = new JsonObject();
            data.addProperty("nickname", a.nickname);
            return data;
        });
        signedIn.put("app/v1/device/list", (r, a) -> deviceList(r, a, false));
        signedIn.put("app/callstate/report", (r, a) -> {
            device(r, a).callStates.add(require(r, "state"));
            return new JsonObject();
        });
        signedIn.put("app/v1/device/live-time", (r, a) -> {
            Device device = device(r, a);
            JsonObject data = new JsonObject();
            data.addProperty(device.uuid, device.liveTime);
            return data;
        });
        signedIn.put("app/device/list/detail", (r, a) -> deviceList(r, a, true));
        signedIn.put("app/device/bind", (r, a) -> bind(r, a));
        signedIn.put("app/device/bind/params", (r, a) -> {
            Device device = devices.get(require(r, "key"));
            if (device == null) {
                device = devices.get(bindTokens.getOrDefault(r.text("key"), ""));
            }
            if (device == null || !Integer.valueOf(a.id).equals(device.ownerId)) {
                throw new Refusal(CODE_NO_DEVICE, "no device has answered this binding yet");
            }
            return deviceJson(device, a);
        });
        // adding a device: its type, and who owns it when another account tries to add it
        signedIn.put("app/device/get_device_type", (r, a) -> {
            Device device = devices.get(require(r, "uuid"));
            if (device == null || device.deviceType == null) {
                throw new Refusal(404, "no such device");
            }
            JsonObject data = new JsonObject();
            data.addProperty("uuid", device.uuid);
            data.addProperty("device_type", device.deviceType);
            data.addProperty("should_reset", device.shouldReset);
            return data;
        });
        signedIn.put("app/device/query/owner", (r, a) -> {
            Device device = devices.get(require(r, "uuid"));
            Account owner = device == null || device.ownerId == null ? null : accountById(device.ownerId);
            if (owner == null) {
                throw new Refusal(CODE_NO_DEVICE, "the device is not bound");
            }
            return text(owner.nickname);
        });
        signedIn.put("app/device-share", (r, a) -> {
            Device device = devices.get(require(r, "uuid"));
            if (device == null || device.ownerId == null || device.ownerId == a.id) {
                throw new Refusal(CODE_NO_DEVICE, "the device is not bound to another account");
            }
            device.shareRequests.add(a.id);
            return new JsonObject();
        });
        signedIn.put("app/device/share/img", (r, a) -> text(storageEndPoint + "/" + SHARE_PICTURE));
        signedIn.put("app/device/namelist", (r, a) -> {
            JsonArray names = new JsonArray();
            names.add("Living room");
            names.add("Front door");
            return names;
        });
        signedIn.put("device/unbind", (r, a) -> unbind(r, a));
        signedIn.put("device/alter", (r, a) -> rename(r, a));
        signedIn.put("device/share", (r, a) -> share(r, a));
        signedIn.put("device/share_list", (r, a) -> shareList(r, a));
        signedIn.put("app/device-share/code/verify", (r, a) -> {
            Device device = devices.get(shareCodes.getOrDefault(require(r, "code"), ""));
            if (device == null || Integer.valueOf(a.id).equals(device.ownerId)) {
                throw new Refusal(CODE_BAD_PARAMS, "unknown share code");
            }
            shareCodes.remove(r.text("code"));
            device.sharedWith.add(a.id);
            JsonObject data = new JsonObject();
            data.addProperty("status", true);
            return data;
        });
        signedIn.put("device/unshare", (r, a) -> unshare(r, a));
        signedIn.put("device/getpassword", (r, a) -> devicePassword(r, a));
        signedIn.put("app/device/version/upgradable", (r, a) -> {
            Device device = device(r, a);
            if (device.offeredFirmware == null) {
                throw new Refusal(CODE_NO_VERSION, "no newer firmware");
            }
            return device.offeredFirmware;
        });
        signedIn.put("version/version_update", (r, a) -> upgradeFirmware(r, a));
        // a lock-bell's door password, and the token its door opens with (signed by the app with that password)
        signedIn.put("app/user/device/set/pwd", (r, a) -> {
            Device device = ownedDevice(r, a);
            device.doorPassword = require(r, "password");
            // and hands it to the lock (the device stand-in that holds the device its record names)
            if (com.p2p.ppcs.DeviceStandIn.holds(device.p2pId)) {
                com.p2p.ppcs.DeviceStandIn.start().device(device.p2pId).doorPassword = device.doorPassword;
            }
            return new JsonObject();
        });
        signedIn.put("app/user/device/apply/unlock", (r, a) -> {
            Device device = device(r, a);
            if (device.doorPassword == null) {
                throw new Refusal(CODE_BAD_PARAMS, "no door password set");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", Long.toHexString(random.nextLong()));
            data.addProperty("owner_user_id", device.ownerId);
            return data;
        });
        signedIn.put("app/device/get_bind_history", (r, a) -> {
            JsonArray list = new JsonArray();
            for (String uuid : a.boundBefore) {
                JsonObject entry = new JsonObject();
                entry.addProperty("uuid", uuid);
                entry.addProperty("device_type", devices.get(uuid).deviceType);
                entry.addProperty("name", devices.get(uuid).name);
                list.add(entry);
            }
            return list;
        });
        signedIn.put("app/geofence/list", (r, a) -> {
            JsonArray items = new JsonArray();
            device(r, a).fences.forEach(items::add);
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        // AI results of alarm messages: the user's verdict, whether to ask for one, a corrected label
        signedIn.put("app/ai/affirm", (r, a) -> {
            aiMessage(r, a).addProperty("accurate", require(r, "accurate"));
            JsonObject data = new JsonObject();
            data.addProperty("should", false);
            return data;
        });
        // the app asks for a verdict on any success: a result already judged is refused
        signedIn.put("app/ai/affirm/should", (r, a) -> {
            if (aiMessage(r, a).has("accurate")) {
                throw new Refusal(CODE_BAD_PARAMS, "the user already judged this result");
            }
            return new JsonObject();
        });
        signedIn.put("app/manual/correct/ai_label", (r, a) -> {
            for (JsonObject message : viewedDevice(require(r, "uuid"), a).messages) {
                if (message.has("image_path") && message.get("image_path").getAsString().equals(r.text("image_path"))) {
                    message.addProperty("label", require(r, "label"));
                    return new JsonObject();
                }
            }
            throw new Refusal(CODE_BAD_PARAMS, "no such picture");
        });
        // a study lamp's record: the last doorbell call, bad postures and sittings a day, study sessions
        signedIn.put("app/learning-assistance/last-call-time", (r, a) -> {
            JsonObject data = new JsonObject();
            data.addProperty("doorbell", device(r, a).messages.stream().filter(m -> m.get("tag").getAsString().equals("doorbell"))
                    .mapToLong(m -> m.get("start_ts").getAsLong()).max().orElse(0));
            return data;
        });
        // the events of the tags a day, the days in the device's zone
        signedIn.put("app/learning-assistance/event-count", (r, a) -> {
            JsonObject data = new JsonObject();
            Device device = device(r, a);
            java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
            dayFormat.setTimeZone(zone(device));
            for (String tag : new String[]{"bad_posture", "enter"}) {
                JsonObject perDay = new JsonObject();
                for (JsonObject message : device.messages) {
                    if (!message.get("tag").getAsString().equals(tag)) continue;
                    String day = dayFormat.format(new java.util.Date(message.get("start_ts").getAsLong() * 1000));
                    perDay.addProperty(day, perDay.has(day) ? perDay.get(day).getAsInt() + 1 : 1);
                }
                data.add(tag, perDay);
            }
            return data;
        });
        signedIn.put("app/learning-assistance/learn-duration", (r, a) -> {
            JsonArray list = new JsonArray();
            device(r, a).learnDurations.forEach(list::add);
            return list;
        });
        // the study sessions begun from start_ts to end_ts (seconds: the day the app asks for), each with its picture and video
        signedIn.put("app/learning-assistance/video", (r, a) -> {
            long start = parseLong(require(r, "start_ts"), 0);
            long end = parseLong(require(r, "end_ts"), 0);
            JsonArray list = new JsonArray();
            for (JsonObject session : device(r, a).learnDurations) {
                long begun = session.get("start_ts").getAsLong();
                if (begun < start || begun > end) continue;
                JsonObject video = new JsonObject();
                video.addProperty("start_ts", begun);
                video.add("end_ts", session.get("end_ts"));
                if (session.has("start_image_path")) video.add("image_path", session.get("start_image_path"));
                if (session.has("ossid")) video.add("ossid", session.get("ossid"));
                list.add(video);
            }
            return list;
        });
        // the study time a day (MM/dd in the device's zone, seconds) of its study sessions, for the companion page (on the web-page host)
        signedIn.put("webview/learning-assistance/duration-history", (r, a) -> {
            Map<String, Integer> perDay = new java.util.TreeMap<>();
            Device device = device(r, a);
            java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("MM/dd", Locale.ROOT);
            dayFormat.setTimeZone(zone(device));
            for (JsonObject session : device.learnDurations) {
                long start = session.get("start_ts").getAsLong();
                String day = dayFormat.format(new java.util.Date(start * 1000));
                perDay.merge(day, (int) (session.get("end_ts").getAsLong() - start), Integer::sum);
            }
            JsonArray list = new JsonArray();
            perDay.forEach((day, seconds) -> {
                JsonObject item = new JsonObject();
                item.addProperty("date", day);
                item.addProperty("duration", seconds);
                list.add(item);
            });
            JsonObject data = new JsonObject();
            data.addProperty("isDemoData", false);
            data.add("list", list);
            return data;
        });
        signedIn.put("app/lockbell/users", (r, a) -> {
            JsonArray users = new JsonArray();
            device(r, a).lockUsers.forEach(users::add);
            return users;
        });
        signedIn.put("app/lockbell/user/update", (r, a) -> {
            for (JsonObject user : ownedDevice(r, a).lockUsers) {
                if (user.get("user_id").getAsString().equals(r.text("user_id"))) {
                    user.addProperty("username", require(r, "username"));
                    return new JsonObject();
                }
            }
            throw new Refusal(CODE_BAD_PARAMS, "no such lock user");
        });
        signedIn.put("device/set_timezone", (r, a) -> {
            Device device = ownedDevice(r, a);
            if (!require(r, "zone").matches("GMT[+-]\\d\\d:\\d\\d,.+")) {
                throw new Refusal(CODE_BAD_PARAMS, "a zone is \"offset,zone id\"");
            }
            device.timezone = r.text("zone");
            device.city = r.text("city") != null ? r.text("city") : device.city;
            return text("ok");
        });
        signedIn.put("device/timezone_list", (r, a) -> timezones(r, a));
        signedIn.put("app/user/timezone/set", (r, a) -> {
            a.timezone = require(r, "tz");
            return text("ok");
        });
        signedIn.put("app/laboratory", (r, a) -> {
            device(r, a);
            JsonArray features = new JsonArray();
            laboratoryFeatures.forEach((value, label) -> {
                JsonObject feature = new JsonObject();
                feature.addProperty("value", value);
                feature.addProperty("label", label);
                features.add(feature);
            });
            JsonObject data = new JsonObject();
            data.add("features", features);
            return data;
        });
        signedIn.put("app/laboratory/status", (r, a) -> {
            Device device = device(r, a);
            JsonObject data = new JsonObject();
            laboratoryFeatures.keySet().forEach(value -> data.addProperty(value, device.laboratoryJoined.contains(value)));
            return data;
        });
        signedIn.put("app/laboratory/join", (r, a) -> {
            ownedDevice(r, a).laboratoryJoined.add(require(r, "feature"));
            return new JsonObject();
        });
        signedIn.put("app/laboratory/quit", (r, a) -> {
            ownedDevice(r, a).laboratoryJoined.remove(require(r, "feature"));
            return new JsonObject();
        });
        signedIn.put("app/device/smart-speakers", (r, a) -> {
            JsonArray speakers = new JsonArray();
            device(r, a).smartSpeakers.forEach(speakers::add);
            return speakers;
        });
        signedIn.put("app/alarm_msg/switcher", (r, a) -> "POST".equals(r.method) ? changeNotify(r, a) : notifySettings(device(r, a)));
        signedIn.put("device/push", (r, a) -> notifySettings(device(r, a)));
        signedIn.put("personal/new_edit", (r, a) -> changeNotify(r, a));
        signedIn.put("app/user/query/alarm_msg", (r, a) -> messages(r, a));
        // the AI guard reminder, offered with the AI service
        signedIn.put("app/guard/display", (r, a) -> {
            JsonObject data = new JsonObject();
            data.addProperty("display", device(r, a).aiService);
            return data;
        });
        signedIn.put("app/guard/info", (r, a) -> device(r, a).guard.deepCopy());
        // the tip over an alarm setting (tag "guard"): none while the AI service is in force, else what to buy and where
        signedIn.put("app/alarm_setup/tip", (r, a) -> {
            Device device = device(r, a);
            JsonObject tip = new JsonObject();
            tip.addProperty("switch", device.aiService ? 0 : 1);
            if (!device.aiService) {
                tip.addProperty("tip", "The " + require(r, "tag") + " reminder comes with the AI service");
                tip.addProperty("btn_text", "Buy the AI service");
                tip.addProperty("url", globalConfig.get("ai_service_buy").getAsString());
            }
            return tip;
        });
        signedIn.put("app/guard/set", (r, a) -> {
            Device device = ownedDevice(r, a);
            for (String key : new String[]{"switch", "interval", "start", "end"}) {
                device.guard.addProperty(key, require(r, key));
            }
            return new JsonObject();
        });
        // third-party (WeChat) alarm pushes: the platforms each device can push to, and the account to follow there
        signedIn.put("app/device/can_bind_thirdparty_push", (r, a) -> {
            JsonObject data = new JsonObject();
            perDevice(r, a, device -> {
                JsonArray platforms = new JsonArray();
                device.pushPlatforms.forEach(platforms::add);
                JsonObject push = new JsonObject();
                push.add("lang", platforms);
                return push;
            }).getAsJsonObject().entrySet().forEach(entry -> {
                if (entry.getValue().getAsJsonObject().getAsJsonArray("lang").size() > 0) {
                    data.add(entry.getKey(), entry.getValue());
                }
            });
            return data;
        });
        signedIn.put("app/device/show_thirdparty_push", (r, a) -> {
            Device device = device(r, a);
            if (!device.pushPlatforms.contains(require(r, "third_platform"))) {
                throw new Refusal(CODE_BAD_PARAMS, "the device cannot push there");
            }
            String picture = "wechat/" + device.uuid + ".jpg";
            storedFiles.put(picture, com.p2p.ppcs.DeviceStandIn.PICTURE);
            JsonObject data = new JsonObject();
            data.addProperty("title", "WeChat alerts for " + device.name);
            data.addProperty("content", "Follow the account in WeChat to get this camera's alerts there.");
            data.addProperty("img_url", storageEndPoint + "/" + picture);
            return data;
        });
        signedIn.put("app/user/query/alarm_msg/visitor", (r, a) -> messages(r, a));
        signedIn.put("app/user/delete/alarm_msg", (r, a) -> deleteMessages(r, a));
        signedIn.put("app/v2/alarm_msg/filter", (r, a) -> messageFilters(a));
        signedIn.put("app/v1/device/service", (r, a) -> perDevice(r, a, this::serviceStatus));
        signedIn.put("app/v1/device/service/status", (r, a) -> perDevice(r, a, this::serviceStatus));
        signedIn.put("app/v1/device/battery", (r, a) -> perDevice(r, a, this::battery));
        // the work orders of each device asked that has one
        signedIn.put("app/v1/device/work-order", (r, a) -> {
            JsonObject data = new JsonObject();
            perDevice(r, a, this::workOrder).getAsJsonObject().entrySet().stream()
                    .filter(entry -> !entry.getValue().isJsonNull()).forEach(entry -> data.add(entry.getKey(), entry.getValue()));
            return data;
        });
        signedIn.put("app/v1/device/position", (r, a) -> perDevice(r, a, this::position));
        signedIn.put("app/car_route/current_position", (r, a) -> carPosition(device(r, a)));
        // a car's trips, newest first a page at a time, and one trip with its GPS points when asked
        signedIn.put("app/car_route/list", (r, a) -> {
            List<JsonObject> trips = new ArrayList<>(device(r, a).trips);
            trips.sort((x, y) -> y.get("start_time_unix").getAsString().compareTo(x.get("start_time_unix").getAsString()));
            int page = Math.max(1, parseInt(r.text("page"), 1));
            int limit = Math.max(1, parseInt(r.text("limit"), 10));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(trips.size(), page * limit); i++) {
                JsonObject trip = trips.get(i).deepCopy();
                trip.remove("gps_set");
                items.add(trip);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        signedIn.put("app/car_route/detail", (r, a) -> {
            for (JsonObject trip : device(r, a).trips) {
                if (trip.get("id").getAsString().equals(r.text("car_route_id"))) {
                    JsonObject detail = trip.deepCopy();
                    if (!"1".equals(r.text("need_gps"))) {
                        detail.remove("gps_set");
                    }
                    return detail;
                }
            }
            throw new Refusal(CODE_BAD_PARAMS, "no such trip");
        });
        signedIn.put("app/bird-recognition/stat", (r, a) -> birdStatistics(device(r, a)));
        signedIn.put("service/information", (r, a) -> serviceInformation(r, a));
        signedIn.put("app/get_service_plan", (r, a) -> new JsonArray());
        signedIn.put("app/system/banner", (r, a) -> nothingToShow());
        signedIn.put("app/system/pop-ups", (r, a) -> nothingToShow());
        signedIn.put("app/user/urgency/notice", (r, a) -> nothingToShow());
        signedIn.put("app/user/oss/token-for-app-log", (r, a) -> storageToken(LOG_BUCKET, "app-log/" + a.id));
        signedIn.put("app/device/oss/token", (r, a) -> {
            Device device = device(r, a);
            if (!device.aiService || device.paidUntil <= System.currentTimeMillis() / 1000) withStorage(device); // or its AI service in force (a study lamp's study service: its videos)
            JsonObject token = storageToken(BUCKET, device.uuid);
            token.addProperty("from", "aws");
            token.addProperty("Expiration", token.get("Expiration_int").getAsString());
            return token;
        });
        signedIn.put("app/bell/alarm/audio/list", (r, a) -> alarmSoundList(r, a));
        recordingRoutes();
        alarmSounds.put("1", "Siren");
        alarmSounds.put("2", "Beep");
    }

    // ---- what tests and the start command tell the cloud ----

    /**
     * A device came online (reachable as p2pId) with a bind token the app of user userId gave it
     * (AP or QR-code configuration): the cloud binds it to that user and answers the token with it.
     */
    public synchronized Device deviceOnline(String uuid, String p2pId, int userId, String bindToken) {
        Device device = knownDevice(uuid, p2pId);
        device.p2pId = p2pId;
        if (device.ownerId == null) {
            device.ownerId = userId;
        }
        bindTokens.put(bindToken, uuid);
        return device;
    }

    /** A share code for the device, as its owner's app would show it to another user. */
    public synchronized String shareCode(Device device) {
        String code = "SC://" + Long.toHexString(random.nextLong());
        shareCodes.put(code, device.uuid);
        return code;
    }

    /** An account that signs in with this password. */
    /** The id of the account signed in with token, or null. */
    public synchronized Integer userOfToken(String token) {
        return tokens.get(token);
    }

    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(nextAccountId++, username, password);
        accounts.put(username, account);
        return account;
    }

    /** A device bound to the account. */
    public synchronized Device addDevice(Account owner, String uuid, String deviceType) {
        Device device = knownDevice(uuid);
        device.deviceType = deviceType;
        device.ownerId = owner.id;
        return device;
    }

    /** An alarm message of the device (tag: what happened). */
    public synchronized JsonObject addMessage(Device device, String tag, String tagName, long startSeconds) {
        JsonObject message = new JsonObject();
        long id = nextMessageId++;
        message.addProperty("id", id);
        message.addProperty("msg_id", device.uuid + ":" + tag + ":" + startSeconds);
        message.addProperty("uuid", device.uuid);
        message.addProperty("device_id", String.valueOf(device.id));
        message.addProperty("nickname", device.name);
        message.addProperty("tag", tag);
        message.addProperty("tag_name", tagName);
        message.addProperty("message_type", "event");
        message.addProperty("start_ts", startSeconds);
        message.addProperty("start_time", dateTime(device, startSeconds * 1000));
        message.addProperty("end_time", dateTime(device, (startSeconds + SEGMENT_SECONDS) * 1000));
        message.addProperty("is_pay", 0);
        // the picture the device took of the event, kept and served under /storage
        String picture = "pictures/" + device.uuid + "/" + id + ".jpg";
        storedFiles.put(picture, com.p2p.ppcs.DeviceStandIn.PICTURE);
        message.addProperty("image_path", storageEndPoint + "/" + picture);
        message.addProperty("ossid", BUCKET);
        device.messages.add(message);
        return message;
    }

    /** A work order (support ticket) the owner opened for the device, with replies not yet read; its page is on the web-page host. */
    public synchronized JsonObject addWorkOrder(Device device, int unread) {
        JsonObject order = new JsonObject();
        order.addProperty("id", nextWorkOrderId++);
        order.addProperty("url", "#/pages/work-order/detail");
        order.addProperty("unread", unread);
        device.workOrders.add(order);
        return order;
    }

    /** A WeChat user (openid) signed in to the WeChat app; bound to the account when not null. */
    public synchronized void wechatUser(String openid, Account account) {
        if (account != null) {
            wechatUsers.put(openid, account.id);
        }
    }

    /** The code the WeChat app hands the app when the WeChat user agrees to sign in with it. */
    public synchronized String wechatCode(String openid) {
        String code = Long.toHexString(random.nextLong());
        wechatCodes.put(code, openid);
        return code;
    }

    /** The code last sent to the account name (as a text message or mail would carry it). */
    public synchronized String issuedCode(String username) {
        return issuedCodes.get(username);
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    public synchronized Device deviceOf(String uuid) {
        return devices.get(uuid);
    }

    // ---- answering ----

    public synchronized Answer answer(CloudStandIn.CloudRequest request) {
        String path = request.path.replaceFirst("^/", "").replaceFirst("/$", "");
        Route route = open.get(path);
        Account account = null;
        if (route == null) {
            route = signedIn.containsKey(path) ? signedIn.get(path) : signedIn.get(wildcard(path));
            if (route == null) {
                return new Answer(404, error(404, "no such path: " + request.path));
            }
            Integer id = request.token == null ? null : tokens.get(request.token);
            account = id == null ? null : accountById(id);
            if (account == null) {
                return new Answer(401, error(401, "sign in first"));
            }
        }
        try {
            return new Answer(200, success(route.answer(request, account)));
        } catch (Refusal refusal) {
            return new Answer(200, error(refusal.code, refusal.getMessage()));
        }
    }

    static JsonObject success(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("ok", 1);
        body.addProperty("code", CODE_OK);
        body.addProperty("msg", "ok");
        body.addProperty("message", "ok");
        body.add("data", data);
        return body;
    }

    static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("ok", 0);
        body.addProperty("code", code);
        body.addProperty("msg", message);
        body.addProperty("message", message);
        return body;
    }

    private static JsonElement text(String value) {
        return new com.google.gson.JsonPrimitive(value);
    }

    private static String require(CloudStandIn.CloudRequest request, String... names) {
        String value = request.text(names);
        if (value == null || value.isEmpty()) {
            throw new Refusal(CODE_BAD_PARAMS, "missing " + names[0]);
        }
        return value;
    }

    private Account accountById(int id) {
        for (Account account : accounts.values()) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    // ---- accounts ----

    private JsonElement signIn(CloudStandIn.CloudRequest request, boolean v2) {
        Account account = accounts.get(require(request, "username"));
        if (account == null) {
            throw new Refusal(CODE_NO_ACCOUNT, "no such account");
        }
        if (!account.password.equals(request.text("pwd"))) {
            throw new Refusal(CODE_WRONG_PASSWORD, "wrong password");
        }
        return startSession(account, v2);
    }

    private JsonElement startSession(Account account, boolean v2) {
        if (account == null) {
            throw new Refusal(CODE_NO_ACCOUNT, "no such account");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.id);
        JsonObject data = new JsonObject();
        if (v2) {
            data.addProperty("user_id", account.id);
            data.addProperty("expires_in", 30L * 24 * 3600);
            data.addProperty("access_token", token);
        } else {
            data.addProperty("id", String.valueOf(account.id));
            data.addProperty("token", token);
            data.addProperty("nickname", account.nickname);
            data.addProperty(account.username.contains("@") ? "email" : "phone", account.username);
            data.addProperty("area_code", account.areaCode);
            data.addProperty("device_num", String.valueOf(devicesOf(account).size()));
        }
        return data;
    }

    /** Binds the WeChat user (channel_id) to the account and signs it in, the code used up. */
    private JsonElement bindWechat(CloudStandIn.CloudRequest request, Account account) {
        if (account == null) {
            throw new Refusal(CODE_NO_ACCOUNT, "no such account");
        }
        wechatUsers.put(require(request, "channel_id"), account.id);
        issuedCodes.remove(account.username);
        JsonObject data = startSession(account, false).getAsJsonObject();
        data.addProperty("bind", true);
        return data;
    }

    private JsonElement signOut(CloudStandIn.CloudRequest request) {
        tokens.remove(request.token);
        return new JsonObject();
    }

    private JsonElement issueCode(CloudStandIn.CloudRequest request) {
        String username = require(request, "username");
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        issuedCodes.put(username, code);
        JsonObject data = new JsonObject();
        data.addProperty("captcha", false);
        // "exist" tells a sign-in being bound (it names its channel) that the account is there to bind to
        data.addProperty("exist", request.text("channel") != null && accounts.containsKey(username));
        return data;
    }

    private void checkCode(CloudStandIn.CloudRequest request) {
        String username = require(request, "username");
        String code = request.text("captcha", "code");
        if (code == null || !code.equals(issuedCodes.get(username))) {
            throw new Refusal(CODE_WRONG_CODE, "wrong code");
        }
    }

    private JsonElement register(CloudStandIn.CloudRequest request) {
        checkCode(request);
        String username = require(request, "username");
        if (accounts.containsKey(username)) {
            throw new Refusal(CODE_ACCOUNT_EXISTS, "account exists");
        }
        Account account = addAccount(username, require(request, "pwd"));
        issuedCodes.remove(username);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.id);
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(account.id));
        data.addProperty("token", token);
        return data;
    }

    private JsonElement resetPassword(CloudStandIn.CloudRequest request) {
        checkCode(request);
        String username = require(request, "username");
        Account account = accounts.get(username);
        if (account == null) {
            throw new Refusal(CODE_NO_ACCOUNT, "no such account");
        }
        account.password = require(request, "pwd");
        issuedCodes.remove(username);
        tokens.values().removeIf(id -> id == account.id);
        return text("ok");
    }

    private JsonElement changePassword(Account account, String oldPassword, String newPassword) {
        if (!account.password.equals(oldPassword)) {
            throw new Refusal(CODE_WRONG_PASSWORD, "wrong password");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new Refusal(CODE_BAD_PARAMS, "missing new password");
        }
        account.password = newPassword;
        return new JsonObject();
    }

    private JsonElement profile(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", account.id);
        data.addProperty("id", account.id);
        data.addProperty("username", account.username);
        data.addProperty("nickname", account.nickname);
        return data;
    }

    private JsonElement appVersion() {
        JsonObject data = new JsonObject();
        data.addProperty("version_no", appVersionCode);
        data.addProperty("version_code", appVersionName);
        data.addProperty("forced_upgrade", 0);
        data.addProperty("download_link", storageEndPoint + "/app-" + appVersionName + ".apk");
        data.addProperty("alert_msg", "");
        return data;
    }

    private JsonElement countries() {
        JsonArray list = new JsonArray();
        for (String code : new TreeSet<>(java.util.Arrays.asList(Locale.getISOCountries()))) {
            int phoneCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
            if (phoneCode == 0) {
                continue; // no phone code of its own
            }
            JsonObject country = new JsonObject();
            country.addProperty("code", code);
            country.addProperty("name", new Locale("", code).getDisplayCountry(Locale.ENGLISH));
            country.addProperty("pc", String.valueOf(phoneCode));
            list.add(country);
        }
        return list;
    }

    // ---- devices ----

    /** The device the cloud knows by uuid (made, unbound, when first asked; with its password, abilities and type if the device stand-in holds it). */
    public synchronized Device knownDevice(String uuid) {
        return knownDevice(uuid, uuid);
    }

    /** The same, held by the device stand-in under the p2p id did: its password, as abilities the features it has, and its type. */
    private Device knownDevice(String uuid, String did) {
        Device device = devices.get(uuid);
        if (device == null) {
            device = new Device(nextDeviceId++, uuid);
            com.p2p.ppcs.DeviceStandIn.Device held = com.p2p.ppcs.DeviceStandIn.holds(did) ? com.p2p.ppcs.DeviceStandIn.start().device(did) : null;
            device.password = held != null ? held.password : Long.toHexString(random.nextLong());
            if (held != null) {
                device.abilities = held.features();
                device.deviceType = held.type;
            }
            devices.put(uuid, device);
        }
        return device;
    }

    private List<Device> devicesOf(Account account) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (Integer.valueOf(account.id).equals(device.ownerId) || device.sharedWith.contains(account.id)) {
                list.add(device);
            }
        }
        return list;
    }

    /** The device named by device_id or uuid, which the account owns or was shared. */
    private Device device(CloudStandIn.CloudRequest request, Account account) {
        String id = request.text("device_id");
        String uuid = request.text("uuid");
        for (Device device : devicesOf(account)) {
            if ((id != null && id.equals(String.valueOf(device.id))) || (uuid != null && uuid.equals(device.uuid))) {
                return device;
            }
        }
        throw new Refusal(CODE_NO_DEVICE, "no such device");
    }

    private Device ownedDevice(CloudStandIn.CloudRequest request, Account account) {
        Device device = device(request, account);
        if (!Integer.valueOf(account.id).equals(device.ownerId)) {
            throw new Refusal(CODE_NOT_OWNER, "only the owner may do this");
        }
        return device;
    }

    private JsonObject deviceJson(Device device, Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("id", device.id);
        json.addProperty("uuid", device.uuid);
        json.addProperty("name", device.name);
        json.addProperty("device_type", device.deviceType);
        json.addProperty("p2p_id", device.p2pId);
        json.addProperty("password", device.password);
        json.addProperty("des_key", device.desKey);
        json.addProperty("is_online", device.online);
        json.addProperty("actived", device.actived);
        json.addProperty("is_open", device.open);
        json.addProperty("is_share", Integer.valueOf(account.id).equals(device.ownerId) ? 0 : 1);
        json.addProperty("attrs", device.attrs);
        json.addProperty("abilities", device.abilities);
        json.addProperty("timezone", device.timezone);
        json.addProperty("country_code", device.countryCode);
        if (device.carService) {
            json.add("car_server_data", carServer(device));
        }
        if (device.storageService) {
            json.add("server_data", storageServer(device));
        }
        json.add("iconEntranceBeans", serviceEntrances(device));
        json.addProperty("has_doorlock_pwd", device.doorPassword != null);
        json.addProperty("actived", 2);
        json.addProperty("ext_attrs", device.extAttrs);
        json.addProperty("current_version", device.currentVersion);
        json.addProperty("is_upgrade", device.offeredFirmware != null && device.upgradingTo == null ? 1 : 0);
        return json;
    }

    /**
     * The service entrances of the device's card as its kind carries them: the AI service for a reading companion
     * (ExtFuncSet KLM), bought or not, and each service bought; an entrance a test set is completed with its kind's fields.
     */
    private JsonArray serviceEntrances(Device device) {
        Map<String, JsonObject> entrances = new LinkedHashMap<>();
        if (device.storageService) {
            entrances.put("CLOUD_SERVICE_STORAGE", entrance(device, "CLOUD_SERVICE_STORAGE", "Cloud storage", true));
        }
        if (device.aiService || device.abilities.contains("\"KLM\"")) {
            entrances.put("CLOUD_SERVICE_AI", entrance(device, "CLOUD_SERVICE_AI", "AI service", device.aiService));
        }
        if (device.carService) {
            entrances.put("CLOUD_SERVICE_CAR", entrance(device, "CLOUD_SERVICE_CAR", "Car service", true));
        }
        for (JsonObject set : device.services) {
            String type = set.get("service_type").getAsString();
            // a kind of its own is named from its type: CLOUD_SERVICE_AI_MARKET reads "AI market service"
            String name = (type.replaceFirst("^CLOUD_SERVICE_", "").toLowerCase(Locale.ROOT).replace('_', ' ') + " service")
                    .replaceAll("\\bai\\b", "AI").replaceAll("\\bsim\\b", "SIM");
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            JsonObject entrance = entrances.containsKey(type) ? entrances.get(type) : entrance(device, type, name, false);
            set.entrySet().forEach(field -> entrance.add(field.getKey(), field.getValue()));
            entrances.put(type, entrance);
        }
        JsonArray list = new JsonArray();
        entrances.values().forEach(list::add);
        return list;
    }

    /**
     * One service entrance (IconEntranceBean): the service's buy page, its name in colours that tell one in force (bought,
     * while the device's paidUntil is ahead) from not; a bought one that ended is "expired".
     */
    private JsonObject entrance(Device device, String type, String name, boolean bought) {
        boolean inForce = bought && device.paidUntil > System.currentTimeMillis() / 1000;
        JsonObject entrance = new JsonObject();
        entrance.addProperty("service_type", type);
        entrance.addProperty("type", type);
        entrance.addProperty("status", inForce ? "normal" : bought ? "expired" : "nonactivated");
        entrance.addProperty("purchased", bought);
        if (bought) {
            entrance.addProperty("end_time", device.paidUntil);
        }
        entrance.addProperty("url", type.equals("CLOUD_SERVICE_STORAGE") ? globalConfig.get("storage_service_buy").getAsString() : "");
        entrance.addProperty("icon", "");
        entrance.addProperty("text", name);
        entrance.addProperty("text_color", inForce ? "#3478F6" : "#1A1A1A");
        entrance.addProperty("bg_color", inForce ? "#E0EDFD" : "#F2F2F2");
        return entrance;
    }

    /**
     * The owner asks the device to update to the firmware offered to it. (The app's version_no reaches no cloud:
     * the HTTP client's common parameters overwrite it with the app's own version code.)
     */
    private JsonElement upgradeFirmware(CloudStandIn.CloudRequest request, Account account) {
        Device device = null;
        for (Device known : devices.values()) {
            if (String.valueOf(known.id).equals(request.text("device_id"))) {
                device = known;
            }
        }
        if (device == null) {
            throw new Refusal(CODE_NO_DEVICE_ID, "no such device");
        }
        if (!Integer.valueOf(account.id).equals(device.ownerId)) {
            throw new Refusal(CODE_NOT_YOUR_DEVICE, "not your device");
        }
        if (device.offeredFirmware == null) {
            throw new Refusal(CODE_NO_VERSION, "no newer firmware for this device");
        }
        device.upgradingTo = device.offeredFirmware.get("version_no").getAsString();
        Device updating = device;
        upgrades.schedule(() -> upgraded(updating), device.upgradeSeconds, java.util.concurrent.TimeUnit.SECONDS);
        return text("ok");
    }

    /** Runs the devices' updates to their end. */
    private final java.util.concurrent.ScheduledExecutorService upgrades = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "cloud-firmware-update");
        thread.setDaemon(true);
        return thread;
    });
    /** The persistent link to the users' apps (set by CloudStandIn). */
    CloudSocket socket;

    /** The device's update is done: it runs the new version, offered nothing newer, and its owner's app hears so (device_update_status 10). */
    private synchronized void upgraded(Device device) {
        if (device.upgradingTo == null) return;
        device.currentVersion = device.upgradingTo;
        device.upgradingTo = null;
        device.offeredFirmware = null;
        JsonObject status = new JsonObject();
        status.addProperty("device_id", device.id);
        status.addProperty("uuid", device.uuid);
        status.addProperty("update_status", 10);
        status.addProperty("update_finish_time", dateTime(device, System.currentTimeMillis()));
        if (device.ownerId != null && socket != null) socket.push(device.ownerId, "device_update_status", status);
    }

    private JsonElement deviceList(CloudStandIn.CloudRequest request, Account account, boolean detail) {
        String nameFilter = request.text("name_filter");
        String uuid = request.text("uuid");
        List<Device> matching = new ArrayList<>();
        for (Device device : devicesOf(account)) {
            boolean nameMatches = nameFilter == null || nameFilter.isEmpty() || device.name.contains(nameFilter);
            boolean uuidMatches = uuid == null || uuid.isEmpty() || uuid.equals(device.uuid);
            if (nameMatches && uuidMatches) {
                matching.add(device);
            }
        }
        int page = Math.max(1, parseInt(request.text("page"), 1));
        int limit = Math.max(1, parseInt(request.text("limit"), 100));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
            list.add(deviceJson(matching.get(i), account));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", matching.size());
        data.add(detail ? "items" : "list", list);
        return data;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Binds a device the cloud or the device stand-in holds; an id no device holds is refused. */
    private JsonElement bind(CloudStandIn.CloudRequest request, Account account) {
        String uuid = require(request, "uuid");
        if (!devices.containsKey(uuid) && !com.p2p.ppcs.DeviceStandIn.holds(uuid)) {
            throw new Refusal(CODE_NO_DEVICE, "no such device");
        }
        Device device = knownDevice(uuid);
        if (device.ownerId != null && device.ownerId != account.id) {
            throw new Refusal(CODE_BOUND_ELSEWHERE, "the device is bound to another account");
        }
        device.ownerId = account.id;
        device.shouldReset = false;
        String name = request.text("name");
        if (name != null && !name.isEmpty()) {
            device.name = name;
        }
        String type = request.text("device_type");
        if (type != null && !type.isEmpty()) {
            device.deviceType = type;
        }
        JsonObject data = deviceJson(device, account);
        data.addProperty("iccid", "");
        data.addProperty("auth_status", "0");
        data.addProperty("is_notice_free_combo", 0);
        return data;
    }

    private JsonElement unbind(CloudStandIn.CloudRequest request, Account account) {
        Device device = device(request, account);
        if (Integer.valueOf(account.id).equals(device.ownerId)) {
            device.ownerId = null;
            account.boundBefore.remove(device.uuid);
            account.boundBefore.add(device.uuid);
            device.sharedWith.clear();
            device.messages.clear();
        } else {
            device.sharedWith.remove(account.id);
        }
        return text("ok");
    }

    private JsonElement rename(CloudStandIn.CloudRequest request, Account account) {
        Device device = ownedDevice(request, account);
        device.name = require(request, "name");
        JsonObject data = new JsonObject();
        data.addProperty("uuid", device.uuid);
        data.addProperty("name", device.name);
        return data;
    }

    private JsonElement share(CloudStandIn.CloudRequest request, Account account) {
        Device device = ownedDevice(request, account);
        Account other = accounts.get(require(request, "account"));
        if (other == null) {
            throw new Refusal(CODE_NO_ACCOUNT, "no such account");
        }
        if (other.id == account.id) {
            throw new Refusal(CODE_BAD_PARAMS, "the device is yours");
        }
        device.sharedWith.add(other.id);
        JsonObject data = new JsonObject();
        data.addProperty("id", device.id);
        data.addProperty("uuid", device.uuid);
        data.addProperty("account", other.username);
        return data;
    }

    private JsonElement shareList(CloudStandIn.CloudRequest request, Account account) {
        Device device = ownedDevice(request, account);
        JsonArray list = new JsonArray();
        for (int id : device.sharedWith) {
            Account other = accountById(id);
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("user_id", id);
            user.addProperty(other.username.contains("@") ? "email" : "phone", other.username);
            user.addProperty("nickname", other.nickname);
            list.add(user);
        }
        return list;
    }

    private JsonElement unshare(CloudStandIn.CloudRequest request, Account account) {
        Device device = ownedDevice(request, account);
        Account other = accounts.get(require(request, "account"));
        JsonArray removed = new JsonArray();
        if (other != null && device.sharedWith.remove(other.id)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", device.id);
            entry.addProperty("uuid", device.uuid);
            entry.addProperty("user_id", other.id);
            removed.add(entry);
        }
        return removed;
    }

    private JsonElement devicePassword(CloudStandIn.CloudRequest request, Account account) {
        Device device = device(request, account);
        JsonObject data = new JsonObject();
        data.addProperty("id", device.id);
        data.addProperty("uuid", device.uuid);
        data.addProperty("p2p_id", device.p2pId);
        data.addProperty("password", device.password);
        // its time zone, and where: the city it was picked by, the country it is registered in
        data.addProperty("timezone", device.timezone);
        data.addProperty("city", device.city);
        data.addProperty("country", new Locale("", device.countryCode).getDisplayCountry(Locale.ENGLISH));
        return data;
    }

    /** The zones, one a UTC offset ("offset,zone id": the device's own zone for its offset, else the first region's), by offset. */
    private JsonElement timezones(CloudStandIn.CloudRequest request, Account account) {
        Device device = device(request, account);
        Map<Integer, String> zones = new java.util.TreeMap<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (!id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/.*")) continue;
            int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
            String offset = String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
            zones.putIfAbsent(minutes, device.timezone.startsWith(offset + ",") ? device.timezone : offset + "," + id);
        }
        JsonArray list = new JsonArray();
        for (String zone : zones.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("zone", zone);
            entry.addProperty("time", zone.substring(0, zone.indexOf(',')));
            entry.addProperty("selected", zone.equals(device.timezone) ? 1 : 0);
            list.add(entry);
        }
        return list;
    }

    // ---- settings the cloud keeps ----

    private JsonElement notifySettings(Device device) {
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        Map<String, String> tags = new java.util.TreeMap<>();
        for (JsonObject message : device.messages) {
            tags.put(message.get("tag").getAsString(), message.get("tag_name").getAsString());
        }
        JsonObject off = device.notify.has("off") ? device.notify.getAsJsonObject("off") : new JsonObject();
        for (String tag : tags.keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("tag", tag);
            item.addProperty("tag_name", tags.get(tag));
            item.addProperty("status", !off.has(tag));
            items.add(item);
        }
        data.add("item", items);
        data.addProperty("interval", device.notify.get("interval").getAsInt());
        data.addProperty("push_interval", device.notify.get("interval").getAsInt());
        data.add("push_params", device.notify.has("push_params") ? device.notify.get("push_params") : new JsonArray());
        if (device.notify.has("undisturbed")) {
            data.add("undisturbed", device.notify.get("undisturbed"));
        }
        return data;
    }

    private JsonElement changeNotify(CloudStandIn.CloudRequest request, Account account) {
        Device device = device(request, account);
        for (String key : new String[]{"push_params", "undisturbed"}) {
            if (request.params.has(key)) {
                device.notify.add(key, request.params.get(key));
            }
        }
        // the events the app switched on: every other event of the device is off
        if (request.params.has("push_params") && request.params.get("push_params").isJsonArray()) {
            JsonObject off = new JsonObject();
            for (JsonObject message : device.messages) {
                String tag = message.get("tag").getAsString();
                if (!request.params.getAsJsonArray("push_params").contains(new com.google.gson.JsonPrimitive(tag))) {
                    off.addProperty(tag, true);
                }
            }
            device.notify.add("off", off);
        }
        String interval = request.text("push_interval", "interval");
        if (interval != null) {
            device.notify.addProperty("interval", parseInt(interval, 0));
        }
        String tag = request.text("tag");
        String status = request.text("status");
        if (tag != null && status != null) {
            JsonObject off = device.notify.has("off") ? device.notify.getAsJsonObject("off") : new JsonObject();
            if ("true".equals(status) || "1".equals(status)) {
                off.remove(tag);
            } else {
                off.addProperty(tag, true);
            }
            device.notify.add("off", off);
        }
        return notifySettings(device);
    }

    // ---- alarm messages ----

    private JsonElement messages(CloudStandIn.CloudRequest request, Account account) {
        List<JsonObject> matching = new ArrayList<>();
        List<Device> scope = new ArrayList<>();
        if (request.text("device_id") != null || request.text("uuid") != null) {
            scope.add(device(request, account));
        } else {
            scope.addAll(devicesOf(account));
        }
        long start = parseLong(request.text("start_timestamp"), Long.MIN_VALUE);
        long end = parseLong(request.text("end_timestamp"), Long.MAX_VALUE);
        for (Device device : scope) {
            for (JsonObject message : device.messages) {
                long time = message.get("start_ts").getAsLong();
                if (time >= start && time <= end && ofTypes(request, message)) {
                    matching.add(message);
                }
            }
        }
        matching.sort((a, b) -> Long.compare(b.get("start_ts").getAsLong(), a.get("start_ts").getAsLong()));
        int page = Math.max(1, parseInt(request.text("page"), 1));
        int limit = Math.max(1, parseInt(request.text("limit"), 30));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
            items.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("current", page);
        data.addProperty("limit", limit);
        data.addProperty("offset", (page - 1) * limit);
        data.addProperty("total_items", matching.size());
        data.addProperty("total_pages", (matching.size() + limit - 1) / limit);
        data.add("items", items);
        return data;
    }

    /** The filter of the call records: the calls (a doorbell's rings). */
    static final String CALLS = "call_merge";

    /** A message_type list (the visitor query sends one) keeps the messages of those tags; call records keep the calls. */
    private static boolean ofTypes(CloudStandIn.CloudRequest request, JsonObject message) {
        JsonElement types = request.params.get("message_type");
        if (types == null || !types.isJsonArray()) {
            return true;
        }
        for (JsonElement type : types.getAsJsonArray()) {
            String tag = type.getAsString().equals(CALLS) ? "doorbell" : type.getAsString();
            if (tag.equals(message.get("tag").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Deletes the messages named (msg_id: ids joined by commas), or with del_type 2 the messages of the devices named
     * (uuid) of the types (message_type; none: all) from start_ts to end_ts.
     */
    private JsonElement deleteMessages(CloudStandIn.CloudRequest request, Account account) {
        Set<String> ids = new LinkedHashSet<>();
        JsonElement given = request.params.get("msg_id");
        if (given != null && given.isJsonArray()) {
            for (JsonElement id : given.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (given != null) {
            ids.addAll(java.util.Arrays.asList(given.getAsString().split(",")));
        }
        boolean all = "2".equals(request.text("del_type"));
        List<String> uuids = java.util.Arrays.asList(String.valueOf(request.text("uuid")).split(","));
        Set<String> types = new LinkedHashSet<>();
        for (String type : String.valueOf(request.text("message_type")).split(",")) {
            if (!type.isEmpty() && !type.equals("null")) types.add(type.equals(CALLS) ? "doorbell" : type);
        }
        long start = parseLong(request.text("start_ts"), Long.MIN_VALUE);
        long end = parseLong(request.text("end_ts"), Long.MAX_VALUE);
        int removed = 0;
        for (Device device : devicesOf(account)) {
            int before = device.messages.size();
            device.messages.removeIf(message -> all ? uuids.contains(device.uuid)
                    && (types.isEmpty() || types.contains(message.get("tag").getAsString()))
                    && message.get("start_ts").getAsLong() >= start && message.get("start_ts").getAsLong() <= end
                    : ids.contains(message.get("msg_id").getAsString()));
            removed += before - device.messages.size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("deleted", removed);
        return data;
    }

    private JsonElement messageFilters(Account account) {
        Map<String, String> tags = new LinkedHashMap<>();
        for (Device device : devicesOf(account)) {
            for (JsonObject message : device.messages) {
                tags.put(message.get("tag").getAsString(), message.get("tag_name").getAsString());
            }
        }
        // the calls are offered once, under the filter that merges them
        if (tags.remove("doorbell") != null) {
            tags.put(CALLS, "Call records");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            JsonObject filter = new JsonObject();
            filter.addProperty("tag", tag.getKey());
            filter.addProperty("tag_name", tag.getValue());
            filter.addProperty("status", 1);
            filter.addProperty("save_days", 0);
            filter.addProperty("lock_days", 0);
            list.add(filter);
        }
        return list;
    }

    // ---- per-device state: services (none bought), battery, position ----

    private interface PerDevice {
        JsonElement of(Device device);
    }

    /** A map from each uuid asked ("uuid": "a,b," or one uuid) that the account has, to its entry. */
    private JsonElement perDevice(CloudStandIn.CloudRequest request, Account account, PerDevice entry) {
        String uuids = require(request, "uuid", "uuids");
        JsonObject data = new JsonObject();
        for (Device device : devicesOf(account)) {
            for (String uuid : uuids.split(",")) {
                if (uuid.trim().equals(device.uuid)) {
                    data.add(device.uuid, entry.of(device));
                }
            }
        }
        return data;
    }

    private JsonElement serviceStatus(Device device) {
        JsonObject bought = new JsonObject();
        for (String service : new String[]{"storage", "sim", "car", "ai"}) {
            bought.addProperty(service, service.equals("ai") && device.aiService || service.equals("car") && device.carService
                    || service.equals("storage") && device.storageService);
        }
        JsonObject status = new JsonObject();
        status.add("bought", bought);
        if (device.storageService) {
            status.add("storage", storageServer(device));
        }
        if (device.aiService) {
            JsonObject ai = new JsonObject();
            ai.addProperty("name", "AI");
            ai.addProperty("service_type", "ai");
            ai.addProperty("save_days", 7);
            ai.addProperty("expiration_time", device.paidUntil);
            status.add("ai", ai);
        }
        if (device.carService) {
            status.add("car", carServer(device));
        }
        status.addProperty("foreign_service_hook", "");
        JsonArray services = new JsonArray();
        services.add(serviceEntry(device, "CLOUD_SERVICE_STORAGE", "Cloud storage", device.storageService));
        if (device.aiService) {
            services.add(serviceEntry(device, "CLOUD_SERVICE_AI", "AI", true));
        }
        if (device.carService) {
            services.add(serviceEntry(device, "CLOUD_SERVICE_CAR", "Car service", true));
        }
        status.add("service_status", services);
        return status;
    }

    /**
     * A service's status (ServiceStatusBean); a bought one in force ("normal", while the device's paidUntil is ahead)
     * carries the statuses shown at the home list's top strip and on the device's card (ServiceStatusData); one that
     * ended is "expired" and shown nowhere.
     */
    private JsonObject serviceEntry(Device device, String type, String name, boolean bought) {
        boolean inForce = bought && device.paidUntil > System.currentTimeMillis() / 1000;
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("status", inForce ? "normal" : bought ? "expired" : "nonactivated");
        entry.addProperty("url", type.equals("CLOUD_SERVICE_STORAGE") ? globalConfig.get("storage_service_buy").getAsString() : "");
        // the days left to its end, a day begun counted whole
        long days = (device.paidUntil - System.currentTimeMillis() / 1000 + 86399) / 86400;
        entry.addProperty("msg", inForce ? name + ": " + days + (days == 1 ? " day left" : " days left") : "");
        JsonArray config = new JsonArray();
        for (String place : inForce ? new String[]{"top", "device-list"} : new String[0]) {
            JsonObject shown = new JsonObject();
            for (String field : new String[]{"type", "status", "url", "msg"}) {
                shown.add(field, entry.get(field));
            }
            shown.addProperty("show_place", place);
            shown.addProperty("msg_color", "#1A1A1A");
            shown.addProperty("icon", "");
            shown.addProperty("bg_color", "#E0EDFD");
            shown.addProperty("position", "center");
            shown.addProperty("subscript", "right-arrow");
            config.add(shown);
        }
        entry.add("config", config);
        return entry;
    }

    /** A cloud-storage service as the app reads it (ServiceInfo): events kept 7 days, until the device's paidUntil. */
    private static JsonObject storageServer(Device device) {
        JsonObject storage = new JsonObject();
        storage.addProperty("level", "basic");
        storage.addProperty("service_type", "storage");
        storage.addProperty("save_days", 7);
        storage.addProperty("save_seconds", 7 * 86400);
        storage.addProperty("recording_mode", "INCIDENT");
        storage.addProperty("expiration_time", device.paidUntil);
        storage.addProperty("is_free", 0);
        return storage;
    }

    /** The alarm message of the account's device (device_id) with the AI request id. */
    private JsonObject aiMessage(CloudStandIn.CloudRequest request, Account account) {
        for (JsonObject message : device(request, account).messages) {
            if (message.has("requestid") && message.get("requestid").getAsString().equals(request.text("request_id"))) {
                return message;
            }
        }
        throw new Refusal(CODE_BAD_PARAMS, "no such AI result");
    }

    /** The device's work orders as the app reads them (null: none): the newest one's id and page, the replies unread in all. */
    private JsonElement workOrder(Device device) {
        if (device.workOrders.isEmpty()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonObject newest = device.workOrders.get(device.workOrders.size() - 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", newest.get("id").getAsInt());
        order.addProperty("uuid", device.uuid);
        order.addProperty("url", newest.get("url").getAsString());
        order.addProperty("count", device.workOrders.stream().mapToInt(o -> o.get("unread").getAsInt()).sum());
        order.addProperty("enabled", true);
        return order;
    }

    private JsonElement battery(Device device) {
        JsonObject battery = new JsonObject();
        battery.addProperty("qoe", device.qoe);
        // whether it charges: as the device says where the device stand-in holds it, else the record's
        battery.addProperty("charging", com.p2p.ppcs.DeviceStandIn.holds(device.p2pId)
                ? (com.p2p.ppcs.DeviceStandIn.start().device(device.p2pId).charging ? 1 : 0) : device.charging);
        battery.addProperty("low_battery", device.lowBattery);
        return battery;
    }

    private JsonElement position(Device device) {
        JsonObject position = new JsonObject();
        position.addProperty("lat", device.lat);
        position.addProperty("lng", device.lng);
        position.addProperty("speed", 0);
        return position;
    }

    /** The birds a feeder recognised, most seen first; only with the AI service. */
    private JsonElement birdStatistics(Device device) {
        if (!device.aiService) {
            throw new Refusal(CODE_NO_STORAGE, "no AI service");
        }
        JsonArray result = new JsonArray();
        device.birds.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(bird -> {
            JsonObject row = new JsonObject();
            row.addProperty("name", bird.getKey());
            row.addProperty("frequency", bird.getValue());
            row.addProperty("wikipedia", "");
            result.add(row);
        });
        JsonObject data = new JsonObject();
        data.add("result", result);
        return data;
    }

    /** A car service as the app reads it (CarServerData): until the device's paidUntil. */
    private static JsonObject carServer(Device device) {
        JsonObject car = new JsonObject();
        car.addProperty("level", "basic");
        car.addProperty("save_days", 7);
        car.addProperty("expiration_time", device.paidUntil);
        car.addProperty("is_free", 0);
        return car;
    }

    /** Where a car is now and how fast it goes (km/h). */
    private JsonElement carPosition(Device device) {
        JsonObject position = new JsonObject();
        position.addProperty("latitude", device.lat);
        position.addProperty("longitude", device.lng);
        position.addProperty("speed", device.speed);
        position.addProperty("direction", 0);
        position.addProperty("time", System.currentTimeMillis() / 1000);
        return position;
    }

    private JsonElement serviceInformation(CloudStandIn.CloudRequest request, Account account) {
        Device device = device(request, account);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", device.uuid);
        data.addProperty("password", device.password);
        return data;
    }

    private static JsonElement nothingToShow() {
        JsonObject data = new JsonObject();
        data.addProperty("show", false);
        return data;
    }

    // ---- documents the app's docs viewer shows ----

    /** The documents by code: the title, then one line each. */
    public final Map<String, String[]> documents = new LinkedHashMap<>();

    /** The page of the document with this code (HTML), or null for a code it has no document of. */
    public String documentPage(String code) {
        String[] document = code == null ? null : documents.get(code);
        if (document == null) return null;
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(document[0])
                .append("</title></head><body><h1>").append(document[0]).append("</h1><ul>");
        for (int i = 1; i < document.length; i++) page.append("<li>").append(document[i]).append("</li>");
        return page.append("</ul></body></html>").toString();
    }

    // ---- alarm sounds a device can be given ----

    /** The alarm sounds offered to devices (id -> name): 2-second tones, G.711 A-law, served under /storage/sounds. */
    public final Map<String, String> alarmSounds = new LinkedHashMap<>();
    static final String ALARM_SOUND_CODEC = "2";

    /** The sounds, with the link to their file, when the device plays their codec (the device must be the user's). */
    private JsonElement alarmSoundList(CloudStandIn.CloudRequest request, Account account) {
        device(request, account);
        JsonArray list = new JsonArray();
        if (!java.util.Arrays.asList(require(request, "audio_format").split(",")).contains(ALARM_SOUND_CODEC)) {
            return list;
        }
        alarmSounds.forEach((id, name) -> {
            JsonObject sound = new JsonObject();
            sound.addProperty("id", id);
            sound.addProperty("name", name);
            sound.addProperty("description", name);
            JsonArray urls = new JsonArray();
            urls.add(storageEndPoint + "/sounds/" + id + ".g711a");
            sound.add("urls", urls);
            list.add(sound);
        });
        return list;
    }

    /** The file of an alarm sound under the storage (sounds/<id>.g711a), or null. */
    public byte[] alarmSoundFile(String path) {
        String name = alarmSounds.get(path.replaceFirst("^sounds/(.*)\\.g711a$", "$1"));
        return name == null ? null : tone(name.equals("Siren"));
    }

    /** 2 s at 8 kHz, G.711 A-law: a siren alternates 960 and 770 Hz each quarter second, a beep holds 1000 Hz. */
    private static byte[] tone(boolean siren) {
        byte[] alaw = new byte[16000];
        for (int i = 0; i < alaw.length; i++) {
            int hz = !siren ? 1000 : i / 2000 % 2 == 0 ? 960 : 770;
            int pcm = (int) (12000 * Math.sin(2 * Math.PI * hz * i / 8000));
            int magnitude = Math.min(Math.abs(pcm), 32635);
            int exponent = 7;
            for (int mask = 0x4000; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
            int mantissa = (magnitude >> (exponent == 0 ? 4 : exponent + 3)) & 0x0F;
            alaw[i] = (byte) (((pcm >= 0 ? 0x80 : 0) | exponent << 4 | mantissa) ^ 0x55);
        }
        return alaw;
    }

    // ---- cloud recordings (part device): a device's 5-second files in an S3-style storage that
    // CloudStandIn serves under /storage, DES-encrypted with the device key the day's index gives ----

    public static final String BUCKET = "recordings";
    /** The length of one stored file of a recording. */
    static final long SEGMENT_SECONDS = 5;
    /** Where CloudStandIn serves the stored files (set when it starts). */
    public String storageEndPoint = "";
    /** Stored files by path under /storage: bucket/uuid/yyyy/MM/dd/HH/mm-ss.data. */
    public final Map<String, byte[]> storedFiles = new java.util.concurrent.ConcurrentHashMap<>();
    /** The bucket the app's log archives go to (under app-log/<user id>). */
    public static final String LOG_BUCKET = "app-logs";

    /** A short-lived token to put objects under rootPath of the bucket in the storage at storageEndPoint. */
    private JsonObject storageToken(String bucket, String rootPath) {
        JsonObject token = new JsonObject();
        token.addProperty("endPoint", storageEndPoint);
        token.addProperty("AccessKeyId", UUID.randomUUID().toString());
        token.addProperty("AccessKeySecret", UUID.randomUUID().toString());
        token.addProperty("SecurityToken", UUID.randomUUID().toString());
        token.addProperty("Expiration_int", System.currentTimeMillis() / 1000 + 3600);
        token.addProperty("bucket", bucket);
        token.addProperty("rootPath", rootPath);
        return token;
    }

    private final Map<String, List<Long>> recordingTimes = new LinkedHashMap<>();

    /** Stores one file of the device's recording (frames as the device writes them, encrypted with its key) at timeMs (a multiple of 5 s), its path in the device's zone. */
    public synchronized void addRecording(Device device, long timeMs, byte[] segment) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    java.util.Arrays.copyOf(device.desKey.getBytes(java.nio.charset.StandardCharsets.UTF_8), 8), "DES"));
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy/MM/dd/HH/mm-ss");
            format.setTimeZone(zone(device));
            storedFiles.put(BUCKET + "/" + device.uuid + "/" + format.format(timeMs) + ".data", cipher.doFinal(segment));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        recordingTimes.computeIfAbsent(device.uuid, k -> new ArrayList<>()).add(timeMs);
    }

    /** The ad config: ads on, and the listed places on the "topon" platform, each switched on. */
    private JsonObject adConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("globalAdSwitch", adPlacements.isEmpty() ? 0 : 1);
        JsonArray placements = new JsonArray();
        adPlacements.forEach((id, type) -> {
            JsonObject placement = new JsonObject();
            placement.addProperty("adId", id);
            placement.addProperty("adType", type);
            placement.addProperty("3rdId", id);
            placement.addProperty("switch", 1);
            placement.addProperty("loadTimeoutMs", 5000);
            placements.add(placement);
        });
        JsonObject platform = new JsonObject();
        platform.addProperty("name", "topon");
        platform.add("placements", placements);
        JsonArray platforms = new JsonArray();
        platforms.add(platform);
        config.add("platforms", platforms);
        return config;
    }

    /** A path with its last one or two segments as "*" when that is how a route is kept. */
    private String wildcard(String path) {
        String one = path.replaceFirst("/[^/]+$", "/*");
        return signedIn.containsKey(one) ? one : one.replaceFirst("/[^/]+/\\*$", "/*/*");
    }

    private Device viewedDevice(String uuid, Account account) {
        Device device = devices.get(uuid);
        if (device == null || !(Integer.valueOf(account.id).equals(device.ownerId) || device.sharedWith.contains(account.id))) {
            throw new Refusal(CODE_NO_DEVICE, "no such device");
        }
        return device;
    }

    /** The device, if its owner bought cloud storage for it; refused otherwise. */
    private static Device withStorage(Device device) {
        if (!device.storageService) {
            throw new Refusal(CODE_NO_STORAGE, "no cloud storage bought for this device");
        }
        return device;
    }

    /** The device's time zone: the zone id of its "offset,zone id". */
    private static TimeZone zone(Device device) {
        return TimeZone.getTimeZone(device.timezone.substring(device.timezone.indexOf(',') + 1));
    }

    /** A time (milliseconds) of the device as the cloud writes it: "yyyy-MM-dd HH:mm:ss" in the device's zone. */
    private static String dateTime(Device device, long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(zone(device));
        return format.format(new java.util.Date(millis));
    }

    /** The device's message (an event) and its recording as the player reads it (EventMessageBean). */
    private static JsonObject event(Device device, JsonObject message) {
        JsonObject event = message.deepCopy();
        long start = message.get("start_ts").getAsLong();
        event.addProperty("end_ts", start + SEGMENT_SECONDS);
        // its start and end as seconds of its day (the zone its start_time is written in)
        int second = (int) ((start * 1000 + zone(device).getOffset(start * 1000)) / 1000 % 86400);
        event.addProperty("startTimeSec", second);
        event.addProperty("endTimeSec", second + SEGMENT_SECONDS);
        return event;
    }

    /** The recorded stretches of the device between the times (seconds), one a stored file, as events without a tag. */
    private JsonArray recordedParts(Device device, long start, long end) {
        JsonArray parts = new JsonArray();
        for (long time : recordingTimes.getOrDefault(device.uuid, new ArrayList<>())) {
            if (time / 1000 < start || time / 1000 > end) continue;
            JsonObject part = new JsonObject();
            part.addProperty("uuid", device.uuid);
            part.addProperty("ossid", BUCKET);
            part.addProperty("start_ts", time / 1000);
            part.addProperty("end_ts", time / 1000 + SEGMENT_SECONDS);
            part.addProperty("start_time", dateTime(device, time));
            part.addProperty("end_time", dateTime(device, time + SEGMENT_SECONDS * 1000));
            parts.add(part);
        }
        return parts;
    }

    private void recordingRoutes() {
        // cloud playback of a day: the events (messages) and the recorded stretches, with cloud storage only
        signedIn.put("query/event", (r, a) -> {
            Device device = withStorage(device(r, a));
            long start = parseLong(r.text("start_timestamp"), Long.MIN_VALUE);
            long end = parseLong(r.text("end_timestamp"), Long.MAX_VALUE);
            JsonArray events = new JsonArray();
            for (JsonObject message : device.messages) {
                long time = message.get("start_ts").getAsLong();
                if (time >= start && time <= end) {
                    events.add(event(device, message));
                }
            }
            JsonObject data = new JsonObject();
            data.add("event", events);
            data.add("normal", recordedParts(device, start, end));
            return data;
        });
        // the event a visitor picture was taken at (start_timestamp, seconds) and the recording it opens
        signedIn.put("app/user/query/video/event", (r, a) -> {
            Device device = device(r, a);
            long start = parseLong(require(r, "start_timestamp"), 0);
            for (JsonObject message : device.messages) {
                if (message.get("start_ts").getAsLong() == start) {
                    // here the visitor page reads its start and end as seconds
                    JsonObject event = event(device, message);
                    event.addProperty("start_time", String.valueOf(start));
                    event.addProperty("end_time", String.valueOf(start + SEGMENT_SECONDS));
                    return event;
                }
            }
            throw new Refusal(CODE_BAD_PARAMS, "no event at this time");
        });
        signedIn.put("v2/config/detail", (r, a) -> {
            JsonObject data = new JsonObject();
            data.addProperty("download_device_video_permitted", 1);
            data.addProperty("app_id", "standin");
            return data;
        });
        signedIn.put("v2/cloud/oss-token-by-user/*", (r, a) -> {
            Device device = viewedDevice(r.path.substring(r.path.lastIndexOf('/') + 1), a);
            JsonObject token = new JsonObject();
            token.addProperty("from", "aws");
            token.addProperty("bucket", BUCKET);
            token.addProperty("endPoint", storageEndPoint);
            token.addProperty("rootPath", device.uuid);
            token.addProperty("SecurityToken", UUID.randomUUID().toString());
            token.addProperty("Expiration_int", System.currentTimeMillis() / 1000 + 3600);
            return token;
        });
        signedIn.put("v2/cloud/videos/*/*", (r, a) -> {
            String[] parts = r.path.split("/");
            Device device = viewedDevice(parts[parts.length - 2], a);
            String date = parts[parts.length - 1];
            JsonArray items = new JsonArray();
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(zone(device));
            for (long time : recordingTimes.getOrDefault(device.uuid, new ArrayList<>())) {
                if (!day.format(time).equals(date)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("start_time", time / 1000);
                item.addProperty("end_time", time / 1000 + 5);
                item.addProperty("ossid", BUCKET);
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("des_key", device.desKey);
            data.add("items", items);
            return data;
        });
    }
}
