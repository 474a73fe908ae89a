/*
 * Drives the note detail screen. It loads a note by the id taken from the launching intent and
 * pushes the author, state flags, content, pay area and images to the view. It also runs the
 * user's actions (like, follow, collect, pay, share, comment) as network calls. Each call hands
 * over a small callback object that writes back into this presenter's package-visible fields
 * (noteDetail, commentPage, payRequired, dialog, view) and re-renders through showNoteDetail.
 * Setup order matters: attachView and attachContext first, then check to capture noteId, then
 * setContainer, then start, which creates the embedded loading view that detail loading and
 * dismissDialog rely on.
 */
package com.galviro.note.mvp.notedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.note.NoteDetailsActivity;
import com.galviro.note.entity.ImageInfo;
import com.galviro.note.entity.NoteDetailInfo;
import com.galviro.note.util.Checks;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;

import java.util.List;

import org.json.JSONObject;

public class NoteDetailPresenterImpl implements NoteDetailContract.NoteDetailPresenter {

    /**
     * Set by showNoteContent: true when the authority value is neither null, empty nor "1", which
     * is the branch that shows the pay button.
     */
    boolean payRequired;// 用来标示本次加载,是否需要支付
    /**
     * Embedded loading view created in start; the initial detail load and the comment request
     * arguments use it, while other actions create their own pop-up LoadingView.
     */
    LoadingView dialog;

    Context context;
    NoteDetailContract.NoteDetailView view;
    NoteDetailInfo noteDetail;
    private ViewGroup container;
    /**
     * True from start or loadDetail until showNoteDetail finishes; only showNoteDetail clears it,
     * so a failed load leaves it true.
     */
    private boolean loading;

    String noteId = null;// 文章ID
    /**
     * Counts from 1: refreshComments resets it to 1, nextCommentPage raises it, and a failed
     * comment load lowers it back.
     */
    int commentPage = 1;// 评论当前页码

    private String subId = null;

    /**
     * Created with the no-argument constructor, so posted tasks run on the looper of the thread
     * that builds the presenter.
     */
    Handler handler = new Handler();// 用来加载评论和刷新详情页面

    @Override
    public void attachView(NoteDetailContract.NoteDetailView baseView) {
        // Fails fast on a null view, since later calls use view without a null check.
        view = Checks.checkNotNullWithMessage(baseView,
                "baseView can not be null");
    }

    @Override
    public void attachContext(Context newContext) {
        context = Checks.checkNotNullWithMessage(newContext,
                "context can not be null");
    }

    @Override
    public boolean check(Intent intent) {
        boolean availabe = false;
        // A null intent returns false silently, and a missing "id" extra also shows a toast. On
        // success noteId is set, which start, refreshComments and loadCommentsLater depend on.
        if (intent != null) {
            if (!intent.hasExtra("id")) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            } else {
                noteId = intent.getStringExtra("id");
                availabe = true;
            }
        }
        return availabe;
    }

    @Override
    public String getIntentId() {
        return noteId;
    }

    @Override
    public void nextCommentPage() {
        // Loads nothing itself; the following loadComments call sends the new page number, and
        // CommentsLoadCallback lowers it again if that request fails.
        commentPage++;
    }

    @Override
    public void start() {
        // Needs context and container to be set beforehand, because both are passed to the loading
        // view; dialog must exist before loadNoteDetail uses it.
        dialog = new LoadingView(context, container, this, LoadingView.LoadingMode.IMPLANT_DIALOG);// 页面请求网络时,就访问该对话框
        loading = true;// 设置加载中标记
        loadNoteDetail(noteId, subId);// 请求数据
    }

    @Override
    public void loadDetail() {
        loading = true;
        // Goes through DetailRefreshCallback, which ends the view's refresh instead of hiding the
        // embedded dialog.
        refreshNoteDetail(noteId, subId);// 刷新文章详情
    }

    void showNoteDetail(NoteDetailInfo note) {
        // Skips rendering when the view is a closing NoteDetailsActivity; noteDetail is then not
        // replaced and loading keeps its value.
        if (view instanceof NoteDetailsActivity
                && ((NoteDetailsActivity) view).isFinishing()) {
            return;
        }
        // Cached so that later actions and callbacks edit and re-render the same object.
        noteDetail = note;
        // 1.头像
        String head = note.getAuthor_ico();
        view.showHead(head);
        // 2.名字和头衔
        String name = note.getNote_author_name();
        if (name == null || name.isEmpty()) {
            name = "无名";
        }
        String title = note.getUser_title();
        view.showNameWithTitle(name, title);
        // 3.动态签名
        String signature = note.getAuthor_profiles();
        if (signature != null) {
            view.showProfile(signature);
        }

        // 4.是否已关注
        String noticed = note.getMynoticed();
        // Flags arrive as strings: only "1" means followed, and null or empty is treated as "0";
        // the collected flag below follows the same rule.
        if (noticed == null || noticed.isEmpty()) {
            noticed = "0";
        }
        if ("1".equals(noticed)) {
            view.hasAttention();
        } else {
            view.unAttention();
        }
        // 5.是否已收藏
        String mycollected = note.getMycollected();
        if (mycollected == null || mycollected.isEmpty()) {
            mycollected = "0";
        }
        if ("1".equals(mycollected)) {
            view.hasCollected();
        } else {
            view.unCollected();
        }
        // 6.是否是超级会员
        String vip = note.getVip();
        view.showVip("1".equals(vip));
        // 7.发布时间,xx虾币, 阅览人数,满足人数
        String timeForamt;
        // If note_time is not a number, for example an empty string, the time falls back to the
        // current moment, so the view gets the relative form of now.
        try {
            long timeStamp = Long.parseLong(note.getNote_time());
            timeForamt = DateUtil.formatRelative(timeStamp);
        } catch (NumberFormatException nfe) {
            timeForamt = DateUtil.formatRelative(System.currentTimeMillis());
        }
        String price = note.getNote_price();
        int size = note.getReader_nums();
        int satisfy = note.getSatisfied_nums();
        view.showTimeReadInfos(timeForamt, price, size, satisfy);
        // 8.内容
        showNoteContent(note);
        // 9.配图
        List<ImageInfo> images = note.getNoteImages();
        if (images != null && !images.isEmpty()) {
            view.showImageContainer(images);
        } else {
            view.hideImageContainer();
        }

        // Cleared last, so isLoading stays true until the view has been filled.
        loading = false;
    }

    @Override
    public void likeNote() {
        // Like, follow, collect, pay and share all return early until a detail has loaded.
        if (noteDetail == null) {
            return;
        }
        LoadingView loadingView = new LoadingView(context, container, this,
                LoadingView.LoadingMode.POP_DIALOG);
        // The pop-up loading view is handed to ValuedCallback, which hides it when the reply
        // arrives.
        loadingView.show("");// 显示无消息的提示框
        NoteApi.setNoteSatisfied(context, noteId, new ValuedCallback(this, loadingView));
    }

    @Override
    public void openAuthorPage() {
        // Only works when the view is a NoteDetailsActivity, because that activity is needed to
        // start the author page.
        if (noteDetail == null || !(view instanceof NoteDetailsActivity)) {
            return;
        }
        NoteDetailsActivity activity = (NoteDetailsActivity) view;
        // BigcastDetailsActivity
        Intent intent = new Intent(activity, BigcastDetailsActivity.class);
        // The author id is passed under the "id" extra key, the same key that check reads here.
        intent.putExtra("id", noteDetail.getNote_authorid());
        activity.startActivity(intent);
    }

    @Override
    public void payNote() {
        if (noteDetail == null) {
            return;
        }

        LoadingView loadingView = new LoadingView(context, container, this,
                LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(context.getString(R.string.paying));

        // Sends the note's listed price; PayCallback treats the reply as a JSONObject and updates
        // the cached note.
        NoteApi.payForNote(context, noteId, noteDetail.getNote_price(),
                new PayCallback(this, JSONObject.class, loadingView));

    }

    @Override
    public void onPaid(String body) {// 支付完成(没有请求网络)
        view.sendPaiedBroadCast(); // 发送
        noteDetail.setNote_content(body);
        noteDetail.setAuthority("1");
        showNoteDetail(noteDetail);
    }

    /**
     * 显示内容
     *
     * @param note
     */
    private void showNoteContent(NoteDetailInfo note) {
        // Without a note type nothing in the content area is updated, and payRequired keeps its
        // previous value.
        String type = note.getNote_type();
        if (type == null) {
            return;
        }

        String assesstype = note.getMysatisfied();// 是否赞
        boolean good = assesstype != null && assesstype.equals("1");// 是否标记为"好文章"
        view.showValuedButton(good);// 显示是否"好文章"
        view.showAwardButton();// 显示赏

        // 根据文章类型(note_type 为 3 时单独处理)和查看权限显示不同内容
        String noteAuth = note.getAuthority();
        String payGuide;
        // Authority null, empty or "1" shows the body; any other value shows only the summary and
        // the pay button. For example, type "3" with authority "0" shows the summary with its
        // background, hides the pay guide and shows the pay button, while other types use the free
        // excerpt with the pay guide.
        if (noteAuth == null || noteAuth.isEmpty() || "1".equals(noteAuth)) {
            payRequired = false;// 免费阅览
            if ("3".equals(type)) {
                String sum = note.getNote_summry();// 概述(灰色)
                String content = note.getNote_content();// 内容
                view.showSummaryWithBg(sum);// 灰色背景
                view.showMainContent(content, note.getDeclare_content());// 内容
                view.hidePayButton();
                view.hidePayGuide();
            } else {
                String sum = note.getFree_note_content();// 概述(灰色)
                String content = note.getNote_content();// 内容
                payGuide = note.getPay_guide();// 支付提示
                view.showSummary(sum);// 概要
                view.showPayGuide(payGuide);// 支付提示
                view.showMainContent(content, note.getDeclare_content());// 主体内容
                view.hidePayButton();
            }

        } else {
            payRequired = true;// 需要支付
            if ("3".equals(type)) {// 未支付过的付费贴
                String sum = note.getNote_summry();// 概述(灰色)
                view.showSummaryWithBg(sum);// 灰色背景
                view.hidePayGuide();
            } else {
                payGuide = note.getPay_guide();// 支付提示
                String sum = note.getFree_note_content();// 概述
                view.showSummary(sum);// 灰色
                view.showPayGuide(payGuide);// 支付提示
            }

            view.payButton(note.getPayText(), note.getNote_authorid(),
                    note.getCert_code());// 显示“付赏”信息
        }
    }

    public NoteDetailInfo getNoteDetail() {
        return noteDetail;
    }

    @Override
    public void loadCommentsLater() {
        if (noteId != null) {
            // Waits 200 ms before reloading, and reloads the current commentPage rather than
            // resetting to page 1.
            handler.postDelayed(new CommentRefreshTask(this), 200);
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void shareNote() {// 验证noteDetail 非空
        if (noteDetail == null) {
            return;
        }

        String type = noteDetail.getNote_type();// 文章格式
        String size = "18";
        // Type "3" shares the title with at most the first 100 characters of the summary, so a
        // 150-character summary is cut to 100; a null summary shares nothing.
        if ("3".equals(type)) {// 付费文章的分享文字不同
            String title = noteDetail.getNote_summry();// 摘要
            if (title != null) {
                title = title.length() > 100 ? title.substring(0, 100) : title;// 截前100
            } else {
                return;
            }
            view.toShare(noteDetail.getNote_title(), title,
                    noteDetail.getNoteid());// 分享到社区
        } else {// 普通文章分享形式
            String free = noteDetail.getFree_note_content();
            if (free != null) {
                // Other types use the free excerpt. If it is longer than 18 characters, its first
                // 18 become the title: 40 characters gives an 18-character title and the full 40
                // as content. A null excerpt shares nothing.
                if (free.length() > Integer.parseInt(size)) {
                    view.toShare(free.substring(0, Integer.parseInt(size)), free,
                            noteDetail.getNoteid());// 分享到社区
                } else {
                    view.toShare(free, free,
                            noteDetail.getNoteid());// 分享到社区
                }
            } else {
                return;
            }

        }
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void dismissDialog() {
        // Requires start to have run, because dialog is created there.
        dialog.hide();
    }

    @Override
    public void praiseComment(String commentid) {

        // Only updates the view; no network request is sent from here.
        view.updateCommentPraised(commentid);

    }

    @Override
    public void refreshComments() {
        if (noteId != null) {
            // Resetting to page 1 makes CommentsLoadCallback replace the shown list instead of
            // appending to it.
            commentPage = 1;
            loadComments(noteId);
        }
    }

    @Override
    public void postComment(String content, String postTag, String postInfo) {
        LoadingView loadingView = new LoadingView(context, container, this,
                LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(context.getString(R.string.puting));
        // Uses the id from the loaded detail, so it is null if the detail has not arrived;
        // PostCommentCallback reloads comments after a success.
        NoteApi.saveNoteComment(context, getNoteId(), content, postTag,
                postInfo, new PostCommentCallback(this, loadingView));
    }

    @Override
    public String getNoteId() {
        return noteDetail == null ? null : noteDetail.getNoteid();
    }

    /**
     * 内部实现
     */

    @RequestTag(tag = "data", priority = 3)
    private void loadNoteDetail(String noteId, String subId) {
        // Stores the request arguments in the dialog under the same "data" tag as the annotation,
        // only if none are stored yet.
        dialog.putParamIfAbsent("data", new String[]{noteId, subId});
        dialog.show(context.getString(R.string.loading));
        NoteApi.loadNoteDetail(context, noteId, subId, new NoteLoadCallback(
                this));
    }

    @RequestTag(tag = "comment", priority = 2)
    void loadComments(String noteid) {
        // dialog is null before start, so comments requested earlier are sent without recording
        // their arguments.
        if (dialog != null) {
            dialog.putParamIfAbsent("comment", new String[]{noteid});
        }
        // Requests ten comments per page; for example, commentPage 3 is sent as "3".
        NoteApi.loadNoteComments(context, noteid, "" + commentPage, "10",
                new CommentsLoadCallback(this));
    }

    private void refreshNoteDetail(String id, String subId) {
        NoteApi.loadNoteDetail(context, id, subId, new DetailRefreshCallback(
                this));
    }

    @Override
    public void followAuthor() {
        if (noteDetail == null) {
            return;
        }

        // The follow request is sent only when the author id is non-null and differs from the
        // signed-in user's stored userid; otherwise, including for a null id, a toast is shown
        // instead.
        String authorid = noteDetail.getNote_authorid();
        // 自己无法关注自己
        if (authorid != null
                && !authorid.equals(UserManager.getInstance().getValue(context,
                "userid"))) {
            LoadingView loadingView = new LoadingView(context, container, this,
                    LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show("");
            NoteApi.followBigName(context, authorid, new FollowCallback(this,
                    loadingView));
        } else {
            Toast.makeText(context, "不能关注自己", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unfollowAuthor() {// 取消关注
        if (noteDetail == null) {
            return;
        }

        String authorid = noteDetail.getNote_authorid();
        // No loading view is shown for unfollowing; UnfollowCallback only toasts and updates the
        // state.
        NoteApi.unfollowBigName(context, authorid, new UnfollowCallback(this));
    }

    @Override
    public void collectNote() {
        if (noteDetail == null) {
            return;
        }

        LoadingView loadingView = new LoadingView(context, container, this,
                LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        // Collect and uncollect use the id from the loaded detail, not noteId from the intent.
        String noteid = noteDetail.getNoteid();
        NoteApi.collectNote(context, noteid, new CollectCallback(this, loadingView));
    }

    @Override
    public void uncollectNote() {
        if (noteDetail == null) {
            return;
        }

        LoadingView loadingView = new LoadingView(context, container, this,
                LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        String noteid = noteDetail.getNoteid();
        NoteApi.cancelCollectNote(context, noteid, new UncollectCallback(this,
                loadingView));
    }
}
