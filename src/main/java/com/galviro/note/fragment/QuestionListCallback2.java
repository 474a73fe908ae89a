/*
 * Handles a page of Question results for CollectionListFragment. It marks each question, merges
 * the page into the fragment's items (page 1 replaces them), and updates the empty view, adapter
 * and load-more footer.
 */
package com.galviro.note.fragment;

import android.view.View;
import android.widget.Toast;

import com.galviro.note.entity.search.Question;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class QuestionListCallback2 extends HttpCallback<Question> {

    final CollectionListFragment fragment;

    QuestionListCallback2(CollectionListFragment frag, Class entityClass) {
        super(entityClass);
        fragment = frag;
    }

    @Override
    public void onSuccess(List<Question> response) {
        super.onSuccess(response);
        fragment.finishRefresh();
        for (int i = 0; i < response.size(); i++) {
            Question question = response.get(i);
            // Every collected question gets listType 4 before it reaches the adapter.
            question.listType = 4;
        }
        // Page 1 replaces items and later pages append. The empty view shows only when the first
        // page is empty.
        if (fragment.pageNo == 1) {
            fragment.items.clear();
        }
        fragment.items.addAll(response);
        if (fragment.items.size() == 0 && fragment.pageNo == 1) {
            fragment.refreshLayout.setVisibility(View.GONE);
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.noDataLayout.setVisibility(View.GONE);
        }
        fragment.refreshAdapter();
        fragment.updateLoadMoreState(response.size());

    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        fragment.finishRefresh();
        // Lowering pageNo makes the next loadmore retry the page that failed. Page 1 is left as it
        // is.
        if (fragment.pageNo > 1) {
            fragment.pageNo--;
        }
        fragment.refreshLayout.showLoadFailed();
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
