/*
 * Shows a paged list of comments for the id passed in the starting Intent, and lets a logged-in
 * user praise a comment, reply to one, or post a top-level comment. getComments fetches a page
 * through BookApi, and its callback feeds showComments, which either rebuilds or appends to the
 * adapter. The callback then updates the title count and calls checkCanLoadMore, which arms or
 * disarms the load-more footer and picks the next page. Replies and new comments go through
 * PostCommentActivity: the reply target is stored in mCommentLev and mParentCommentid before
 * launching it, and toComment reads and clears it when the text comes back. A successful post
 * reloads from page one.
 */
package com.galviro.note.activity.retailCamps;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
 * Lists all comments for the id passed under ID, 10 per page. Users can praise a comment, reply to
 * one, or post a top-level comment through PostCommentActivity (PostCommentActivity.REQUEST_CODE).
 */
public class AllCommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView2.OnLoadMoreListener, CommentListAdapter.CommentListener{
    
    /**
     * Intent extra key for the id whose comments are listed; onCreate reads it into mId.
     */
    public static final String ID = "id";
    
    /**
     * Comment count seen by the last checkCanLoadMore that armed load-more. If a later page leaves
     * the total unchanged, paging stops. A refresh in getComments resets it to 0.
     */
    private int dataCount;
    private TextView mTitleView, mBottomMenuText;

    private View mEmptyView, mBottomMenuBtn;
    
    PullToRefreshListView2 mRefreshListView;

    ListView mListView;
    
    CommentListAdapter mBookCommentsAdapter;

    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 by a refresh and is
     * advanced by checkCanLoadMore. A value of 1 when a result arrives makes the callback clear
     * the adapter first.
     */
    int mPageNo = 1;
    
    /**
     * Overwritten in onCreate by the Intent extra, which is null if the extra is absent.
     */
    String mId = "5298";
    /**
     * Level and parent id of the comment being replied to. Both null means the next post is a
     * top-level comment. They are set by comment and cleared by the bottom button and by
     * toComment.
     */
    String mCommentLev = null;
    String mParentCommentid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_comment);
        // Without an Intent there is no id to load, so the screen closes.
        if(this.getIntent() == null){
            finish();
        }else{
            mId = this.getIntent().getStringExtra(ID);
            getComments(mId, false);
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // toLogin opens the login screen and returns false for a logged-out user, so nothing is
        // launched then. Clearing the reply target makes this post a top-level comment.
        if(id == R.id.menu_btn && toLogin()) {
            mCommentLev = null;
            mParentCommentid = null;
            startActivityForResult(new Intent(this, PostCommentActivity.class), PostCommentActivity.REQUEST_CODE);
        }
    }

    @Override
    public void initViews() {
        setAppCommonTitle("全部评论");
        
        mTitleView = (TextView) findViewById(R.id.appCommonTitle_tv);
        mBottomMenuBtn = findViewById(R.id.menu_btn);
        mBottomMenuText = (TextView)findViewById(R.id.menu_text);
        mBottomMenuBtn.setOnClickListener(this);
        
        mRefreshListView = (PullToRefreshListView2) findViewById(R.id.pull_refresh_list);
        // Pull gestures are off; further pages arrive only through the load-more listener that
        // checkCanLoadMore installs.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setHeaderDividersEnabled(false);
        // Child views of rows cannot take focus, so focus and row handling stay with the list.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A BitmapDrawable without a bitmap draws nothing, which hides the default row press
        // highlight.
        mListView.setSelector(new BitmapDrawable());
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(true);
        // Inflated once, then added or removed as a list footer by showEmptyView.
        mEmptyView = View.inflate(this, R.layout.include_no_comment_tips, null);
        
        mBookCommentsAdapter = new CommentListAdapter(getApplicationContext()); 
        mBookCommentsAdapter.setListener(this);
        mListView.setAdapter(mBookCommentsAdapter);

        // The hint offers a coin award only when the cached book_status is "1" and book_award is
        // non-empty. Every other case falls back to the plain hint.
        String bookStatus = CacheUtils.getConfigString(getApplicationContext(),
                "book_status", "");
        if (bookStatus != null && bookStatus.equals("1")) {
            String award = CacheUtils.getConfigString(getApplicationContext(),
                     "book_award", "");
             if(award != null && !award.isEmpty()) {
                 mBottomMenuText.setHint(CommonUtil.formatResource(getApplicationContext(), 
                        R.string.post_good_comment_for_coin, award));
             }else{
                 mBottomMenuText.setHint(getString(R.string.post_good_comment));
             }
         } else {
             mBottomMenuText.setHint(getString(R.string.post_good_comment));
         }
            
    }
    
    /**
     * Fills the all_comment_title format with "(n)" for a non-zero count, e.g. 23 gives "(23)". A
     * count of 0 gets an empty string, so no count is shown.
     */
    final void showCommentsTotalCount(int size){
        if(mTitleView != null) {
            final String tip = this.getString(R.string.all_comment_title);
            if(size == 0){
                mTitleView.setText(String.format(tip, ""));
            }else{
                mTitleView.setText(String.format(tip, "("+size+")"));
            }
        }
    }

    @Override
    public void loadmore() {
        // Scrolls to the last row after the current layout pass. It then requests the page already
        // stored in mPageNo by checkCanLoadMore, with isFresh false so nothing is reset.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(mListView.getCount() - 1);
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
        getComments(mId, false);
    }

    final void getComments(final String courseId, final boolean isFresh){
        // A normal page asks for 10 comments. A refresh restarts at page 1 and asks for as many as
        // the adapter already holds, at least 10, so the list keeps its length: with 25 shown it
        // requests page 1 with limit 25.
        int limit = 10;
        if(isFresh){
            mPageNo = 1;
            dataCount = 0;
            limit = mBookCommentsAdapter.getCount() < 10 ? 10 : mBookCommentsAdapter.getCount();
        }else{
            limit = 10;
        }
        BookApi.getBookComments(getApplicationContext(), 
                courseId, "2", ""+mPageNo, ""+limit, new BookApi.BookResultCallback() {
                    @Override
                    public void result(boolean success, Object data, String errorMessage) {
                        // On a failure or a null result the current rows stay, and only the
                        // empty-state footer is updated.
                        if(success){
                            if(data == null) {
                                showEmptyView();
                            } else {
                                mRefreshListView.onRefreshComplete();
                                BookCommentWrapper wrapper = (BookCommentWrapper) data;
                                // mPageNo of 1 marks a first page or a refresh, so the adapter is
                                // cleared before the new rows are added.
                                showComments(wrapper.list, mPageNo == 1? true : false);
                                showCommentsTotalCount(wrapper.total);
                                checkCanLoadMore();
                            }
                        }else{
                            showEmptyView();
                        }
                    }
                });
    }

    /**
     * Replaces or appends rows, then syncs the empty footer with the new count. A null list adds
     * nothing, but it still clears the rows when isFrist is true.
     */
    public void showComments(List<BookCommentModel> list, boolean isFrist) {
        if(isFrist) {
            mBookCommentsAdapter.clearComments();
        }
        if(list != null) {
            mBookCommentsAdapter.addComments(list);
        }
        showEmptyView();
    }
    
    final void showEmptyView() {
        // Removing before adding keeps at most one copy of the footer. The footer stays only while
        // the adapter is missing or empty.
        if(mBookCommentsAdapter == null || mBookCommentsAdapter.getCount() == 0){
            mListView.removeFooterView(mEmptyView);
            mListView.addFooterView(mEmptyView);
        }else{
            mListView.removeFooterView(mEmptyView);
        }
    }
    
    /**
     * A total that is a whole multiple of 10 is taken to mean more may follow: 10, 20 or 30
     * comments arm load-more, but 25 does not. The total must also differ from dataCount, so a
     * repeated total stops paging. The next page is size/10 + 1, e.g. 20 comments gives page 3.
     */
    public void checkCanLoadMore() {
        List<BookCommentModel> list = mBookCommentsAdapter.getComments();
        boolean isNeedLoadMore = (list != null && list.size() != 0 && list.size() % 10 == 0);
        if (isNeedLoadMore && dataCount != list.size()) {
            dataCount = list.size();
            mRefreshListView.setRefreshViewLoadMore(this);
            // current page
            mPageNo = list.size() / 10 + 1;
            mRefreshListView.showLoadMore();
        } else {
            mRefreshListView.setRefreshViewLoadMore(null);
            mRefreshListView.showNoMore();
        }
    }

    /**
     * Requires login, shows a blocking dialog and asks BookApi to like the comment. On success it
     * marks the matching model with iBest "1" and adds one to its agreeNum, then
     * updateCommentPraised changes the visible row. On failure the server message is shown.
     */
    @Override
    public void praise(final String commentId) {
        if(toLogin()){
            final LoadingView loadingView = new LoadingView(this, null, null,
                    LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show("");
            BookApi.likeComment(getApplicationContext(), 
                    commentId, new BookApi.BookResultCallback() {
                
                @Override
                public void result(boolean success, Object data, final String message) {
                    loadingView.hide();
                    if(success){
                        // Model edits and the toast are posted with runOnUiThread, the same way
                        // showToast and updateCommentPraised reach the UI.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty server message takes precedence over the default
                                // success text.
                                final String hint = (message != null && !message.isEmpty())
                                        ? message
                                        : getString(R.string.good_at_success);
                                List<BookCommentModel> list = mBookCommentsAdapter.getComments();
                                if(list != null && !list.isEmpty()){
                                    int size = list.size();
                                    int pos = 0;
                                    for(int i=0; i<size; i++){
                                        BookCommentModel item = list.get(i);
                                        if(commentId != null && commentId.equals(item.id)){
                                            pos = i;
                                            break;    
                                        }
                                    }
                                    BookCommentModel item = list.get(pos);
                                    item.iBest = "1";
                                    // agreeNum is stored as text, so it is parsed, raised by one
                                    // and written back as text.
                                    int count = Integer.parseInt(item.agreeNum);
                                    count += 1;
                                    item.agreeNum = "" + count;
                                    Toast.makeText(getApplicationContext(), hint, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        updateCommentPraised(commentId);
                    } else {
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                            }
                        });
                        showToast(message);
                    }
                }
            });
        }
    }
    
    /**
     * Edits the on-screen row directly rather than going through the adapter. It finds the
     * comment's position and maps it to a ListView child. If that row is visible, it disables the
     * praise click, swaps the icon, recolors the count and adds one to it.
     */
    public void updateCommentPraised(final String commentId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mBookCommentsAdapter != null){
                    List<BookCommentModel> list = mBookCommentsAdapter.getComments();
                    if(list != null && !list.isEmpty()){
                        int size = list.size();
                        int pos = 0;
                        for(int i=0; i<size; i++){
                            BookCommentModel item = list.get(i);
                            if(commentId != null && commentId.equals(item.id)){
                                pos = i;
                                break;    
                            }
                        }
                        // Child views exist only for visible rows, so the adapter position is
                        // shifted by the first visible position and the header count. For example,
                        // comment 12 with first visible 9 and no headers is child 3. getChildAt
                        // returns null for off-screen rows, and those are skipped.
                        int index = pos - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount();
                        View child = mListView.getChildAt(index);
                        if(child != null){
                            View goodLayout = child.findViewById(R.id.goodView);
                            ImageView goodimg = (ImageView) child.findViewById(R.id.goodimg);
                            TextView goodnums = (TextView) child.findViewById(R.id.goodnums);
                            if(goodLayout != null && goodimg != null && goodnums != null){
                                goodLayout.setOnClickListener(null);
                                goodimg.setImageResource(R.drawable.has_praise);
                                goodnums.setTextColor(Color.parseColor("#ea4f4d"));
                                int number = Integer.parseInt(goodnums.getText().toString());
                                number += 1;
                                goodnums.setText("" + number);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the comment being replied to, then opens PostCommentActivity with the parent id under
     * "cache" and a reply title. The typed text comes back through onActivityResult.
     */
    @Override
    public void comment(String commentLev, String parentCommentid, String title) {
        if(toLogin()){
            mCommentLev = commentLev;
            mParentCommentid = parentCommentid;
            Intent intent = new Intent(this, PostCommentActivity.class);
            intent.putExtra("cache", parentCommentid);
            intent.putExtra("title_tips", "回复：" + title);
            startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
        }
    }
    
    /**
     * Returns true when logged in. Otherwise it starts the login screen and returns false, and the
     * caller then drops its action.
     */
    private boolean toLogin() {
        boolean flag = true;
        if (!UserManager.getInstance().isLogin(this)) {
            startActivity(new Intent(this, LoginTypeActivity.class));
            flag = false;
        }
        return flag;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from PostCommentActivity that carries data is used; the text is under
        // "key". Login is checked again before sending.
        if (resultCode == RESULT_OK) {
            if (requestCode == PostCommentActivity.REQUEST_CODE) {
                if (data != null) {
                    String key = data.getStringExtra("key");
                    if (toLogin()) {
                        toComment(key);
                    }
                }
            }
        }
    }
    
    /**
     * Sends the typed text as a comment. Blank text is refused with a toast before the stored
     * reply target is used.
     */
    private void toComment(final String key) {
        if (CommonUtil.isBlank(key)) {
            showToast("请输入评论");
            return;
        }

        String commLeavel, parentCommentId;
        // With no stored target the post is a top-level comment at level "1" with no parent.
        // Otherwise the stored reply target is used once and cleared, so the next post starts as
        // top-level.
        if(mCommentLev == null && mParentCommentid == null){
            commLeavel = "1";//1:一级评论
            parentCommentId = null;
        }else{
            commLeavel = mCommentLev;
            parentCommentId = mParentCommentid;
            mCommentLev = null;
            mParentCommentid = null;
        }
        
        final LoadingView loadingView = new LoadingView(this, null, null,
                LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(getString(R.string.puting));
        BookApi.saveComment(getApplicationContext(), 
                mId, commLeavel, parentCommentId, key, new BookApi.BookResultCallback() {
            @Override
            public void result(boolean success, Object data, String message) {
                loadingView.hide();
                if(success){
                    showToast(message);
                    // The refresh reloads from page 1 at the current length, so the new comment
                    // appears without dropping rows already loaded.
                    getComments(mId, true);
                } else {
                    showToast(message);
                }
            }
        });
    }
    
    /**
     * Posts the toast to the UI thread, so network callbacks can call this directly.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCusToast(message);
            }
        });
    }

}
