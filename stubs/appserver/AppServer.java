// Stand-in for the app's server (its Firebase callable functions), run in-process behind the
// Firebase Functions stand-in. It does the work its callers' contract asks for:
//   register        -> {is_vip}
//   servers         -> Base64 of the server list (servers.json beside this file), encrypted with
//                      the app's ConfigCipher
//   auth            -> {code, token, expiredTime (epoch seconds)}; a bad request gets 401, a
//                      premium server type (2) always 1002: no purchase can be checked here
//   ipinfo          -> where the caller's address is, from a small table
//   connect_request, connect_success, admob_revenue2 -> recorded, answered "ok"
// Every call except ipinfo and admob_revenue2 must carry a valid x_client_token: Base64 of the
// encrypted JSON {"id","timestamp","nonce"} whose nonce is Base64(MD5("<timestamp>-<id>")) and
// whose timestamp is within five minutes of now. Errors come back as exceptions (failed Tasks).
package appserver;

import android.util.Base64;
import crypto.ConfigCipher;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public final class AppServer {
    /** One call the server kept: its function name and the data it was sent. */
    public static final class Record {
        public final String name;
        public final Map<?, ?> data;

        Record(String name, Map<?, ?> data) {
            this.name = name;
            this.data = data;
        }
    }

    private static final long TOKEN_WINDOW_MS = 5 * 60 * 1000L;
    private static final long AUTH_TOKEN_LIFETIME_S = 60 * 60L;
    // Servers of this auth type (tier 1) are for subscribers: auth refuses them (billing is not rebuilt).
    private static final int PREMIUM = 2;
    // The callers all reach this server from this device, so their address is loopback.
    private static final String CLIENT_ADDRESS = "127.0.0.1";
    private static final String[][] IP_TABLE = {
            // address, country code, country, city, longitude, latitude
            {"127.0.0.1", "US", "United States", "New York", "-74.0060", "40.7128"},
    };

    private static final List<Record> records = new ArrayList<>();
    private static volatile byte[] serverList;

    private AppServer() {
    }

    /** The calls recorded so far, oldest first. */
    public static synchronized List<Record> records() {
        return new ArrayList<>(records);
    }

    /** Replaces the list the servers call sends (null: servers.json again). */
    public static void setServerList(byte[] json) {
        serverList = json;
    }

    public static Object handle(String name, Object data) throws Exception {
        Map<?, ?> request = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
        switch (name) {
            case "register":
                requireClient(request);
                record(name, request);
                Map<String, Object> device = new HashMap<>();
                device.put("is_vip", false);
                return device;
            case "servers":
                requireClient(request);
                byte[] list = ConfigCipher.INSTANCE.encrypt(readServerList());
                return Base64.encodeToString(list, Base64.DEFAULT);
            case "auth":
                return auth(request);
            case "ipinfo":
                return ipInfo(CLIENT_ADDRESS);
            case "connect_request":
            case "connect_success":
                requireClient(request);
                if (!(request.get("ip") instanceof String)) {
                    throw new IllegalArgumentException("INVALID_ARGUMENT: ip");
                }
                record(name, request);
                return "ok";
            case "admob_revenue2":
                record(name, request);
                return "ok";
            default:
                throw new IllegalArgumentException("NOT_FOUND: " + name);
        }
    }

    private static Map<String, Object> auth(Map<?, ?> request) {
        Map<String, Object> reply = new HashMap<>();
        if (clientId(request) == null || !(request.get("deviceId") instanceof String)
                || !(request.get("serverTyp") instanceof Integer)) {
            reply.put("code", 401);
            return reply;
        }
        if ((Integer) request.get("serverTyp") == PREMIUM) {
            reply.put("code", 1002);
            return reply;
        }
        record("auth", request);
        reply.put("code", 200);
        reply.put("token", UUID.randomUUID().toString());
        reply.put("expiredTime", (int) (System.currentTimeMillis() / 1000 + AUTH_TOKEN_LIFETIME_S));
        return reply;
    }

    private static Map<String, String> ipInfo(String address) {
        for (String[] row : IP_TABLE) {
            if (row[0].equals(address)) {
                Map<String, String> info = new HashMap<>();
                info.put("clientIP", row[0]);
                info.put("countryCode", row[1]);
                info.put("countryName", row[2]);
                info.put("cityName", row[3]);
                info.put("longitude", row[4]);
                info.put("latitude", row[5]);
                return info;
            }
        }
        throw new IllegalStateException("NOT_FOUND: no location for " + address);
    }

    private static void requireClient(Map<?, ?> request) {
        if (clientId(request) == null) {
            throw new SecurityException("UNAUTHENTICATED: bad x_client_token");
        }
    }

    /** The device id inside a valid x_client_token, or null. */
    private static String clientId(Map<?, ?> request) {
        Object token = request.get("x_client_token");
        if (!(token instanceof String)) {
            return null;
        }
        try {
            byte[] plain = ConfigCipher.INSTANCE.decrypt(Base64.decode((String) token, Base64.DEFAULT));
            JSONObject json = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            String id = json.getString("id");
            long timestamp = json.getLong("timestamp");
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((timestamp + "-" + id).getBytes(StandardCharsets.UTF_8));
            boolean fresh = Math.abs(System.currentTimeMillis() - timestamp) <= TOKEN_WINDOW_MS;
            boolean signed = Base64.encodeToString(digest, Base64.NO_WRAP).equals(json.getString("nonce"));
            return !id.isEmpty() && fresh && signed ? id : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized void record(String name, Map<?, ?> data) {
        records.add(new Record(name, data));
    }

    private static byte[] readServerList() throws Exception {
        if (serverList != null) {
            return serverList;
        }
        try (InputStream in = AppServer.class.getResourceAsStream("servers.json")) {
            if (in == null) {
                throw new IllegalStateException("INTERNAL: servers.json missing");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
