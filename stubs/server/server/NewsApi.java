package server;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * News (号外). As the app uses them: v1/news lists the categories, v1/category pages the
 * articles of a cate_id (newest first), v1/article/detail gives one article and counts the view.
 */
class NewsApi extends Api {
    NewsApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
        b.route("v1/news", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : b.table("news_categories")) {
                l.add(pick(c, "id", "title"));
            }
            return ok(obj("cate_list", arr(l)));
        });
        b.route("v1/category", r -> {
            int cate = r.num("cate_id", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : b.table("articles")) {
                if (i(a, "cate_id") == cate) {
                    JsonObject o = a.deepCopy();
                    o.remove("message");
                    o.addProperty("add_time_tag", ago(i(a, "addtime")));
                    o.addProperty("add_format_time", format(i(a, "addtime")));
                    o.addProperty("has_thumb", s(a, "article_thumb").isEmpty() ? 0 : 1);
                    l.add(o);
                }
            }
            l.sort(Comparator.comparingInt(a -> -i(a, "addtime")));
            JsonObject p = page(l, r.num("page", 1));
            p.add("article_list", p.remove("data"));
            return ok(p);
        });
        b.route("v1/article/detail", r -> {
            JsonObject a = b.find("articles", "id", r.str("id"));
            if (a == null) {
                throw fail("文章不存在");
            }
            a.addProperty("views", i(a, "views") + 1);
            JsonObject o = pick(a, "id", "title", "views", "votes", "message", "user_name", "addtime");
            o.addProperty("category_id", i(a, "cate_id"));
            o.addProperty("add_time", i(a, "addtime"));
            o.addProperty("add_format_time", format(i(a, "addtime")));
            return ok(o);
        });
    }

    private static String format(long epoch) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(epoch), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前" or the date. */
    private static String ago(long epoch) {
        long s = Duration.between(Instant.ofEpochSecond(epoch), Instant.now()).getSeconds();
        if (s < 60) {
            return "刚刚";
        } else if (s < 3600) {
            return s / 60 + "分钟前";
        } else if (s < 86400) {
            return s / 3600 + "小时前";
        } else if (s < 30 * 86400) {
            return s / 86400 + "天前";
        }
        return format(epoch).substring(0, 10);
    }
}
