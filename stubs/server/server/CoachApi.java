package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Coaches: recommended/filtered/searched lists, detail, bookable time slots of a date, shifts. */
class CoachApi extends Api {
    private final SchoolApi schools;

    CoachApi(Backend b) {
        super(b);
        schools = new SchoolApi(b);
    }

    @Override
    void register() {
        b.route("v3/student/recommendcoachlist", r -> {
            List<JsonObject> l = coaches(r);
            l.removeIf(c -> d(c, "coach_star") < 4);
            l.sort(Comparator.comparingDouble(c -> -d(c, "coach_star")));
            return ok(obj("list", arr(l)));
        });
        b.route("v3/student/coach/index", r -> {
            List<JsonObject> l = coaches(r);
            String kw = r.str("keyword");
            String[] range = r.str("price_range").split(",");
            int license = r.num("license_id", 0);
            int lesson = r.num("coach_lesson", -1);
            String assign = r.str("assign_keyword");
            l.removeIf(c -> !kw.isEmpty() && !s(c, "coach_name").contains(kw) && !s(c, "school_name").contains(kw));
            l.removeIf(c -> range.length == 2 && (d(c, "price") < 100 * Double.parseDouble(range[0])
                    || !range[1].equals("-1") && d(c, "price") > 100 * Double.parseDouble(range[1])));
            l.removeIf(c -> license > 0 && i(c, "license_id") != license);
            l.removeIf(c -> lesson > 0 && !c.getAsJsonArray("lessons").contains(new com.google.gson.JsonPrimitive(lesson)));
            l.removeIf(c -> assign.equals("is_elecoach") && i(c, "is_elecoach") != 1);
            if (assign.equals("school_fee")) {
                l.sort(Comparator.comparingDouble(c -> d(c, "price")));
            } else {
                l.sort(Comparator.comparingDouble(c -> -d(c, "coach_star")));
            }
            return ok(obj("list", page(l, r.num("page", 1))));
        });
        b.route("v3/student/coach/detail", r -> {
            JsonObject c = b.find("coaches", "coach_id", r.str("id"));
            if (c == null) {
                throw fail("教练不存在");
            }
            JsonObject o = coach(c);
            List<JsonObject> comments = schools.comments(1, c);
            o.add("comment_list", arr(comments.subList(0, Math.min(3, comments.size()))));
            boolean today = false;
            for (JsonObject slot : slots(c, LocalDate.now())) {
                today |= i(slot, "is_appoint") == 0;
            }
            o.addProperty("is_can_reserve_today", today ? 1 : 0);
            return ok(obj("detail", o));
        });
        b.route("v3/student/coach/elecoach/service", r -> {
            JsonObject c = b.find("coaches", "coach_id", r.str("id"));
            if (c == null) {
                throw new Fail(400, "教练不存在", obj("list", new com.google.gson.JsonArray()));
            }
            return ok(obj("list", arr(slots(c, date(r.str("date"))))));
        });
        b.route("v3/student/coach/shifts/service", r -> {
            JsonObject c = b.find("coaches", "coach_id", r.str("id"));
            List<JsonObject> l = c == null ? new ArrayList<>() : schools.shifts("coach_id", c);
            if (l.isEmpty()) {
                throw new Fail(1002, "该教练暂无班制服务", obj("list", new com.google.gson.JsonArray()));
            }
            return ok(obj("list", arr(l)));
        });
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            throw fail("日期格式错误");
        }
    }

    /** Coaches of the request's city_id. */
    private List<JsonObject> coaches(Req r) {
        int city = r.num("city_id", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : b.table("coaches")) {
            if (city == 0 || i(c, "city_id") == city) {
                l.add(coach(c));
            }
        }
        return l;
    }

    /** A coach as the app reads it: school name, stars from comments, students from orders, hourly price. */
    JsonObject coach(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject school = b.find("schools", "school_id", s(c, "school_id"));
        o.addProperty("school_name", school == null ? "" : s(school, "school_name"));
        JsonObject lic = b.find("licenses", "license_id", s(c, "license_id"));
        o.addProperty("license_name", lic == null ? "" : s(lic, "license_name"));
        double star = SchoolApi.star(schools.comments(1, c), "coach_star", d(c, "coach_star"));
        o.addProperty("coach_star", Math.round(star * 10) / 10.0);
        int n = i(c, "student_count");
        for (JsonObject ord : b.table("orders")) {
            if (s(ord, "order_type").equals("appoint") && s(ord, "coach_id").equals(s(c, "coach_id"))
                    && OrderApi.live(ord)) {
                n++;
            }
        }
        o.addProperty("student_count", n);
        double min = -1;
        for (JsonObject t : b.table("slot_templates")) {
            if (s(t, "coach_id").equals(s(c, "coach_id"))) {
                min = min < 0 || d(t, "price") < min ? d(t, "price") : min;
            }
        }
        o.addProperty("price", min < 0 ? 0 : min);
        return o;
    }

    /** The coach's slots of a date; is_appoint 1 when booked by a live order or already begun. */
    List<JsonObject> slots(JsonObject c, LocalDate date) {
        List<String> booked = bookedIds();
        List<JsonObject> l = new ArrayList<>();
        int n = 0;
        for (JsonObject t : b.table("slot_templates")) {
            if (!s(t, "coach_id").equals(s(c, "coach_id"))) {
                continue;
            }
            String id = s(c, "coach_id") + "-" + date.toString().replace("-", "") + "-" + (++n);
            JsonObject o = pick(t, "start_time", "end_time", "license_no", "subjects", "price", "is_set", "timeSourse");
            o.addProperty("id", id);
            boolean begun = !LocalDateTime.of(date, LocalTime.parse(s(t, "start_time"))).isAfter(LocalDateTime.now());
            o.addProperty("is_appoint", booked.contains(id) || begun ? 1 : 0);
            l.add(o);
        }
        return l;
    }

    /** Slot ids held by live appointment orders. */
    List<String> bookedIds() {
        List<String> l = new ArrayList<>();
        for (JsonObject o : b.table("orders")) {
            if (s(o, "order_type").equals("appoint") && OrderApi.live(o) && o.has("time_ids")) {
                for (JsonElement e : o.getAsJsonArray("time_ids")) {
                    l.add(e.getAsString());
                }
            }
        }
        return l;
    }
}
