package server;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Exam: teaching videos by car type and course, a video's comments (counts a view), uploaded scores. */
class ExamApi extends Api {
    ExamApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
        b.route("v3/student/exam/video", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : b.table("videos")) {
                if (i(v, "is_open") == 1 && s(v, "car_type").equals(r.str("car_type"))
                        && s(v, "course").equals(r.str("course"))) {
                    l.add(v.deepCopy());
                }
            }
            l.sort(Comparator.comparingInt(v -> i(v, "v_order")));
            return ok(obj("count", l.size(), "list", arr(l)));
        });
        b.route("v3/student/exam/videodetail", r -> {
            JsonObject v = b.find("videos", "id", r.str("video_id"));
            if (v == null) {
                throw fail("视频不存在");
            }
            v.addProperty("views", i(v, "views") + 1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : b.table("video_comments")) {
                if (i(c, "video_id") == i(v, "id")) {
                    JsonObject o = c.deepCopy();
                    o.remove("video_id");
                    l.add(o);
                }
            }
            l.sort(Comparator.comparingInt(c -> -i(c, "id")));
            return ok(obj("views", i(v, "views"), "list", arr(l)));
        });
        b.route("v3/student/exam/submit", r -> {
            if (r.str("token").isEmpty()) {
                throw fail("登录后才能保存成绩");
            }
            JsonObject u = user(r);
            int score = r.num("score", -1);
            int time = r.num("total_time", -1);
            if (score < 0 || score > 100 || time < 0) {
                throw fail("成绩数据错误");
            }
            String course = r.str("course").replace("kemu", "");
            b.insert("scores", obj("id", b.nextId("scores", "id"), "user_id", s(u, "user_id"), "car_type",
                    r.str("car_type"), "course", course, "score", score, "total_time", time, "os", r.str("os"),
                    "addtime", Instant.now().getEpochSecond()));
            return ok(obj("score", score));
        });
    }
}
