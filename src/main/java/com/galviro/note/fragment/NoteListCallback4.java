/*
 * Applies one page of notes to VipNoteZoneFragment with the same paging rules as the course
 * callback. Each NoteListItem is first passed to ItemWrap.wrap2 with its index and the page
 * number, which fills a local BaseItem list. Page 1 then replaces itemList and later pages append,
 * the note list is redrawn, and load-more follows the page's size.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ItemWrap;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

class NoteListCallback4 extends HttpCallback<NoteListItem> {
    final VipNoteZoneFragment listFragment;

    NoteListCallback4(VipNoteZoneFragment fragment,
                      Class cls) {
        super(cls);
        listFragment = fragment;
    }

    @Override
    public void onSuccess(List<NoteListItem> t) {
        super.onSuccess(t);
        listFragment.onRefreshDone();

        // The items are built in a local list before itemList is cleared or changed.
        ArrayList<BaseItem> items = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            ItemWrap.wrap2(i, t.get(i), items, listFragment.pageNo);
        }
        if (listFragment.pageNo == 1) {
            listFragment.itemList.clear();
        }

        listFragment.itemList.addAll(items);
        listFragment.refreshNoteList();

        // The count of notes received is passed, not the count of wrapped items, so paging follows
        // the size of the server's page.
        listFragment.updateLoadMore(t.size());
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        listFragment.onRefreshDone();
        listFragment.listView.showLoadFailed();
        Toast.makeText(listFragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
