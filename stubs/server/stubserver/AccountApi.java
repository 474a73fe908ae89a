/*
 * Part of the stand-in API server (see ApiServer): start-up data and the account paths (login,
 * register, verification codes, password, logout, profile, coins and their records). Users are
 * the store's "users" table; the keys of the answers are those that account/UserManager saves.
 */
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.has;
import static stubserver.Store.list;
import static stubserver.Store.millis;
import static stubserver.Store.newestFirst;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/silent/init.do", call -> initData(server));
        server.route("/api/silent/getAppStartPage.do", call -> call.store.section("startPage"));
        server.route("/api/phone/sendCode.do", AccountApi::sendCode);
        server.route("/api/user/checkMobile.do", call -> {
            if (byMobile(call, call.required("mobile")) != null) {
                throw new ApiServer.Failure(104, "该手机号已注册");
            }
            return null;
        });
        server.route("/api/user/register.do", AccountApi::registerUser);
        server.route("/api/user/forgetPassword.do", call -> {
            Map<String, Object> user = byMobile(call, call.required("mobile"));
            if (user == null) {
                throw new ApiServer.Failure(105, "用户不存在");
            }
            checkCode(call);
            user.put("password", call.required("password"));
            // A new password ends the user's sessions and lasting token: every device logs in again.
            user.remove("token");
            call.server.sessions.values().removeIf(user.get("id")::equals);
            call.message = "密码修改成功";
            return null;
        });
        server.route("/api/user/loginByMobile.do", call -> {
            Map<String, Object> user = byMobile(call, call.required("mobile"));
            if (user == null) {
                throw new ApiServer.Failure(105, "用户不存在");
            }
            if (!str(user, "password").equals(call.param("password"))) {
                throw new ApiServer.Failure(102, "用户名或密码错误");
            }
            return login(call, user, "1");
        });
        server.route("/api/user/loginByAuth.do", call -> {
            Map<String, Object> user = call.store.findBy("users", "token", call.required("auth"));
            if (user == null) {
                throw new ApiServer.Failure(103, "登录已失效，请重新登录");
            }
            return login(call, user, str(user, "loginType"));
        });
        // The WeChat code stands for the WeChat account (openid); an unknown one registers.
        server.route("/api/user/loginByThird.do", call -> {
            String openid = call.required("code");
            Map<String, Object> user = call.store.findBy("users", "openid", openid);
            boolean registered = user != null;
            if (!registered) {
                user = call.store.insert("users", obj("name", "微信用户", "openid", openid, "unionid", openid,
                        "coin", 0, "registration", "0", "created", System.currentTimeMillis()));
            }
            Map<String, Object> answer = login(call, user, "3");
            // isLogin 0 = first login; the WeChat profile as WeChatApi.saveWeChatInfo keeps it (WeChatLoginModel).
            answer.putAll(obj("isLogin", registered ? 1 : 0, "nickname", str(user, "name"),
                    "headimgurl", str(user, "ico"), "unionid", str(user, "unionid")));
            return answer;
        });
        server.route("/api/user/logout.do", call -> {
            if (call.session != null) {
                call.server.sessions.remove(call.session);
            }
            call.user = null;
            call.message = "已退出登录";
            return null;
        });
        server.route("/api/user/detail.do", call -> profile(call, call.user()));
        // After registering: the experts the user does not follow yet, most followed first, and following the chosen ones.
        server.route("/api/afterRegister/listDefaultNoticeBigName.do", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> user : call.store.table("users")) {
                if (flag(user, "expert") && !has(call.user(), "follows", num(user, "id"))) {
                    answer.add(ContentApi.expert(call, user));
                }
            }
            answer.sort(Comparator.comparingLong((Map<String, Object> e) -> num(e, "user_noticer_nums")).reversed());
            return answer;
        });
        server.route("/api/afterRegister/noticeBigName.do", call -> {
            for (String id : call.required("userids").split(",")) {
                if (flag(call.store.get("users", id), "expert")) {
                    Store.mark(call.user(), "follows", Long.parseLong(id.trim()), true);
                }
            }
            return null;
        });
        // Profile edits from MyInformationActivity: its keys to the stored fields.
        server.route("/api/bigname/user_set.do", call -> {
            Map<String, Object> user = call.user();
            String[][] fields = {{"user_name", "name"}, {"user_profiles", "profiles"}, {"user_ico", "ico"},
                    {"answer_price", "answer_price"}, {"ability", "ability"}};
            for (String[] field : fields) {
                if (call.params.containsKey(field[0])) {
                    user.put(field[1], call.param(field[0]));
                }
            }
            return null;
        });
        server.route("/api/user/saveUserRegistration.do", call -> {
            Map<String, Object> user = call.user();
            call.required("name");
            user.put("registrationInfo", new LinkedHashMap<>(call.params));
            user.put("registration", "1");
            return null;
        });
        // Binding a mobile (VerifyPhoneActivity): the bound one, checking it with a code, binding another.
        server.route("/api/phone/bindInfo.do", call -> {
            String mobile = str(call.user(), "mobile");
            return obj("phone", mobile, "mobile", mobile.isEmpty() ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7),
                    "explain", str(call.store.section("texts"), "bind_explain"));
        });
        server.route("/api/phone/checkOldMobile.do", call -> {
            if (!call.required("mobile").equals(str(call.user(), "mobile"))) {
                throw new ApiServer.Failure(101, "不是已绑定的手机号");
            }
            checkCode(call);
            return null;
        });
        server.route("/api/phone/bindMobile.do", call -> {
            Map<String, Object> user = call.user();
            if (byMobile(call, call.required("mobile")) != null) {
                throw new ApiServer.Failure(104, "该手机号已注册");
            }
            checkCode(call);
            user.put("mobile", call.param("mobile"));
            call.message = "绑定成功";
            return null;
        });
        // The activities (ActiveCenterModel), newest first; the user centre names the newest running one.
        server.route("/api/activity/list.do", call -> activities(call, false));
        server.route("/api/user/queryunlist.do", call -> {
            List<Map<String, Object>> running = activities(call, true);
            return obj("lastactivity", running.isEmpty() ? "" : running.get(0).get("name"));
        });
        // Feedback, and applications to become an expert, kept for the operators.
        server.route("/api/stock/info/addFeedback.do", call -> {
            call.store.insert("feedbacks", obj("userid", call.userId(), "content", call.required("content"),
                    "phone", call.param("phone"), "time", System.currentTimeMillis()));
            return null;
        });
        server.route("/api/bigname/apply_bigname.do", call -> {
            call.store.insert("applications", obj("userid", num(call.user(), "id"), "content", call.required("content"),
                    "phone", call.param("phone"), "time", System.currentTimeMillis()));
            return null;
        });
        server.route("/api/user/queryCoin.do", call -> num(call.user(), "coin"));
        server.route("/api/user/queryConsume.do", call -> records(call, "consume"));
        server.route("/api/user/queryIncome.do", call -> records(call, "income"));
    }

    /** The stored init data, with every link prefix pointing at this server. */
    static Map<String, Object> initData(ApiServer server) {
        Map<String, Object> init = new LinkedHashMap<>(server.store.section("init"));
        init.put("linkPrefixs", obj("contentPrefix", server.baseUrl(), "stockPrefix", server.baseUrl(),
                "sharePrefix", server.baseUrl()));
        return init;
    }

    static Map<String, Object> byMobile(Call call, String mobile) {
        return call.store.findBy("users", "mobile", mobile);
    }

    private static Object sendCode(Call call) throws ApiServer.Failure {
        String mobile = call.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiServer.Failure(901, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        call.store.codes.put(mobile, new Store.Code(code, System.currentTimeMillis()));
        call.message = "验证码已发送";
        return null;
    }

    /** The code sent to the mobile must match and be less than five minutes old; it is used up. */
    private static void checkCode(Call call) throws ApiServer.Failure {
        Store.Code sent = call.store.codes.get(call.param("mobile"));
        if (sent == null || !sent.value.equals(call.param("code"))) {
            throw new ApiServer.Failure(902, "验证码错误");
        }
        if (System.currentTimeMillis() - sent.sentAt > Store.CODE_LIFETIME_MS) {
            throw new ApiServer.Failure(902, "验证码已过期");
        }
        call.store.codes.remove(call.param("mobile"));
    }

    private static Object registerUser(Call call) throws ApiServer.Failure {
        String mobile = call.required("mobile");
        String password = call.required("password");
        if (byMobile(call, mobile) != null) {
            throw new ApiServer.Failure(104, "该手机号已注册");
        }
        checkCode(call);
        call.store.insert("users", obj("mobile", mobile, "password", password,
                "name", "用户" + mobile.substring(mobile.length() - 4), "coin", 0, "registration", "0",
                "bindMobile", "1", "created", System.currentTimeMillis()));
        call.message = "注册成功";
        return null;
    }

    /** Opens a session and answers the user, with their lasting token, as UserManager.saveUserJson reads it. */
    private static Map<String, Object> login(Call call, Map<String, Object> user, String loginType) {
        user.putIfAbsent("token", UUID.randomUUID().toString());
        user.put("loginType", loginType);
        call.server.login(call, user);
        Map<String, Object> answer = profile(call, user);
        answer.put("userid", user.get("id"));
        answer.put("to_ken", user.get("token"));
        answer.put("user_flag", flag(user, "expert") ? 1 : 0);
        answer.put("mobile", str(user, "mobile"));
        answer.put("openid", str(user, "openid"));
        answer.put("unid", str(user, "unionid"));
        answer.put("loginType", loginType);
        answer.put("bindMobile", str(user, "mobile").isEmpty() ? "0" : "1");
        answer.put("selfStockVersion", String.valueOf(num(user, "selfStockVersion")));
        return answer;
    }

    /** The profile (/api/user/detail.do), counted from the store. */
    static Map<String, Object> profile(Call call, Map<String, Object> user) {
        long id = num(user, "id");
        Map<String, Object> profile = obj("user_name", str(user, "name"), "user_ico", str(user, "ico"),
                "user_title", str(user, "title"), "user_profiles", str(user, "profiles"),
                "notice_num", list(user, "follows").size(), "user_noticer_nums", ContentApi.followers(call, id),
                "user_note_nums", count(call, "notes", "authorid", id),
                "user_question_nums", count(call, "questions", "askerid", id),
                "user_answer_nums", count(call, "questions", "answerid", id),
                "collect_note_num", collected(call, "notes", id), "collect_question_num", collected(call, "questions", id),
                "allow_answer", flag(user, "expert") ? 1 : 0, "allow_write_note", flag(user, "expert") ? 1 : 0,
                "answer_price", str(user, "answer_price"), "ability", str(user, "ability"),
                "income_totle_coin", incomeTotal(call, id), "coin", num(user, "coin"),
                "vip", str(user, "vip").isEmpty() ? "0" : str(user, "vip"), "vip_expire_date", cardEnd(user),
                "registration", str(user, "registration").isEmpty() ? "0" : str(user, "registration"));
        if (user.containsKey("answer")) {
            profile.put("answer", str(user, "answer"));
        }
        return profile;
    }

    private static List<Map<String, Object>> activities(Call call, boolean runningOnly) {
        List<Map<String, Object>> answer = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> activity : call.store.table("activities")) {
            boolean expired = millis(activity, "end") < now;
            if (!(runningOnly && expired)) {
                answer.add(obj("name", str(activity, "name"), "image", str(activity, "image"), "action", str(activity, "action"),
                        "startTime", millis(activity, "start"), "endTime", millis(activity, "end"), "isExpiry", expired ? 1 : 0));
            }
        }
        return newestFirst(answer, "startTime");
    }

    /** The end of the month card (vip_expire_date, yyyy-MM-dd) in epoch millis, as the app reads it; "" without one. */
    private static Object cardEnd(Map<String, Object> user) {
        long end = CardApi.millis(str(user, "vip_expire_date"));
        return end == 0 ? "" : end;
    }

    private static int count(Call call, String table, String key, long id) {
        int count = 0;
        for (Map<String, Object> record : call.store.table(table)) {
            count += num(record, key) == id ? 1 : 0;
        }
        return count;
    }

    private static int collected(Call call, String table, long id) {
        int count = 0;
        for (Map<String, Object> record : call.store.table(table)) {
            count += has(record, "collectors", id) ? 1 : 0;
        }
        return count;
    }

    private static long incomeTotal(Call call, long id) {
        long total = 0;
        for (Map<String, Object> record : call.store.table("ledger")) {
            if (num(record, "userid") == id && "income".equals(str(record, "kind"))) {
                total += num(record, "coin");
            }
        }
        return total;
    }

    /** The user's coin records of one kind, newest first, a page of them (ConsumeEntity). */
    private static Object records(Call call, String kind) throws ApiServer.Failure {
        long id = num(call.user(), "id");
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> record : call.store.table("ledger")) {
            if (num(record, "userid") == id && kind.equals(str(record, "kind"))) {
                answer.add(0, obj("title", str(record, "title"), "content", str(record, "content"),
                        "coin", String.valueOf(num(record, "coin")), "createTime", millis(record, "time")));
            }
        }
        return call.page(answer);
    }

    /** Moves coins: takes the price from the user (errcode 501 when short) and records it. */
    static void pay(Call call, Map<String, Object> user, long price, String title, Map<String, Object> payee)
            throws ApiServer.Failure {
        if (num(user, "coin") < price) {
            throw new ApiServer.Failure(501, "余额不足");
        }
        user.put("coin", num(user, "coin") - price);
        long now = System.currentTimeMillis();
        call.store.insert("ledger", obj("userid", user.get("id"), "kind", "consume", "title", title,
                "content", title, "coin", price, "time", now));
        if (payee != null) {
            payee.put("coin", num(payee, "coin") + price);
            call.store.insert("ledger", obj("userid", payee.get("id"), "kind", "income", "title", title,
                    "content", str(user, "name"), "coin", price, "time", now));
        }
    }
}
