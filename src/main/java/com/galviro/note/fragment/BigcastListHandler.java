/*
 * Receives a page of Bigcast entries for BigcastFragment and applies it. On success it merges the
 * page, refreshes the adapter, stops the loading indicators and sets the load-more state from the
 * page size. On failure it stops loading, rolls back pageNo after a failed page load, and shows
 * the load-failed footer.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class BigcastListHandler extends HttpCallback<Bigcast> {
    final BigcastFragment fragment;
    /**
     * True only for the onUserVisible reload, which replaces the list and reports errors with a
     * toast.
     */
    final boolean isRefresh;

    BigcastListHandler(BigcastFragment fragment, Class<?> cls,
                       boolean isRefresh) {
        super((Class) cls);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(List<Bigcast> datas) {
        super.onSuccess(datas);
        fragment.appendItems(datas, isRefresh);
        fragment.refreshAdapter();
        fragment.finishLoad();
        // The size of this response decides whether load-more stays enabled; any size below 20
        // ends paging.
        fragment.updateLoadMore(datas.size());
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (isRefresh) {
            Toast.makeText(fragment.getActivity(), message,
                    Toast.LENGTH_SHORT).show();
        }
        fragment.finishLoad();
        // After a failed page load, pageNo is stepped back from, for example, 3 to 2, so that the
        // next load-more asks for page 3 again.
        if (!isRefresh && fragment.pageNo > 1) {
            fragment.pageNo--;
        }
        fragment.refreshList.showLoadFailed();
    }
}
