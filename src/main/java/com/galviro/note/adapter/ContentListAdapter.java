/*
 * Fills one mixed search-result list with six kinds of rows: notes, questions, courses, course
 * series, subtitles and dividers. The row kind comes from the Java type of each element in the
 * list passed to the constructor. getItemViewType maps each element's class to a type constant,
 * and getView inflates the matching layout when it has no usable view. getView then binds the
 * row's views, which it looks up through ViewFinder.findViewCached. Note and question rows share
 * bindStats-style formatting and the lenient number parsers toLongOrZero and toIntOrZero. Course
 * rows use the praise and see icons, which get their bounds once in the constructor.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account2.ImageGridBuilder;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.ImageInfo;
import com.galviro.note.entity.NoteInfo;
import com.galviro.note.entity.search.Course;
import com.galviro.note.entity.search.Question;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.Wgfft;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索列表适配器
 */
public class ContentListAdapter extends ArrayAdapter<Object> {

    /**
     * Row kinds returned by getItemViewType. They must stay within 0 to 5 because getViewTypeCount
     * reports 6.
     */
    public static final int TYPE_NOTE = 0;
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_COURSE = 2;
    public static final int TYPE_SERIES = 3;
    public static final int TYPE_SUBTITLE = 4;
    public static final int TYPE_DIVIDER = 5;


    Context context;
    /**
     * This is the same list handed to the ArrayAdapter superclass, so items.get(position) and
     * getItem(position) read the same element.
     */
    private List<Object> items;
    private Drawable praiseIcon;
    private Drawable seeIcon;

    /**
     * Passes resource id 0 to ArrayAdapter. That id is never inflated, because getView below
     * builds every row itself.
     */
    private ContentListAdapter(Context context, int textViewResourceId,
                               List<Object> objects) {
        super(context, textViewResourceId, objects);
    }

    public ContentListAdapter(Context context, List<Object> items) {
        this(context, 0, items);
        this.context = context;
        this.items = items;
        // Gives the icons a 13dp square offset 1dp down. setCompoundDrawables draws with the
        // bounds already set, so the icons need them before course rows use them.
        Rect arrowRect = new Rect(0, ScreenUtil.dip2px(context, 1), ScreenUtil.dip2px(context, 13), ScreenUtil.dip2px(context, 14));
        praiseIcon = context.getResources().getDrawable(R.drawable.course_praise_icon);
        praiseIcon.setBounds(arrowRect);
        seeIcon = context.getResources().getDrawable(R.drawable.course_see_icon);
        seeIcon.setBounds(arrowRect);
    }

    @Override
    public int getItemViewType(int position) {
        // Elements are matched by class in this order. Any other class returns -1, which
        // AdapterView treats as a type it never recycles.
        Object item = getItem(position);
        if (item instanceof Question) {
            return TYPE_QUESTION;
        } else if (item instanceof Course) {
            return TYPE_COURSE;
        } else if (item instanceof NoteInfo) {
            return TYPE_NOTE;
        } else if (item instanceof CourseSeries) {
            return TYPE_SERIES;
        } else if (item instanceof SubtitleItem) {
            return TYPE_SUBTITLE;
        } else if (item instanceof EmptyHolder){
            return TYPE_DIVIDER;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        // A reused view with no tag is re-inflated as well. ListView only hands back views of the
        // same type, so one inflate per type covers every case.
        if (convertView == null || convertView.getTag() == null) {
            if (type == TYPE_QUESTION) {
                convertView = View.inflate(context, R.layout.item_question_stock, null);
            } else if (type == TYPE_COURSE) {
                convertView = View.inflate(context, R.layout.item_course_list, null);
            } else if (type == TYPE_NOTE) {
                convertView = View.inflate(context, R.layout.note_list_item, null);
            } else if (type == TYPE_SERIES) {
                convertView = View.inflate(context, R.layout.item_course_list1, null);
            } else if (type == TYPE_SUBTITLE) {
                convertView = View.inflate(context, R.layout.item_search_course_title, null);
            } else if (type == TYPE_DIVIDER) {
                convertView = View.inflate(context, R.layout.item_search_course_divider, null);
            }
        }
        switch (type) {
            case TYPE_NOTE:
                NoteInfo note;

                // Controls for the note layout. Every row sets each one again, because a reused
                // view still holds the previous note's values.
                ImageView pubPhoto = (ImageView) ViewFinder.findViewCached(convertView, R.id.img_teacher_icon);
                ImageView vip = (ImageView) ViewFinder.findViewCached(convertView, R.id.vip);

                RelativeLayout layout = (RelativeLayout) ViewFinder.findViewCached(convertView, R.id.user_title_container);
                TextView pubName = (TextView) ViewFinder.findViewCached(convertView, R.id.text_teachername);
                TextView title = (TextView) ViewFinder.findViewCached(convertView, R.id.title);
                TextView contents = (TextView) ViewFinder.findViewCached(convertView, R.id.contents);
                TextView time = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
                TextView values = (TextView) ViewFinder.findViewCached(convertView, R.id.values);
                TextView reads = (TextView) ViewFinder.findViewCached(convertView, R.id.read_num);
                TextView good = (TextView) ViewFinder.findViewCached(convertView, R.id.praise_num);
                TextView hat = (TextView) ViewFinder.findViewCached(convertView, R.id.hat);
                TextView intro = (TextView) ViewFinder.findViewCached(convertView, R.id.intro);
                TextView txt_time = (TextView) ViewFinder.findViewCached(convertView, R.id.txt_time);
                ViewGroup imageContainer = (ViewGroup) ViewFinder.findViewCached(convertView, R.id.image_container);


                //更改头像尺寸
                View background = ViewFinder.findViewCached(convertView, R.id.avatar);
                // Forces the avatar frame to 24dp by 24dp every time the row is bound.
                ViewGroup.LayoutParams params = background.getLayoutParams();
                params.height = ScreenUtil.dip2px(context, 24);
                params.width = ScreenUtil.dip2px(context, 24);
                background.setLayoutParams(params);

                View line = ViewFinder.findViewCached(convertView, R.id.line);
                View porint = ViewFinder.findViewCached(convertView, R.id.porint);


                // On the first row, the dashed vertical line starts at the same top margin as the
                // dot, so nothing is drawn above the first item. Other rows reset the margin to 0,
                // so a reused first-row view does not keep that offset.
                if(position == 0){
                    FrameLayout.LayoutParams porintParams = (FrameLayout.LayoutParams) porint.getLayoutParams();
                    // 设置虚线竖线的长度
                    FrameLayout.LayoutParams lparams1 = (FrameLayout.LayoutParams) line.getLayoutParams();
                    lparams1.topMargin = porintParams.topMargin;
                    line.setLayoutParams(lparams1);
                }else{
                    FrameLayout.LayoutParams lparams1 = (FrameLayout.LayoutParams) line.getLayoutParams();
                    lparams1.topMargin = 0;
                    line.setLayoutParams(lparams1);
                }
                note = (NoteInfo) getItem(position);

                ImageLoader.getInstance(context).load(context, note.getUser_ico(), pubPhoto, R.drawable.default_person_avatar);
                pubName.setText(note.getUser_name());
                intro.setVisibility(View.GONE);

                String user_title = note.getUser_title();
                if (user_title != null && !user_title.isEmpty()) {
                    hat.setVisibility(View.VISIBLE);
                    hat.setText(note.getUser_title());
                } else {
                    hat.setVisibility(View.GONE);
                }

                vip.setVisibility(View.GONE);

                //笔记图片
                List<ImageInfo> noteImages = note.getNoteImages();
                // Clears the image grid before adding new images, so a reused row never shows the
                // previous note's pictures.
                imageContainer.removeAllViews();
                if(noteImages != null && noteImages.size() > 0) {
                    List<String> images = new ArrayList<>();
                    // Only the URLs are passed to ImageGridBuilder, which lays them out inside
                    // imageContainer.
                    for(ImageInfo image : noteImages) {
                        images.add(image.getImgUrl());
                    }
                    imageContainer.setVisibility(View.VISIBLE);
                    ImageGridBuilder.create().show(context, images, imageContainer);
                } else {
                    imageContainer.setVisibility(View.GONE);
                }

                // Content type "3" shows a separate title line with the summary below it. Other
                // types hide the title and put the title text into the contents line instead.
                if("3".equals(note.getContent_type())) {
                    title.setVisibility(View.VISIBLE);

                    String sign = note.getSign();
                    if(sign != null && !"".equals(sign)) {
                        // A non-empty sign is first formatted through note_flag_pattern and then
                        // placed in front of the title.
                        title.setText(context.getString(R.string.note_flag_pattern, sign) + note.getTitle());
                    } else {
                        title.setText(note.getTitle());
                    }
                    contents.setText(note.getSummry());
                } else {
                    title.setVisibility(View.GONE);

                    String sign = note.getSign();
                    if(sign != null && !"".equals(sign)) {
                        contents.setText(context.getString(R.string.note_flag_pattern, sign) + note.getTitle());
                    } else {
                        contents.setText(note.getTitle());
                    }
                }

                // An unparsable create_time becomes 0 instead of throwing.
                txt_time.setText(DateUtil.formatRelative(toLongOrZero(note.getCreate_time())));

                time.setVisibility(View.GONE);

                // Read and satisfaction counts arrive as strings. Text that does not parse counts
                // as 0, and bindStats then hides those labels.
                bindStats(values, reads, good, note.getValue(), toIntOrZero(note.getReadnum()), toIntOrZero(note.getSatifynum()));

                // Sets the right and bottom padding of the user title container, then moves its
                // first child down by home_tpgg_margin with no bottom margin.
                layout.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.award_avatar_margin), context.getResources().getDimensionPixelOffset(R.dimen.margin_2dp));
                View container = layout.getChildAt(0);
                RelativeLayout.LayoutParams tghgP = (RelativeLayout.LayoutParams) container.getLayoutParams();
                tghgP.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.home_tpgg_margin);
                tghgP.bottomMargin = 0;
                container.setLayoutParams(tghgP);


                break;
            case TYPE_QUESTION:

                Question question = (Question) items.get(position);


                TextView time2 = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
                TextView quetion = (TextView) ViewFinder.findViewCached(convertView, R.id.quetion);
                ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView, R.id.avatar_icon);
                ViewFinder.findViewCached(convertView, R.id.vip);
                TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
                TextView hat1 = (TextView) ViewFinder.findViewCached(convertView, R.id.hat);
                TextView intro1 = (TextView) ViewFinder.findViewCached(convertView, R.id.intro);
                TextView spend = (TextView) ViewFinder.findViewCached(convertView, R.id.spend);
                Wgfft paytips = (Wgfft) ViewFinder.findViewCached(convertView, R.id.voice);
                TextView price = (TextView) ViewFinder.findViewCached(convertView, R.id.price);
                TextView see = (TextView) ViewFinder.findViewCached(convertView, R.id.see);
                TextView like = (TextView) ViewFinder.findViewCached(convertView, R.id.like);
                View bottom_layout = ViewFinder.findViewCached(convertView, R.id.bottom_layout);
                intro1.setVisibility(View.GONE);

                View line2 = ViewFinder.findViewCached(convertView, R.id.line);
                View porint2 = ViewFinder.findViewCached(convertView, R.id.porint);
                // Picks the pay badge from read_perm. Only value 1 shows a tip, formatted with
                // listen_price. Values 2 to 5 clear the tip text. Any other value sets neither the
                // image nor the tip.
                if(question.read_perm == 1){
                    paytips.setImageResource(R.drawable.wgfft);
                    paytips.setTips(context.getString(R.string.wgfft_tips, question.listen_price));
                }else if(question.read_perm == 2){
                    paytips.setImageResource(R.drawable.wgmft);
                    paytips.setTips("");
                }else if(question.read_perm == 3){
                    paytips.setImageResource(R.drawable.wgyff);
                    paytips.setTips("");
                }else if(question.read_perm == 4){
                    paytips.setImageResource(R.drawable.wgyff);
                    paytips.setTips("");
                }else if(question.read_perm == 5){
                    paytips.setImageResource(R.drawable.wgyhd);
                    paytips.setTips("");
                }
                //自设置线条高度
                if(position == 0){
                    FrameLayout.LayoutParams porintParams = (FrameLayout.LayoutParams) porint2.getLayoutParams();
                    // 设置虚线竖线的长度
                    FrameLayout.LayoutParams lparams2 = (FrameLayout.LayoutParams) line2.getLayoutParams();
                    lparams2.topMargin = porintParams.topMargin;
                    line2.setLayoutParams(lparams2);
                }else{
                    FrameLayout.LayoutParams lparams2 = (FrameLayout.LayoutParams) line2.getLayoutParams();
                    lparams2.topMargin = 0;
                    line2.setLayoutParams(lparams2);
                }
                time2.setText(DateUtil.formatRelative(toLongOrZero(question.create_time)));
                quetion.setText(question.title);
                // Adds a double quote after the audio length, as in 60", which reads as seconds.
                spend.setText(question.audio_length + "\"");
                name.setText(question.user_name);
                hat1.setText(question.user_title);
                intro1.setText(question.user_profiles);

                ImageLoader.getInstance(context).load(context, question.user_ico, avatar, R.drawable.default_person_avatar);

                String prince_str = question.value == 0 ? "": "  价值" + question.value + "大咖币";
                // A zero count gives an empty string, so that part is left out. Each non-empty
                // part starts with two spaces as a separator.
                String drop_str = question.readnum == 0 ? "" : "  " + NumberFormatter.formatIntWanYi(question.readnum) + "人听过";
                String good_str = question.satifynum == 0 ? "" : "  " + NumberFormatter.formatIntWanYi(question.satifynum) + context.getString(R.string.good_at);
                String bottom = drop_str + good_str;
                // The combined text is trimmed so the leading spaces do not show. For example,
                // readnum 0 and satifynum 12 leave only the 12-person good_at text.
                price.setText((drop_str + good_str).trim());
                // Hides the whole bottom bar when both counts are zero, so no empty strip is
                // shown.
                if("".equals(bottom.trim())){
                    bottom_layout.setVisibility(View.GONE);
                }else{
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                break;

            case TYPE_COURSE:

                TextView course_name = (TextView) ViewFinder.findViewCached(convertView, R.id.title);
                View view = ViewFinder.findViewCached(convertView, R.id.video);
                ImageView thumbnail = (ImageView) ViewFinder.findViewCached(convertView, R.id.video_thumbnail);
                ImageView avatar_course = (ImageView) ViewFinder.findViewCached(convertView, R.id.avatar);
                TextView avatar_name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
                TextView descript = (TextView) ViewFinder.findViewCached(convertView, R.id.descript);
                TextView time3 = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
                TextView praise = (TextView) ViewFinder.findViewCached(convertView, R.id.praise);
                TextView see1 = (TextView) ViewFinder.findViewCached(convertView, R.id.see);
                View divider = ViewFinder.findViewCached(convertView, R.id.divider);
                Course course = (Course) items.get(position);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sets the video height from the screen width minus 10dp, divided by 2.56, and the
                // int cast drops the fraction. For example, a 1080px screen at density 3 gives
                // (1080 − 30) / 2.56 = 410.16, so the height is 410px.
                params1.height = (int) ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context,10)) / 2.56f);
                view.setLayoutParams(params1);
                course_name.setText(course.title);


                ImageLoader.getInstance(context).loadImage(course.video_img, thumbnail, R.drawable.pretermitban);
                ImageLoader.getInstance(context).load(context, course.user_ico, avatar_course, R.drawable.default_person_avatar);
                avatar_name.setText(course.user_name);
                descript.setText(course.summry);
                time3.setText(DateUtil.formatRelative(course.create_time));


                // The divider appears only when the next element is also a Course. The last row,
                // or a row followed by another kind, hides it.
                if(items.size() == position + 1 ){
                    divider.setVisibility(View.GONE);
                }else if(items.size() > position + 1 && items.get(position + 1) instanceof Course){
                    divider.setVisibility(View.VISIBLE);
                }else{
                    divider.setVisibility(View.GONE);
                }
                // With a positive count, the see icon and a 2dp gap are shown. Otherwise the text
                // and icon are both cleared, so a reused view keeps no old count.
                if(course.readnum > 0){
                    see1.setText(NumberFormatter.formatIntWanYi(course.readnum) + "人看过");
                    see1.setCompoundDrawables(seeIcon, null, null, null);
                    see1.setCompoundDrawablePadding(ScreenUtil.dip2px(context, 2));
                }else{
                    see1.setText("");
                    see1.setCompoundDrawables(null, null, null, null);
                }

                // Same rule for the praise count and its icon.
                if(course.satifynum > 0){
                    praise.setText(NumberFormatter.formatIntWanYi(course.satifynum) + context.getString(R.string.good_at));
                    praise.setCompoundDrawables(praiseIcon, null, null, null);
                    praise.setCompoundDrawablePadding(ScreenUtil.dip2px(context, 2));
                }else{
                    praise.setText("");
                    praise.setCompoundDrawables(null, null, null, null);
                }


                break;
            case TYPE_SERIES:
                ImageView coverImage = (ImageView) ViewFinder.findViewCached(convertView, R.id.cover_image);
                TextView lesson = (TextView) ViewFinder.findViewCached(convertView, R.id.lesson);
                TextView series_title = (TextView) ViewFinder.findViewCached(convertView, R.id.title);
                TextView series_intro = (TextView) ViewFinder.findViewCached(convertView, R.id.intro);
                LinearLayout tagLayout = (LinearLayout) ViewFinder.findViewCached(convertView, R.id.tag_layout);
                ImageView avatar_series = (ImageView) ViewFinder.findViewCached(convertView, R.id.avatar);
                TextView avatar_name_series = (TextView) ViewFinder.findViewCached(convertView, R.id.author);
                TextView readnum_series = (TextView) ViewFinder.findViewCached(convertView, R.id.read_num);
                FrameLayout cover = (FrameLayout) ViewFinder.findViewCached(convertView, R.id.cover);
                View payIcon = ViewFinder.findViewCached(convertView, R.id.pay_icon);

                CourseSeries series = (CourseSeries)items.get(position);

                ImageLoader.getInstance(context).load(context, series.authorIco, avatar_series, R.drawable.default_person_avatar);
                ImageLoader.getInstance(context).loadImage(series.coverImage, coverImage, R.drawable.course_default_image);
                lesson.setText("共" + series.lesson + "课时");
                series_title.setText(series.title);
                series_intro.setText(series.profile);
                avatar_name_series.setText(series.authorName);
                readnum_series.setText(NumberFormatter.formatIntWanYi(series.playNum) + "人看过");
                // Type 1 shows both the pay icon and the lesson count. Every other type hides
                // both.
                if(series.type == 1){
                    payIcon.setVisibility(View.VISIBLE);
                    lesson.setVisibility(View.VISIBLE);
                }else{
                    payIcon.setVisibility(View.GONE);
                    lesson.setVisibility(View.GONE);
                }

                //循环添加多个关键字
                String[] splits = series.keywords.split(",");
                tagLayout.removeAllViews();
                // At most four tags are shown. The loop stops at the first empty piece, so "a,,b"
                // shows only "a". An empty keywords string splits into one empty piece and shows
                // no tags.
                for(int i = 0 ;i < Math.min(splits.length, 4); i++){
                    String str = splits[i];
                    if("".equals(str)){break;}
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    if(i != 0){layoutParams.leftMargin = ScreenUtil.dip2px(context,5);}
                    TextView child = (TextView) View.inflate(context, R.layout.include_bigcast_details_tag_text, null);
                    // The red stroke is applied only if the inflated tag's background is a
                    // GradientDrawable. The text colour and the 11sp size are set either way.
                    if(child.getBackground() instanceof GradientDrawable){
                        GradientDrawable drawable = (GradientDrawable) child.getBackground();
                        drawable.setStroke(ScreenUtil.dip2px(context,1), Color.parseColor("#E93030"));
                    }
                    child.setTextColor(Color.parseColor("#E93030"));
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    child.setText(str);
                    tagLayout.addView(child, layoutParams);
                }




                // Every bind installs a new listener built from this adapter and the current
                // series, replacing the one set for the previous series.
                avatar_series.setOnClickListener(new BigcastClickListener(this, series));
                break;
            case TYPE_SUBTITLE:
                TextView subtitle = (TextView) ViewFinder.findViewCached(convertView, R.id.subtitle);
                subtitle.setText(((SubtitleItem)items.get(position)).title);
                break;
            // Divider rows only need their inflated layout and have no data to bind.
            case TYPE_DIVIDER:
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 配置笔记的统计数据
     */
    private void bindStats(TextView values, TextView reads, TextView good, String value, int readNum, int satisfy) {
        // Hides the value label when it is null, empty or "0". For example, "50" shows 价值50大咖币.
        if(value != null && !value.isEmpty() && !value.equals("0")) {
            values.setVisibility(View.VISIBLE);
            values.setText("价值" + value + "大咖币");
        } else {
            values.setVisibility(View.GONE);
        }

        // Zero or negative counts hide their labels. Positive counts go through
        // NumberFormatter.formatIntWanYi before the suffix is added.
        if(readNum > 0) {

            reads.setVisibility(View.VISIBLE);
            reads.setText(NumberFormatter.formatIntWanYi(readNum) + "人读过");
        } else {
            reads.setVisibility(View.GONE);
        }

        if(satisfy > 0) {
            good.setVisibility(View.VISIBLE);
            good.setText(NumberFormatter.formatIntWanYi(satisfy) + context.getString(R.string.good_at));
        } else {
            good.setVisibility(View.GONE);
        }
    }

    /**
     * Any parse failure, including a null string, is caught and gives 0. For example, "1500" gives
     * 1500 and "abc" gives 0.
     */
    private long toLongOrZero(String numstr) {
        long num = 0;
        try {
            num = Long.parseLong(numstr);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Works like toLongOrZero but for int. A value outside the int range also fails to parse and
     * gives 0.
     */
    private int toIntOrZero(String numstr) {
        int num = 0;
        try {
            num = Integer.parseInt(numstr);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Marker element with no data. Placing one in the list produces a divider row.
     */
    public static class EmptyHolder {}

    /**
     * Marker element for a section heading. getView reads its title directly, because the field is
     * package-private.
     */
    public static class SubtitleItem {
        String title;

        public SubtitleItem(String title) {
            this.title = title;
        }
    }
}
