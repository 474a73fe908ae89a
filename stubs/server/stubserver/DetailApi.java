/*
 * Part of the stand-in API server (see ApiServer): the detail screens of notes, courses (notes of
 * type 2), questions, experts and books, with their comments, marks (satisfied, collected,
 * followed, agreed), rewards, questions asked and payments in coins, month card or ticket.
 */
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.has;
import static stubserver.Store.list;
import static stubserver.Store.mark;
import static stubserver.Store.millis;
import static stubserver.Store.newestFirst;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailApi {

    private DetailApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/noteInterface/detail.do", call -> {
            Map<String, Object> note = call.store.get("notes", call.required("noteid"));
            if (call.user != null) {
                mark(note, "readers", call.userId(), true);
            }
            return noteDetail(call, note);
        });
        server.route("/api/course/contentDetail.do", call -> {
            Map<String, Object> course = call.store.get("notes", call.required("id"));
            if (call.user != null) {
                mark(course, "readers", call.userId(), true);
            }
            return courseDetail(call, course);
        });
        server.route("/api/noteInterface/queryComments.do", call -> comments(call, "comments", "noteid", call.required("noteid")));
        server.route("/api/noteInterface/saveComment.do", call -> saveComment(call, "comments", "noteid",
                call.store.get("notes", call.required("noteid")), call.param("parentCommentid"), call.required("commentContent")));
        server.route("/api/noteInterface/setAgree.do", call -> markOnce(call, "comments", call.required("commentid"), "agrees", "已赞过"));
        server.route("/api/noteInterface/satisfy_set.do", call -> markOnce(call, "notes", call.required("noteid"), "agrees", "已标记过"));
        server.route("/api/noteInterface/collect.do", call -> collect(call, "notes", call.required("noteid"), true));
        server.route("/api/noteInterface/cancel_collect.do", call -> collect(call, "notes", call.required("noteid"), false));
        server.route("/api/business/pay/confirmingOrder.do", DetailApi::confirmOrder);
        server.route("/api/business/note/pay.do", call -> payNote(call, "1"));
        server.route("/api/businessv2/note/pay.do", call -> payNote(call, call.param("type")));
        server.route("/api/noteInterface/note_submit.do", DetailApi::submitNote);
        server.route("/api/course/series/detail.do", call -> seriesDetail(call, call.store.get("series", call.required("id"))));
        server.route("/api/businessv2/course/series/pay.do", call -> {
            Map<String, Object> series = call.store.get("series", call.required("id"));
            pay(call, series, num(series, "price"), call.param("type"), "购买 " + str(series, "title"),
                    call.store.find("users", series.get("authorid")));
            return obj("note_video", "");
        });
        server.route("/api/bigname/notice.do", call -> follow(call, true));
        server.route("/api/bigname/cancel.do", call -> follow(call, false));
        server.route("/api/bigname/detail.do", DetailApi::expertDetail);
        server.route("/api/user/reward/give.do", DetailApi::reward);
        server.route("/api/user/reward/log.do", DetailApi::rewardRanking);
        server.route("/api/question/detail.do", call -> questionDetail(call, call.store.get("questions", call.required("questionid"))));
        server.route("/api/question/satisfy_set.do", call -> markOnce(call, "questions", call.required("questionid"), "agrees", "已标记过"));
        server.route("/api/question/collect.do", call -> collect(call, "questions", call.required("questionid"), true));
        server.route("/api/question/cancel_collect.do", call -> collect(call, "questions", call.required("questionid"), false));
        server.route("/api/question/remind.do", call -> {
            Map<String, Object> expert = call.store.get("users", call.required("answer_userid"));
            return obj("msg", "向" + str(expert, "name") + "提问需支付" + num(expert, "answer_price")
                    + "大咖币，当前余额" + num(call.user(), "coin") + "大咖币，是否继续？");
        });
        server.route("/api/question/question_submit.do", DetailApi::ask);
        server.route("/api/question/answer_submit.do", DetailApi::answer);
        server.route("/api/business/question/listen/pay.do", call -> payListen(call, "1"));
        server.route("/api/businessv2/question/listen/pay.do", call -> payListen(call, call.param("type")));
        server.route("/api/book/detail.do", call -> bookDetail(call, call.store.get("books", call.required("bookid"))));
        server.route("/api/book/chapterList.do", call -> chapters(call, call.required("bookid")));
        server.route("/api/book/contentDetail.do", call -> chapterContent(call, call.store.get("chapters", call.required("chapterId"))));
        server.route("/api/book/commentList.do", call -> comments(call, "bookComments", "bookid", call.required("bookid")));
        server.route("/api/book/agree.do", call -> markOnce(call, "bookComments", call.required("id"), "agrees", "已赞过"));
        server.route("/api/book/saveComment.do", call -> saveComment(call, "bookComments", "bookid",
                call.store.get("books", call.required("bookid")), call.param("parentId"), call.required("content")));
        server.route("/api/businessv2/book/pay.do", call -> {
            Map<String, Object> chapter = call.store.get("chapters", call.required("chapterId"));
            Map<String, Object> book = call.store.get("books", chapter.get("bookid"));
            pay(call, chapter, num(chapter, "price"), call.param("type"), "购买 " + str(book, "name"),
                    call.store.find("users", book.get("authorid")));
            return chapterContent(call, chapter);
        });
    }

    private static String yesNo(boolean value) {
        return value ? "1" : "0";
    }

    /** Declaration shown under paid content (init data). */
    private static String declaration(Call call) {
        return str(call.store.section("texts"), "declare_content");
    }

    /**
     * The ways the user may pay (entity/PayChoose): coins (1) always, the month card (2) while it
     * lasts, tickets (3) while any are left.
     */
    static List<Map<String, Object>> payModels(Call call) {
        List<Map<String, Object>> models = new ArrayList<>();
        if (call.user != null) {
            models.add(obj("type", 1, "name", "大咖币", "num", num(call.user, "coin"), "description", "大咖币支付"));
            long days = CardApi.cardDays(call.user);
            if (days > 0) {
                models.add(obj("type", 2, "name", "月卡", "num", days, "description", "月卡会员免费"));
            }
            if (CardApi.ticketsLeft(call.user) > 0) {
                models.add(obj("type", 3, "name", "体验券", "num", CardApi.ticketsLeft(call.user), "description", "体验券"));
            }
        }
        return models;
    }

    /** Pays for a record in the chosen way and makes the user one of its buyers. */
    static void pay(Call call, Map<String, Object> record, long price, String type, String title,
            Map<String, Object> payee) throws ApiServer.Failure {
        Map<String, Object> user = call.user();
        if (has(record, "buyers", call.userId())) {
            return;
        }
        if (type.equals("2")) {
            if (CardApi.cardDays(user) == 0) {
                throw new ApiServer.Failure(502, "您还不是月卡会员");
            }
        } else if (type.equals("3")) {
            if (CardApi.ticketsLeft(user) == 0) {
                throw new ApiServer.Failure(503, "没有可用的体验券");
            }
            CardApi.useTicket(user);
        } else {
            AccountApi.pay(call, user, price, title, payee);
        }
        mark(record, "buyers", call.userId(), true);
    }

    private static Map<String, Object> payInfo(Call call, Map<String, Object> detail) {
        detail.put("enablePayModel", payModels(call));
        detail.put("noPayModelCode", call.user == null ? 100 : 0);
        detail.put("noPayModelText", call.user == null ? "请先登录" : "");
        detail.put("declare_content", declaration(call));
        return detail;
    }

    /** Rewards given to a content (entity/RewardInfo), biggest first. */
    static Map<String, Object> rewardInfo(Call call, String type, Object contentId) {
        List<Map<String, Object>> rewards = new ArrayList<>();
        List<Object> givers = new ArrayList<>();
        for (Map<String, Object> reward : call.store.table("rewards")) {
            if (str(reward, "type").equals(type) && str(reward, "contentId").equals(String.valueOf(contentId))) {
                Map<String, Object> giver = call.store.find("users", reward.get("userid"));
                rewards.add(obj("userid", reward.get("userid"), "userName", str(giver, "name"),
                        "userIco", str(giver, "ico"), "coinNum", String.valueOf(num(reward, "coin"))));
                if (!givers.contains(reward.get("userid"))) {
                    givers.add(reward.get("userid"));
                }
            }
        }
        rewards.sort((a, b) -> Long.compare(num(b, "coinNum"), num(a, "coinNum")));
        return obj("count", String.valueOf(givers.size()), "times", String.valueOf(rewards.size()), "list", rewards);
    }

    /** A note (entity/NoteDetailInfo); the paid part only for those who may read it. */
    static Map<String, Object> noteDetail(Call call, Map<String, Object> note) {
        Map<String, Object> author = call.store.find("users", note.get("authorid"));
        boolean readable = ContentApi.readable(call, note);
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object url : list(note, "images")) {
            images.add(obj("imgUrl", url));
        }
        String free = num(note, "type") == 3 && readable ? str(note, "content") : str(note, "free_content");
        return payInfo(call, obj("noteid", note.get("id"), "note_type", str(note, "type"),
                "note_title", str(note, "title"), "note_summry", str(note, "summary"),
                "note_content", readable ? str(note, "content") : "", "free_note_content", free,
                "pay_guide", str(note, "pay_guide"), "note_price", String.valueOf(num(note, "price")),
                "payText", num(note, "price") + "大咖币阅读全文", "note_time", String.valueOf(millis(note, "time")),
                "authority", yesNo(readable), "note_authorid", String.valueOf(note.get("authorid")),
                "note_author_name", str(author, "name"), "author_ico", str(author, "ico"),
                "author_profiles", str(author, "profiles"), "user_title", str(author, "title"),
                "cert_code", str(author, "cert_code"), "vip", yesNo(flag(note, "vip")),
                "mynoticed", yesNo(has(call.user == null ? obj() : call.user, "follows", num(note, "authorid"))),
                "mycollected", yesNo(has(note, "collectors", call.userId())),
                "mysatisfied", yesNo(has(note, "agrees", call.userId())),
                "reader_nums", num(note, "readnum") + list(note, "readers").size(),
                "satisfied_nums", list(note, "agrees").size(), "noteImages", images,
                "rewardInfo", rewardInfo(call, "1", note.get("id"))));
    }

    /** A course (entity/CourseDetails): a note of type 2 with a video, in a series of courses. */
    private static Map<String, Object> courseDetail(Call call, Map<String, Object> course) {
        Map<String, Object> detail = noteDetail(call, course);
        boolean readable = ContentApi.readable(call, course);
        List<Map<String, Object>> ppts = new ArrayList<>();
        for (Object image : list(course, "ppts")) {
            ppts.add(obj("pptImage", image));
        }
        detail.put("note_video", readable ? str(course, "video") : "");
        detail.put("note_img", str(course, "cover"));
        detail.put("ppts", ppts);
        detail.put("authority", readable ? 1 : 0);
        detail.put("mycollected", has(course, "collectors", call.userId()) ? 1 : 0);
        detail.put("noticer_nums", ContentApi.expert(call, call.store.find("users", course.get("authorid")))
                .get("user_noticer_nums"));
        detail.put("rewardInfo", rewardInfo(call, "4", course.get("id")));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> series : call.store.table("series")) {
            if (list(series, "courses").contains(course.get("id"))) {
                detail.put("series_info", obj("id", series.get("id"), "title", str(series, "title"),
                        "price", String.valueOf(num(series, "price")), "author_id", series.get("authorid"),
                        "author_cart_code", str(call.store.find("users", series.get("authorid")), "cert_code"),
                        "authority", has(series, "buyers", call.userId()) ? 1 : 0));
                for (Object id : list(series, "courses")) {
                    Map<String, Object> item = call.store.find("notes", id);
                    items.add(obj("id", id, "title", str(item, "title"), "sign", str(item, "sign"),
                            "authority", ContentApi.readable(call, item) ? 1 : 0,
                            "isTryPlay", num(item, "price") == 0 ? 1 : 0,
                            "playNum", num(item, "readnum") + list(item, "readers").size()));
                }
            }
        }
        detail.put("items", items);
        return detail;
    }

    /** A comment with both spellings the app reads (NoteCommentInfo, CourseComment, BookCommentModel). */
    private static Map<String, Object> comment(Call call, Map<String, Object> comment, List<Map<String, Object>> replies) {
        Map<String, Object> user = call.store.find("users", comment.get("userid"));
        String agreed = yesNo(has(comment, "agrees", call.userId()));
        return obj("id", comment.get("id"), "bookid", comment.get("bookid"), "commenterid", comment.get("userid"), "commenterName", str(user, "name"),
                "commenterIco", str(user, "ico"), "commentContent", str(comment, "content"),
                "createTime", millis(comment, "time"), "bestNum", list(comment, "agrees").size(), "iBest", agreed,
                "userName", str(user, "name"), "userIco", str(user, "ico"), "content", str(comment, "content"),
                "vipStatus", flag(user, "vip") ? 1 : 0, "agreeNum", String.valueOf(list(comment, "agrees").size()),
                "discussNum", String.valueOf(replies.size()), "lastComments", replies);
    }

    /** The top comments of a record, newest first, each with its replies; a page of them and the total. */
    private static Map<String, Object> comments(Call call, String table, String key, String id) {
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> record : call.store.table(table)) {
            if (str(record, key).equals(id) && str(record, "parentid").isEmpty()) {
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Map<String, Object> reply : call.store.table(table)) {
                    if (str(reply, "parentid").equals(str(record, "id"))) {
                        replies.add(comment(call, reply, new ArrayList<>()));
                    }
                }
                top.add(0, comment(call, record, replies));
            }
        }
        return obj("total", top.size(), "list", call.page(newestFirst(top, "createTime")));
    }

    private static Object saveComment(Call call, String table, String key, Map<String, Object> target,
            String parentId, String content) throws ApiServer.Failure {
        call.user();
        if (!parentId.isEmpty()) {
            call.store.get(table, parentId);
        }
        Map<String, Object> comment = obj(key, target.get("id"), "userid", call.userId(), "content", content,
                "time", System.currentTimeMillis(), "agrees", new ArrayList<>());
        if (!parentId.isEmpty()) {
            comment.put("parentid", Long.parseLong(parentId));
        }
        call.store.insert(table, comment);
        call.message = "评论成功";
        return String.valueOf(comment.get("id"));
    }

    /** Marks a record once for the user (agree, satisfied); a second time is an error. */
    private static Object markOnce(Call call, String table, String id, String key, String already) throws ApiServer.Failure {
        call.user();
        if (!mark(call.store.get(table, id), key, call.userId(), true)) {
            throw new ApiServer.Failure(-1, already);
        }
        call.message = "操作成功";
        return String.valueOf(list(call.store.get(table, id), key).size());
    }

    private static Object collect(Call call, String table, String id, boolean on) throws ApiServer.Failure {
        call.user();
        if (!mark(call.store.get(table, id), "collectors", call.userId(), on)) {
            throw new ApiServer.Failure(-1, on ? "已收藏" : "未收藏");
        }
        call.message = on ? "收藏成功" : "已取消收藏";
        return null;
    }

    private static Object follow(Call call, boolean on) throws ApiServer.Failure {
        Map<String, Object> expert = call.store.get("users", call.required("userid"));
        if (!flag(expert, "expert") || num(expert, "id") == call.userId()) {
            throw new ApiServer.Failure(101, "不能关注该用户");
        }
        if (!mark(call.user(), "follows", num(expert, "id"), on)) {
            throw new ApiServer.Failure(-1, on ? "已关注" : "未关注");
        }
        call.message = on ? "关注成功" : "已取消关注";
        return null;
    }

    private static Object expertDetail(Call call) throws ApiServer.Failure {
        Map<String, Object> user = call.store.get("users", call.required("userid"));
        Map<String, Object> detail = ContentApi.expert(call, user);
        Map<String, Object> profile = AccountApi.profile(call, user);
        for (String key : new String[] {"user_answer_nums", "user_question_nums", "user_note_nums", "income_totle_coin"}) {
            detail.put(key, String.valueOf(profile.get(key)));
        }
        detail.put("mynoticed", Integer.parseInt((String) detail.get("my_noticed")));
        detail.put("vip", flag(user, "vip") ? 1 : 0);
        detail.put("user_type", flag(user, "expert") ? "1" : "0");
        detail.put("bigname_detail", str(user, "profiles"));
        detail.put("rewardInfo", rewardInfo(call, "0", user.get("id")));
        return detail;
    }

    /** A series of courses (entity/SeriesDetails); payType 2 = bought with coins. */
    private static Object seriesDetail(Call call, Map<String, Object> series) {
        Map<String, Object> item = ContentApi.seriesItem(call, series, true);
        Map<String, Object> author = call.store.find("users", series.get("authorid"));
        Map<String, Object> expert = ContentApi.expert(call, author);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object id : list(series, "courses")) {
            Map<String, Object> course = call.store.find("notes", id);
            Map<String, Object> courseItem = ContentApi.seriesItem(call, course, false);
            courseItem.put("createTime", millis(course, "time"));
            courseItem.put("sign", str(course, "sign"));
            courseItem.put("authority", ContentApi.readable(call, course) ? 1 : 0);
            courseItem.put("isTryPlay", num(course, "price") == 0 ? 1 : 0);
            items.add(courseItem);
        }
        item.putAll(obj("price", (double) num(series, "price"), "payType", 2,
                "authority", has(series, "buyers", call.userId()) ? 1 : 0, "authorTitle", str(author, "title"),
                "authorCertCode", str(author, "cert_code"), "authorNoticeNum", expert.get("user_noticer_nums"),
                "isNoticeAuthor", Integer.parseInt((String) expert.get("my_noticed")), "adsImage", "", "adsLink", "",
                "profileLink", "", "items", items));
        return item;
    }

    /** Gives coins to an expert for a content (type 1 note, 2 question, 3 book, 4 course). */
    private static Object reward(Call call) throws ApiServer.Failure {
        Map<String, Object> expert = call.store.get("users", call.required("bignameId"));
        long coins = Long.parseLong(call.required("coinNum"));
        if (coins <= 0) {
            throw new ApiServer.Failure(101, "打赏金额不正确");
        }
        AccountApi.pay(call, call.user(), coins, "打赏", expert);
        call.store.insert("rewards", obj("userid", call.userId(), "bignameId", expert.get("id"), "type", call.param("type"),
                "contentId", call.param("contentId"), "coin", coins, "time", System.currentTimeMillis()));
        call.message = "打赏成功";
        return obj("toast", "打赏成功");
    }

    /**
     * The ranking of those who rewarded the expert for a kind of content (listType), or for one
     * content: each giver once with the sum of their coins, most first (AwardRankListActivity).
     */
    private static Object rewardRanking(Call call) throws ApiServer.Failure {
        String expert = String.valueOf(call.store.get("users", call.required("bignameId")).get("id"));
        Map<Object, Map<String, Object>> givers = new LinkedHashMap<>();
        int times = 0;
        for (Map<String, Object> reward : call.store.table("rewards")) {
            if (str(reward, "bignameId").equals(expert) && str(reward, "type").equals(call.required("listType"))
                    && (call.param("contentId").isEmpty() || str(reward, "contentId").equals(call.param("contentId")))) {
                Map<String, Object> giver = call.store.find("users", reward.get("userid"));
                givers.computeIfAbsent(reward.get("userid"), id -> obj("userid", String.valueOf(id), "userName", str(giver, "name"),
                        "userIco", str(giver, "ico"), "coinNum", "0"))
                        .compute("coinNum", (k, sum) -> String.valueOf(Long.parseLong((String) sum) + num(reward, "coin")));
                times++;
            }
        }
        List<Map<String, Object>> ranking = new ArrayList<>(givers.values());
        ranking.sort((a, b) -> Long.compare(num(b, "coinNum"), num(a, "coinNum")));
        return obj("count", String.valueOf(givers.size()), "times", String.valueOf(times), "list", call.page(ranking));
    }

    /**
     * Whether the user may buy from an adviser (account2/ConfirmingPayResultCallback): status -3
     * without a mobile, -2 before the user's details are filled in (registration), -1 before the
     * risk evaluation (answer), 2 while the adviser has terms (a page of the store) that the user has
     * not consented to (protocol, saved by /api/protocol/save.do from the terms page or after a live
     * room's ticket): the app shows the page at link, else 0; and whether the user ever recharged.
     */
    private static Object confirmOrder(Call call) throws ApiServer.Failure {
        Map<String, Object> user = call.user();
        Map<String, Object> adviser = call.store.get("users", call.required("bigNameId"));
        int status = str(user, "mobile").isEmpty() ? -3 : !str(user, "registration").equals("1") ? -2
                : str(user, "answer").isEmpty() ? -1 : !str(adviser, "terms").isEmpty() && !flag(user, "protocol") ? 2 : 0;
        int recharged = 0;
        for (Map<String, Object> entry : call.store.table("ledger")) {
            if (num(entry, "userid") == call.userId() && str(entry, "kind").equals("recharge")) {
                recharged = 1;
            }
        }
        return obj("status", status, "isEverRecharge", recharged,
                "link", "/api/business/riskProtocolHtml.do?name=" + str(adviser, "terms"));
    }

    private static Object payNote(Call call, String type) throws ApiServer.Failure {
        Map<String, Object> note = call.store.get("notes", call.required("noteid"));
        pay(call, note, num(note, "price"), type, "购买 " + str(note, "title"), call.store.find("users", note.get("authorid")));
        return obj("note_content", str(note, "content"), "note_video", str(note, "video"));
    }

    private static Object submitNote(Call call) throws ApiServer.Failure {
        if (!flag(call.user(), "expert")) {
            throw new ApiServer.Failure(-1, "只有大咖可以发表笔记");
        }
        String content = call.param("note_content");
        List<Object> images = new ArrayList<>();
        for (String url : call.param("note_bigImgs").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        Map<String, Object> note = call.store.insert("notes", obj("authorid", call.userId(),
                "type", Long.parseLong(call.required("note_type")), "title", call.param("note_title"),
                "summary", call.param("note_summry").isEmpty() ? content : call.param("note_summry"),
                "content", content, "free_content", call.param("free_note_content"), "pay_guide", call.param("pay_guide"),
                "price", call.param("note_price").isEmpty() ? 0L : (long) Double.parseDouble(call.param("note_price")),
                "images", images,
                "time", System.currentTimeMillis(), "readnum", 0L));
        call.message = "发表成功";
        return String.valueOf(note.get("id"));
    }

    /** A question (entity/QuestionDetails); the answer's sound only for those who may listen. */
    private static Map<String, Object> questionDetail(Call call, Map<String, Object> question) {
        Map<String, Object> answerer = call.store.find("users", question.get("answerid"));
        Map<String, Object> asker = call.store.find("users", question.get("askerid"));
        long me = call.userId();
        boolean answered = !str(question, "answer").isEmpty();
        String prem = !answered ? "0" : me != 0 && me == num(question, "answerid") ? "5"
                : me != 0 && me == num(question, "askerid") ? "4" : has(question, "listeners", me) ? "3"
                : num(question, "listen_price") == 0 ? "2" : "1";
        return payInfo(call, obj("questionid", String.valueOf(question.get("id")),
                "question_content", str(question, "content"), "question_user_name", str(asker, "name"),
                "question_time", millis(question, "time"), "question_price", num(question, "price"),
                "listen_price", (double) num(question, "listen_price"), "prem", prem,
                "answer_userid", String.valueOf(question.get("answerid")), "answer_username", str(answerer, "name"),
                "answer_ico", str(answerer, "ico"), "answer_profiles", str(answerer, "profiles"),
                "user_title", str(answerer, "title"), "cert_code", str(answerer, "cert_code"),
                "answer_time", answered ? String.valueOf(millis(question, "answer_time")) : "",
                "answer_oss_url", prem.compareTo("2") >= 0 ? str(question, "audio") : "",
                "question_answer_length", str(question, "audio_length"),
                "listener_nums", list(question, "listeners").size(), "satisfied_nums", list(question, "agrees").size(),
                "mynoticed", has(call.user == null ? obj() : call.user, "follows", num(question, "answerid")) ? 1 : 0,
                "mysatisfied", has(question, "agrees", me) ? 1 : 0, "mycollected", has(question, "collectors", me) ? 1 : 0,
                "rewardInfo", rewardInfo(call, "2", question.get("id"))));
    }

    /** Asks an expert a question, paying the expert's price (at least the price the app shows). */
    private static Object ask(Call call) throws ApiServer.Failure {
        Map<String, Object> expert = call.store.get("users", call.required("answer_userid"));
        String content = call.required("question_content");
        if (!flag(expert, "expert") || num(expert, "id") == call.userId()) {
            throw new ApiServer.Failure(101, "不能向该用户提问");
        }
        long price = num(expert, "answer_price");
        AccountApi.pay(call, call.user(), price, "问股", expert);
        Map<String, Object> question = call.store.insert("questions", obj("askerid", call.userId(),
                "answerid", expert.get("id"), "content", content, "price", price, "listen_price", 1L,
                "time", System.currentTimeMillis(), "answer", ""));
        call.message = "提问成功";
        return String.valueOf(question.get("id"));
    }

    private static Object answer(Call call) throws ApiServer.Failure {
        Map<String, Object> question = call.store.get("questions", call.required("questionid"));
        if (num(question, "answerid") != num(call.user(), "id")) {
            throw new ApiServer.Failure(-1, "这不是向您提的问题");
        }
        question.put("audio", call.required("answer_oss_url"));
        question.put("audio_length", call.param("question_answer_length"));
        question.put("answer", "语音回答");
        question.put("answer_time", System.currentTimeMillis());
        call.message = "回答成功";
        return null;
    }

    private static Object payListen(Call call, String type) throws ApiServer.Failure {
        Map<String, Object> question = call.store.get("questions", call.required("questionid"));
        pay(call, question, num(question, "listen_price"), type, "偷听问答",
                call.store.find("users", question.get("answerid")));
        mark(question, "listeners", call.userId(), true);
        return obj("answer_oss_url", str(question, "audio"));
    }

    /** A book (entity/RetailCampsDetailsModel) with its newest chapter. */
    private static Object bookDetail(Call call, Map<String, Object> book) {
        Map<String, Object> author = call.store.find("users", book.get("authorid"));
        Map<String, Object> expert = ContentApi.expert(call, author);
        Map<String, Object> detail = obj("bookid", String.valueOf(book.get("id")), "name", str(book, "name"),
                "title", str(book, "title"), "profile", str(book, "profile"), "bookCover", str(book, "cover"),
                "whoSuits", str(book, "whoSuits"), "willGet", str(book, "willGet"), "status", str(book, "status"),
                "subscribeNotice", str(book, "subscribeNotice"), "userid", String.valueOf(book.get("authorid")),
                "userName", str(author, "name"), "userIco", str(author, "ico"), "userTitle", str(author, "title"),
                "myNotice", expert.get("my_noticed"), "noticeNum", String.valueOf(expert.get("user_noticer_nums")));
        Map<String, Object> last = null;
        String part = "";
        for (Map<String, Object> chapter : call.store.table("chapters")) {
            if (num(chapter, "bookid") == num(book, "id")) {
                if (str(chapter, "type").equals("1")) {
                    part = str(chapter, "title");
                } else if (last == null || millis(chapter, "time") >= millis(last, "time")) {
                    last = chapter;
                    detail.put("lastPart", part);
                }
            }
        }
        if (last != null) {
            detail.put("lastChapterId", String.valueOf(last.get("id")));
            detail.put("lastChapter", str(last, "capter"));
            detail.put("lastChapterTitle", str(last, "title"));
            String text = str(last, "content").replaceAll("<[^>]*>", "");
            detail.put("lastChapterShortContent", text.substring(0, Math.min(40, text.length())));
            detail.put("lastUpdateTime", millis(last, "time"));
        }
        return detail;
    }

    /** The chapters (type 1) and sections (type 2) of a book (entity/RetailCampsCourseModel). */
    private static Object chapters(Call call, String bookId) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> chapter : call.store.table("chapters")) {
            if (str(chapter, "bookid").equals(bookId)) {
                answer.add(obj("id", String.valueOf(chapter.get("id")), "bookid", bookId, "type", str(chapter, "type"),
                        "capter", str(chapter, "capter"), "title", str(chapter, "title"),
                        "price", String.valueOf(num(chapter, "price")), "perm", readableChapter(call, chapter) ? 1 : 0));
            }
        }
        return answer;
    }

    private static boolean readableChapter(Call call, Map<String, Object> chapter) {
        Map<String, Object> book = call.store.find("books", chapter.get("bookid"));
        return num(chapter, "price") == 0 || num(book, "authorid") == call.userId() || has(chapter, "buyers", call.userId());
    }

    /** The number (capter) of the chapter (type 1) that the section follows in its book. */
    private static String partOf(Call call, Map<String, Object> section) {
        String part = "";
        for (Map<String, Object> chapter : call.store.table("chapters")) {
            if (chapter == section) {
                break;
            } else if (num(chapter, "bookid") == num(section, "bookid") && str(chapter, "type").equals("1")) {
                part = str(chapter, "capter");
            }
        }
        return part;
    }

    /** A section: its text (BookDetails.PayOver), or errcode 1001 with what to pay (BookDetails.ToPay). */
    private static Object chapterContent(Call call, Map<String, Object> chapter) throws ApiServer.Failure {
        Map<String, Object> book = call.store.get("books", chapter.get("bookid"));
        Map<String, Object> author = call.store.find("users", book.get("authorid"));
        if (!readableChapter(call, chapter)) {
            throw new ApiServer.Failure(1001, "请购买后阅读", obj("price", num(chapter, "price"),
                    "coinNum", num(call.user, "coin"), "cert_code", str(author, "cert_code"),
                    "title", str(chapter, "title"), "userid", String.valueOf(book.get("authorid")),
                    "enablePayModel", payModels(call), "chapterNum", str(chapter, "capter"), "partNum", partOf(call, chapter),
                    "chapterid", String.valueOf(chapter.get("id")), "bookid", String.valueOf(book.get("id"))));
        }
        return obj("userid", String.valueOf(book.get("authorid")), "cert_code", str(author, "cert_code"),
                "title", str(chapter, "title"), "chapter", str(chapter, "capter"), "content", str(chapter, "content"),
                "declare_content", declaration(call), "lastUpdateTime", millis(chapter, "time"),
                "rewardInfo", rewardInfo(call, "3", book.get("id")));
    }
}
