/*
 * Adds a checked-question row type on top of the rows built by QuestionAdapter2. Items whose
 * listType is 4 get their own view type and layout. The row shows the question title, the asker's
 * avatar, name, title and profile, the audio length, a voice icon chosen by read_perm, and a
 * summary line built from create_time, readnum and satifynum. Every other item is drawn by the
 * parent adapter. Avatar clicks go to the adapter's own click handler, with an action string
 * carrying the question's userid.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.search.Question;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.CircleImgView;
import com.galviro.note.view.Wgfft;

import java.util.List;

public class QuestionAdapter extends QuestionAdapter2 {

    /**
     * Returned by getItemViewType for listType 4 items. ListView needs every type to be below
     * getViewTypeCount, which here adds two to the parent's count.
     */
    public static final int CHECKED_VIEW_TYPE = 4;

    private Context context;

    public QuestionAdapter(Context context, List<Object> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a Question, because this cast runs for every position.
        Question q = (Question) getItem(position);
        if (q.listType == 4) {
            return CHECKED_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == CHECKED_VIEW_TYPE) {
            // A recycled view is reused only when it carries a tag; an untagged one is replaced by
            // a freshly inflated checked layout.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.item_question_checked, null);
            }
            Question question = (Question) items.get(position);
            TextView question_title = (TextView) ViewFinder.findViewCached(convertView, R.id.question);
            CircleImgView avatar = (CircleImgView) ViewFinder.findViewCached(convertView, R.id.avatar_icon);
            View vip = ViewFinder.findViewCached(convertView, R.id.vip);
            TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
            TextView hat = (TextView) ViewFinder.findViewCached(convertView, R.id.hat);
            TextView intro = (TextView) ViewFinder.findViewCached(convertView, R.id.intro);
            TextView spend = (TextView) ViewFinder.findViewCached(convertView, R.id.spend);
            Wgfft voice = (Wgfft) ViewFinder.findViewCached(convertView, R.id.voice);
            TextView read_state = (TextView) ViewFinder.findViewCached(convertView, R.id.state);

            // read_perm 1 shows the price tip filled with listen_price. Values 2 to 5 each pick an
            // icon with an empty tip, and 3 and 4 share one icon. Any other value leaves the icon
            // and tip from the reused view.
            if (question.read_perm == 1) {
                voice.setImageResource(R.drawable.wgfft);
                voice.setTips(context.getString(R.string.wgfft_tips, question.listen_price));
            } else if (question.read_perm == 2) {
                voice.setImageResource(R.drawable.wgmft);
                voice.setTips("");
            } else if (question.read_perm == 3) {
                voice.setImageResource(R.drawable.wgyff);
                voice.setTips("");
            } else if (question.read_perm == 4) {
                voice.setImageResource(R.drawable.wgyff);
                voice.setTips("");
            } else if (question.read_perm == 5) {
                voice.setImageResource(R.drawable.wgyhd);
                voice.setTips("");
            }

            avatar.setOnClickListener(this);
            avatar.setNoteAction("jingu://bigname?id=" + question.userid);

            question_title.setText(question.title);
            // The audio length is followed by a double quote, so 45 shows as 45".
            spend.setText(question.audio_length + "\"");
            name.setText(question.user_name);
            hat.setText(question.user_title);
            intro.setText(question.user_profiles);
            ImageLoader.getInstance(context).loadImage(context, question.user_ico, avatar, R.drawable.default_person_avatar);
            vip.setVisibility(View.GONE);
            String date = DateUtil.formatTime(toLong(question.create_time));
            String price = question.value == 0 ? "" : "   价值" + question.value + "大咖币";
            // Each optional part is empty when its count is 0 and otherwise starts with three
            // spaces. trim removes the leading spaces when the date is empty; with both counts at
            // 0, only the date remains.
            String read_times = question.readnum == 0 ? "" : "   " + NumberFormatter.formatIntWanYi(question.readnum) + "人听过";
            String good = question.satifynum == 0 ? "" : "   " + NumberFormatter.formatIntWanYi(question.satifynum) + context.getString(R.string.good_at);
            read_state.setText((date + read_times + good).trim());
            Drawable drawable = context.getResources().getDrawable(R.drawable.time_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // first: 12 by 13 dp, converted to pixels.
            drawable.setBounds(0, 0, ScreenUtil.dip2px(context, 12.0F), ScreenUtil.dip2px(context, 13.0F));
            read_state.setCompoundDrawables(drawable, null, null, null);
            read_state.setCompoundDrawablePadding(ScreenUtil.dip2px(context, 2.0F));
            read_state.setText((date + read_times + good).trim());
            return convertView;
        }
        return super.getView(position, convertView, parent);
    }

}
