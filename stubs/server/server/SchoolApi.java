package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Schools: recommended/paged/searched lists, detail with shifts and comments, my schools, comment pages. */
class SchoolApi extends Api {
    SchoolApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
        b.route("v3/student/recommendschoollist", r -> {
            List<JsonObject> l = schools(r, "");
            if (r.num("type", 0) == 1) {
                List<JsonObject> hot = new ArrayList<>();
                l.stream().filter(s -> i(s, "is_hot") == 1)
                        .sorted(Comparator.comparingInt((JsonObject s) -> -i(s, "school_star"))).forEach(hot::add);
                return ok(obj("list", arr(hot)));
            }
            return ok(obj("list", page(l, r.num("page", 1))));
        });
        b.route("v3/student/signup/schoollist", r ->
                ok(obj("list", slice(schools(r, r.str("keyword")), r.num("page", 1)))));
        b.route("v3/student/signup/school/schooldetail", r -> {
            JsonObject s = b.find("schools", "school_id", r.str("school_id"));
            if (s == null) {
                throw fail("驾校不存在");
            }
            JsonObject info = school(s, r.dbl("lat", 0), r.dbl("lng", 0));
            List<JsonObject> shifts = shifts("school_id", s);
            List<JsonObject> comments = comments(2, s);
            List<JsonObject> first = comments.subList(0, Math.min(3, comments.size()));
            return ok(obj("school_info", info,
                    "shifts_info", obj("is_shifts_more", shifts.size() > 3 ? "1" : "0", "shifts_list", arr(shifts)),
                    "comment_info", obj("comment_count", comments.size(), "average_star", i(info, "school_star"),
                            "is_comment_more", comments.size() > first.size() ? 1 : 0, "comment_list", arr(first))));
        });
        b.route("v3/student/ucenter/my_school", r -> {
            JsonObject u = user(r);
            List<String> ids = new ArrayList<>();
            if (!s(u, "school_id").isEmpty()) {
                ids.add(s(u, "school_id"));
            }
            for (JsonObject o : b.table("orders")) {
                if (s(o, "user_id").equals(s(u, "user_id")) && s(o, "order_type").equals("signup")
                        && OrderApi.live(o) && !ids.contains(s(o, "school_id"))) {
                    ids.add(s(o, "school_id"));
                }
            }
            List<JsonObject> l = new ArrayList<>();
            for (String id : ids) {
                JsonObject s = b.find("schools", "school_id", id);
                if (s != null) {
                    l.add(school(s, r.dbl("lat", 0), r.dbl("lng", 0)));
                }
            }
            JsonObject o = ok(obj("list", arr(l)));
            o.addProperty("count", String.valueOf(l.size()));
            return o;
        });
        b.route("v3/student/comment/more", r -> {
            int type = r.num("type", 0);
            JsonObject target = type == 1 ? b.find("coaches", "coach_id", r.str("mid"))
                    : type == 2 ? b.find("schools", "school_id", r.str("mid")) : null;
            List<JsonObject> l = target == null ? new ArrayList<>() : comments(type, target);
            return ok(obj("list", page(l, r.num("page", 1))));
        });
    }

    /** Schools of the request's city_id matching the keyword, nearest first when lat/lng are given. */
    private List<JsonObject> schools(Req r, String keyword) {
        double lat = r.dbl("lat", 0);
        double lng = r.dbl("lng", 0);
        int city = r.num("city_id", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : b.table("schools")) {
            if ((city == 0 || i(s, "city_id") == city) && (keyword.isEmpty()
                    || s(s, "school_name").contains(keyword) || s(s, "school_address").contains(keyword))) {
                l.add(school(s, lat, lng));
            }
        }
        if (lat != 0 || lng != 0) {
            l.sort(Comparator.comparingDouble(s -> d(s, "min_distance")));
        } else {
            l.sort(Comparator.comparingInt(s -> -i(s, "signup_num")));
        }
        return l;
    }

    /** A school as the app reads it: stars from its comments, counts from its orders, price from its shifts. */
    JsonObject school(JsonObject s, double lat, double lng) {
        JsonObject o = s.deepCopy();
        o.remove("city_id");
        int signed = i(s, "signup_num");
        for (JsonObject ord : b.table("orders")) {
            if (s(ord, "order_type").equals("signup") && s(ord, "school_id").equals(s(s, "school_id"))
                    && OrderApi.live(ord)) {
                signed++;
            }
        }
        o.addProperty("signup_num", signed);
        o.addProperty("student_count", signed);
        o.addProperty("school_star", Math.round(star(comments(2, s), "star", d(s, "school_star"))));
        double min = -1;
        for (JsonObject sh : shifts("school_id", s)) {
            double m = d(sh, "sh_money");
            min = min < 0 || m < min ? m : min;
        }
        String price = min < 0 ? "0" : String.valueOf((long) min);
        o.addProperty("price", price);
        o.addProperty("min_money", price);
        double km = (lat == 0 && lng == 0) ? 0 : km(lat, lng, d(s, "location_y"), d(s, "location_x"));
        o.addProperty("min_distance", Math.round(km * 10) / 10.0);
        o.addProperty("distance_unit", "km");
        return o;
    }

    /** Shifts whose {@code key} (school_id or coach_id) is the owner's, with their sign-up counts. */
    List<JsonObject> shifts(String key, JsonObject owner) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sh : b.table("shifts")) {
            if (s(sh, key).equals(s(owner, key))) {
                JsonObject o = sh.deepCopy();
                int n = i(sh, "student_count");
                for (JsonObject ord : b.table("orders")) {
                    if (s(ord, "order_type").equals("signup") && i(ord, "shifts_id") == i(sh, "id")
                            && OrderApi.live(ord)) {
                        n++;
                    }
                }
                o.addProperty("student_count", n);
                l.add(o);
            }
        }
        return l;
    }

    /** Comments on a coach (type 1) or school (type 2), newest first. */
    List<JsonObject> comments(int type, JsonObject target) {
        String mid = s(target, type == 1 ? "coach_id" : "school_id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : b.table("comments")) {
            if (i(c, "type") == type && s(c, "mid").equals(mid)) {
                JsonObject o = pick(c, "user_id", "photo_id", "user_name", "content", "addtime", "star");
                o.addProperty(type == 1 ? "coach_star" : "school_star", s(c, "star"));
                o.addProperty(type == 1 ? "coach_content" : "school_content", s(c, "content"));
                o.addProperty("id", i(c, "id"));
                l.add(o);
            }
        }
        l.sort(Comparator.comparingInt(c -> -i(c, "id")));
        l.forEach(c -> c.remove("id"));
        return l;
    }

    /** Average of the comments' {@code key} stars, or {@code def} without comments. */
    static double star(List<JsonObject> comments, String key, double def) {
        if (comments.isEmpty()) {
            return def;
        }
        double sum = 0;
        for (JsonObject c : comments) {
            sum += d(c, key);
        }
        return sum / comments.size();
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }
}
