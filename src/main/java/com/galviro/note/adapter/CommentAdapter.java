/*
 * Backs a ListView of note comments. Each row shows the commenter's avatar, name, relative time
 * and text, a praise count, and a nested list previewing the comment's last replies. Rows are
 * recycled through a ViewHolder. The comment and praise views carry the row position as their tag,
 * so the one onClick handler can map a click back to a comment and pass it to the CommentListener.
 * The data list may hold a single placeholder comment with a null id, which is drawn as a hidden
 * row. addComments drops that placeholder before appending, then removes duplicates by id.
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
import com.galviro.note.adapter.CommentAdapter2.CommentItem;
import com.galviro.note.entity.CommentRemind;
import com.galviro.note.entity.NoteCommentInfo;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Receives comment and praise clicks; while it is null, onClick does nothing.
     */
    private CommentListener listener;

    private Context context;

    /**
     * The backing list is normally emptied and refilled in place, and getComments hands out this
     * same list, so callers that change it must call notifyDataSetChanged.
     */
    private List<NoteCommentInfo> comments; // 评论信息

    private LayoutInflater inflater;

    public CommentAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<NoteCommentInfo>();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(CommentListener listener){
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

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Returns the live backing list, not a copy.
     */
    public List<NoteCommentInfo> getComments() {
        return comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NoteCommentInfo info = comments.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.note_comments_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.img_user_icon);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView
                    .findViewById(R.id.txt_talk_content);
            holder.comment = convertView.findViewById(R.id.comment);
            holder.goodView = convertView.findViewById(R.id.goodView);
            holder.goodImage = (ImageView) convertView.findViewById(R.id.goodimg);
            holder.goodNums = (TextView) convertView.findViewById(R.id.goodnums);
            holder.questionLayout = (LinearLayout) convertView.findViewById(R.id.question_lyt);
            holder.listView = (MyListView) convertView.findViewById(R.id.listview);
            holder.replyNums = (TextView) convertView.findViewById(R.id.reply_nums);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tags are rebound on every call because a recycled row may now show another position;
        // onClick uses them as indexes into comments.
        bindTags(holder, position);

        /**
         * 占位数据,避免空白
         */
        if(getCount() == 1 && ((NoteCommentInfo)getItem(position)).getId() == null ){
            // A lone comment with a null id is the placeholder from showEmptyPlaceholder, so its
            // row is collapsed and takes no space.
            convertView.setVisibility(View.GONE);
        }else{
            // Visibility is reset explicitly because a recycled view may have been hidden as a
            // placeholder row.
            convertView.setVisibility(View.VISIBLE);

            ImageLoader.with(context).loadImage(context, info.getCommenterIco(), holder.avatar,
                    R.drawable.default_person_avatar);

            String commenterName = info.getCommenterName();
            if(CommonUtil.isBlank(commenterName)) commenterName = "未知";
            holder.author.setText(commenterName);

            // createTime is parsed as a long before formatting, so it must be a plain decimal
            // number string, or NumberFormatException is thrown here.
            holder.time.setText(DateUtil.formatRelative(Long.parseLong(info.getCreateTime())));

            String commentContent = info.getCommentContent();
            holder.content.setText(commentContent);

            // iBest "1" marks an already praised comment: its praise view gets no click listener
            // and shows the red icon. Any other value makes the view clickable, though onClick
            // sends praise only for "0".
            if ("1".equals(info.getiBest())) {
                holder.goodView.setOnClickListener(null);
                holder.goodImage.setImageResource(R.drawable.has_praise);
                holder.goodNums.setTextColor(Color.parseColor("#ea4f4d"));
            } else {
                holder.goodView.setOnClickListener(this);
                holder.goodImage.setImageResource(R.drawable.has_not_praise);
                holder.goodNums.setTextColor(Color.parseColor("#9a9a9a"));
            }
            holder.goodNums.setText(info.getBestNum());

            List<NoteCommentInfo> commentReplies = info.getLastComments();
            int repliesSize = 0;
            if(commentReplies == null){
                repliesSize = 0;
            }else{
                repliesSize = commentReplies.size();
            }
            // The reply count shown is the size of lastComments, or 0 when that list is null.
            holder.replyNums.setText(repliesSize + "");

            //评论回复部分
            if(repliesSize > 0){

                // A fresh CommentAdapter2 is attached on each bind, so a recycled row never keeps
                // replies from its previous position.
                CommentAdapter2 adapter2 = new CommentAdapter2(context);
                holder.listView.setAdapter(adapter2);
                holder.listView.setTag(position);
                adapter2.clearComments();
                adapter2.addComments( buildPreviews(commentReplies));
                adapter2.notifyDataSetChanged();

                holder.questionLayout.setVisibility(View.VISIBLE);
            }else{
                // The empty branch still installs an empty adapter, so the hidden nested list
                // drops any old replies.
                holder.listView.setTag(null);
                CommentAdapter2 adapter2 = new CommentAdapter2(context);
                holder.listView.setAdapter(adapter2);
                holder.questionLayout.setVisibility(View.GONE);
            }
            holder.comment.setOnClickListener(this);
        }
        return convertView;
    }
    /**
     * Maps each reply, in order, to a CommentItem of commenter name and content; the argument must
     * not be null.
     */
    private List<CommentItem> buildPreviews(List<NoteCommentInfo> doctorsNoteReplies){
        List<CommentItem> commentItemList = new ArrayList<CommentItem>();
        for(NoteCommentInfo replies : doctorsNoteReplies){
            CommentItem commentItem= new CommentItem(replies.getCommenterName(),
                                        replies.getCommentContent());
            commentItemList.add(commentItem);
        }
        return commentItemList;
    }

    private void bindTags(ViewHolder holder, int which) {
        holder.comment.setTag(which);
        holder.goodView.setTag(which);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Reads the position tag set by bindTags and collects each reply's commenter as a
        // CommentRemind. It then dispatches by view id: the comment view always calls comment with
        // item type "2", while goodView calls praise only when iBest is "0".
        if (listener != null) {
            int position = (Integer) v.getTag();
            NoteCommentInfo info = comments.get(position);
            ArrayList<CommentRemind> atList = new ArrayList<CommentRemind>();
            if (info.getLastComments() != null) {
                for (NoteCommentInfo ci : info.getLastComments()) {
                    atList.add(new CommentRemind(ci.getCommenterid(), ci.getCommenterName(), ci.getCommenterIco()));
                }
            }
            if (v.getId() == R.id.comment) {
                listener.comment("2", info.getId(), info.getCommenterName(), atList);
            } else if (v.getId() == R.id.goodView) {
                if ("0".equals(info.getiBest())) {
                    listener.praise(info.getId());
                }
            }
        }
    }

    /**
     * 清空评论数据
     *
     */
    public void clearComments() {
        // Does not notify; callers refresh the list afterwards.
        if(comments != null && comments.size()!=0)
            comments.clear();
    }

    /**
     * 添加评论数据
     *
     */
    public void addComments(List<NoteCommentInfo> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<NoteCommentInfo>();
        }

        // A placeholder-only list is emptied first, so the null-id placeholder does not stay
        // beside real comments.
        if(isPlaceholderOnly()){
            this.comments.clear();
            notifyDataSetChanged();
        }

        this.comments.addAll(comments);
        //去重
        removeDuplicates();

        this.notifyDataSetChanged();

    }

    //去除重复的
    private void removeDuplicates() {
        // Keys each comment by id in a LinkedHashMap, so a repeated id keeps the slot of its first
        // occurrence but the object from its last. For example, [A1, B, A2], where A1 and A2 share
        // an id, becomes [A2, B]. Null ids collapse into one entry.
        if (this.comments != null && this.comments.size() > 0) {
            Map<String, NoteCommentInfo> map = new LinkedHashMap<String, NoteCommentInfo>();
            for (NoteCommentInfo info : this.comments) {
                map.put(info.getId(), info);
            }

            List<NoteCommentInfo> list = new ArrayList<NoteCommentInfo>();
            for (String key : map.keySet()) {
                list.add(map.get(key));
            }

            this.comments.clear();
            this.comments.addAll(list);
        }
    }

    public interface CommentListener {
        public void comment(String itemType, String itemId, String commenterName,ArrayList<CommentRemind> atList);

        public void praise(String itemId);
    }

    /**
     *  放置占位部分.避免出现空白
     */
    public void showEmptyPlaceholder(){

        // 检查是否已经有占位数据
        if (isPlaceholderOnly()) {
            // The placeholder is already the only element, so a second one is not added.
            return;
        }

        // Real comments are dropped so that the placeholder ends up as the sole element.
        this.comments.clear();

        // getView and isPlaceholderOnly treat a sole comment with a null id as this placeholder.
        NoteCommentInfo placeholder = new NoteCommentInfo();
        comments.add(placeholder);

        notifyDataSetChanged();
    }

    /**
     * 数据源中有且仅有一个占位数据
     */
    public boolean isPlaceholderOnly() {

        // 只有一个元素且id为null(占位数据的id为null)
        if (getCount() == 1 && ((NoteCommentInfo) getItem(0)).getId()== null )
            return true;

        return false;
    }

    /**
     * Holds the row's child views, found once at inflation and stored as the row's tag.
     */
    private static class ViewHolder {
        private TextView content, author, time;

        private ImageView avatar;
        private View comment;

        //点赞部分：图片，数量，总体
        private View goodView;
        private ImageView goodImage;
        private TextView goodNums;

        //回复部分：
        private LinearLayout questionLayout;
        private MyListView listView;
        private TextView replyNums;
        private ImageView vipIcon;
    }

    /**
     * Clickable span that draws its text in #0099ff without an underline.
     */
    private class LinkSpan extends ClickableSpan {

        private Context context;

        public LinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0099ff"));
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View widget) {

        }

    }
}
