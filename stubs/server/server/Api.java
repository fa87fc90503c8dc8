package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shared helpers of the backend replacement: request params, the JSON envelope, paging and tokens. */
abstract class Api {
    /** Fixed page size of every paged list. */
    static final int PAGE_SIZE = 5;
    /** An ID number as the app accepts it: 18 characters (17 digits and a check digit or X) or the old 15 digits. */
    static final String ID_NUMBER = "\\d{17}[\\dXx]|\\d{15}";

    final Backend b;

    Api(Backend b) {
        this.b = b;
    }

    /** Registers this area's routes on the backend. */
    abstract void register();

    /** A handler of one route. */
    interface Route {
        JsonObject handle(Req r);
    }

    /** An answer with another code than 200 (thrown by a handler, turned into the envelope). */
    static class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its path segments and its params (query string and form body together). */
    static class Req {
        final String[] seg;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, List<String>> arr = new LinkedHashMap<>();

        Req(String path) {
            seg = path.split("/");
        }

        void add(String key, String value) {
            int i = key.indexOf('[');
            if (i > 0 && key.endsWith("]")) {
                arr.computeIfAbsent(key.substring(0, i), k -> new ArrayList<>()).add(value);
            } else {
                p.put(key, value);
            }
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return (int) Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String k, double def) {
            try {
                return Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> list(String k) {
            List<String> l = arr.get(k);
            return l == null ? new ArrayList<>() : l;
        }

        /** A required non-empty param; missing → code 400 with msg. */
        String need(String k, String msg) {
            String v = str(k);
            if (v.isEmpty()) {
                throw new Fail(400, msg, null);
            }
            return v;
        }
    }

    static JsonObject ok(JsonElement data) {
        return ok("ok", data);
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static Fail fail(String msg) {
        return new Fail(400, msg, null);
    }

    /** The user owning the request's token, or a code 401 answer. */
    JsonObject user(Req r) {
        JsonObject u = optUser(r);
        if (u == null) {
            throw new Fail(401, "登录失效，请重新登录", null);
        }
        return u;
    }

    /** The user owning the request's token, or null. */
    JsonObject optUser(Req r) {
        String phone = b.tokens.get(r.str("token"));
        return phone == null ? null : b.userByPhone(phone);
    }

    /** Page {@code page} (1-based) of a list as a paginator object {current_page, per_page, last_page, total, data[]}. */
    static JsonObject page(List<JsonObject> all, int page) {
        JsonObject o = new JsonObject();
        int last = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.max(1, page);
        o.addProperty("current_page", page);
        o.addProperty("per_page", PAGE_SIZE);
        o.addProperty("last_page", last);
        o.addProperty("total", all.size());
        o.add("data", slice(all, page));
        return o;
    }

    /** The items of page {@code page} (1-based); [] past the end. */
    static JsonArray slice(List<JsonObject> all, int page) {
        JsonArray a = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * PAGE_SIZE; i < all.size() && a.size() < PAGE_SIZE; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    /** A copy of {@code o} with only the given keys. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                c.add(k, o.get(k));
            }
        }
        return c;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
