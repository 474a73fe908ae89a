/*
 * request fetches the recommended experts, puts up to four of them into the left, right, bottom
 * and tag slots, hides the unused slots, and writes the count into intro. attention joins the
 * userIds of the items still chosen and posts them. The activity finishes once that post succeeds,
 * or at once when nothing is chosen. Both methods share items, so calling attention before request
 * has returned sees an empty list and simply closes the screen.
 */
package com.galviro.note.activity.recommendbigcast;

import android.app.Activity;
import android.databinding.ObservableField;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.galviro.note.binding.RecommendBigCastAfterRegisterBinding;
import com.galviro.note.binding.RecommendBigCastAfterRegisterItemBinding;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the experts recommended to a new user into the four item slots; attention follows the
 * chosen ones and closes the screen.
 */
public class RecommendBigCastViewModel {
    public ObservableField<Spanned> intro = new ObservableField<>();
    private final Activity activity;
    private final RecommendBigCastAfterRegisterBinding binding;
    /**
     * Holds only the experts actually placed into slots, so it has at most four entries, one per
     * slot.
     */
    private final List<RecommendBigCastItemViewModel> items = new ArrayList<>();

    public RecommendBigCastViewModel(Activity activity, RecommendBigCastAfterRegisterBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    public void request() {
        RequestManager.getInstance().get(activity, null, "/api/afterRegister/listDefaultNoticeBigName.do",
                new HttpCallback<Bigcast>(Bigcast.class) {
                    @Override
                    public void onSuccess(List<Bigcast> bigcasts) {
                        super.onSuccess(bigcasts);
                        RecommendBigCastAfterRegisterItemBinding[] slots = {binding.leftBinding,
                                binding.rightBinding, binding.bottomBinding, binding.tagBinding};
                        // Clearing first keeps a repeated response from adding a second set of
                        // items.
                        items.clear();
                        for (int i = 0; i < slots.length; i++) {
                            // For example, with 2 experts returned, slots 0 and 1 get view models
                            // and slots 2 and 3 are hidden. Experts beyond the fourth are dropped.
                            if (i < bigcasts.size()) {
                                RecommendBigCastItemViewModel item = new RecommendBigCastItemViewModel(bigcasts.get(i));
                                items.add(item);
                                slots[i].setViewModel(item);
                            }
                            // INVISIBLE keeps the hidden slots' space, so the shown slots stay in
                            // their layout positions.
                            slots[i].getRoot().setVisibility(i < bigcasts.size() ? View.VISIBLE : View.INVISIBLE);
                        }
                        // The count comes from items, so it equals the smaller of the response
                        // size and four.
                        intro.set(Html.fromHtml("为你推荐<font color=\"#e93030\">" + items.size() + "</font>位大咖"));
                    }
                });
    }

    public void attention(View view) {
        StringBuilder ids = new StringBuilder();
        for (RecommendBigCastItemViewModel item : items) {
            if (item.choice.get()) {
                // A comma is added only before the second and later ids; three chosen experts give
                // "id1,id2,id3".
                ids.append(ids.length() == 0 ? "" : ",").append(item.userId);
            }
        }
        // With nothing chosen there is nothing to post, so the screen just closes.
        if (ids.length() == 0) {
            activity.finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userids", ids.toString());
        RequestManager.getInstance().post(activity, params, "/api/afterRegister/noticeBigName.do", new HttpCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // The screen closes only on success; a failed post leaves it open with the choices
                // unchanged.
                activity.finish();
            }
        });
    }
}
