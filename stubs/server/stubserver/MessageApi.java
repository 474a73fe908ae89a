/*
 * Part of the stand-in API server (see ApiServer): the message centre (account2/MessageApi,
 * fragment/PushMessageFragment): the pushed messages of the store's "pushes", the question notices
 * of the user's questions, the replies to the user's comments, and the new notes of the experts the
 * user follows.
 */
package stubserver;

import static stubserver.Store.has;
import static stubserver.Store.millis;
import static stubserver.Store.newestFirst;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageApi {

    private MessageApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/user/queryMsgCenter.do", call -> call.page(newestFirst(
                call.param("type").equals("2") ? questionNotices(call) : pushes(call), "creat_time")));
        server.route("/api/user/commentReplay.do", call -> call.page(newestFirst(replies(call), "createTime")));
        server.route("/api/noteInterface/getNotePage.do", call -> call.page(newestFirst(followedNotes(call), "create_time")));
    }

    private static List<Map<String, Object>> pushes(Call call) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> push : call.store.table("pushes")) {
            answer.add(obj("title", str(push, "title"), "content", str(push, "content"), "action", str(push, "action"),
                    "creat_time", millis(push, "time"), "answer_flag", -2));
        }
        return answer;
    }

    /**
     * The user's questions: to the asker whether they were answered, to the expert those waiting for
     * an answer (which open the answering screen); answer_flag 0 unanswered, 1 answered.
     */
    private static List<Map<String, Object>> questionNotices(Call call) throws ApiServer.Failure {
        long me = num(call.user(), "id");
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> question : call.store.table("questions")) {
            boolean answered = !str(question, "answer").isEmpty();
            Object id = question.get("id");
            String content;
            String action = ContentApi.action("questionStock", id);
            if (num(question, "askerid") == me) {
                content = str(call.store.find("users", question.get("answerid")), "name")
                        + (answered ? "回答了您的问题：" : "还未回答您的问题：") + str(question, "content");
            } else if (num(question, "answerid") == me) {
                content = str(call.store.find("users", question.get("askerid")), "name") + "向您提问："
                        + str(question, "content");
                action = answered ? action : ContentApi.action("answerStock", id);
            } else {
                continue;
            }
            answer.add(obj("title", "问股通知", "content", content, "action", action,
                    "creat_time", millis(question, answered ? "answer_time" : "time"), "answer_flag", answered ? 1 : 0));
        }
        return answer;
    }

    /** Others' replies to the user's comments on notes and books. */
    private static List<Map<String, Object>> replies(Call call) throws ApiServer.Failure {
        long me = num(call.user(), "id");
        List<Map<String, Object>> answer = new ArrayList<>();
        for (String table : new String[] {"comments", "bookComments"}) {
            for (Map<String, Object> reply : call.store.table(table)) {
                Map<String, Object> comment = call.store.find(table, reply.get("parentid"));
                if (comment == null || num(comment, "userid") != me || num(reply, "userid") == me) {
                    continue;
                }
                Map<String, Object> replier = call.store.find("users", reply.get("userid"));
                answer.add(obj("replyerName", str(replier, "name"), "replyerIco", str(replier, "ico"),
                        "vipStatus", str(replier, "vip").equals("1") ? 1 : 0, "replyContent", str(reply, "content"),
                        "commentContent", str(comment, "content"), "createTime", millis(reply, "time"),
                        "action", table.equals("comments") ? ContentApi.action("note", comment.get("noteid"))
                                : ContentApi.action("retailCampsDetailComment", comment.get("bookid"))));
            }
        }
        return answer;
    }

    /** The notes (of the asked types) of the experts the user follows. */
    private static List<Map<String, Object>> followedNotes(Call call) throws ApiServer.Failure {
        Map<String, Object> user = call.user();
        List<String> types = List.of(call.param("note_type").split(","));
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> note : call.store.table("notes")) {
            if (has(user, "follows", num(note, "authorid")) && types.contains(str(note, "type"))) {
                boolean course = num(note, "type") == 2;
                answer.add(obj("content_action", ContentApi.action(course ? "course" : "note", note.get("id")),
                        "content_type", course ? 2 : 1, "user_name", str(call.store.find("users", note.get("authorid")), "name"),
                        "create_time", millis(note, "time")));
            }
        }
        return answer;
    }
}
