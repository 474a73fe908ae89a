/*
 * Feeds one page of recharge records into RechargeHistoryFragment. On page 1 the list or the empty
 * view is shown, depending on whether any records came back. The adapter then gets the records
 * with the page number, load-more follows the count, and the refresh ends. A failure steps the
 * page back, toasts the message and ends the refresh.
 */
package com.galviro.note.fragment;

import android.view.View;

import com.galviro.note.entity.RechargeHistoryModel;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class RechargeHistoryCallback extends HttpCallback<RechargeHistoryModel> {
    final RechargeHistoryFragment fragment;

    RechargeHistoryCallback(RechargeHistoryFragment fragment, Class cls) {
        super(cls);
        this.fragment = fragment;
    }

    @Override
    protected synchronized void onResult(Object target, String response, Object tag) {
        super.onResult(target, response, tag);
    }

    @Override
    public void onSuccess(List<RechargeHistoryModel> data) {
        super.onSuccess(data);
        // Later pages never change visibility. An empty page 3 leaves the list showing and only
        // turns load-more off.
        if (data.size() != 0) {
            if (fragment.pageNo == 1) {
                fragment.refreshList.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
            }
        } else {
            if (fragment.pageNo == 1) {
                fragment.refreshList.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
        fragment.adapter.addRecords(data, fragment.pageNo);
        RechargeHistoryFragment.updateLoadMore(fragment, data.size());
        fragment.finishRefresh();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        // A failed load more steps the page back, so the next one asks for the same page again.
        if (fragment.pageNo > 1) {
            fragment.pageNo--;
        }
        RechargeHistoryFragment.showMessage(fragment, message);
        // The refresh ends here with the same 300L value that finishRefresh passes.
        fragment.refreshList.onRefreshComplete(300L);
    }
}
