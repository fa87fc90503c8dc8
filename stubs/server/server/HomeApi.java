package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Home page: cities, banner ads, sign-up/appointment counters, potential-student leads, e-coach and simulator scans. */
class HomeApi extends Api {
    HomeApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
        b.route("v3/student/city", r -> {
            String name = r.str("name");
            for (JsonObject c : b.table("cities")) {
                String city = s(c, "city");
                if (!name.isEmpty() && (city.equals(name) || city.equals(name + "市") || name.equals(city + "市"))) {
                    return ok(city(c));
                }
            }
            return ok("暂不支持该城市", obj("cityid", 0, "city", name, "lat", 0, "lng", 0));
        });
        b.route("v3/student/citylist", r -> {
            boolean hot = r.num("type", 2) == 1;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : b.table("cities")) {
                if (!hot || i(c, "hot") == 1) {
                    l.add(city(c));
                }
            }
            return ok(obj("list", arr(l)));
        });
        b.route("v3/student/ads/bannerlist", r -> {
            int city = r.num("location_id", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : b.table("ads")) {
                if (i(a, "city_id") == 0 || i(a, "city_id") == city) {
                    l.add(pick(a, "resource_type", "resource_url", "title", "ads_url", "loop_time"));
                }
            }
            return ok(arr(l));
        });
        b.route("v3/student/students/signup", r -> ok(obj("counts", count("schools", "signup_num", "signup"))));
        b.route("v3/student/students/appoint", r -> ok(obj("counts", count("coaches", "student_count", "appoint"))));
        b.route("v3/student/signup/potential", r -> {
            String type = r.str("type");
            if (!type.equals("school") && !type.equals("coach")) {
                throw fail("类型错误");
            }
            String phone = r.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            b.insert("potential", obj("id", b.nextId("potential", "id"), "name", r.need("name", "请输入姓名"),
                    "phone", phone, "city", r.str("city"), "area", r.str("area"), "type", type));
            return ok("提交成功，稍后会有" + (type.equals("school") ? "驾校" : "教练") + "联系您", null);
        });
        Route scan = r -> {
            JsonObject u = user(r);
            if (b.find("schools", "school_id", r.str("school_id")) == null) {
                throw fail("无效的二维码");
            }
            String car = r.need("car_no", "无效的二维码");
            b.insert("scans", obj("id", b.nextId("scans", "id"), "kind", r.seg[r.seg.length - 1], "user_id",
                    s(u, "user_id"), "school_id", r.str("school_id"), "car_no", car, "car_plate_no",
                    r.str("car_plate_no"), "car_type", r.str("car_type"), "pc_user_id", r.str("user_id")));
            return ok("登录成功", null);
        };
        b.route("v3/student/ecoach/add", scan);
        b.route("v3/student/ecoach/uploadExamScanInfo", scan);
        b.route("v4/simulator/scanlogin", r -> {
            JsonObject u = user(r);
            String no = r.need("simulator_no", "无效的二维码");
            b.insert("scans", obj("id", b.nextId("scans", "id"), "kind", "simulator", "user_id", s(u, "user_id"),
                    "simulator_type", r.str("simulator_type"), "site_id", r.str("site_id"), "simulator_no", no,
                    "simulator_num", r.str("simulator_num"), "simulator_model", r.str("simulator_model")));
            return ok("登录成功", null);
        });
    }

    private static JsonObject city(JsonObject c) {
        return pick(c, "cityid", "city", "spelling", "leter", "acronym", "lat", "lng", "address");
    }

    /** Students the seed counts for the listed schools/coaches plus the orders of that type made since. */
    private String count(String table, String key, String orderType) {
        int n = 0;
        for (JsonObject o : b.table(table)) {
            n += i(o, key);
        }
        for (JsonObject o : b.table("orders")) {
            if (s(o, "order_type").equals(orderType) && OrderApi.live(o)) {
                n++;
            }
        }
        return String.valueOf(n);
    }
}
