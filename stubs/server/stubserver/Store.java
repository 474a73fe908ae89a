/*
 * Part of the stand-in API server (see ApiServer): the in-memory store, seeded from
 * server-data.json. Objects become maps, arrays lists, whole numbers Long and others Double, so
 * that answers keep "58" as 58. Records of a table carry a numeric "id".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    /** A verification code sent to a mobile. */
    static final class Code {
        final String value;
        long sentAt;

        Code(String value, long sentAt) {
            this.value = value;
            this.sentAt = sentAt;
        }
    }

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    final Map<String, Object> data;
    final Map<String, Code> codes = new HashMap<>();

    @SuppressWarnings("unchecked")
    Store(InputStream in) {
        data = (Map<String, Object>) plain(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    private static Object plain(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        } else if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(plain(item));
            }
            return list;
        } else if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isNumber()) {
            String text = primitive.getAsString();
            return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : (Object) Double.valueOf(text);
        }
        return primitive.getAsString();
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> section(String name) {
        return (Map<String, Object>) data.get(name);
    }

    /** One keyed entry of a section; a missing one is errcode 101. */
    @SuppressWarnings("unchecked")
    Map<String, Object> entry(String section, String key) throws ApiServer.Failure {
        Object entry = section(section).get(key);
        if (entry == null) {
            throw new ApiServer.Failure(101, "没有找到 " + section + " " + key);
        }
        return (Map<String, Object>) entry;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The record of the table with that id (a number or its text), or null. */
    Map<String, Object> find(String table, Object id) {
        return findBy(table, "id", id);
    }

    /** The first record of the table whose key holds the value (compared as text), or null. */
    Map<String, Object> findBy(String table, String key, Object value) {
        String text = String.valueOf(value).trim();
        for (Map<String, Object> record : table(table)) {
            if (str(record, key).equals(text)) {
                return record;
            }
        }
        return null;
    }

    /** Like find, but a missing record is errcode 101. */
    Map<String, Object> get(String table, Object id) throws ApiServer.Failure {
        Map<String, Object> record = find(table, id);
        if (record == null) {
            throw new ApiServer.Failure(101, "没有找到 " + table + " " + id);
        }
        return record;
    }

    /** Adds a record with the next free id. */
    Map<String, Object> insert(String table, Map<String, Object> record) {
        long id = 0;
        for (Map<String, Object> other : table(table)) {
            id = Math.max(id, num(other, "id"));
        }
        record.put("id", id + 1);
        table(table).add(record);
        return record;
    }

    static String str(Map<String, Object> record, String key) {
        Object value = record == null ? null : record.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static long num(Map<String, Object> record, String key) {
        Object value = record == null ? null : record.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Map<String, Object> record, String key) {
        Object value = record == null ? null : record.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    static boolean flag(Map<String, Object> record, String key) {
        return record != null && Boolean.TRUE.equals(record.get(key));
    }

    /** The list under the key, created empty when missing. */
    @SuppressWarnings("unchecked")
    static <T> List<T> list(Map<String, Object> record, String key) {
        return (List<T>) record.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Whether the id (compared as a number) is in the record's list of ids. */
    static boolean has(Map<String, Object> record, String key, long id) {
        for (Object member : list(record, key)) {
            if (member instanceof Number && ((Number) member).longValue() == id) {
                return true;
            }
        }
        return false;
    }

    /** Puts the id into the record's list of ids, or takes it out; false when nothing changed. */
    static boolean mark(Map<String, Object> record, String key, long id, boolean on) {
        if (has(record, key, id) == on) {
            return false;
        }
        List<Object> ids = list(record, key);
        if (on) {
            ids.add(id);
        } else {
            ids.removeIf(member -> member instanceof Number && ((Number) member).longValue() == id);
        }
        return true;
    }

    /** Epoch millis of a stored "yyyy-MM-dd HH:mm" time (a number stays as it is). */
    static long millis(Map<String, Object> record, String key) {
        Object value = record == null ? null : record.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(value)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Sorts the records by the time under the key (as millis does), newest first, and gives them back. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records, String key) {
        records.sort(Comparator.comparingLong((Map<String, Object> record) -> millis(record, key)).reversed());
        return records;
    }

    /** A map from alternating keys and values. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
