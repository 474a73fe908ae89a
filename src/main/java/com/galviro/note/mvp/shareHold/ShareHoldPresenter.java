/*
 * Presenter for a stock discussion page: it takes the product from an Intent, requests pages of
 * discussion posts from the server, likes posts and relays a WeChat login broadcast to the view.
 * Callers bind a view and set a context before parseIntent, which uses both for the title and the
 * PraiseDao. The paging state (pageNo, replyId, replyFound, hasReplyTarget) has package visibility
 * so ShareHoldListCallback, PageLoader and PraiseCallback can read and change it. loadFirstPage
 * restarts at page 1; loadMore shows a footer and posts a PageLoader, which increments pageNo and
 * calls loadShareHolds, whose ShareHoldListCallback then updates the view.
 */
package com.galviro.note.mvp.shareHold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.galviro.note.account.PraiseDao;
import com.galviro.note.account2.StockDiscussApi;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.ShareHoldItem;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.Checks;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHoldPresenter implements ShareHoldContract.ShareHoldPresenterApi {

    private static final String TAG = "ShareHoldPresenter";
    private Context context;

    private Product product;
    /**
     * Posts requested per page, sent as psize.
     */
    private int pageSize = 10;
    /**
     * Page number starting at 1 and sent as pno; page 1 also tells ShareHoldListCallback to reset
     * the adapter.
     */
    int pageNo = 1;
    /**
     * Id of a post to scroll to, taken from the Intent's "id" extra; it must parse as an int when
     * pages are checked.
     */
    String replyId = null;
    boolean replyFound = false;
    /**
     * True while that post is still being looked for; ShareHoldListCallback sets replyFound when a
     * page contains it, then clears this flag after scrolling.
     */
    boolean hasReplyTarget = false;
    private WeChatLoginSuccess loginReceiver;

    /**
     * Created in parseIntent; PraiseCallback marks liked comment ids in it.
     */
    PraiseDao replyCache;


    @Override
    public void onReplyPositionChanged(int position) {

    }

    ShareHoldContract.ShareHoldViewApi view;

    @Override
    public void bindPresenter(ShareHoldContract.ShareHoldViewApi viewApi) {
        // The view must be bound before parseIntent, which calls setTitle on it.
        this.view = Checks.checkNotNull(viewApi);
    }

    @Override
    public void setContext(Context context) {
        this.context = Checks.checkNotNull(context);
    }

    @Override
    public void parseIntent(Intent intent) {
        Intent intent1 = Checks.checkNotNull(intent);
        // A serialized Product under "object" comes first; otherwise both "code" and "name" are
        // needed to build a type-0 Product with an optional reply target. With neither, the method
        // returns before the title and replyCache are set, and product stays unset, which the
        // product getters and loadShareHolds rely on.
        if (intent.hasExtra("object")) {
            product = Checks.checkNotNull((Product) intent1.getSerializableExtra("object"));

            if (null != product) {
                String name = product.getName();
                product.setName(name);
            }
        } else if (intent.hasExtra("code") && intent.hasExtra("name")) {
            String code = intent.getStringExtra("code");
            String name = intent.getStringExtra("name");
            Product product = new Product();
            product.setCode(code);
            product.setName(name);
            product.setType(0);
            this.product = product;
            replyId = intent.getStringExtra("id");
            // Only the "id" extra starts the search for a post; the separate "replyId" extra must
            // parse as an int, or parseIntent throws NumberFormatException.
            hasReplyTarget = (replyId != null);
            if (intent.hasExtra("replyId")) {
                String replyIdString = intent.getStringExtra("replyId");
                int position = Integer.parseInt(replyIdString);
                onReplyPositionChanged(position);
            }
        } else {
            return;
        }
        // A product named X gives the title "论股 - X"; a null name gives "论股 - ".
        String title = "论股 - " + StringUtils.valueOrDefault(this.product.getName(), "");
        view.setTitle(title);
        replyCache = new PraiseDao(context);
    }

    @Override
    public String getProductLabel() {
        String code = StringUtils.valueOrDefault(product.getCode(), "");
        String name = StringUtils.valueOrDefault(product.getName(), "");
        // Name A and code 001 give "A(001)"; a missing part becomes an empty string.
        return name + "(" + code + ")";
    }

    @Override
    public String getProductName() {
        return StringUtils.valueOrDefault(product.getName(), "");
    }

    @Override
    public String getProductCode() {
        return StringUtils.valueOrDefault(product.getCode(), "");
    }

    @Override
    public void loadFirstPage() {
        // Resetting to 1 makes the response reset the adapter, and the last-item listener is
        // attached again for paging.
        pageNo = 1;
        view.addOnLastItemVisibleListener();
        // 设置最后刷新时间
        String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);
        view.lastUpdatedLabel(label);
        // 加载请求网络数据
        loadShareHolds();
    }

    @Override
    public void registerReceiver() {
        Log.v(TAG, "registerListener");
        loginReceiver = new WeChatLoginSuccess();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechat_login_success_broadcastreciver");
        // Must be called after setContext; unregisterReceiver does nothing when no receiver is
        // held and clears the field, so a repeated call does nothing.
        context.registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void unregisterReceiver() {
        Log.v(TAG, "unRegisterListener");
        if (null != loginReceiver) {
            context.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    @Override
    public void loadMore() {
        // The listener stays detached while the delayed page is pending; ShareHoldListCallback
        // reattaches it after a later non-empty page or after an error.
        view.addFootView();
        view.fixListViewAtTop();
        view.removeOnLastItemVisibleListener();
        // 延迟请求
        new Handler().postDelayed(new PageLoader(this), 200);
    }

    @Override
    public void praise(final int position, final String commentId, final int isZan) {
        // Shows a pop-up loading dialog, which PraiseCallback hides on both success and failure;
        // the request is sent for commentId alone.
        final LoadingView dialog = new LoadingView(context, null, this, LoadingView.LoadingMode.POP_DIALOG);
        dialog.show("");
        StockDiscussApi.likeStockDiscuss(context, commentId, new PraiseCallback(this, dialog, commentId, position));
    }

    final void loadShareHolds() {
        // For page 2 of stock code X this sends pno=2, psize=10 and stockCode=X through
        // RequestManager.get to the list endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("pno", pageNo + "");
        params.put("psize", pageSize + "");
        params.put("stockCode", getProductCode());
        String url = "/api/user/stockdiscuss/list.do";

        RequestManager rimp = RequestManager.getInstance();
        rimp.get(context, params, url, new ShareHoldListCallback(this, String.class));
    }


    private List<ShareHoldItem> buildItems(Context context, int total, String stockCode, int pno) {
        return null;
    }

    @Override
    public void openProductDetail() {
        String name = product.getName();
        String code = product.getCode();
        int type = product.getType();
        // The type is passed as a decimal string, so type 0 becomes "0".
        view.toProductDetailActivity(name, code, "" + type);
    }

    private class WeChatLoginSuccess extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionBR = "wechat_login_success_broadcastreciver";
            // The action is checked again even though the filter registered in registerReceiver
            // admits only this action.
            if (intent.getAction().equals(actionBR)) {
                view.onWeChatLoginSuccess();
            }
        }
    }


}
