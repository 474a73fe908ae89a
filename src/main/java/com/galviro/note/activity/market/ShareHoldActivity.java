/*
 * Shows a pull-to-refresh list of share-holding posts for one product and acts as the view half of
 * a presenter pair. onCreate checks the launch intent, then builds the presenter, gives it this
 * view and the context, and lets it read the intent. The presenter reaches the screen through the
 * view-interface methods: filling or appending the adapter, toggling the empty view, the footer
 * and load-more listening, and finishing a refresh. Actions that need an account record a request
 * code and the reply target first, so a login result can resume them. Comment text from
 * PostCommentActivity is sent through StockDiscussApi, either as a reply or as a new discussion.
 */
package com.galviro.note.activity.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.StockDiscussApi;
import com.galviro.note.adapter.CommentAdapter2;
import com.galviro.note.adapter.ShareHoldAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.ReplyItem;
import com.galviro.note.entity.ShareHoldItem;
import com.galviro.note.mvp.shareHold.ShareHoldContract;
import com.galviro.note.mvp.shareHold.ShareHoldPresenter;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.LoadingView;

import java.util.List;
import java.util.regex.Pattern;

public class ShareHoldActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
        ShareHoldContract.ShareHoldViewApi {

    /**
     * Codes 17 and 18 mark results from the composer screens; 19 and 20 mark a login started on
     * the way to one of those, so an OK result retries that action.
     */
    private static final int REQUEST_NEW_SHARE_HOLD_CODE = 17;
    private static final int REQUEST_REPLY_SHARE_HOLD_CODE = 18;
    private static final int REQUEST_lOGIN_TO_NEW_SHARE_HOLD_CODE = 19;
    private static final int REQUEST_lOGIN_TO_REPLY_SHARE_HOLD_CODE = 20;
    /**
     * Written by toLoginActivity before the login check, even when the user is already logged in;
     * onWeChatLoginSuccess reads it to choose which action to resume. -1 means no action has been
     * requested yet.
     */
    private int mCurrentRequestCode = -1;//当前请求操作码
    PullToRefreshListView refreshListView;
    ListView listView;
    private ShareHoldAdapter adapter;
    private TextView mTitleTextView;
    /**
     * Adapter position of the row being replied to, set only just before the reply composer opens;
     * updateReply uses it to find that row's view.
     */
    int mPosition = 0;
    private View mFooterView;
    private ShareHoldContract.ShareHoldPresenterApi mPresenter;
    //保留最近一次所回复的晒持仓信息，以便未登录情况下的后续操作
    private String mReplayItemId;
    private int mReplayItemPosition;
    /**
     * Holds the second argument of toReplayStatus, which is shown after "回复：" in the composer's
     * title tip.
     */
    private String mReplayName;
    /**
     * The empty view is made clickable only while shown, and its clicks go to onClick.
     */
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The screen needs either an "object" extra or both "code" and "name"; otherwise it shows
        // a toast and finishes with mPresenter still null, which is why onDestroy checks it.
        if (intent.hasExtra("object") || (intent.hasExtra("code") && intent.hasExtra("name"))) {
            setContentView(R.layout.act_sharehold);

            mTitleTextView = (TextView) findViewById(R.id.appCommonTitle_tv);
            // The presenter gets this view and the context before it parses the intent, and its
            // receiver stays registered until onDestroy.
            mPresenter = new ShareHoldPresenter();
            mPresenter.bindPresenter(this);
            mPresenter.setContext(this);
            mPresenter.parseIntent(getIntent());
            mPresenter.registerReceiver();
        } else {
            Toast.makeText(ShareHoldActivity.this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void setTitle(String title) {
        setAppCommonTitle(title);
    }

    @Override
    public void showCommentCount(int count) {
        // A zero count leaves the title as it is, so "(0)" is never written into it.
        if (count == 0) {
            return;
        }
        String title = mTitleTextView.getText().toString();
        if (CommonUtil.isBlank(title)) {
            return;
        }

        String newTitle = null;
        // Matches a bracketed run of digits such as "(12)"; with title "Name(3)-Label" and count
        // 7, the replace branch gives "Name(7)-Label".
        Pattern pattern = Pattern.compile("\\([0-9]+\\)");

        //判断是否含有评论条数字样
        if (pattern.matcher(title).find()) {
            //如果有替换掉
            String replace = title.replaceAll("\\([0-9]+\\)", "(" + count + ")");
            newTitle = replace;
        } else {
            //如果没有添加上
            String[] split = title.split("-");
            // The title must contain a hyphen for split[1] to exist, and only the first two pieces
            // are kept; "Name-Label" with count 5 becomes "Name(5)-Label".
            newTitle = split[0] + "(" + count + ")" + "-" + split[1];
        }

        mTitleTextView.setText(newTitle);
    }

    @Override
    public void initViews() {
        mEmptyView = this.findViewById(R.id.emptylyt);
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        refreshListView.setOnClickListener(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnLastItemVisibleListener(this);

        // The bottom bar's text view only receives a hint here; clicks are taken by menu_btn and
        // routed to onClick.
        TextView postCommentEditView = (TextView) findViewById(R.id.menu_text);

        findViewById(R.id.menu_btn).setOnClickListener(this);

        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        // If setAdapter has not run yet, adapter is null at this point; setAdapter attaches the
        // adapter itself when it first creates it.
        listView.setAdapter(adapter);

        // Inflated once and kept so that addFootView and removeFootView add and remove the same
        // view instance.
        mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        refreshListView.setRefreshing(200l);

        // The reward hint is used only when laud_status is exactly "1" and laud_award is
        // non-empty; every other case falls back to the plain "发表评论" hint.
        String laudStatus = CacheUtils.getConfigString(getApplicationContext(), "laud_status", "");

        if (laudStatus != null && laudStatus.equals("1")) {
            String laudAward = CacheUtils.getConfigString(getApplicationContext(), "laud_award", "");

            if (laudAward != null && !laudAward.isEmpty()) {
                String comment = CommonUtil.formatResource(getApplicationContext(), R.string.post_good_comment_for_coin, laudAward);
                postCommentEditView.setHint(comment);
            } else {
                postCommentEditView.setHint("发表评论");
            }
        } else {
            postCommentEditView.setHint("发表评论");
        }

    }

    @Override
    public void onWeChatLoginSuccess() {
        // Resumes the action recorded before login; any other code, including -1, does nothing.
        if (mCurrentRequestCode == REQUEST_lOGIN_TO_NEW_SHARE_HOLD_CODE) {
            postShareHold();
        } else if (mCurrentRequestCode == REQUEST_lOGIN_TO_REPLY_SHARE_HOLD_CODE) {
            if (!CommonUtil.isBlank(mReplayItemId)
                    && mReplayItemPosition >= -1) {
                toReplayStatus(mReplayItemId, mReplayName, mReplayItemPosition);
            }
        }
    }

    @Override
    public void toReplayStatus(String itemId, String userId, int position) {
        // The target is stored before the login check so that, if login is needed,
        // onActivityResult or onWeChatLoginSuccess can call this method again with the same
        // values.
        mReplayItemId = itemId;
        mReplayItemPosition = position;
        mReplayName = userId;

        // When already logged in, the composer opens under PostCommentActivity.REQUEST_CODE;
        // because mReplayItemId is set, its result is sent through replyPost.
        if (!toLoginActivity(REQUEST_lOGIN_TO_REPLY_SHARE_HOLD_CODE)) {
            mPosition = position;
            Intent intent = new Intent(ShareHoldActivity.this, PostCommentActivity.class);
            intent.putExtra("cache", itemId);
            intent.putExtra("title_tips", "回复：" + userId);
            startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
        }
    }

    @Override
    public void postShareHold() {
        // Opens ShareHoldReplayActivity in new-post mode with the product code, name and label
        // from the presenter; an OK result triggers a reload of the list.
        if (!toLoginActivity(REQUEST_lOGIN_TO_NEW_SHARE_HOLD_CODE)) {
            Intent it = new Intent(ShareHoldActivity.this, ShareHoldReplayActivity.class);
            it.putExtra("type", ShareHoldReplayActivity.Type.NEW_REPLAY);
            it.putExtra("code", mPresenter.getProductCode());
            it.putExtra("name", mPresenter.getProductName());
            it.putExtra("code_name", mPresenter.getProductLabel());
            startActivityForResult(it, REQUEST_NEW_SHARE_HOLD_CODE);
        }
    }

    /**
     * Returns true when login was needed and LoginTypeActivity was started with the given code;
     * returns false when the user is logged in. The code is stored in both cases.
     */
    private boolean toLoginActivity(int loginRequestCode) {
        mCurrentRequestCode = loginRequestCode;
        boolean isToLogin = true;

        if (!UserManager.getInstance().isLogin(this)) {
            Intent intent = new Intent(this, LoginTypeActivity.class);
            startActivityForResult(intent, loginRequestCode);
        } else {
            isToLogin = false;
        }

        return isToLogin;
    }

    @Override
    public void showLikes(final int position, int praise, final String code, final String contents) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String desc;
                // When CommonUtil.isEmail accepts the server text, a fixed success string is shown
                // instead of that text.
                if (CommonUtil.isEmail(contents)) {
                    desc = getString(R.string.good_at_success);
                } else {
                    desc = contents;
                }

                showCusToast(desc);
                // Converts an adapter position to a child index among the visible rows: position
                // 10 with first visible 8 and one header gives child 3. A row that is off screen
                // yields null and is skipped.
                int child = position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
                View viewItem = listView.getChildAt(child);
                if (viewItem != null) {
                    TextView goodnums = (TextView) viewItem.findViewById(R.id.goodnums);
                    ImageView goodimg = (ImageView) viewItem.findViewById(R.id.goodimg);

                    if (goodnums != null) {
                        String goodNumStr = goodnums.getText().toString();
                        if (!CommonUtil.isBlank(goodNumStr)) {
                            // The count shown on the row is incremented locally and turned red
                            // without reloading the list; the icon changes only when the count
                            // view exists.
                            Integer goodNum = Integer.valueOf(goodNumStr);
                            goodnums.setText(goodNum + 1 + "");
                            goodnums.setTextColor(Color.parseColor("#ea4f4d"));
                        }
                        goodimg.setImageResource(R.drawable.has_praise);
                    }
                }
            }
        });
    }

    @Override
    public void scrollToRightPosition(String id) {
        // Searches linearly for the item whose message id equals the parsed id, so id must be a
        // numeric string. If no item matches, the scroll position stays as it was.
        int rightPosition = -1;
        if (id != null) {
            List<ShareHoldItem> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                ShareHoldItem item = items.get(i);
                if (item.getMessage_id() == Integer.parseInt(id)) {
                    rightPosition = i;
                    break;
                }
            }

            if (rightPosition != -1) {
                // The header count is added because setSelection takes list positions, which count
                // headers before the adapter rows.
                listView.setSelection(rightPosition + listView.getHeaderViewsCount());
            }

        }
    }

    @Override
    public void showLikesError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String desc = null;

                if (CommonUtil.isEmail(error)) {
                    desc = "点赞失败";
                } else {
                    desc = error;
                }

                showCusToast(desc);
            }
        });
    }

    @Override
    public void praise(int position, String id, int praise) {
        mPresenter.praise(position, id, praise);
    }

    @Override
    public void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void fixListViewAtTop() {
        if (listView != null) {
            // Posting defers the jump until the list has handled the work already queued on it.
            // The target is getCount() - 1, the last position, which includes headers and footers.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(listView.getCount() - 1);
                    listView.setSelection(listView.getCount() - 1);
                }
            });
        }

    }

    @Override
    public void showEmptyView() {
        // Swaps the list for the empty view; tapping the empty view then opens the comment
        // composer through onClick.
        refreshListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setOnClickListener(this);
    }

    @Override
    public void removeEmptyView() {
        refreshListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(null);
    }

    @Override
    public void setAdapter(List<ShareHoldItem> itemsList) {
        // The first call creates and attaches the adapter with the product label; later calls
        // append the page to the existing items, which is how load-more pages grow the list.
        if (adapter == null) {
            adapter = new ShareHoldAdapter(ShareHoldActivity.this,
                    itemsList, mPresenter.getProductLabel());
            listView.setAdapter(adapter);
        } else {
            adapter.addItems(itemsList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, including a login screen closed without logging in.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_NEW_SHARE_HOLD_CODE) {  //新的问题
            refreshListView.setRefreshing(0l);
        } else if (requestCode == REQUEST_REPLY_SHARE_HOLD_CODE) {  //回复问题
            // A returned ReplyItem is inserted into the visible row in place; without one the
            // whole list is reloaded instead.
            if (data != null && data.hasExtra("data")) {
                ReplyItem reply = (ReplyItem) data.getSerializableExtra("data");
                updateReply(reply, mPosition);
            } else {
                refreshListView.setRefreshing(0l);
            }
        } else if (requestCode == REQUEST_lOGIN_TO_NEW_SHARE_HOLD_CODE) {
            postShareHold();
        } else if (requestCode == REQUEST_lOGIN_TO_REPLY_SHARE_HOLD_CODE) {
            if (!CommonUtil.isBlank(mReplayItemId)
                    && mReplayItemPosition >= -1) {
                toReplayStatus(mReplayItemId, mReplayName, mReplayItemPosition);
            }
        } else if (requestCode == PostCommentActivity.REQUEST_CODE && data != null) {
            String content = data.getStringExtra("key");

            if (toLogin()) {
                // A non-null mReplayItemId means the composer was opened from toReplayStatus;
                // onClick clears it, so a composer opened there results in a new discussion.
                if (mReplayItemId != null) {
                    replyPost(content, mReplayItemId);
                    // Cleared after use so a later comment result with no reply target posts a new
                    // discussion instead.
                    mReplayItemId = null;
                } else {
                    newPost(mPresenter.getProductCode(), content, mPresenter.getProductName());
                }
            }
        }
    }

    private void replyPost(final String content, String postId) {
        // A modal loading dialog covers the request and is hidden on both outcomes.
        final LoadingView loadingView = new LoadingView(this, null, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        StockDiscussApi.addDiscussReply(this, postId, content, new StockDiscussApi.DiscussListener() {
            @Override
            public void success(String data, Object serializable) {
                loadingView.hide();
                // A success without a ReplyItem is handled as a failure, showing the returned
                // message.
                if (serializable != null) {
                    ReplyItem reply = (ReplyItem) serializable;
                    // mPosition is read when the callback runs, so it is the position stored by
                    // the most recent toReplayStatus call.
                    updateReply(reply, mPosition);
                } else {
                    fail(data);
                }
            }

            @Override
            public void fail(String data) {
                loadingView.hide();
                showCusToast(data);
            }
        });
    }

    private void newPost(String code, final String content, String name) {
        final LoadingView loadingView = new LoadingView(this, null, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");

        StockDiscussApi.addStockDiscuss(this, code, name, content, new StockDiscussApi.DiscussListener() {
            @Override
            public void success(String data, Object serializable) {
                loadingView.hide();
                // A new discussion is not inserted locally; the list is reloaded from the first
                // page to show it.
                refreshListView.setRefreshing(0l);
            }

            @Override
            public void fail(String data) {
                loadingView.hide();
                showCusToast(data);
            }
        });
    }

    /**
     * 更新指定postion的问题
     *
     * @param pos
     */
    final void updateReply(final ReplyItem item, final int pos) {
        // Uses the same position-to-child conversion as showLikes. When the row is visible, its
        // question area is shown and the reply is appended to that row's nested comment list;
        // otherwise no view is updated.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int child = pos - listView.getFirstVisiblePosition()
                        + listView.getHeaderViewsCount();
                View viewItem = listView.getChildAt(child);
                if (viewItem != null) {
                    View view = viewItem.findViewById(R.id.question_lyt);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        ListView listView = (ListView) viewItem.findViewById(R.id.listview);
                        CommentAdapter2 adapter = (CommentAdapter2) listView.getAdapter();
                        adapter.getComments().add(new CommentAdapter2.CommentItem(item.getUsername(), item.getContents()));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Unlike toLoginActivity, login is started without a request code, so no result comes back and
     * the pending action is not resumed. Returns true only when the user is already logged in.
     */
    private boolean toLogin() {
        if (!UserManager.getInstance().isLogin(ShareHoldActivity.this)) {
            Intent it = new Intent(ShareHoldActivity.this, LoginTypeActivity.class);
            startActivity(it);
            return false;
        }

        return true;
    }

    @Override
    public void showToast(String content) {
        showCusToast(content);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        // mPresenter is null when onCreate finished early for missing extras, so the receiver is
        // unregistered only when it was set up.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unregisterReceiver();
        }
    }

    @Override
    public void addOnLastItemVisibleListener() {
        if (refreshListView != null) {
            refreshListView.setOnLastItemVisibleListener(ShareHoldActivity.this);
        }
    }

    @Override
    public void removeOnLastItemVisibleListener() {
        if (refreshListView != null) {
            refreshListView.setOnLastItemVisibleListener(null);
        }
    }

    @Override
    public void lastUpdatedLabel(String label) {
        if (!CommonUtil.isBlank(label) && refreshListView != null) {
            refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    @Override
    public void addFootView() {
        if (listView != null && mFooterView != null) {
            // The footer is added with no data and marked not selectable, so taps on it are not
            // reported as item clicks.
            listView.addFooterView(mFooterView, null, false);
        }
    }

    @Override
    public void removeFootView() {
        if (listView != null && mFooterView != null) {
            listView.removeFooterView(mFooterView);
        }
    }

    @Override
    public void onRefreshComplete() {
        if (refreshListView != null) {
            // Ends the pull-to-refresh state, passing a 200 value to the library call.
            refreshListView.onRefreshComplete(200L);
        }
    }

    @Override
    public void resetAdapter() {
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    /**
     * Shared by the refresh list, the menu button and the empty view. It clears the reply target
     * so that the composer's result is posted as a new discussion.
     */
    @Override
    public void onClick(View view) {
        if (toLogin()) {
            mReplayItemId = null;
            Intent intent = new Intent(this, PostCommentActivity.class);
            startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
        }
    }

    @Override
    public void onLastItemVisible() {
        mPresenter.loadMore();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.loadFirstPage();
    }

    /**
     * The no-argument form hands off to the presenter; the three-argument form opens
     * ProductDetailActivity with only the code and type extras.
     */
    public void toProductDetailActivity() {
        mPresenter.openProductDetail();
    }

    @Override
    public void toProductDetailActivity(String productName, String productCode, String pType) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("code", productCode);
        intent.putExtra("type", pType);
        startActivity(intent);
    }
}
