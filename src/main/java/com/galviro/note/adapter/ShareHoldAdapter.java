/*
 * Lists shared-position posts for ShareHoldActivity. Each row shows an avatar, the author, a
 * relative time, the content, a praise count and nested replies. When the content begins with the
 * prefix string, that prefix becomes a link that opens the product detail screen. The reply and
 * praise buttons carry the row position as a tag, and the adapter is their click listener,
 * forwarding to the activity. Praise is only sent when the local PraiseDao has no record for that
 * message and the user is logged in. clearItems and addItems change the list without refreshing
 * the view.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.PraiseDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.market.ShareHoldActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.ReplyItem;
import com.galviro.note.entity.ShareHoldItem;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享持仓的Adapter
 */
public class ShareHoldAdapter extends BaseAdapter implements View.OnClickListener  {

    private ShareHoldActivity activity;
    private  List<ShareHoldItem> items;

    private PraiseDao praiseStore;

    private String prefix;

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and getView index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<ShareHoldItem> getItems() {
        return items;
    }

    /**
     * The list is held by reference, so the caller and this adapter share the same rows.
     */
    public ShareHoldAdapter( ShareHoldActivity activity, final List<ShareHoldItem> items,final String prefix) {
        this.activity = activity;
        this.items = items;
        this.prefix=prefix;
        praiseStore = new PraiseDao(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ShareHoldItem item = items.get(i);
        CommentHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.note_comments_item, null);
            holder = new CommentHolder();

            // 头部
            holder.avatar = (ImageView) view.findViewById(R.id.img_user_icon);
            holder.author = (TextView) view.findViewById(R.id.author);
            holder.time = (TextView) view.findViewById(R.id.time);
            // 中间的内容
            holder.content = (TextView) view.findViewById(R.id.txt_talk_content);

            // 笔记尾部的操作
            holder.commentButton = view.findViewById(R.id.comment);
            holder.praiseView = view.findViewById(R.id.goodView);
            holder.praiseIcon = (ImageView) view.findViewById(R.id.goodimg);
            holder.praiseCount= (TextView) view.findViewById(R.id.goodnums);
            // 小编补充
            holder.replyLayout = (LinearLayout) view.findViewById(R.id.question_lyt);
            holder.replyList = (MyListView) view.findViewById(R.id.listview);
            holder.replyCount = (TextView) view.findViewById(R.id.reply_nums);

            //vip小图标
            holder.vipIcon = (ImageView) view.findViewById(R.id.vip);
            view.setTag(holder);
        }
        else {
            holder = (CommentHolder)view.getTag();
        }
        // Positions are retagged on every bind because a recycled view may now show a different
        // row, and onClick reads the position from these tags.
        this.setTags(holder,i);

        // 1. 头像
        ImageLoader.getInstance(activity).loadImage(activity, item.getImage_url(), holder.avatar, R.drawable.default_person_avatar);
        // 2.作者姓名
        String name = item.getAuthor();
        if(CommonUtil.isBlank(name)) {
            // A blank author is shown as "unknown".
            name = "未知";
        }
        holder.author.setText(name);
        // 4. 发布时间
        holder.time.setText(DateUtil.formatRelative(item.getRelease_time()));
        // 5. 中间的笔记内容
        String content = item.getContent();
       // The link span covers characters 0 to prefix.length() only; e.g. a four-character prefix
       // links just the first four characters. LinkMovementMethod is needed for the text view to
       // deliver span clicks.
       if(content.startsWith(prefix)){
           SpannableStringBuilder style=new SpannableStringBuilder(item.getContent());
           style.setSpan(new ProductLinkSpan(activity), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//部分设置超链接
           holder.content.setText(style);
           holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
           // Plain text replaces the spanned text. A movement method set by an earlier bind of
           // this recycled view stays in place.
           holder.content.setText(content);
       }

        //7. 点赞人数
        holder.praiseCount.setText(""+item.getZans());
        //8. 回复个数
        holder.replyCount.setText(item.getList()==null?"0":item.getList().size()+"");
        //9. 判断是否已赞过
        int mid = item.getMessage_id();
        // Praise state comes from the local PraiseDao, not from the item: red icon and text when
        // the message is recorded as praised, grey otherwise.
        if(praiseStore.isPraised(mid)){
            holder.praiseIcon.setImageResource(R.drawable.has_praise);
            holder.praiseCount.setTextColor(Color.parseColor("#ea4f4d"));

        }else{
            holder.praiseIcon.setImageResource(R.drawable.has_not_praise);
            holder.praiseCount.setTextColor(Color.parseColor("#9a9a9a"));
        }
        //加载小编回复
        if(item.getList()!=null &&item.getList().size()>0){
            holder.replyLayout.setVisibility(View.VISIBLE);

            // A new CommentAdapter2 is built on every bind. The list view's tag keeps the raw
            // reply list.
            CommentAdapter2 adapter=new CommentAdapter2(activity);
            holder.replyList.setTag(item.getList());
            holder.replyList.setAdapter(adapter);
            adapter.addComments(buildReplies(item.getList()));
        }else{
            // An empty adapter clears replies left over from the row's previous item, and the
            // section is then hidden.
            holder.replyList.setTag(null);
            CommentAdapter2 adapter=new CommentAdapter2(activity);
            holder.replyList.setAdapter(adapter);

            holder.replyLayout.setVisibility(View.GONE);
        }




        // 回复
        holder.commentButton.setOnClickListener(this);
        // 赞
        holder.praiseView.setOnClickListener(this);

        return view;
    }
    /**
     * item转换工具
     */
    private List<CommentAdapter2.CommentItem> buildReplies(List<ReplyItem> items){
        List<CommentAdapter2.CommentItem> replies=new ArrayList<CommentAdapter2.CommentItem>();

        for(ReplyItem item:items){
            CommentAdapter2.CommentItem rep=new CommentAdapter2.CommentItem();
            rep.userName=item.getUsername();
            rep.content=item.getContents();
            replies.add(rep);
        }
        return replies;
    }


    /**
     * 设置tag
     * @param holder
     * @param position
     */
    private void setTags(CommentHolder holder,int position){
        // 回复
        holder.commentButton.setTag(position);
        // 赞
        holder.praiseView.setTag(position);

    }


    @Override
    public void onClick(View view) {
        // The position is the Integer stored by setTags at the last bind.
        final int position = (Integer) view.getTag();
        final ShareHoldItem item = items.get(position);
        if (view.getId() == R.id.comment) {
            String message_id=String.valueOf(item.getMessage_id());
            activity.toReplayStatus(message_id, item.getAuthor(), position);
        }
        else if (view.getId() == R.id.goodView) {

            // The check short-circuits. If the message is already praised, nothing happens and
            // login is not checked. If the user is not logged in, redirectToLogin opens the login
            // screen and the praise is skipped.
            if (!praiseStore.isPraised(item.getMessage_id()) && !redirectToLogin()) {
                String message_id=String.valueOf(item.getMessage_id());
                activity.praise(position,message_id,item.getZans());
            }
        }
    }
    /**
     * 跳转到登录页面
     */
    private boolean redirectToLogin() {
        boolean openLogin = false;
        boolean isLogin = UserManager.getInstance().isLogin(activity);
        if (!isLogin) {
            openLogin = true;

            Intent intent = new Intent(activity, LoginTypeActivity.class);
            activity.startActivity(intent);
        }
        return openLogin;
    }

    /**
     * 清除items的所有数据
     */
    public void clearItems() {
        // Does nothing for a null or empty list, and does not refresh the view.
        if (this.items == null || this.items.size() == 0) return;
        this.items.clear();
    }

    /**
     * 添加所有数据
     *
     * @param items
     */
    public void addItems(List<ShareHoldItem> items) {
        // Creates the list if it is null. The view is not refreshed, and ArrayList.addAll throws
        // on a null argument.
        if (this.items == null) {
            this.items = new ArrayList<ShareHoldItem>();
        }
        this.items.addAll(items);
    }
   /**
    * Link span for the content prefix: drawn in blue without an underline; a click ignores the
    * widget and asks the activity to open the product detail screen.
    */
   private class ProductLinkSpan extends ClickableSpan {

        private Context context;

        public ProductLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0099ff"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // 跳转到股票的Activity
            activity.toProductDetailActivity();

        }

    }
    /**
     * Caches one row's views. spareView and vipIcon are declared, and vipIcon is looked up in
     * getView, but neither is given content.
     */
    private static class CommentHolder {

        private ImageView avatar;
        private TextView author;
        private TextView time;

        // 中间的内容
        private TextView content;

        private View spareView;
        private View commentButton;
        private View praiseView;
        private ImageView praiseIcon;//点赞按钮
        private TextView praiseCount;//点赞数量
        private LinearLayout replyLayout;
        private MyListView replyList;//小编回复
        private TextView replyCount;//回复人数


        private ImageView vipIcon; //vip icon
    }

}
