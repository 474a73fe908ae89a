/*
 * Shows a course outline where each RetailCampsCourseModel is either a chapter header or a lesson
 * row, chosen by its type string. getView inflates the header or lesson layout and stores the
 * matching holder in the row tag. For lessons, it shows a buy icon only when the lesson has a
 * price and no permission. setItems replaces the whole content and refreshes the list.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.RetailCampsCourseModel;

import java.util.ArrayList;
import java.util.List;

public class RetailCampsCourseAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private static final int TYPE_SECTION = 1; // 标题
    private static final int TYPE_LESSON = 2; // 内容
    /**
     * Holds the holder for the row currently being bound; getView assigns whichever one it needs
     * before using it on every call.
     */
    private SectionViewHolder sectionHolder;
    private LessonViewHolder lessonHolder;
    private View.OnClickListener clickListener;

    /**
     * Created in the constructor; setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private List<RetailCampsCourseModel> items = null;

    public RetailCampsCourseAdapter(Context context) {
        items = new ArrayList<RetailCampsCourseModel>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_SECTION;
        RetailCampsCourseModel course = (RetailCampsCourseModel) getItem(position);
        // Only type "1" is a chapter header; any other string, including null, makes a lesson.
        if ("1".equals(course.type)) {
            type = TYPE_SECTION;
        } else {
            type = TYPE_LESSON;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled view comes from a row of the same type, so its tag already holds the matching
        // holder.
        if (convertView == null) {
            if (type == TYPE_SECTION) {
                convertView = inflater.inflate(
                        R.layout.retail_camps_course_class, null);
                sectionHolder = new SectionViewHolder();
                sectionHolder.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                convertView.setTag(sectionHolder);
            } else if (type == TYPE_LESSON) {
                convertView = inflater.inflate(
                        R.layout.retail_camps_course_lesson, null);
                lessonHolder = new LessonViewHolder();
                lessonHolder.positionView = (TextView) convertView
                        .findViewById(R.id.lesson_position);
                lessonHolder.contentView = (TextView) convertView
                        .findViewById(R.id.lesson_content);
                lessonHolder.buyIcon = (ImageView) convertView
                        .findViewById(R.id.lesson_buy_icon);
                convertView.setTag(lessonHolder);
            }
        } else {
            if (type == TYPE_SECTION) {
                sectionHolder = (SectionViewHolder) convertView.getTag();
            } else if (type == TYPE_LESSON) {
                lessonHolder = (LessonViewHolder) convertView.getTag();
            }
        }
        RetailCampsCourseModel model = (RetailCampsCourseModel) getItem(position);
        if (type == TYPE_SECTION) {
            // Header text is the chapter number wrapped in the chapter markers, padded with spaces
            // and followed by the title, e.g. capter 3 gives the chapter-3 prefix and then the
            // title.
            String text = "第" + model.capter + "章    ";
            sectionHolder.titleView.setText(text + model.title);
        } else if (type == TYPE_LESSON) {
            // price must be a numeric string, and "0" or "0.00" both compare equal to 0. Free
            // lessons (price 0) and owned ones (perm 1) hide the icon with INVISIBLE, which keeps
            // its space, and lose any click listener. All other lessons show the icon.
            Double price = Double.parseDouble(model.price);
            int perm = model.perm;
            if (price == 0 || perm == 1) {
                lessonHolder.buyIcon.setVisibility(View.INVISIBLE);
                lessonHolder.buyIcon.setOnClickListener(null);
            } else {
                lessonHolder.buyIcon.setVisibility(View.VISIBLE);
            }
            String text = "第" + model.capter + "节";
            lessonHolder.positionView.setText(text);
            lessonHolder.contentView.setText(model.title);
            // The model is stored on the icon under the icon's own view id, so a click handler can
            // tell which lesson was tapped.
            lessonHolder.buyIcon.setTag(lessonHolder.buyIcon.getId(), model);
        }
        return convertView;
    }

    /**
     * Never reports empty, so an attached empty view is not shown.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    private class SectionViewHolder {
        TextView titleView;
    }

    private class LessonViewHolder {
        TextView positionView;
        TextView contentView;
        ImageView buyIcon;
    }

    /**
     * Replaces the previous entries with the given list's entries, then refreshes the list view.
     */
    public void setItems(List<RetailCampsCourseModel> list) {
        if (items == null) {
            items = new ArrayList<RetailCampsCourseModel>();
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

}
