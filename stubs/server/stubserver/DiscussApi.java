/*
 * Part of the stand-in API server (see ApiServer): the stock discussion board (论股) of each stock:
 * posts (table "stockDiscuss": code, userid, content, time, likes, replies) listed newest first,
 * written, replied to and liked by logged-in users.
 */
package stubserver;

import static stubserver.Store.list;
import static stubserver.Store.mark;
import static stubserver.Store.millis;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class DiscussApi {

    private DiscussApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/user/stockdiscuss/list.do", call -> {
            String code = call.required("stockCode");
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> post : call.store.table("stockDiscuss")) {
                if (str(post, "code").equals(code)) {
                    posts.add(0, post);
                }
            }
            int pageNo = Math.max(1, call.intParam("pno", 1));
            int pageSize = Math.max(1, call.intParam("psize", 10));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> post : posts.subList(Math.min(posts.size(), (pageNo - 1) * pageSize),
                    Math.min(posts.size(), pageNo * pageSize))) {
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Map<String, Object> reply : Store.<Map<String, Object>>list(post, "replies")) {
                    replies.add(obj("stock_discuss_id", num(post, "id"), "content", str(reply, "content"),
                            "create_time", millis(reply, "time"), "user_id", num(reply, "userid"),
                            "user", author(call, reply.get("userid"))));
                }
                Map<String, Object> user = call.store.find("users", post.get("userid"));
                page.add(obj("id", num(post, "id"), "content", str(post, "content"), "create_time", millis(post, "time"),
                        "likes_num", list(post, "likes").size(), "vipStatus", "1".equals(str(user, "vip")) ? 1 : 0,
                        "user", author(call, post.get("userid")), "replyData", replies));
            }
            return obj("total", posts.size(), "list", page);
        });
        server.route("/api/user/stockdiscuss/add.do", call -> {
            long userId = num(call.user(), "id");
            String code = call.required("stockCode");
            if (MarketApi.stock(call, code) == null) {
                throw new ApiServer.Failure(101, "没有这只股票");
            }
            call.store.insert("stockDiscuss", obj("code", code, "userid", userId, "content", call.required("content"),
                    "time", System.currentTimeMillis(), "likes", new ArrayList<>(), "replies", new ArrayList<>()));
            call.message = "发表成功";
            return null;
        });
        server.route("/api/user/stockdiscuss/reply/add.do", call -> {
            long userId = num(call.user(), "id");
            Map<String, Object> post = call.store.get("stockDiscuss", call.required("stock_discuss_id"));
            list(post, "replies").add(obj("userid", userId, "content", call.required("content"),
                    "time", System.currentTimeMillis()));
            call.message = "回复成功";
            return null;
        });
        server.route("/api/user/stockdiscuss/like.do", call -> {
            long userId = num(call.user(), "id");
            Map<String, Object> post = call.store.get("stockDiscuss", call.required("stock_discuss_id"));
            if (!mark(post, "likes", userId, true)) {
                throw new ApiServer.Failure(-1, "您已经赞过了");
            }
            return String.valueOf(list(post, "likes").size());
        });
    }

    private static List<Map<String, Object>> author(Call call, Object userId) {
        Map<String, Object> user = call.store.find("users", userId);
        return user == null ? Collections.emptyList()
                : Collections.singletonList(obj("user_name", str(user, "name"), "user_ico", str(user, "ico")));
    }
}
