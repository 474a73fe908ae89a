/*
 * Pages recommended Bigcast entries through a ViewPager, up to three per page. When the pager
 * instantiates a page, its view is taken from views and filled from the recommendation list at the
 * same index. The three slot layouts get click listeners that pass the pager position and slot
 * number to OnRecommendClickListener. Positions are reduced modulo the number of recommendation
 * lists before indexing, so recommendLists must not be empty and views must hold at least as many
 * entries as recommendLists.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐大咖适配器
 *
 */
public class RecommendPagerAdapter extends PagerAdapter {

    private List<View> views;
    private Context context;
    private List<List<Recommend<Bigcast>>> recommendLists;

    /**
     * Package-private so the slot click listeners read it at click time. A listener set after
     * pages exist still applies, and null makes clicks do nothing.
     */
    OnRecommendClickListener listener;

    public RecommendPagerAdapter(List<View> views, Context context, List<List<Recommend<Bigcast>>> recommendLists) {
        this.views = views;
        this.context = context;
        this.recommendLists = recommendLists;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same modulo mapping as instantiateItem, so the view removed is the one added
        // for this position.
        position = position % recommendLists.size();
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % recommendLists.size();
        // The view itself is the page key returned below, and isViewFromObject compares it by
        // identity.
        container.addView(views.get(index), 0);
        View rootView = views.get(index);
        List<ImageView> avataImages = new ArrayList<ImageView>();
        avataImages.add((ImageView) rootView.findViewById(R.id.avatar1));
        avataImages.add((ImageView) rootView.findViewById(R.id.avatar2));
        avataImages.add((ImageView) rootView.findViewById(R.id.avatar3));

        List<TextView> hatTextviews = new ArrayList<TextView>();
        hatTextviews.add((TextView) rootView.findViewById(R.id.hat1));
        hatTextviews.add((TextView) rootView.findViewById(R.id.hat2));
        hatTextviews.add((TextView) rootView.findViewById(R.id.hat3));

        List<TextView> nameTextviews = new ArrayList<TextView>();
        nameTextviews.add((TextView) rootView.findViewById(R.id.name1));
        nameTextviews.add((TextView) rootView.findViewById(R.id.name2));
        nameTextviews.add((TextView) rootView.findViewById(R.id.name3));

        List<TextView> introTextviews = new ArrayList<TextView>();
        introTextviews.add((TextView) rootView.findViewById(R.id.intro1));
        introTextviews.add((TextView) rootView.findViewById(R.id.intro2));
        introTextviews.add((TextView) rootView.findViewById(R.id.intro3));
        List<Recommend<Bigcast>> list = recommendLists.get(index);
        // Each page list may hold at most three entries, one per slot. Slots beyond the list's
        // size keep whatever text and image they had.
        for (int i = 0; i < list.size(); i++) {
            Recommend<Bigcast> recommend = list.get(i);
            ImageLoader.getInstance(context).loadImage(context, recommend.contents.user_ico, avataImages.get(i), R.drawable.default_person_avatar);
            hatTextviews.get(i).setText(recommend.contents.user_title);
            nameTextviews.get(i).setText(recommend.contents.user_name);
            introTextviews.get(i).setText(recommend.recommended_msg);
        }
        View layout1 = rootView.findViewById(R.id.layout1);
        View layout2 = rootView.findViewById(R.id.layout2);
        View layout3 = rootView.findViewById(R.id.layout3);

        // Listeners get the raw pager position rather than index, so the page reported is the
        // pager's own position.
        layout1.setOnClickListener(new RecommendFirstClickListener(this, position));
        layout2.setOnClickListener(new RecommendSecondClickListener(this, position));
        layout3.setOnClickListener(new RecommendThirdClickListener(this, position));
        return views.get(index);
    }

    @Override
    public int getCount() {
        // The page count comes from views, not from recommendLists.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<List<Recommend<Bigcast>>> getRecommendLists() {
        return this.recommendLists;
    }

    public interface OnRecommendClickListener {

        void onRecommendClick(int page, int index);

    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

}
