/*
 * Holds one recommended expert for an item slot. The constructor copies name, title, icon and
 * follower count from a Bigcast into bound fields, and onClick flips choice, which
 * RecommendBigCastViewModel reads when the user confirms.
 */
package com.galviro.note.activity.recommendbigcast;

import android.databinding.ObservableField;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.galviro.note.entity.Bigcast;

/**
 * One recommended expert (RecommendBigCastAfterRegisterItemBinding); chosen at first, a tap
 * toggles the choice.
 */
public class RecommendBigCastItemViewModel {
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> intro = new ObservableField<>();
    public ObservableField<String> url = new ObservableField<>();
    public ObservableField<Spanned> attentionStr = new ObservableField<>();
    /**
     * Starts as true, so each shown expert is followed unless the user taps it off.
     */
    public ObservableField<Boolean> choice = new ObservableField<>(true);
    /**
     * Package-private so RecommendBigCastViewModel.attention can collect the ids of the chosen
     * items.
     */
    final String userId;

    public RecommendBigCastItemViewModel(Bigcast bigcast) {
        userId = bigcast.userid;
        title.set(bigcast.user_name);
        intro.set(bigcast.user_title);
        url.set(bigcast.user_ico);
        attentionStr.set(Html.fromHtml("<font color=\"#e93030\">" + bigcast.user_noticer_nums + "</font>人关注"));
    }

    public void onClick(View view) {
        choice.set(!choice.get());
    }
}
