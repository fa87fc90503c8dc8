package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** System messages of a user (user_id "0" = to everyone), newest first, with per-user read marks. */
class MessageApi extends Api {
    MessageApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
        b.route("v1/ucenter/message/list", r -> {
            JsonObject u = user(r);
            String type = r.str("message_type").isEmpty() ? "notice" : r.str("message_type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : mine(u)) {
                if (s(m, "message_type").equals(type)) {
                    JsonObject o = pick(m, "id", "content", "beizu", "push_time");
                    o.addProperty("is_read", m.getAsJsonArray("read_by").contains(new JsonPrimitive(s(u, "user_id"))) ? 1 : 0);
                    l.add(o);
                }
            }
            l.sort(Comparator.comparingInt(m -> -i(m, "id")));
            return ok(obj("message_list", page(l, r.num("page", 1))));
        });
        b.route("v3/student/ucenter/message/read", r -> {
            JsonObject u = user(r);
            for (JsonObject m : mine(u)) {
                if (s(m, "id").equals(r.str("message_id"))) {
                    JsonArray read = m.getAsJsonArray("read_by");
                    if (!read.contains(new JsonPrimitive(s(u, "user_id")))) {
                        read.add(s(u, "user_id"));
                    }
                    return ok("已读", null);
                }
            }
            throw fail("消息不存在");
        });
    }

    private List<JsonObject> mine(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : b.table("messages")) {
            if (s(m, "user_id").equals("0") || s(m, "user_id").equals(s(u, "user_id"))) {
                if (!m.has("read_by")) {
                    m.add("read_by", new JsonArray());
                }
                l.add(m);
            }
        }
        return l;
    }

    /** Adds a notice for one user. */
    static void send(Backend b, String userId, String title, String content) {
        b.insert("messages", obj("id", b.nextId("messages", "id"), "user_id", userId, "message_type", "notice",
                "beizu", title, "content", content, "read_by", new JsonArray(),
                "push_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
    }
}
