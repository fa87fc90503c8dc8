/*
 * Serves the student account endpoints of an imitated backend. register() maps each path under the
 * shared prefix to a handler lambda or method on the Backend. User records are JsonObjects held in
 * the backend's "users" table and are changed in place. An SMS code is kept in b.sms under its
 * phone and removed by checkCode once it matches, so it passes one check. A login stores a random
 * 32-hex-digit token against the user's phone in b.tokens. Third-party accounts are recorded as
 * type/key pairs in each user's "third" array.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

/** Accounts: SMS codes, logins and tokens, profile, passwords, feedback, licence and lesson lists. */
class UserApi extends Api {
    private static final String U = "v3/student/ucenter/";

    UserApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
        b.route(U + "smscode/student/login", this::smsCode);
        b.route(U + "smscode/student/forgetpass", this::smsCode);
        b.route(U + "login", r -> {
            JsonObject u = b.userByPhone(r.need("phone", "请输入手机号"));
            if (u == null || !s(u, "pass").equals(r.str("pass")) || s(u, "pass").isEmpty()) {
                throw fail("手机号或密码错误");
            }
            return ok("登录成功", obj("token", login(u)));
        });
        b.route(U + "verification_code_login", r -> ok("登录成功", obj("token", login(userByCode(r)))));
        b.route(U + "thirdlogin/student", r -> {
            JsonObject u = byThird(r.str("third_type"), r.need("third_key", "授权失败"));
            if (u == null) {
                throw new Fail(102, "请先绑定手机号", null);
            }
            return ok("登录成功", obj("token", login(u)));
        });
        b.route(U + "third_bind_reg/student", r -> {
            JsonObject u = userByCode(r);
            bindThird(u, r.str("third_type"), r.need("third_key", "授权失败"));
            return ok("绑定成功", null);
        });
        b.route(U + "register", r -> {
            String phone = r.need("phone", "请输入手机号");
            String pass = r.need("pass", "请输入密码");
            if (b.userByPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            checkCode(phone, r.str("code"));
            JsonObject u = newUser(phone, pass, r.str("user_name"), r.str("identity_id"));
            if (!r.str("third_key").isEmpty()) {
                bindThird(u, r.str("third_type"), r.str("third_key"));
            }
            return ok("注册成功", null);
        });
        b.route(U + "profile", r -> ok(profile(user(r))));
        b.route(U + "upprofile", this::upProfile);
        b.route(U + "changepass", r -> {
            JsonObject u = user(r);
            if (!s(u, "pass").equals(r.str("old_pass"))) {
                throw fail("原密码错误");
            }
            setPass(u, r);
            return ok("密码修改成功", null);
        });
        b.route(U + "forgetpass", r -> {
            JsonObject u = b.userByPhone(r.need("phone", "请输入手机号"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            checkCode(s(u, "phone"), r.str("code"));
            setPass(u, r);
            return ok("密码重置成功", null);
        });
        b.route(U + "feedback", r -> {
            String content = r.need("content", "请输入内容");
            JsonObject u = optUser(r);
            b.insert("feedback", obj("id", b.nextId("feedback", "id"), "user_id", u == null ? "0" : s(u, "user_id"),
                    "content", content));
            return ok("感谢您的反馈", null);
        });
        b.route(U + "myqrcode", r -> {
            JsonObject u = optUser(r);
            if (u == null) {
                return obj("http", 401, "code", 401, "msg", "登录失效，请重新登录");
            }
            return obj("png", qr("student:" + s(u, "user_id") + ":" + s(u, "phone")));
        });
        b.route(U + "bindSchool", r -> {
            JsonObject u = user(r);
            JsonObject school = b.find("schools", "school_id", r.need("school_id", "驾校不存在"));
            if (school == null) {
                throw fail("驾校不存在");
            }
            u.addProperty("school_id", s(school, "school_id"));
            return ok("绑定驾校成功", null);
        });
        b.route("v3/student/exam/license/list", r -> ok(arr(b.table("licenses"))));
        b.route(U + "lessonItems", r -> ok(obj("list", arr(b.table("lessons")))));
    }

    /**
     * Sends (stores and prints) a 6-digit code for "login" (code login, registration, binding) or
     * "forgetpass". The request's sign must be MD5("phone=P&timestamp=T&key=" + seed sign_key), upper case.
     */
    private JsonObject smsCode(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        String signed = "phone=" + phone + "&timestamp=" + r.str("timestamp") + "&key=" + s(b.db, "sign_key");
        if (!PayApi.md5(signed).equals(r.str("sign"))) {
            throw fail("签名错误");
        }
        JsonObject u = b.userByPhone(phone);
        String kind = r.seg[r.seg.length - 1];
        if (kind.equals("forgetpass") && u == null) {
            throw fail("该手机号未注册");
        }
        String type = r.str("third_type");
        if (u != null && !r.str("third_key").isEmpty() && thirdKey(u, type) != null) {
            throw fail("该手机号已注册并绑定其他账号");
        }
        String code = String.format("%06d", b.random.nextInt(1000000));
        b.sms.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + " (" + kind + "): " + code);
        return ok("验证码已发送", new JsonObject());
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(b.sms.get(phone))) {
            throw fail("验证码错误");
        }
        b.sms.remove(phone);
    }

    /** The user of the request's phone, once its SMS code checks out; a new phone gets a new user. */
    private JsonObject userByCode(Req r) {
        String phone = r.need("phone", "请输入手机号");
        checkCode(phone, r.str("code"));
        JsonObject u = b.userByPhone(phone);
        return u != null ? u : newUser(phone, "", "", "");
    }

    private void setPass(JsonObject u, Req r) {
        String pass = r.need("new_pass", "请输入新密码");
        if (!pass.equals(r.str("repeat_pass"))) {
            throw fail("两次输入的密码不一致");
        }
        if (pass.length() < 6) {
            throw fail("密码至少6位");
        }
        u.addProperty("pass", pass);
    }

    private String login(JsonObject u) {
        String token = Long.toHexString(b.random.nextLong()) + Long.toHexString(b.random.nextLong());
        b.tokens.put(token, s(u, "phone"));
        return token;
    }

    private JsonObject newUser(String phone, String pass, String name, String identity) {
        JsonObject u = obj("user_id", String.valueOf(b.nextId("users", "user_id")), "phone", phone, "pass", pass,
                "user_name", name.isEmpty() ? "学员" + phone.substring(phone.length() - 4) : name, "real_name", "",
                "identity_id", identity, "address", "", "photo_id", 1, "sex", 1, "age", 18,
                "license_id", "", "lesson_id", "", "school_id", "", "third", new JsonArray());
        b.insert("users", u);
        return u;
    }

    private JsonObject byThird(String type, String key) {
        for (JsonObject u : b.table("users")) {
            if (key.equals(thirdKey(u, type))) {
                return u;
            }
        }
        return null;
    }

    private static String thirdKey(JsonObject u, String type) {
        if (u.has("third")) {
            for (com.google.gson.JsonElement e : u.getAsJsonArray("third")) {
                if (s(e.getAsJsonObject(), "type").equals(type)) {
                    return s(e.getAsJsonObject(), "key");
                }
            }
        }
        return null;
    }

    private void bindThird(JsonObject u, String type, String key) {
        JsonObject other = byThird(type, key);
        if (other != null && other != u) {
            throw fail("该账号已绑定其他手机号");
        }
        String own = thirdKey(u, type);
        if (own != null && !own.equals(key)) {
            throw fail("该手机号已注册并绑定其他账号");
        }
        if (!u.has("third")) {
            u.add("third", new JsonArray());
        }
        if (own == null) {
            u.getAsJsonArray("third").add(obj("type", type, "key", key));
        }
    }

    /** The user as the app reads it (no password), with the names of its licence and lesson ids. */
    JsonObject profile(JsonObject u) {
        JsonObject p = pick(u, "user_id", "user_name", "real_name", "phone", "identity_id", "address",
                "photo_id", "sex", "age", "license_id", "lesson_id", "school_id");
        JsonObject lic = b.find("licenses", "license_id", s(u, "license_id"));
        JsonObject les = b.find("lessons", "lesson_id", s(u, "lesson_id"));
        p.addProperty("license_name", lic == null ? "" : s(lic, "license_name"));
        p.addProperty("lesson_name", les == null ? "" : s(les, "lesson_name"));
        return p;
    }

    private JsonObject upProfile(Req r) {
        JsonObject u = user(r);
        JsonObject c = new JsonObject();
        for (String k : new String[]{"user_name", "real_name", "identity_id", "address"}) {
            if (r.p.containsKey(k)) {
                c.addProperty(k, r.str(k));
            }
        }
        if (c.has("user_name") && s(c, "user_name").isEmpty()) {
            throw fail("昵称不能为空");
        }
        String id = s(c, "identity_id");
        if (!id.isEmpty() && !id.matches(ID_NUMBER)) {
            throw fail("身份证号格式不正确");
        }
        int[][] ranges = {{1, 16}, {18, 70}, {1, 2}};
        String[] nums = {"photo_id", "age", "sex"};
        for (int n = 0; n < nums.length; n++) {
            if (r.p.containsKey(nums[n])) {
                int v = r.num(nums[n], -1);
                if (v < ranges[n][0] || v > ranges[n][1]) {
                    throw fail("参数错误: " + nums[n]);
                }
                c.addProperty(nums[n], v);
            }
        }
        if (r.p.containsKey("license_id")) {
            if (b.find("licenses", "license_id", r.str("license_id")) == null) {
                throw fail("车型不存在");
            }
            c.addProperty("license_id", r.str("license_id"));
        }
        if (r.p.containsKey("lesson_id")) {
            if (b.find("lessons", "lesson_id", r.str("lesson_id")) == null) {
                throw fail("科目不存在");
            }
            c.addProperty("lesson_id", r.str("lesson_id"));
        }
        c.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
        return ok("修改成功", null);
    }

    private static String qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
