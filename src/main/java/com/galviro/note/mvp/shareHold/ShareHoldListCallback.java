/*
 * Parses one page of the stock discussion list and drives the list view with it. The raw JSON
 * string becomes ShareHoldItem objects, each with an optional author and nested ReplyItem replies,
 * and the parse also checks whether the post named by the presenter's replyId has appeared. The
 * presenter's pageNo decides whether the adapter is reset or the page is added, and an empty page
 * means either an empty list or the end of the data. While a reply target is still unfound, the
 * callback calls loadMore again, so pages keep loading until the post turns up, a page comes back
 * empty or parsing fails.
 */
package com.galviro.note.mvp.shareHold;

import com.galviro.note.entity.ReplyItem;
import com.galviro.note.entity.ShareHoldItem;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShareHoldListCallback extends HttpCallback {

    final ShareHoldPresenter presenter;

    ShareHoldListCallback(ShareHoldPresenter presenter, Class clazz) {
        super(clazz);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object message) {
        // The presenter builds this callback with String.class, and the message is cast to String
        // here.
        parseShareHoldList((String) message);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }

    public void parseShareHoldList(String response) {
        // Base success handling runs before parsing, so it still happens when the parse below
        // throws.
        super.onSuccess(response);
        try {
            JSONObject json = new JSONObject(response);
            // optJSONArray returns null when "list" is missing; array.length() then throws
            // NullPointerException, which lands in the catch block.
            JSONArray array = json.optJSONArray("list");
            // optInt gives 0 when "total" is missing, and that 0 is still shown as the comment
            // count.
            int totalNum = json.optInt("total");
            List<ShareHoldItem> shareHolds = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                ShareHoldItem item = new ShareHoldItem();
                item.setContent(itemJson.optString("content"));
                item.setMessage_id(itemJson.optInt("id"));
                item.setRelease_time(itemJson.optLong("create_time"));
                item.setZans(itemJson.optInt("likes_num"));
                item.vipStatus = itemJson.optInt("vipStatus", 0);
                // optJSONArray yields null when "user" or "replyData" is absent; such items are
                // kept without author or replies.
                JSONArray user = itemJson.optJSONArray("user");
                if (user != null && user.length() > 0) {
                    JSONObject author_info = user.optJSONObject(0);
                    item.setAuthor(author_info.optString("user_name"));
                    item.setImage_url(author_info.optString("user_ico"));
                }
                // replyId is parsed only while hasReplyTarget is true, which parseIntent sets only
                // for a non-null id; a non-numeric id throws and ends in the catch block. Once
                // replyFound is set, later items skip the comparison.
                if (presenter.hasReplyTarget && !presenter.replyFound &&
                        item.getMessage_id() == Integer.parseInt(presenter.replyId)) {
                    presenter.replyFound = true;
                }

                JSONArray replyDatas = itemJson.optJSONArray("replyData");
                if (replyDatas != null && replyDatas.length() != 0) {
                    ArrayList<ReplyItem> itemList = new ArrayList<ReplyItem>();
                    for (int j = 0; j < replyDatas.length(); j++) {
                        JSONObject objData = replyDatas.optJSONObject(j);
                        ReplyItem replyItem = new ReplyItem();
                        replyItem.setContents(objData.optString("content"));
                        replyItem.setStock_discuss_id(objData.optInt("stock_discuss_id"));
                        replyItem.setCreate_time(objData.optLong("create_time"));
                        replyItem.setUser_id(objData.optInt("user_id"));

                        JSONArray userData = objData.optJSONArray("user");
                        if (userData != null && userData.length() > 0) {
                            JSONObject userObj = userData.optJSONObject(0);
                            replyItem.setUsername(userObj.optString("user_name"));
                            replyItem.setUserImage(userObj.optString("user_ico"));

                        }
                        itemList.add(replyItem);
                    }
                    item.setList(itemList);
                }

                shareHolds.add(item);
            }

            presenter.view.onRefreshComplete();
            presenter.view.removeFootView();
            presenter.view.showCommentCount(totalNum);

            if (null == shareHolds) {
                presenter.view.showEmptyView();
            } else if (shareHolds.size() > 0) {
                presenter.view.removeEmptyView();

                // Page 1 resets the adapter before items are set, so a refresh replaces the list;
                // later pages reattach the last-item listener that loadMore removed, and
                // setAdapter receives only this page's items.
                if (presenter.pageNo == 1) {
                    presenter.view.resetAdapter();
                } else {
                    presenter.view.addOnLastItemVisibleListener();
                }

                presenter.view.setAdapter(shareHolds);

                // For example, with 10 posts per page and the target on page 3, pages 1 and 2 each
                // call loadMore, and page 3 clears hasReplyTarget and scrolls to the post.
                if (presenter.hasReplyTarget) {
                    if (!presenter.replyFound) {
                        presenter.loadMore();
                    } else {
                        presenter.hasReplyTarget = false;
                        presenter.view.scrollToRightPosition(presenter.replyId);
                    }
                }

            } else if (presenter.pageNo == 1) {
                presenter.view.showEmptyView();
            } else {
                presenter.view.showToast("数据已全部加载");
            }

        } catch (Exception e) {
            // On any parse failure the refresh state and footer are cleared; page 1 shows the
            // empty view, while later pages reattach the listener so loading can be triggered
            // again.
            e.printStackTrace();
            presenter.view.onRefreshComplete();
            presenter.view.removeFootView();
            if (presenter.pageNo == 1) {
                presenter.view.showEmptyView();
            } else {
                presenter.view.addOnLastItemVisibleListener();
            }
        }

    }
}
