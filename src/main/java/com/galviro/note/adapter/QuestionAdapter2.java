/*
 * Renders a list of Question objects in three row layouts: a stock question row, a checked-answer
 * row and a row with the asker's avatar, name, time and an expiry marker. getItemViewType picks
 * the layout from listType and question_answer_flag. getView inflates the matching layout and
 * fills it from the question's fields, formatting times through toLong and
 * DateUtil.formatRelative. Avatar views carry a scheme built from the user id and send clicks to
 * onClick, which hands that scheme to ActionManager. The list is typed as Object, but every drawn
 * position is cast to Question.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.search.Question;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.CircleImgView;
import com.galviro.note.view.Wgfft;

import java.util.List;

/**
 * 问答列表的Adapter
 */
public class QuestionAdapter2 extends ArrayAdapter<Object> implements
        View.OnClickListener {
    /**
     * The listType value that sends a question to the checked or my-answer layouts; every other
     * listType gets the stock layout.
     */
    public static final int LIST_TYPE_QUESTION = 3;
    /**
     * View type ids must stay distinct and below getViewTypeCount's 3, so that ListView recycles
     * each layout only into rows of the same type.
     */
    private static final int TYPE_MY_ANSWER = 2;
    private Context context;
    private static final int TYPE_CHECKED = 1;
    public static final int TYPE_STOCK = 0;

    /**
     * The same list passed to the superclass; getView reads from it directly, while isAnswered
     * takes its list as an argument instead.
     */
    public List<Object> items;

    public QuestionAdapter2(Context context, List<Object> items) {
        this(context, 0, items);
    }

    /**
     * Resource 0 is passed because getView inflates its own layouts.
     */
    private QuestionAdapter2(Context context, int resource, List<Object> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemViewType(int position) {
        // A non-Question entry at this position throws ClassCastException here.
        Question question = (Question) getItem(position);
        int type = TYPE_STOCK;
        // In question lists, flag 1 selects the checked layout and any other flag selects the
        // my-answer layout; every other list type uses the stock layout.
        if (question.listType == LIST_TYPE_QUESTION) {
            if (question.question_answer_flag == 1) {
                type = TYPE_CHECKED;
            } else {
                type = TYPE_MY_ANSWER;
            }
        } else {
            type = TYPE_STOCK;
        }
        return type;

    }

    @Override
    public int getViewTypeCount() {
        // Matches the three ids TYPE_STOCK, TYPE_CHECKED and TYPE_MY_ANSWER.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // A recycled view is reused only when it is non-null and tagged. Since there are three
        // view types, ListView offers only views of the same type, so the reused layout matches
        // the switch below.
        if (convertView == null || convertView.getTag() == null) {
            if (viewType == TYPE_MY_ANSWER) {
                convertView = View
                        .inflate(context, R.layout.item_question_myack, null);
            } else if (viewType == TYPE_CHECKED) {
                convertView = View.inflate(context,
                        R.layout.item_question_checked, null);
            } else {
                convertView = View.inflate(context,
                        R.layout.item_question_stock, null);
            }
        }
        Question question = (Question) items.get(position);

        switch (viewType) {
        case TYPE_STOCK:
            TextView time = ViewFinder.findViewCached(convertView, R.id.time);
            TextView quetion = ViewFinder.findViewCached(convertView,
                    R.id.quetion);
            CircleImgView avatar_icon = ViewFinder.findViewCached(convertView,
                    R.id.avatar_icon);
            ViewFinder.findViewCached(convertView, R.id.vip);
            TextView author_from_name = ViewFinder.findViewCached(convertView,
                    R.id.name);
            TextView from_name = ViewFinder.findViewCached(convertView,
                    R.id.hat);
            TextView from_introduction = ViewFinder.findViewCached(convertView,
                    R.id.intro);
            TextView author_from_time = ViewFinder.findViewCached(convertView,
                    R.id.spend);
            Wgfft voice = ViewFinder.findViewCached(convertView,
                    R.id.voice);
            TextView price = ViewFinder.findViewCached(convertView, R.id.price);
            TextView anwser = ViewFinder.findViewCached(convertView, R.id.see);
            TextView anwser1 = ViewFinder.findViewCached(convertView, R.id.like);
            View line = ViewFinder.findViewCached(convertView, R.id.line);
            View point = ViewFinder.findViewCached(convertView, R.id.porint);
            View bottomLayout = ViewFinder.findViewCached(convertView,
                    R.id.bottom_layout);
            // The avatar is registered with this adapter as its click listener, and the scheme
            // stored on it is what onClick later opens.
            avatar_icon.setOnClickListener(this);
            avatar_icon.setNoteAction("jingu://bigname?id="
                    + question.userid);
            // read_perm 1 shows one image plus a tips string formatted with listen_price. Values 2
            // to 5 pick other images (3 and 4 share one) and clear the tips. Any other value
            // changes neither, so the reused view keeps what it showed before.
            if (question.read_perm == 1) {
                voice.setImageResource(R.drawable.wgfft);
                voice.setTips(context.getString(R.string.wgfft_tips,
                        question.listen_price));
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

            // On the first row, the connector line's top margin is copied from the dot's, so the
            // line starts at the dot. Other rows reset the margin to 0 because their view may have
            // been recycled from position 0.
            if (position == 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) point
                        .getLayoutParams();
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) line
                        .getLayoutParams();
                params1.topMargin = params.topMargin;
                line.setLayoutParams(params1);
            } else {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) line
                        .getLayoutParams();
                params1.topMargin = 0;
                line.setLayoutParams(params1);
            }
            // A missing or unparseable create_time becomes 0 before relative formatting.
            long create_time = toLong(question.create_time);
            time.setText(DateUtil.formatRelative(create_time));
            quetion.setText(question.title);

            // The audio length is shown followed by a double-quote character, e.g. 45 becomes 45".
            author_from_time.setText(question.audio_length + "\"");
            author_from_name.setText(question.user_name);
            from_name.setText(question.user_title);
            from_introduction.setText(question.user_profiles);
            ImageLoader.with(context).load(context, question.user_ico,
                    avatar_icon, R.drawable.default_person_avatar);

            String need;
            if (question.value == 0) {
                need = "";
            } else {
                need = "  " + "价值" + question.value + "大咖币";
            }

            String anwserTime;
            // A zero count gives an empty segment. A non-zero count gets two leading spaces and a
            // NumberFormatter.formatIntWanYi string, so the segments can be concatenated.
            int time1 = question.readnum;
            if (time1 == 0) {
                anwserTime = "";
            } else {
                anwserTime = "  "
                        + NumberFormatter.formatIntWanYi(question.readnum)
                        + "人听过";
            }

            String thumb;
            int thumbStr = question.satifynum;
            if (thumbStr == 0) {
                thumb = "";
            } else {
                thumb = "  "
                        + NumberFormatter.formatIntWanYi(question.satifynum)
                        + context.getString(R.string.good_at);
            }
            // Trimming drops the leading spaces. For example, readnum 0 and satifynum 5 leave only
            // the satisfaction segment, and with both 0 the text is empty and the whole bottom
            // layout is hidden.
            String data = (anwserTime + thumb).trim();
            price.setText(data);
            if ("".equals(data)) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            break;

        case TYPE_CHECKED:
            TextView question_title = ViewFinder.findViewCached(convertView,
                    R.id.question);
            CircleImgView avatar_iconn = ViewFinder.findViewCached(
                    convertView, R.id.avatar_icon);
            ViewFinder.findViewCached(convertView, R.id.vip);
            TextView name1 = ViewFinder.findViewCached(convertView, R.id.name);
            TextView title1 = ViewFinder.findViewCached(convertView, R.id.hat);
            TextView intro1 = ViewFinder.findViewCached(convertView, R.id.intro);
            TextView spend1 = ViewFinder.findViewCached(convertView, R.id.spend);
            ImageView voice1 = ViewFinder.findViewCached(convertView,
                    R.id.voice);
            TextView state1 = ViewFinder.findViewCached(convertView, R.id.state);
            avatar_iconn.setOnClickListener(this);
            avatar_iconn.setNoteAction("jingu://bigname?id="
                    + question.userid);

            // Checked rows always use the same voice image, whatever read_perm holds.
            voice1.setImageResource(R.drawable.wgyff);
            question_title.setText(question.title);

            spend1.setText(question.audio_length + "\"");
            name1.setText(question.user_name);
            title1.setText(question.user_title);
            intro1.setText(question.user_profiles);
            ImageLoader.with(context).load(context, question.user_ico,
                    avatar_iconn, R.drawable.default_person_avatar);
            // Unlike the stock row, the counts here are raw numbers rather than formatIntWanYi
            // output, and the relative time leads the status text.
            String checkTime = DateUtil.formatRelative(toLong(question.create_time));
            String value = question.value == 0 ? "" : "  " + "价值"
                    + question.value + "大咖币";
            String readnum = question.readnum == 0 ? "" : "  "
                    + question.readnum + "人听过"; // 阅读数
            String eassyAck = question.satifynum == 0 ? ""
                    : "  " + question.satifynum
                    + context.getString(R.string.good_at);// 满意数
            state1.setText((checkTime + readnum + eassyAck)
                    .trim());
            // setCompoundDrawables only draws a drawable with bounds set, so the time icon is
            // sized to 12dp square before it is attached to the left of the status text with 2dp
            // padding.
            Drawable drawable1 = context.getResources().getDrawable(
                    R.drawable.time_icon);
            drawable1.setBounds(0, 0, ScreenUtil.dp2px(context, 12),
                    ScreenUtil.dp2px(context, 12));
            state1.setCompoundDrawables(drawable1, null, null, null);
            state1.setCompoundDrawablePadding(ScreenUtil.dp2px(context, 2));
            state1.setText((checkTime + readnum + eassyAck)
                    .trim());
            break;
        case TYPE_MY_ANSWER:
            CircleImgView user_icon = ViewFinder.findViewCached(convertView,
                    R.id.avatar);
            TextView user_name = ViewFinder.findViewCached(convertView,
                    R.id.name);
            TextView question_time1 = ViewFinder.findViewCached(convertView,
                    R.id.time);
            TextView question5 = ViewFinder.findViewCached(convertView,
                    R.id.question);
            ViewFinder.findViewCached(convertView, R.id.divider);
            ViewFinder.findViewCached(convertView, R.id.end_tips);
            View noAnswer2 = ViewFinder.findViewCached(convertView,
                    R.id.no_answer);

            // expire_status 1 shows the no-answer marker; any other value hides it, which also
            // resets recycled rows.
            if (question.expire_status == 1) {
                noAnswer2.setVisibility(View.VISIBLE);
            } else {
                noAnswer2.setVisibility(View.GONE);
            }

            // This layout uses the asker's icon, name and question_time rather than the user_ico
            // and user_name fields used by the other two layouts.
            ImageLoader.with(context).load(context, question.question_ico,
                    user_icon, R.drawable.default_person_avatar);

            user_name.setText(question.question_user_name);
            question_time1
                    .setText(DateUtil.formatRelative(toLong(question.question_time)));
            question5.setText(question.title);
            break;
        }
        return convertView;
    }

    /**
     * Always reports non-empty, so an AdapterView never switches to its empty view, even with zero
     * questions.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Looks at the entry after position in the given list and is true only when it is a Question
     * with question_answer_flag 1. An index past the end, a null entry or a non-Question entry
     * throws inside the try and yields false.
     */
    public boolean isAnswered(List<Object> items, int position) {
        boolean isAck = false;
        try {
            Question question = (Question) items.get(position + 1);
            isAck = (question.question_answer_flag == 1);
        } catch (Exception e) {
            // ignore
        }
        return isAck;
    }

    /**
     * Null, empty or non-numeric strings, and values outside the long range, return 0 instead of
     * throwing.
     */
    public long toLong(String string) {
        long result = 0L;
        try {
            result = Long.parseLong(string);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Works like toLong but for int, e.g. "12" gives 12, while "1.5" or "abc" give 0.
     */
    public int toInt(String string) {
        int result = 0;
        try {
            result = Integer.parseInt(string);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CircleImgView) {
            CircleImgView avatar_icon = (CircleImgView) v;
            if (avatar_icon.getNoteAction() != null) {
                ActionManager.getInstance().openScheme(context,
                        avatar_icon.getNoteAction());
            }
        }

    }
}
