/*
 * Shows a list of replies. Each CommentItem in the comments list becomes one note_child_comment
 * row, and that row's single TextView shows the user name, a full-width colon and the content,
 * with the name and colon tinted. Callers fill the list with addComments or through getComments
 * and empty it with clearComments. None of these methods calls notifyDataSetChanged, so the caller
 * must do that after changing the list.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表适配器
 *
 */
public class CommentAdapter2 extends BaseAdapter {

    private Context context;
    private List<CommentItem> comments;

    public CommentAdapter2(Context context) {
        this.context = context;
        comments = new ArrayList<CommentItem>();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live backing list, so any change made through it shows up directly in getCount
     * and getView.
     */
    public List<CommentItem> getComments() {
        return comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItem comment = comments.get(position);

        CommentHolder holder;
        // A fresh row is inflated only when there is no view to reuse. Its TextView is kept in a
        // CommentHolder tag so later reuse can skip findViewById.
        if(convertView == null) {
            holder = new CommentHolder();
            View view = View.inflate(context, R.layout.note_child_comment, null);

            holder.contentView = (TextView)view.findViewById(R.id.content);

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (CommentHolder)convertView.getTag();
        }

        String username = comment.userName;
        String contentStr = "";

        // A name that CommonUtil.isBlank rejects is shown as 未知 instead.
        if(CommonUtil.isBlank(username)) {
            username = "未知";
        }

        contentStr += comment.content;

        SpannableStringBuilder spanStr = new SpannableStringBuilder(username + "：" + contentStr);
        // The span runs from 0 to username.length() + 1, so it covers the name plus the colon. For
        // "Ann", it tints indices 0 to 4, which is "Ann：".
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#507daf")), 0, username.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentView.setText(spanStr);

        return convertView;
    }

    private static class CommentHolder {
        private TextView contentView;
    }

    /** 评论内容 */
    public static class CommentItem {
        public String userName;
        public String content;

        public CommentItem(){}

        public CommentItem(String userName, String content) {
            this.userName = userName;
            this.content = content;
        }
    }

    /** 清除所有当前评论 */
    public void clearComments(){
        // Returns without touching the list when the list is already empty.
        if (comments == null)
            return;
        if (comments.size() == 0)
            return;
        comments.clear();
    }

    /** 添加评论 */
    public void addComments(List<CommentItem> comments1) {
        if (comments == null) {
            comments = new ArrayList<CommentItem>();
        }
        // New items go after the existing ones in the given order, and duplicates are kept.
        comments.addAll(comments1);
    }
}
