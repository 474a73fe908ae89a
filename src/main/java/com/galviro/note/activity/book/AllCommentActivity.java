/*
 * Shows a book's comments in a paged list and lets a logged-in user post, reply to and like them.
 * getComments fetches one page; its callback fills the adapter, updates the title count and calls
 * checkCanLoadMore, which advances mPageNo and arms the load-more footer that calls loadmore for
 * the next page. Posting goes out to PostCommentActivity and comes back through onActivityResult
 * to toComment. mCommentLev and mParentCommentid carry reply state across that round trip and are
 * cleared once used. After a successful post the list is reloaded from page one.
 */
package com.galviro.note.activity.book;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.BookApi;
import com.galviro.note.adapter.CommentListAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.BookCommentModel;
import com.galviro.note.entity.BookCommentWrapper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.LoadingView;

import java.util.List;

/**
 * 全部评论
 */
public class AllCommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView2.OnLoadMoreListener, CommentListAdapter.CommentListener {

    /**
     * Intent extra key holding the id of the book whose comments are listed; onCreate reads it
     * into mId.
     */
    public static final String ID = "id";

    /**
     * 下拉刷新的列表
     */
    PullToRefreshListView2 mRefreshListView;

    ListView mListView;

    /**
     * Next page to request, starting at 1. checkCanLoadMore increments it after each accepted
     * page, and a forced reload in getComments resets it to 1. The fetch callback reads it before
     * that increment to decide whether to replace or append rows.
     */
    int mPageNo = 1;

    /**
     * Replaced in onCreate by the ID extra, so every request uses the id the caller passed.
     */
    String mId = "5298";

    /**
     * 评论层次，为空时按发布评论（1）提交
     */
    String mCommentLev = null;

    /**
     * 回复时的父评论ID
     */
    String mParentCommentid = null;

    /**
     * 上次检查加载更多时的评论条数
     */
    private int dataCount;

    /**
     * 空数据视图
     */
    private View mEmptyView;

    /**
     * 标题，展示书评总数
     */
    private TextView mTitleView;

    private TextView mBottomMenuText;

    /**
     * Bottom bar button; onClick opens the editor for a new top-level comment.
     */
    private View mBottomMenuBtn;

    /**
     * 评论列表适配器
     */
    CommentListAdapter mBookCommentsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_comment);

        // With no launching intent there is no id to load, so the screen closes at once.
        if (getIntent() == null) {
            finish();
        } else {
            mId = getIntent().getStringExtra(ID);
            // First load: mPageNo is 1 here, so the callback replaces the adapter contents.
            getComments(mId, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing both reply fields makes toComment post with level "1" and no target, even if an
        // earlier reply was started and abandoned.
        if(v.getId() == R.id.menu_btn){
            if(toLogin()){
                mCommentLev = null;
                mParentCommentid = null;
                // PostCommentActivity.REQUEST_CODE serves both a new comment and a reply; onActivityResult
                // decides which by mCommentLev and mParentCommentid.
                startActivityForResult(new Intent(AllCommentActivity.this, PostCommentActivity.class), PostCommentActivity.REQUEST_CODE);
            }
        }
    }

    @Override
    public void initViews() {
        setAppCommonTitle("全部评论");
        mTitleView = findViewById(R.id.appCommonTitle_tv);
        mBottomMenuBtn = findViewById(R.id.menu_btn);
        mBottomMenuText = findViewById(R.id.menu_text);
        mBottomMenuBtn.setOnClickListener(this);

        mRefreshListView = findViewById(R.id.pull_refresh_list);

        // Pull gestures are off; further pages arrive only through the load-more footer calling
        // loadmore.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mListView = mRefreshListView.getRefreshableView();
        mListView.setHeaderDividersEnabled(false);
        mListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        // An empty BitmapDrawable as selector leaves pressed rows without a highlight.
        mListView.setSelector(new BitmapDrawable());
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(true);

        // Inflated once and then attached or detached as a list footer by showEmptyView.
        mEmptyView = View.inflate(this, R.layout.include_no_comment_tips, null);

        mBookCommentsAdapter = new CommentListAdapter(getApplicationContext());
        // The adapter reports like and reply taps back through praise and comment on this
        // activity.
        mBookCommentsAdapter.setListener(this);

        mListView.setAdapter(mBookCommentsAdapter);

        // The reward hint is used only when book_status is "1" and book_award is non-empty; every
        // other case gets the plain hint.
        String bookStatus = CacheUtils.getConfigString(getApplicationContext(), "book_status", "");
        if(bookStatus != null && bookStatus.equals("1")){
            String price = CacheUtils.getConfigString(getApplicationContext(), "book_award", "");
            if(price != null && !price.isEmpty()){
                mBottomMenuText.setHint(CommonUtil.formatResource(getApplicationContext(), R.string.post_good_comment_for_coin, price));
            } else {
                mBottomMenuText.setHint(getString(R.string.post_good_comment));
            }
        } else {
            mBottomMenuText.setHint(getString(R.string.post_good_comment));
        }
    }

    /**
     * 展示书评总数，书评总数给0 不展示数字
     */
    final void showCommentsTotalCount(int totalcount) {
        if (mTitleView != null) {
            String template = getString(R.string.all_comment_title);
            // A total of 0 puts an empty string into the title template; a total of 12 puts
            // "(12)".
            if (totalcount == 0) {
                mTitleView.setText(String.format(template, ""));
            } else {
                String str = "(" + totalcount + ")";
                mTitleView.setText(String.format(template, str));
            }
        }
    }

    /**
     * 加载更多评论
     */
    @Override
    public void loadmore() {
        // Posted so the scroll runs after the current layout pass, moving the view to the last row
        // where the new page will appear.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(mListView.getCount() - 1);
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
        // No reset here: checkCanLoadMore already advanced mPageNo, so this fetches the following
        // page and the callback appends it.
        getComments(mId, false);
    }

    /**
     * 分页获取评论
     *
     * @param forceOrigin 是否需要强制获取原始页面
     */
    final void getComments(String sid, boolean forceOrigin) {

        // Normal calls ask for 10 rows. A forced reload asks for page 1 with a size covering every
        // row already shown, at least 10, so the refreshed list keeps its length: with 27 rows
        // showing it asks for 27, with 4 it asks for 10.
        int pageSize = 10;
        if (forceOrigin) {
            pageSize = mBookCommentsAdapter.getCount();
            if (pageSize < 10) {
                pageSize = 10;// 至少10条
            }
            mPageNo = 1;
        }

        BookApi.getBookComments(getApplicationContext(), sid, "2", mPageNo + "", pageSize + "",
                new BookApi.BookResultCallback() {

                    @Override
                    public void result(boolean success, Object data, String msg) {
                        if (success) {
                            // A successful call with no payload only toggles the empty footer; the
                            // list and counts stay as they were.
                            if (data == null) {
                                showEmptyView();
                            } else {
                                mRefreshListView.onRefreshComplete();
                                BookCommentWrapper model = (BookCommentWrapper) data;
                                // Page 1 replaces the adapter contents; later pages append.
                                showComments(model.list, mPageNo == 1);
                                showCommentsTotalCount(model.total);
                                checkCanLoadMore();
                            }
                        } else {
                            // error
                            showEmptyView();
                        }
                    }
                });
    }

    /**
     * 展示评论数据
     */
    public void showComments(List<BookCommentModel> list, boolean isFirstPage) {
        // Cleared first so a reload of page one does not duplicate rows already shown.
        if (isFirstPage) {
            mBookCommentsAdapter.clearComments();
        }
        if (list != null) {
            mBookCommentsAdapter.addComments(list);
        }

        // Called after every change so the empty footer matches the new row count.
        showEmptyView();
    }

    /**
     * 当评论列表为空时，添加空视图
     */
    final void showEmptyView() {
        // Removing before adding keeps the footer from being attached twice when two empty results
        // come in a row.
        if (mBookCommentsAdapter == null || mBookCommentsAdapter.getCount() == 0) {
            mListView.removeFooterView(mEmptyView);
            mListView.addFooterView(mEmptyView);
        } else {
            mListView.removeFooterView(mEmptyView);
        }
    }

    /**
     * 检查是否还能加载更多
     */
    public void checkCanLoadMore() {
        boolean hasMore = true;
        List<BookCommentModel> list = mBookCommentsAdapter.getComments();

        // Only a non-zero multiple of 10 suggests the last page came back full; 23 rows means the
        // last page was short and nothing is left.
        if (list == null || list.size() == 0 || list.size() % 10 != 0) {
            hasMore = false;
        }

        if (hasMore) {
            // dataCount holds the count from the previous check, so a load that leaves the count
            // unchanged, e.g. 20 rows before and after, switches load-more off instead of
            // requesting again.
            if (dataCount != list.size()) {
                dataCount = list.size();
                mRefreshListView.setRefreshViewLoadMore(this);
                // Advanced here rather than in loadmore, so the next getComments call already
                // targets the following page.
                mPageNo++;
                mRefreshListView.showLoadMore();
            } else {
                mRefreshListView.setRefreshViewLoadMore(null);
                mRefreshListView.showNoMore();
            }
        } else {
            mRefreshListView.setRefreshViewLoadMore(null);
            mRefreshListView.showNoMore();
        }
    }

    /**
     * 点赞
     */
    @Override
    public void praise(final String commentId) {

        // When not logged in, toLogin has opened the login screen and nothing is sent.
        if (toLogin()) {
            final LoadingView loadingView = new LoadingView(this, null, null,
                    com.galviro.note.util.LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show("");
            BookApi.likeComment(getApplicationContext(), commentId, new BookApi.BookResultCallback() {

                @Override
                public void result(boolean success, Object data, final String msg) {
                    loadingView.hide();
                    if (success) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The server message is shown if present; otherwise a local
                                // success string.
                                String showMsg = msg;
                                if (showMsg == null || showMsg.isEmpty()) {
                                    showMsg = getString(R.string.good_at_success);
                                }

                                List<BookCommentModel> list = mBookCommentsAdapter.getComments();
                                if (list == null || list.isEmpty()) {
                                    return;
                                }
                                // Finds the position in the adapter list of the comment with this
                                // id.
                                int index = 0;
                                final int size = list.size();
                                for (int i = 0; i < size; i++) {
                                    BookCommentModel model = list.get(i);
                                    if (commentId != null && commentId.equals(model.id)) {
                                        index = i;
                                        break;
                                    }
                                }

                                BookCommentModel model = list.get(index);
                                // Marks the model as liked and adds one to agreeNum, which is kept
                                // as a decimal string: "7" becomes "8".
                                model.iBest = "1";
                                model.agreeNum = (Integer.parseInt(model.agreeNum) + 1) + "";
                                Toast.makeText(getApplicationContext(), showMsg, Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Updates the visible row; its runnable is queued after the model update
                        // above.
                        updateCommentPraised(commentId);
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        // showToast posts to the UI thread itself, so it can be called from this
                        // callback.
                        showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * Update the praised image view when praised successfully
     */
    public void updateCommentPraised(final String commentId) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (mBookCommentsAdapter != null) {
                    List<BookCommentModel> list = mBookCommentsAdapter.getComments();
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    int index = 0;
                    final int size = list.size();
                    for (int i = 0; i < size; i++) {
                        BookCommentModel model = list.get(i);
                        if (commentId != null && commentId.equals(model.id)) {
                            index = i;
                            break;
                        }
                    }

                    // Converts the list index to a child index among rows on screen: with index
                    // 12, first visible position 10 and no headers, child 2 is used.
                    int selectedPosition = index - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount();
                    View view = mListView.getChildAt(selectedPosition);
                    // getChildAt gives null when the row is scrolled off screen; then no view is
                    // changed.
                    if (view != null) {
                        View goodView = view.findViewById(R.id.goodView);
                        ImageView goodImg = view.findViewById(R.id.goodimg);
                        TextView goodNums = view.findViewById(R.id.goodnums);
                        if (goodView != null && goodImg != null && goodNums != null) {
                            // Dropping the click listener keeps this row's like control from
                            // sending a second request.
                            goodView.setOnClickListener(null);
                            goodImg.setImageResource(R.drawable.has_praise);
                            goodNums.setTextColor(Color.parseColor("#ea4f4d"));
                            // The count shown is read from the text and incremented, so "7" is
                            // shown as "8".
                            int curCount = Integer.parseInt(goodNums.getText().toString()) + 1;
                            goodNums.setText(curCount + "");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void comment(String commentLev, String parentCommentId, String commentName) {
        if(toLogin()){
            mCommentLev = commentLev;
            mParentCommentid = parentCommentId;

            Intent intent = new Intent(AllCommentActivity.this, PostCommentActivity.class);
            intent.putExtra("cache", parentCommentId);
            intent.putExtra("title_tips", "回复：" + commentName);
            startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
        }
    }

    /**
     * Returns false and opens the login screen when no user is logged in; callers just stop on
     * false.
     */
    private boolean toLogin (){
        boolean res = true;
        if (!UserManager.getInstance().isLogin(AllCommentActivity.this)) {
            res = false;
            startActivity(new Intent(AllCommentActivity.this, LoginTypeActivity.class));
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The typed text comes back under the "key" extra; login is checked again before sending.
        if (resultCode == RESULT_OK && requestCode == PostCommentActivity.REQUEST_CODE && data != null) {
            String comm = data.getStringExtra("key");
            if(toLogin()){
                toComment(comm);
            }
        }
    }

    private void toComment(String content) {
        // Blank text is rejected with a toast and no request is made.
        if (CommonUtil.isBlank(content)) {
            showToast("请输入评论");
        } else {
            String levelType = "1";
            String tarId = null;
            // Either stored reply field switches to reply mode. Both are cleared right after being
            // read so the next post defaults to level "1" with no target.
            if(mCommentLev != null || mParentCommentid != null){
                levelType = mCommentLev;
                tarId = mParentCommentid;
                mCommentLev = null;
                mParentCommentid = null;
            }

            final LoadingView loadingView = new LoadingView(this, null, null,
                    com.galviro.note.util.LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show(getString(R.string.puting));

            BookApi.saveComment(getApplicationContext(), mId, levelType, tarId, content, new BookApi.BookResultCallback() {
                @Override
                public void result(boolean success, Object data, String msg) {
                    loadingView.hide();
                    if (success) {
                        showToast(msg);
                        // Forced reload from page one so the new comment appears while the list
                        // keeps its current length.
                        getComments(mId, true);
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * Wraps showCusToast in runOnUiThread so network callbacks can call it directly.
     */
    public void showToast(final String info) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showCusToast(info);
            }
        });
    }

}
