/*
 * Part of the stand-in API server (see ApiServer): the content paths: home sections and feeds,
 * recommendations, experts, notes (and courses, which are notes of type 2), questions and their
 * lists, the VIP zone, the search and its hot words. Answers carry the keys of the app's entities (entity/**) and of the callbacks that read
 * JSON by hand.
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
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentApi {

    /** The search screen's tabs (SearchActivity) by the type it sends. */
    private static final Map<String, String> TABS = Map.of("stock", "股票", "dk", "大咖", "note", "笔记", "question", "问股", "multiple", "课程");

    private ContentApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/index/set.do", call -> call.store.entry("sections", call.required("position")));
        server.route("/api/index/hot.do", ContentApi::hot);
        server.route("/api/index/reccontent.do", ContentApi::recommends);
        server.route("/api/index/getContentByselfStock.do", ContentApi::contentBySelfStocks);
        server.route("/api/bigname/list.do", ContentApi::experts);
        server.route("/api/noteInterface/list.do", call -> call.page(notes(call)));
        server.route("/api/noteInterface/autoFresh.do", call -> {
            List<Object> newer = new ArrayList<>();
            for (Map<String, Object> note : call.store.table("notes")) {
                if (num(note, "id") > call.intParam("max_id", Integer.MAX_VALUE) && num(note, "type") != 2) {
                    newer.add(note.get("id"));
                }
            }
            return newer;
        });
        server.route("/api/question/list.do", call -> call.page(questions(call)));
        server.route("/api/course/series/list.do", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> series : call.store.table("series")) {
                answer.add(seriesItem(call, series, true));
            }
            return call.page(answer);
        });
        server.route("/api/course/dk/list.do", call -> {
            String expert = call.required("dkId");
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> series : call.store.table("series")) {
                if (str(series, "authorid").equals(expert)) {
                    answer.add(seriesItem(call, series, true));
                }
            }
            for (Map<String, Object> note : call.store.table("notes")) {
                if (str(note, "authorid").equals(expert) && num(note, "type") == 2) {
                    answer.add(seriesItem(call, note, false));
                }
            }
            return call.page(answer);
        });
        // The VIP zone (VipNoteZoneFragment): the month card's notes (type 1) or courses (type 2), newest first.
        server.route("/api/noteInterface/getMonthCardVIPNote.do", call -> {
            boolean courses = call.required("type").equals("2");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> note : call.store.table("notes")) {
                if (flag(note, "vip") && (num(note, "type") == 2) == courses) {
                    found.add(note);
                }
            }
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> note : newestFirst(found, "time")) {
                answer.add(noteItem(call, note));
            }
            return call.page(answer);
        });
        server.route("/api/search.do", ContentApi::search);
        // The hot words of the search screen: the most searched words, each with its tab's name (type) and key (index).
        server.route("/api/hotsearch.do", call -> {
            List<Map<String, Object>> searches = new ArrayList<>(call.store.table("searches"));
            searches.sort(Comparator.comparingLong((Map<String, Object> s) -> num(s, "count")).reversed());
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> search : searches.subList(0, Math.min(10, searches.size()))) {
                answer.add(obj("words", str(search, "words"), "type", TABS.get(str(search, "index")), "index", str(search, "index")));
            }
            return answer;
        });
    }

    /**
     * The search (SearchFragment's tabs, CourseMoreActivity): experts (dk) by name, title, profile or
     * speciality; notes by title or summary; answered questions by question or answerer; courses and
     * series by title, summary or keywords ("multiple" answers a page of each). A first page counts
     * the words for the hot words.
     */
    private static Object search(Call call) throws ApiServer.Failure {
        String type = call.required("type");
        String key = call.param("keywords");
        List<Map<String, Object>> answer = new ArrayList<>();
        switch (type) {
            case "dk":
                for (Map<String, Object> user : call.store.table("users")) {
                    if (flag(user, "expert") && (str(user, "name") + str(user, "title") + str(user, "profiles") + str(user, "good_at")).contains(key)) {
                        answer.add(expert(call, user));
                    }
                }
                break;
            case "note":
                for (Map<String, Object> note : newestFirst(new ArrayList<>(call.store.table("notes")), "time")) {
                    if (num(note, "type") != 2 && (str(note, "title") + str(note, "summary")).contains(key)) {
                        answer.add(searchedNote(call, note));
                    }
                }
                break;
            case "question":
                for (Map<String, Object> question : newestFirst(new ArrayList<>(call.store.table("questions")), "time")) {
                    Map<String, Object> answerer = call.store.find("users", question.get("answerid"));
                    if (!str(question, "answer").isEmpty() && (str(question, "content") + str(answerer, "name")).contains(key)) {
                        Map<String, Object> item = questionItem(call, question);
                        item.putAll(obj("answer_userid", question.get("answerid"), "answer_profiles", str(answerer, "profiles"),
                                "question_answer_length", str(question, "audio_length")));
                        answer.add(item);
                    }
                }
                break;
            default:
                return searchCourses(call, type, key);
        }
        countSearch(call, type, key);
        return call.page(answer);
    }

    /** Counts a first page's words under its tab (the store's searches). */
    private static void countSearch(Call call, String type, String key) {
        if (call.intParam("pageNo", 1) != 1 || key.isEmpty() || !TABS.containsKey(type)) {
            return;
        }
        for (Map<String, Object> search : call.store.table("searches")) {
            if (str(search, "words").equals(key) && str(search, "index").equals(type)) {
                search.put("count", num(search, "count") + 1);
                return;
            }
        }
        call.store.insert("searches", obj("words", key, "index", type, "count", 1L));
    }

    /** A note or course as the search lists read it (NoteListCallback, CourseListCallback). */
    private static Map<String, Object> searchedNote(Call call, Map<String, Object> note) {
        Map<String, Object> author = call.store.find("users", note.get("authorid"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object url : list(note, "images")) {
            images.add(obj("imgUrl", url));
        }
        return obj("id", String.valueOf(note.get("id")), "note_title", str(note, "title"), "note_image", str(note, "cover"),
                "note_summry", str(note, "summary"), "content_type", str(note, "type"), "sign", str(note, "sign"),
                "vip", flag(note, "vip") ? "1" : "0", "note_time", millis(note, "time"), "note_price", String.valueOf(num(note, "price")),
                "note_author_id", str(author, "id"), "note_author_name", str(author, "name"), "note_author_ico", str(author, "ico"),
                "note_author_title", str(author, "title"), "note_author_profiles", str(author, "profiles"),
                "reader_num", num(note, "readnum") + list(note, "readers").size(), "satisfied_num", list(note, "agrees").size(),
                "note_img", images);
    }

    /** The courses and series that the search finds ("multiple", "course", "series_course"). */
    private static Object searchCourses(Call call, String type, String key) throws ApiServer.Failure {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> note : call.store.table("notes")) {
            if (num(note, "type") == 2 && (str(note, "title") + str(note, "summary") + str(note, "keywords")).contains(key)) {
                found.add(note);
            }
        }
        List<Map<String, Object>> courses = new ArrayList<>();
        for (Map<String, Object> note : newestFirst(found, "time")) {
            courses.add(searchedNote(call, note));
        }
        List<Map<String, Object>> series = new ArrayList<>();
        for (Map<String, Object> record : call.store.table("series")) {
            if ((str(record, "title") + str(record, "profile") + str(record, "keywords")).contains(key)) {
                Map<String, Object> item = seriesItem(call, record, true);
                series.add(obj("series_id", item.get("id"), "type", 1, "title", item.get("title"), "profile", item.get("profile"),
                        "sign", item.get("keywords"), "lesson", item.get("lesson"), "cover_image", item.get("coverImage"),
                        "play_num", item.get("playNum"), "author_id", item.get("authorId"), "author_name", item.get("authorName"),
                        "author_ico", item.get("authorIco"), "action", item.get("action")));
            }
        }
        switch (type) {
            case "multiple":
                countSearch(call, type, key);
                return obj("course", call.page(courses), "series_course", call.page(series));
            case "course": return call.page(courses);
            case "series_course": return call.page(series);
            default: throw new ApiServer.Failure(101, "没有这种搜索 " + type);
        }
    }

    /** The scheme that opens a record's screen (action/SchemeHandler hosts). */
    static String action(String host, Object id) {
        return "jingu://" + host + "?id=" + id;
    }

    /** An expert as entity/Bigcast (and the hand-read keys of the search list). */
    static Map<String, Object> expert(Call call, Map<String, Object> user) {
        long id = num(user, "id");
        int followers = followers(call, id);
        String noticed = call.user != null && has(call.user, "follows", id) ? "1" : "0";
        return obj("userid", id, "user_name", str(user, "name"), "user_ico", str(user, "ico"),
                "user_title", str(user, "title"), "user_profiles", str(user, "profiles"),
                "cert_code", str(user, "cert_code"), "good_at", str(user, "good_at"),
                "is_vip", str(user, "vip").isEmpty() ? "0" : str(user, "vip"),
                "user_noticer_nums", followers, "user_noticer_num", followers, "user_notice_num", followers,
                "my_noticed", noticed, "notice", noticed, "answer_price", str(user, "answer_price"),
                "user_detail_action", action("bigname", id), "user_question_action", action("ask", id),
                "user_notice_action", action("bigname", id));
    }

    /** How many users follow the user with the id. */
    static int followers(Call call, long id) {
        int followers = 0;
        for (Map<String, Object> other : call.store.table("users")) {
            followers += has(other, "follows", id) ? 1 : 0;
        }
        return followers;
    }

    /** Whether the viewer may read the whole note: free, the author's own, or bought. */
    static boolean readable(Call call, Map<String, Object> content) {
        if (num(content, "price") == 0 || call.userId() == num(content, "authorid")
                || (call.user != null && has(content, "buyers", call.userId()))) {
            return true;
        }
        for (Map<String, Object> series : call.store.table("series")) {
            if (list(series, "courses").contains(content.get("id")) && call.user != null
                    && has(series, "buyers", call.userId())) {
                return true;
            }
        }
        return false;
    }

    /** A course series (entity/CourseSeries, type 1) or a single course (type 2). */
    static Map<String, Object> seriesItem(Call call, Map<String, Object> record, boolean series) {
        Map<String, Object> author = call.store.find("users", record.get("authorid"));
        long plays = 0;
        for (Object id : series ? list(record, "courses") : List.of(record.get("id"))) {
            Map<String, Object> course = call.store.find("notes", id);
            plays += num(course, "readnum") + list(course, "readers").size();
        }
        return obj("id", String.valueOf(record.get("id")), "type", series ? 1 : 2, "title", str(record, "title"),
                "profile", str(record, series ? "profile" : "summary"), "coverImage", str(record, "cover"),
                "keywords", str(record, "keywords"), "lesson", list(record, "courses").size(), "playNum", plays,
                "authorId", String.valueOf(record.get("authorid")), "authorName", str(author, "name"),
                "authorIco", str(author, "ico"), "action", action(series ? "seriesCourse" : "course", record.get("id")));
    }

    /** A note in the list shapes (NoteListItem, NoteInfo, HotContent, ReContentChildInfo). */
    static Map<String, Object> noteItem(Call call, Map<String, Object> note) {
        Map<String, Object> author = call.store.find("users", note.get("authorid"));
        long id = num(note, "id");
        List<Map<String, Object>> images = new ArrayList<>();
        List<Map<String, Object>> homeImages = new ArrayList<>();
        for (Object url : list(note, "images")) {
            images.add(obj("imgUrl", url));
            homeImages.add(obj("img_url", url));
        }
        String vip = flag(note, "vip") ? "1" : "0";
        return obj("contentid", id, "noteid", id, "content_type", num(note, "type"),
                "content_action", action(num(note, "type") == 2 ? "course" : "note", id),
                "title", str(note, "title"), "note_title", str(note, "title"), "summry", str(note, "summary"),
                "create_time", millis(note, "time"), "note_time", millis(note, "time"),
                "userid", author == null ? 0 : author.get("id"), "user_name", str(author, "name"),
                "note_author_name", str(author, "name"), "user_ico", str(author, "ico"),
                "user_title", str(author, "title"), "user_profiles", str(author, "profiles"),
                "user_detail_action", author == null ? "" : action("bigname", author.get("id")),
                "is_vip", vip, "vip", vip, "sign", str(note, "sign"), "content_sign", num(note, "content_sign"),
                "readnum", num(note, "readnum") + list(note, "readers").size(),
                "satifynum", list(note, "agrees").size(), "value", String.valueOf(num(note, "price")),
                "read_perm", readable(call, note) ? "1" : "0", "video_img", str(note, "cover"),
                "noteImages", images, "noteImgs", homeImages);
    }

    /** A question in the list shapes (entity/search/Question, HotContent). */
    static Map<String, Object> questionItem(Call call, Map<String, Object> question) {
        Map<String, Object> asker = call.store.find("users", question.get("askerid"));
        Map<String, Object> answerer = call.store.find("users", question.get("answerid"));
        long id = num(question, "id");
        boolean answered = !str(question, "answer").isEmpty();
        boolean canListen = num(question, "listen_price") == 0 || call.userId() == num(question, "askerid")
                || call.userId() == num(question, "answerid") || has(question, "listeners", call.userId());
        return obj("questionid", id, "contentid", id, "content_type", 4, "content_action", action("questionStock", id),
                "title", str(question, "content"), "summry", str(question, "content"),
                "question_content", str(question, "content"), "question_user_name", str(asker, "name"),
                "question_ico", str(asker, "ico"), "questioner_id", question.get("askerid"),
                "question_time", millis(question, "time"), "create_time", millis(question, "time"),
                "userid", question.get("answerid"), "user_name", str(answerer, "name"), "user_ico", str(answerer, "ico"),
                "user_title", str(answerer, "title"), "user_profiles", str(answerer, "profiles"),
                "user_detail_action", action("bigname", question.get("answerid")),
                "answer_username", str(answerer, "name"), "answer_ico", str(answerer, "ico"),
                "answer_time", answered ? millis(question, "answer_time") : 0,
                "audio_length", str(question, "audio_length"), "audio_txt", str(question, "answer"),
                "satifynum", list(question, "agrees").size(), "satisfied_num", list(question, "agrees").size(),
                "readnum", list(question, "listeners").size(), "listener_num", list(question, "listeners").size(),
                "listen_price", String.valueOf(num(question, "listen_price")), "value", num(question, "price"),
                "is_vip", flag(answerer, "vip") ? 1 : 0, "vip", flag(answerer, "vip") ? "1" : "0",
                "my_collection", has(question, "collectors", call.userId()) ? 1 : 0,
                "read_perm", canListen ? 1 : 0, "question_answer_flag", answered ? 1 : 0, "expire_status", 0);
    }

    /** Notes filtered by note_type(2) and list_type, newest first. */
    static List<Map<String, Object>> notes(Call call) throws ApiServer.Failure {
        List<String> types = new ArrayList<>(Arrays.asList((call.param("note_type") + "," + call.param("note_type2")).split(",")));
        types.removeIf(String::isEmpty);
        String listType = call.param("list_type");
        long authorId = call.param("authorid").isEmpty() ? call.userId() : Long.parseLong(call.param("authorid"));
        if (Arrays.asList("1", "3", "7").contains(listType) || (listType.equals("4") && authorId == 0)) {
            call.user();
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> note : call.store.table("notes")) {
            boolean shown = types.isEmpty() || types.contains(str(note, "type"));
            switch (listType) {
                case "1": shown &= has(call.user, "follows", num(note, "authorid")); break;
                case "3": shown &= has(note, "readers", call.userId()); break;
                case "4": shown &= num(note, "authorid") == authorId; break;
                case "7": shown &= has(note, "collectors", call.userId()); break;
                default: break;
            }
            if (shown) {
                found.add(note);
            }
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> note : newestFirst(found, "time")) {
            answer.add(noteItem(call, note));
        }
        return answer;
    }

    /** Questions filtered by list_type, newest first. */
    static List<Map<String, Object>> questions(Call call) throws ApiServer.Failure {
        String listType = call.param("list_type");
        if (Arrays.asList("3", "4", "6", "7").contains(listType)) {
            call.user();
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> question : call.store.table("questions")) {
            boolean shown;
            switch (listType) {
                case "3": shown = has(question, "listeners", call.userId()); break;
                case "4": shown = num(question, "askerid") == call.userId(); break;
                case "5": shown = str(question, "answerid").equals(call.param("answer_userid")); break;
                case "6": shown = num(question, "answerid") == call.userId(); break;
                case "7": shown = has(question, "collectors", call.userId()); break;
                default: shown = !str(question, "answer").isEmpty(); break;
            }
            if (shown) {
                found.add(question);
            }
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> question : newestFirst(found, "time")) {
            answer.add(questionItem(call, question));
        }
        return answer;
    }

    /** Experts, most followed first; list_type 1 = those the user follows (entity/Bigcast). */
    private static Object experts(Call call) throws ApiServer.Failure {
        boolean followed = call.param("list_type").equals("1");
        if (followed) {
            call.user();
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> user : call.store.table("users")) {
            if (flag(user, "expert") && (!followed || has(call.user, "follows", num(user, "id")))) {
                answer.add(expert(call, user));
            }
        }
        answer.sort(Comparator.comparingLong((Map<String, Object> e) -> num(e, "user_noticer_nums")).reversed());
        return call.page(answer);
    }

    /** Home feed (HomeBigCastInfo): each expert with the newest of their notes and answers. */
    private static Object hot(Call call) {
        List<Map<String, Object>> feed = new ArrayList<>();
        for (Map<String, Object> user : call.store.table("users")) {
            if (!flag(user, "expert")) {
                continue;
            }
            Map<String, Object> newest = null;
            long newestTime = -1;
            for (Map<String, Object> note : call.store.table("notes")) {
                if (num(note, "authorid") == num(user, "id") && millis(note, "time") > newestTime) {
                    newest = noteItem(call, note);
                    newestTime = millis(note, "time");
                }
            }
            for (Map<String, Object> question : call.store.table("questions")) {
                if (num(question, "answerid") == num(user, "id") && !str(question, "answer").isEmpty()
                        && millis(question, "answer_time") > newestTime) {
                    newest = questionItem(call, question);
                    newestTime = millis(question, "answer_time");
                }
            }
            if (newest != null) {
                Map<String, Object> expert = expert(call, user);
                expert.put("hotcontents", List.of(newest));
                expert.put("time", newestTime);
                feed.add(expert);
            }
        }
        return newestFirst(feed, "time");
    }

    /** The recommendations of a position (Recommend<T>), each with the record it points at. */
    private static Object recommends(Call call) throws ApiServer.Failure {
        String position = call.required("positionid");
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> recommend : call.store.table("recommends")) {
            if (!str(recommend, "positionid").equals(position)) {
                continue;
            }
            String[] ref = str(recommend, "ref").split(":");
            Map<String, Object> record = call.store.get(ref[0], ref[1]);
            Object contents;
            switch (ref[0]) {
                case "users": contents = expert(call, record); break;
                case "notes": contents = noteItem(call, record); break;
                case "questions": contents = questionItem(call, record); break;
                case "books": contents = obj("bookid", record.get("id"), "name", str(record, "name")); break;
                case "forecasts":
                    Map<String, Object> forecast = new LinkedHashMap<>(record);
                    forecast.put("forecast_date", millis(record, "forecast_date"));
                    contents = forecast;
                    break;
                default: contents = record; break;
            }
            answer.add(obj("contents", contents, "image", str(recommend, "image"),
                    "recommended_msg", str(recommend, "recommended_msg"), "sign", str(recommend, "sign")));
        }
        return answer;
    }

    /**
     * Notes (type 1) or questions (type 2) about the user's self-selected stocks, or about the
     * stocks a guest sends (PublicNoticeDataModel).
     */
    private static Object contentBySelfStocks(Call call) throws ApiServer.Failure {
        String type = call.required("type");
        List<Object> stocks = call.user != null ? list(call.user, "selfstocks")
                : new ArrayList<>(Arrays.asList((Object[]) call.param("stockcodes").split(",")));
        Map<String, Object> answer = new LinkedHashMap<>(call.store.entry("notices", type));
        List<Map<String, Object>> notices = new ArrayList<>();
        boolean notes = type.equals("1");
        for (Map<String, Object> record : call.store.table(notes ? "notes" : "questions")) {
            for (Object code : list(record, "stocks")) {
                if (stocks.contains(code)) {
                    notices.add(obj("title", str(record, notes ? "title" : "content"), "type", type,
                            "action", action(notes ? "note" : "questionStock", record.get("id"))));
                    break;
                }
            }
        }
        answer.put("noticeList", notices);
        return answer;
    }
}
