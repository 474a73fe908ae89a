/*
 * Declares the presenter and view contracts for a stock discussion list page. The presenter reads
 * the product from an Intent, loads pages of posts, likes posts and relays a login broadcast. The
 * view renders the list, its footer and its empty state, and navigates to other screens. Paging
 * spans both sides: loadMore shows a footer and detaches the last-item listener, and once the page
 * arrives ShareHoldListCallback removes the footer and then resets the adapter or reattaches the
 * listener.
 */
package com.galviro.note.mvp.shareHold;

import android.content.Context;
import android.content.Intent;

import com.galviro.note.entity.ShareHoldItem;
import com.galviro.note.mvp.PresenterAware;
import com.galviro.note.mvp.PresenterType;

import java.util.List;

public interface ShareHoldContract {


    interface ShareHoldPresenterApi extends PresenterAware<ShareHoldViewApi> {

        void setContext(Context context);

        void parseIntent(Intent intent);

        String getProductLabel();

        void onReplyPositionChanged(int currentPos);

        String getProductName();

        String getProductCode();

        void loadFirstPage();

        void registerReceiver();

        void unregisterReceiver();

        void loadMore();
        //点赞

        void praise(int position, String commentId, int flag);

        void openProductDetail();

    }



    interface ShareHoldViewApi extends PresenterType<ShareHoldPresenterApi> {
        void setTitle(String title);

        void postShareHold();

        void toProductDetailActivity(String name, String code, String type);

        void showCommentCount(int total);

        void removeFootView();

        void setAdapter(List<ShareHoldItem> ShareHoldItems);

        void showEmptyView();

        void onRefreshComplete();

        void removeEmptyView();

        void resetAdapter();

        /**
         * Paired with removeOnLastItemVisibleListener, which loadMore calls before it requests the
         * next page.
         */
        void addOnLastItemVisibleListener();

        void lastUpdatedLabel(String label);

        void onWeChatLoginSuccess();

        // 对应 loadMore
        void addFootView();

        void fixListViewAtTop();

        void removeOnLastItemVisibleListener();

        void praise(int currentPosition, String commentId, int newCount);

        void toReplayStatus(String productCode, String productName, int total);

        /**
         * PraiseCallback passes a count of 1 and the server's message.
         */
        void showLikes(int currentPosition, int count, String commentId, String message);

        void showLikesError(String text);

        /**
         * Called with the "id" taken from the Intent once a loaded page contains a post with that
         * id.
         */
        void scrollToRightPosition(String replyId);

        void showToast(String text);

        void hideLoadingView();

    }
}
