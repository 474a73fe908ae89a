/*
 * Binds a list of comment models to ListView rows, each showing avatar, name, relative time,
 * content, a praise count and a nested preview of replies. The list is filled through addComments,
 * which appends and then collapses entries sharing an id, and emptied with clearComments; getView
 * reads it by position. Row child views are cached in a ViewHolder kept as the row tag. The
 * comment and praise views get the row position as their tag, so the shared onClick can find the
 * model and report it to the registered CommentListener.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.BookCommentModel;
import com.galviro.note.entity.NoteCommentInfo;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list, kept free of repeated ids by removeDuplicates; getComments hands out this same
     * reference.
     */
    private List<BookCommentModel> comments;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, onClick ignores every tap.
     */
    private CommentListener listener;

    public CommentListAdapter(Context context) {
        this.context = context;

        this.comments = new ArrayList<>();

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * The row position doubles as the id, so ids shift whenever the list is cleared or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<BookCommentModel> getComments() {
        return comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        BookCommentModel model = comments.get(position);

        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.note_comments_item, null);

            holder = new ViewHolder();
            holder.userIcon = (ImageView) convertView.findViewById(R.id.img_user_icon);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.txt_talk_content);
            holder.commentView = convertView.findViewById(R.id.comment); // 评论
            holder.goodView = convertView.findViewById(R.id.goodView);
            holder.goodImage = (ImageView) convertView.findViewById(R.id.goodimg);
            holder.goodNums = (TextView) convertView.findViewById(R.id.goodnums);

            holder.questionLayout = (LinearLayout) convertView
                    .findViewById(R.id.question_lyt);
            holder.listView = (MyListView) convertView
                    .findViewById(R.id.listview);
            holder.replyNums = (TextView) convertView.findViewById(R.id.reply_nums);
            holder.vip = (ImageView) convertView.findViewById(R.id.vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind, because a recycled row still carries the position it
        // was last bound to.
        bindTags(holder, position);
        convertView.setVisibility(View.VISIBLE);

        ImageLoader.getInstance(context).loadUserIcon(context, model.userIco, holder.userIcon, R.drawable.default_person_avatar);
        String author = model.userName;
        // A blank or missing user name is shown as the fixed placeholder text.
        author = CommonUtil.isBlank(author) ? "未知" : author;
        holder.author.setText(author);
        // createTime must hold a decimal long, or parseLong throws.
        holder.time.setText(DateUtil.formatRelative(Long
                .parseLong(model.createTime)));
        String contentStr = model.content;
        holder.content.setText(contentStr);

        // An iBest of "1" shows the praised state and removes the click handler so the comment
        // cannot be praised again. Any other value shows the unpraised state and routes taps to
        // onClick, which still forwards a praise only when iBest is exactly "0".
        if ("1".equals(model.iBest)) {
            holder.goodView.setOnClickListener(null);
            holder.goodImage.setImageResource(R.drawable.has_praise);
            holder.goodNums.setTextColor(Color.parseColor("#ea4f4d"));
        } else {
            holder.goodView.setOnClickListener(this);
            holder.goodImage.setImageResource(R.drawable.has_not_praise);
            holder.goodNums.setTextColor(Color.parseColor("#9a9a9a"));
        }
        String agreeNums = model.agreeNum;
        holder.goodNums.setText(agreeNums);

        List<BookCommentModel> lastComments = model.lastComments;
        // A null reply list counts as zero replies.
        int nums = lastComments == null ? 0 : lastComments.size();
        holder.replyNums.setText(nums + "");
        if (nums > 0) {
            // Each bind gets a fresh CommentAdapter2 filled from lastComments, so a recycled row
            // never shows another comment's replies.
            CommentAdapter2 adapter = new CommentAdapter2(context);
            holder.listView.setAdapter(adapter);
            holder.listView.setTag(position);
            adapter.clearComments();
            List<CommentAdapter2.CommentItem> previewComments = buildPreviewItems(model.lastComments);
            adapter.addComments(previewComments);
            adapter.notifyDataSetChanged();
            holder.questionLayout.setVisibility(View.VISIBLE);
        } else {
            // Without replies, the nested list gets an empty adapter and a null tag, and the whole
            // preview block is hidden.
            holder.listView.setTag(null);
            CommentAdapter2 adapter = new CommentAdapter2(context);
            holder.listView.setAdapter(adapter);
            holder.questionLayout.setVisibility(View.GONE);
        }
        holder.commentView.setOnClickListener(this);
        return convertView;
    }

    /**
     * 将BookCommentModel 转换为 CommentItem
     */
    private List<CommentAdapter2.CommentItem> buildPreviewItems(List<BookCommentModel> comments) {
        // Keeps only the user name and content of each reply, in list order.
        List<CommentAdapter2.CommentItem> items = new ArrayList<>();
        for (BookCommentModel comment : comments) {
            items.add(new CommentAdapter2.CommentItem(comment.userName, comment.content));
        }
        return items;
    }

    /**
     * Stores the row position on both clickable views; onClick casts the tag back to Integer to
     * index comments.
     */
    private void bindTags(ViewHolder holder, int position) {
        holder.commentView.setTag(position);
        holder.goodView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set. The tag must be the Integer set by bindTags,
        // and that position must still be within comments.
        if (listener != null) {
            int position = (Integer) v.getTag();
            BookCommentModel model = comments.get(position);
            if (v.getId() == R.id.comment) { // 回复留言被评论
                listener.comment("2", model.id, model.userName);
            } else if (v.getId() == R.id.goodView && "0".equals(model.iBest)) {
                listener.praise(model.id);
            }
        }
    }

    public void clearComments() {
        // Empties the list without notifying, so the view is refreshed only by a later
        // notifyDataSetChanged or addComments.
        if (comments != null && comments.size() != 0) {
            comments.clear();
        }
    }

    public void addComments(List<BookCommentModel> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        // New entries are appended after the existing ones before duplicates are removed.
        this.comments.addAll(comments);
        removeDuplicates();
        notifyDataSetChanged();
    }

    private void removeDuplicates() {
        // A LinkedHashMap keyed by id keeps the position where an id first appeared but the model
        // that appeared last: [A(id 1), B(id 2), A2(id 1)] becomes [A2, B]. Entries with a null id
        // also collapse into one.
        Map<String, BookCommentModel> maps = new LinkedHashMap<String, BookCommentModel>();
        for (BookCommentModel data : comments) {
            maps.put(data.id, data); // 去除重复数据
        }
        List<BookCommentModel> commentTemps = new ArrayList<BookCommentModel>();
        for (Iterator it = maps.keySet().iterator(); it.hasNext(); ) {
            commentTemps.add(maps.get(it.next()));
        }
        // The same list object is refilled rather than replaced, so a reference obtained from
        // getComments stays current.
        comments.clear();
        comments.addAll(commentTemps);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Child views found once at inflation and kept in the row tag.
     */
    private static class ViewHolder {
        TextView author;
        TextView content;
        View commentView;
        TextView time;
        ImageView userIcon;
        MyListView listView;
        TextView replyNums;
        LinearLayout questionLayout;
        View goodView;
        TextView goodNums;
        ImageView goodImage;
        ImageView vip;
    }
    /**
     * Callback for row taps: comment receives a type code, the comment id and its author's name;
     * praise receives the comment id.
     */
    public interface CommentListener {

        public void comment(String type, String typeId, String userName);

        public void praise(String commentId);
    }

    private class CommentClickSpan extends ClickableSpan {
        private Context context;

        public CommentClickSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0099ff"));
            ds.setUnderlineText(false);
        }

    }

    public boolean hasOnlyPlaceholder() {
        // True only when the list holds exactly one entry and that entry's id is null.
        return getCount() == 1 && comments.get(0).id == null;
    }
}
