/*
 * Shows one list that mixes single courses and course series, choosing the row layout by the class
 * of each element. getItemViewType maps a Course to TYPE_SINGLE and a CourseSeries to TYPE_SERIES.
 * getView inflates the matching layout and fills it, looking up children through ViewFinder. The
 * praise and view-count icons are loaded once in the constructor and shared by every single-course
 * row. Avatar taps on either kind of row open the author's details page through
 * CourseAuthorClickListener or SeriesAuthorClickListener, which both read mContext.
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
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.search.Course;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;

import java.util.List;

public class MixedCourseAdapter extends android.widget.ArrayAdapter<Object> {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_SERIES = 0;
    /**
     * Package-private so the author click listeners can start activities from it.
     */
    Context mContext;
    /**
     * Same list given to the ArrayAdapter super constructor; getView and getItemViewType index it
     * directly.
     */
    private List<Object> mData;
    private Drawable mDrawablePraise;
    private Drawable mDrawableSee;


    public MixedCourseAdapter(Context context, List<Object> data) {
        super(context, 0, data);
        mContext = context;
        mData = data;

        // The bounds run from 0 to 13 dp across and 1 to 14 dp down, a 13 dp square shifted down 1
        // dp. setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set
        // before use.
        Rect rect = new Rect(0, ScreenUtil.dpToPx(mContext, 1),
                ScreenUtil.dpToPx(mContext, 13), ScreenUtil.dpToPx(mContext, 14));
        mDrawablePraise = mContext.getResources().getDrawable(R.drawable.course_praise_icon);
        mDrawablePraise.setBounds(rect);
        mDrawableSee = mContext.getResources().getDrawable(R.drawable.course_see_icon);
        mDrawableSee.setBounds(rect);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mData.get(position);
        // Elements that are neither type get -1.
        if (item instanceof Course) {
            return TYPE_SINGLE;
        } else if (item instanceof CourseSeries) {
            return TYPE_SERIES;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts, matching the values 0 and 1 returned above.
        return 2;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        View view = convertView;
        // A recycled view is kept only when it has a tag; otherwise the layout for this row's type
        // is inflated.
        if (view == null || view.getTag() == null) {
            if (type == TYPE_SERIES) {
                view = View.inflate(mContext, R.layout.item_course_list1, null);
            } else if (type == TYPE_SINGLE) {
                view = View.inflate(mContext, R.layout.item_course_list, null);
            }
        }
        switch (type) {
            case TYPE_SINGLE: // 单个课程
                TextView title = (TextView) ViewFinder.findViewCached(view, R.id.title);

                View video = ViewFinder.findViewCached(view, R.id.video);
                ImageView videoThumbnail = (ImageView) ViewFinder.findViewCached(view, R.id.video_thumbnail);

                ImageView avatar = (ImageView) ViewFinder.findViewCached(view, R.id.avatar);

                TextView name = (TextView) ViewFinder.findViewCached(view, R.id.name);
                TextView descript = (TextView) ViewFinder.findViewCached(view, R.id.descript);
                TextView time = (TextView) ViewFinder.findViewCached(view, R.id.time);
                TextView praise = (TextView) ViewFinder.findViewCached(view, R.id.praise);
                TextView see = (TextView) ViewFinder.findViewCached(view, R.id.see);
                View divider = ViewFinder.findViewCached(view, R.id.divider);

                Course course = (Course) mData.get(position);

                // With [Course, Course, Series, Course], row 0 shows its divider, row 1 hides it
                // because a series follows, and row 3 hides it as the last row.
                if (mData.size() == position + 1) {// 最后一个直播隐藏下划线
                    divider.setVisibility(View.GONE);
                } else if (mData.size() > position + 1 && mData.get(position + 1) instanceof Course) {// 后面还有直播，显示下划线
                    divider.setVisibility(View.VISIBLE);
                } else {// 与系列合并，隐藏下划线
                    divider.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The video height is the screen width less 10 dp, divided by 2.56. For a 1080 px
                // screen where dip2px(10) gives 30 px, (1080 - 30) / 2.56 is about 410.2, which
                // the int cast truncates to 410 px.
                linearParams.height = (int) ((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 10)) / 2.56F);
                video.setLayoutParams(linearParams);

                title.setText(course.title);
                ImageLoader.getInstance(mContext).loadImage(course.video_img, videoThumbnail,
                        R.drawable.course_default_image);
                ImageLoader.getInstance(mContext).loadAvatar(mContext, course.user_ico, avatar, R.drawable.default_person_avatar);

                name.setText(course.user_name);
                descript.setText(course.summry);
                time.setText(DateUtil.formatRelative(course.create_time));

                // Zero or negative counts clear both the text and the icon, so a recycled row
                // keeps nothing from the course it showed before; the praise count below works the
                // same way.
                if (course.readnum > 0) {
                    see.setText(NumberFormatter.formatIntWanYi(course.readnum) + "人看过");
                    see.setCompoundDrawables(mDrawableSee, null, null, null);
                    see.setCompoundDrawablePadding(ScreenUtil.dpToPx(mContext, 2));
                } else {
                    see.setText("");
                    see.setCompoundDrawables(null, null, null, null);
                }
                if (course.satifynum > 0) {
                    praise.setText(NumberFormatter.formatIntWanYi(course.satifynum) + "人点赞");
                    praise.setCompoundDrawables(mDrawablePraise, null, null, null);
                    praise.setCompoundDrawablePadding(ScreenUtil.dpToPx(mContext, 2));
                } else {
                    praise.setText("");
                    praise.setCompoundDrawables(null, null, null, null);
                }

                // A new listener on each bind captures this row's course, replacing the one left
                // by the previous binding.
                avatar.setOnClickListener(new CourseAuthorClickListener(this, course));

                break;
            case TYPE_SERIES: // 系列课
                ImageView coverImage = (ImageView) ViewFinder.findViewCached(view, R.id.cover_image); // 封面图片
                TextView lesson = (TextView) ViewFinder.findViewCached(view, R.id.lesson);
                TextView title2 = (TextView) ViewFinder.findViewCached(view, R.id.title);
                TextView intro = (TextView) ViewFinder.findViewCached(view, R.id.intro);
                LinearLayout tagLayout = (LinearLayout) ViewFinder.findViewCached(view, R.id.tag_layout);
                ImageView avatar2 = (ImageView) ViewFinder.findViewCached(view, R.id.avatar);
                TextView author = (TextView) ViewFinder.findViewCached(view, R.id.author);
                TextView readNum = (TextView) ViewFinder.findViewCached(view, R.id.read_num);
                FrameLayout cover = (FrameLayout) ViewFinder.findViewCached(view, R.id.cover); // 图片布局
                View payIcon = ViewFinder.findViewCached(view, R.id.pay_icon);

                CourseSeries series = (CourseSeries) mData.get(position);
                ImageLoader.getInstance(mContext).loadAvatar(mContext, series.authorIco, avatar2, R.drawable.default_person_avatar);
                ImageLoader.getInstance(mContext).loadImage(series.coverImage, coverImage, R.drawable.course_default_image);
                lesson.setText("共" + series.lesson + "课时");

                title2.setText(series.title);
                intro.setText(series.profile);
                author.setText(series.authorName);
                readNum.setText(NumberFormatter.formatIntWanYi(series.playNum) + "人看过");

                // Only series type 1 shows the pay icon and the lesson count; every other type
                // hides both.
                if (series.type == 1) {
                    payIcon.setVisibility(View.VISIBLE);
                    lesson.setVisibility(View.VISIBLE);
                } else {
                    payIcon.setVisibility(View.GONE);
                    lesson.setVisibility(View.GONE);
                }

                // 标签
                String keywords = series.keywords;
                // String.split drops trailing empty fields, and the loop below stops at the first
                // empty one and shows at most four tags: "a,,b" yields only "a", and an empty
                // keywords string yields no tags.
                String[] keywordsArray = keywords.split(",");
                // Tags left from a previous binding of this recycled row are removed before the
                // new ones are added.
                tagLayout.removeAllViews();
                TextView tagText;
                for (int i = 0; i < Math.min(keywordsArray.length, 4); i++) {
                    if ("".equals(keywordsArray[i])) {
                        break;
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every tag but the first is spaced dip2px(5) from the one before it.
                    if (i != 0) {
                        layoutParams.leftMargin = ScreenUtil.dip2px(mContext, 5);
                    }
                    tagText = (TextView) View.inflate(mContext,
                            R.layout.include_bigcast_details_tag_text, null);
                    // The stroke is recoloured only when the inflated background is a
                    // GradientDrawable; the text colour and 11 sp size are set in every case.
                    if (tagText.getBackground() instanceof GradientDrawable) {
                        ((GradientDrawable) tagText.getBackground()).setStroke(
                                ScreenUtil.dip2px(mContext, 1), Color.parseColor("#E93030"));
                    }
                    tagText.setTextColor(Color.parseColor("#E93030"));
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    tagText.setText(keywordsArray[i]);
                    tagLayout.addView(tagText, layoutParams);
                }

                // 监听
                avatar2.setOnClickListener(new SeriesAuthorClickListener(this, series));
                break;
        }
        return view;
    }
}
