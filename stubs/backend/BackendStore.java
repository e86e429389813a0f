// Stand-in for the app's backend (not part of the app): the data and in-memory state behind
// BackendServer. Data comes from data.json (system property "backend.data", else
// stubs/backend/data.json relative to the working directory); "{base}" in it becomes the server's base URL.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class BackendStore {

    /** One student's account data and everything the app changes about it. */
    static class Student {
        final JsonObject info;
        String password;
        boolean paid;
        String lastLogin = "";
        String signature;
        final Set<Integer> readMessages = new HashSet<>();
        /** km -> question id -> {pick_answer, is_wrong} of the last sequential answer. */
        final Map<String, Map<Integer, JsonObject>> practiced = new HashMap<>();
        /** km -> ids answered wrongly, in the order they were first missed. */
        final Map<String, LinkedHashSet<Integer>> wrong = new HashMap<>();
        /** courseware id -> seconds studied. */
        final Map<Integer, Integer> studySeconds = new HashMap<>();
        /** open class_id -> courseware id (signed in, not yet signed out). */
        final Map<Integer, Integer> openClasses = new HashMap<>();
        /** open class_id -> playback position (s) its session resumed from. */
        final Map<Integer, Integer> signedInAt = new HashMap<>();
        /** theory study records made by sign-outs, shaped like data.json "trainings". */
        final List<JsonObject> theoryLogs = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();

        Student(JsonObject info) {
            this.info = info;
            this.password = info.get("password").getAsString();
            this.paid = info.has("paid") && info.get("paid").getAsBoolean();
            this.signature = info.get("signature_image").getAsString();
        }

        String account() {
            return info.get("account").getAsString();
        }

        Map<Integer, JsonObject> practiced(String km) {
            return practiced.computeIfAbsent(km, k -> new LinkedHashMap<>());
        }

        LinkedHashSet<Integer> wrong(String km) {
            return wrong.computeIfAbsent(km, k -> new LinkedHashSet<>());
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject data;
    final String baseUrl;
    final Map<String, Student> students = new LinkedHashMap<>();
    final Map<String, Student> tokens = new ConcurrentHashMap<>();
    /** uploaded files by name (served under files/). */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** OSS objects by "bucket/key" (served at that path). */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private int nextClassId = 1;
    private int nextLogId = 9001;
    private int nextUpload = 1;

    BackendStore(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("students")) {
            Student s = new Student(e.getAsJsonObject());
            students.put(s.account(), s);
        }
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    synchronized int newClassId() {
        return nextClassId++;
    }

    synchronized int newLogId() {
        return nextLogId++;
    }

    /** Keeps decoded bytes and returns the URL where they can be fetched. */
    synchronized String keepUpload(String prefix, byte[] bytes) {
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = prefix + "_" + (nextUpload++) + "_" + randomHex(4) + (png ? ".png" : ".jpg");
        uploads.put(name, bytes);
        return baseUrl + "files/" + name;
    }

    /** Issues a new token for the student. */
    String login(Student s) {
        String token = randomHex(20);
        tokens.put(token, s);
        return token;
    }

    JsonArray questions(String km) {
        JsonArray bank = data.getAsJsonObject("questions").getAsJsonArray(km);
        return bank == null ? new JsonArray() : bank;
    }

    JsonObject question(String km, int id) {
        for (JsonElement e : questions(km)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The courseware entry and the km it belongs to, or null. */
    JsonObject courseware(int id) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            for (JsonElement w : c.getAsJsonObject().getAsJsonArray("list")) {
                if (w.getAsJsonObject().get("courseware_id").getAsInt() == id) {
                    JsonObject copy = w.getAsJsonObject().deepCopy();
                    copy.addProperty("km", c.getAsJsonObject().get("km").getAsInt());
                    return copy;
                }
            }
        }
        return null;
    }

    /** Training and theory records of one student (optionally of one km). */
    List<JsonObject> records(Student s, int km) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("trainings")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("account").getAsString().equals(s.account()) && (km == 0 || t.get("km").getAsInt() == km)) {
                out.add(t);
            }
        }
        for (JsonObject t : s.theoryLogs) {
            if (km == 0 || t.get("km").getAsInt() == km) {
                out.add(t);
            }
        }
        return out;
    }

    /** Valid minutes of one km: training records for 2/3, studied coursewares for 1/4. */
    int validMinutes(Student s, int km, String type) {
        if (km == 1 || km == 4) {
            int seconds = 0;
            for (Map.Entry<Integer, Integer> e : s.studySeconds.entrySet()) {
                JsonObject w = courseware(e.getKey());
                if (w != null && w.get("km").getAsInt() == km) {
                    seconds += e.getValue();
                }
            }
            return seconds / 60;
        }
        int minutes = 0;
        for (JsonObject t : records(s, km)) {
            if (type == null || type.isEmpty() || type.equals(t.get("type").getAsString())) {
                minutes += t.get("valid_duration").getAsInt();
            }
        }
        return minutes;
    }

    double mileage(Student s, int km) {
        double m = 0;
        for (JsonObject t : records(s, km)) {
            m += Double.parseDouble(t.get("mileage").getAsString());
        }
        return m;
    }

    static String subject(int km) {
        switch (km) {
            case 1: return "科目一";
            case 2: return "科目二";
            case 3: return "科目三";
            case 4: return "科目四";
            default: return "科目" + km;
        }
    }
}
