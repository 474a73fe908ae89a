/*
 * Handles a page of NoteListItem results for CollectionListFragment. It turns them into BaseItem
 * rows, merges them into the fragment's items, and updates the empty view, adapter and load-more
 * footer.
 */
package com.galviro.note.fragment;

import android.view.View;
import android.widget.Toast;

import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ItemWrap;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

class NoteListCallback2 extends HttpCallback<NoteListItem> {

    final CollectionListFragment fragment;

    NoteListCallback2(CollectionListFragment frag, Class entityClass) {
        super(entityClass);
        fragment = frag;
    }

    @Override
    public void onSuccess(List<NoteListItem> response) {
        super.onSuccess(response);
        fragment.finishRefresh();
        ArrayList<BaseItem> baseItems = new ArrayList<BaseItem>();
        for (int i = 0; i < response.size(); i++) {
            // baseItems is filled only by these wrap2 calls. Each call receives the item's index
            // within the page and the fragment's current pageNo.
            ItemWrap.wrap2(i, response.get(i), baseItems, fragment.pageNo);
        }
        // Page 1 replaces items and later pages append. The empty view shows only for an empty
        // first page.
        if (fragment.pageNo == 1) {
            fragment.items.clear();
        }
        fragment.items.addAll(baseItems);
        if (fragment.items.size() == 0 && fragment.pageNo == 1) {
            fragment.refreshLayout.setVisibility(View.GONE);
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.noDataLayout.setVisibility(View.GONE);
        }
        fragment.refreshAdapter();
        // Load-more is judged on the raw reply size, not on the number of wrapped rows.
        fragment.updateLoadMoreState(response.size());

    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        fragment.finishRefresh();
        // A failed later page lowers pageNo, so the next loadmore asks for that page again.
        if (fragment.pageNo > 1) {
            fragment.pageNo--;
        }
        fragment.refreshLayout.showLoadFailed();
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
