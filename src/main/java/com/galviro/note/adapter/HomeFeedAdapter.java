/*
 * Binds the home feed list, where each row is an author header followed by one content card. The
 * ContentKind fixed at construction decides whether every item is read as a Question or as a
 * NoteInfo. The item's content_type then picks createQuestionView or createNoteView to build the
 * card. The viewHolder field points at the row being bound, and the card builders set that row's
 * type icon, so they work only while getView is running. Items are loaded with replaceItems,
 * appendItems or clear. A click on the avatar passes the action string stored on it to the
 * ContentActionListener.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.HotContent;
import com.galviro.note.entity.ImageInfo;
import com.galviro.note.entity.NoteInfo;
import com.galviro.note.entity.search.Question;
import com.galviro.note.account2.ImageGridBuilder;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.FixGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedAdapter extends BaseAdapter implements View.OnClickListener {

    public static interface ContentActionListener {
        public void onContentAction(String action);
    }

    public static enum ContentKind {
        NOTE, ASK;
    }

    private Context context = null;
    private LayoutInflater inflater = null;
    private List<Object> items;
    /**
     * Reassigned on every getView; createNoteView and createQuestionView write its typeIcon, so it
     * must already point at the current row when they run.
     */
    private HomeUserHolder viewHolder;
    private Drawable timeIcon;
    private int pageSize = 10;
    private ContentKind kind = ContentKind.NOTE;
    /**
     * content_type codes: 4 builds a question card, 1 and 3 build a note card, and 2 or any other
     * value builds no card.
     */
    private static final int TYPE_NOTE = 1;
    private static final int TYPE_QUESTION = 4;
    private static final int TYPE_ARTICLE = 2;
    private static final int TYPE_NEWS = 3;
    private ContentActionListener clickListener;

    public HomeFeedAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<Object>();
        // A 15dp square; setCompoundDrawables draws a drawable only within bounds already set on
        // it, which is why timeIcon gets bounds here before the cards use it.
        Rect rect = new Rect(0, 0, ScreenUtil.dip2px(context, 15.0F), ScreenUtil.dip2px(context, 15.0F));
        Drawable drawableQian = this.context.getResources().getDrawable(R.drawable.qian);
        Drawable drawableLook = this.context.getResources().getDrawable(R.drawable.look);
        Drawable drawablePraise = this.context.getResources().getDrawable(R.drawable.praise);
        this.timeIcon = this.context.getResources().getDrawable(R.drawable.time_icon);
        timeIcon.setBounds(rect);
        drawableQian.setBounds(rect);
        drawableLook.setBounds(rect);
        drawablePraise.setBounds(rect);
    }

    /**
     * Use this constructor for question lists; the one-argument form keeps NOTE.
     */
    public HomeFeedAdapter(Context context, ContentKind kind) {
        this(context);
        this.kind = kind;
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
        // Ids are just positions, so they change when items are replaced or appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_user_title, null);
            viewHolder = new HomeUserHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_teacher_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_teachername);
            viewHolder.hatView = (TextView) convertView.findViewById(R.id.hat);
            viewHolder.introView = (TextView) convertView.findViewById(R.id.intro);
            viewHolder.vipView = (ImageView) convertView.findViewById(R.id.vip);
            viewHolder.hotContainer = (LinearLayout) convertView.findViewById(R.id.hotContentContainer);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            viewHolder.titleContainer = (RelativeLayout) convertView.findViewById(R.id.user_title_container);
            viewHolder.imageContainer = (ViewGroup) convertView.findViewById(R.id.image_container);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (HomeUserHolder) convertView.getTag();
        }

        // 最上方用户信息
        String bigcastIconUrl = "";
        String bigcastName = "";
        String bigcastDesc = "";
        String bigcastTitle = "";
        // Defaults for the header fields; both kind branches overwrite them from the item.
        String vip = "0";
        String type = "0";
        Object content = null;
        // 显示用户信息
        if (kind == ContentKind.ASK) {
            // Under ASK every item is cast to Question, so an item of any other class throws
            // ClassCastException here.
            Question ask = (Question) items.get(position);
            content = ask;
            bigcastIconUrl = ask.user_ico;
            bigcastName = ask.user_name;
            bigcastDesc = ask.user_profiles;
            bigcastTitle = ask.user_title;
            // is_vip is turned into a String so both branches feed the same parseInt below.
            vip = "" + ask.is_vip;
            type = ask.content_type;
            // The detail action is stored under the avatar's id; onClick reads it back with that
            // same key.
            viewHolder.avatar.setTag(viewHolder.avatar.getId(), ask.user_detail_action);
        } else if (kind == ContentKind.NOTE) {
            NoteInfo note = (NoteInfo) items.get(position);
            content = note;
            bigcastIconUrl = note.getUser_ico();
            bigcastName = note.getUser_name();
            bigcastDesc = note.getUser_profiles();
            bigcastTitle = note.getUser_title();
            vip = note.getIs_vip();
            type = note.getContent_type();
            viewHolder.avatar.setTag(viewHolder.avatar.getId(), note.getUser_detail_action());
        }

        // 用户头像
        ImageLoader.with(context).load(context, bigcastIconUrl, viewHolder.avatar, R.drawable.default_person_avatar);
        viewHolder.avatar.setOnClickListener(this);
        // 大牛名称
        viewHolder.nameView.setText(bigcastName);
        if (bigcastDesc != null) {
            // Cuts the intro to 40 chars plus "..."; e.g. a 55-char intro shows 40 chars then
            // "...", and it is then rendered as HTML.
            boolean needsAppendix = bigcastDesc.length() > 40;
            int len = needsAppendix ? 40 : bigcastDesc.length();
            String tv_bigcastdesc = bigcastDesc.substring(0, len) + (needsAppendix ? "..." : "");
            viewHolder.introView.setText(Html.fromHtml(tv_bigcastdesc));
        }
        if (bigcastTitle != null && !bigcastTitle.isEmpty()) {
            viewHolder.hatView.setVisibility(View.VISIBLE);
            viewHolder.hatView.setText(bigcastTitle);
        } else {
            viewHolder.hatView.setVisibility(View.GONE);
        }
        // 是否是VIP
        if (Integer.parseInt(vip) == 1) {
            viewHolder.vipView.setVisibility(View.GONE);
        } else {
            viewHolder.vipView.setVisibility(View.GONE);
        }
        // 最受欢迎的内容
        View hotChild = null;
        // The card type comes from the item's content_type, not from kind; e.g. "4" builds a
        // question card from the Question cast above.
        int typeID = Integer.parseInt(type);
        if (typeID == TYPE_QUESTION) {
            if (content != null) {
                hotChild = createQuestionView((Question) content);
            }
        } else if (typeID == TYPE_NOTE || typeID == TYPE_NEWS) {
            if (content != null) {
                hotChild = createNoteView((NoteInfo) content);
            }
        }

        // The container holds one card at a time, so the old card is removed even when this item
        // builds none.
        viewHolder.hotContainer.removeAllViews();
        if (hotChild != null) {
            viewHolder.hotContainer.addView(hotChild);
        }

        // 内容之间的分隔线显示
        viewHolder.divider.setVisibility(View.VISIBLE);

        // 调整内边距，末尾item隐藏分隔线
        int p = context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);
        viewHolder.titleContainer.setPadding(p, p, p, 0);

        // Only the last row loses its divider, so the list does not end in a line.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class HomeUserHolder {
        // 大牛头像
        ImageView avatar;
        // 大牛名称
        TextView nameView;
        // 大牛称号
        TextView hatView;
        // 大牛简介
        TextView introView;
        // 最受欢迎的分享
        LinearLayout hotContainer;
        // user item 之间分隔线
        View divider;
        // 是否是VIP
        ImageView vipView;
        // 标识为问答或笔记的小图标
        ImageView typeIcon;
        // 标题
        RelativeLayout titleContainer;
        // 内部图片container
        ViewGroup imageContainer;
    }

    /**
     * 构造笔记view
     */
    private View createNoteView(NoteInfo hotItem) {
        // A new card is inflated on every bind and not recycled; its tag carries the content
        // action.
        View view = inflater.inflate(R.layout.home_big_small_item1, null);
        view.setTag(hotItem.getContent_action());
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.contents);
        TextView time = (TextView) view.findViewById(R.id.time);
        FixGridView imgGrid = (FixGridView) view.findViewById(R.id.image);
        // Keeps the grid from taking focus away from the list row.
        imgGrid.setFocusable(false);

        // 日期
        time.setVisibility(View.VISIBLE);
        // An unparsable create_time becomes 0 instead of throwing.
        long createTime = 0;
        try {
            createTime = Long.parseLong(hotItem.getCreate_time());
        } catch (Exception e) {
        }
        time.setText(DateUtil.formatRelative(createTime));

        // 内容的类别显示
        String noteTypeStr = hotItem.getContent_type();
        // A null type counts as 1; only 3 shows a title plus summary, and every other value puts
        // the trimmed title in the content view.
        int typeID = Integer.parseInt(noteTypeStr == null ? "1" : noteTypeStr);
        if (3 == typeID) {
            // 资讯
            viewHolder.typeIcon.setImageResource(R.drawable.zixun);
            title.setVisibility(View.VISIBLE);
            title.setText(hotItem.getTitle());

            String summary = hotItem.getSummry();
            // The summary is trimmed and cut to 60 chars with no ellipsis; e.g. 75 chars gives the
            // first 60, trimmed again.
            if (summary != null && summary.trim().trim().length() > 60) {
                summary = summary.trim().substring(0, 60).trim();
            } else if (summary != null) {
                summary = summary.trim();
            }
            content.setText(summary);
        } else {
            // 心得
            viewHolder.typeIcon.setImageResource(R.drawable.tactics);
            title.setVisibility(View.GONE);
            // A title over 60 chars after trimming gets "..." appended, e.g. 80 chars becomes 63;
            // an empty or null title leaves the content view as inflated.
            if (hotItem.getTitle() != null && hotItem.getTitle().trim().length() > 0) {
                content.setText(hotItem.getTitle().trim() != null && hotItem.getTitle().trim().length() > 60 ? hotItem
                        .getTitle().trim().substring(0, 60) + "..."
                        : hotItem.getTitle().trim().trim());
            }
        }

        // 内部图片处理
        List<ImageInfo> imgs = hotItem.getNoteImages();
        if (imgs == null || imgs.size() == 0) {
            imgGrid.setVisibility(View.GONE);
        } else {
            imgGrid.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<String>();
            for (ImageInfo image : imgs) {
                list.add(image.getImgUrl());
            }
            ImageGridBuilder.create().showInGridView(context, list, imgGrid);
        }

        time.setCompoundDrawables(timeIcon, null, null, null);

        // Read count goes through string concatenation; praise uses the note's satisfaction count.
        bindStats(view, hotItem.getValue(), hotItem.getReadnum() + "", hotItem.getSatifynum());

        // Note cards hide the row's type icon, while question cards show it, so the icon follows
        // whichever builder ran for this row.
        viewHolder.typeIcon.setVisibility(View.GONE);
        return view;
    }

    /**
     * 构造问题视图
     */
    private View createQuestionView(Question hotItem) {
        View view = inflater.inflate(R.layout.home_big_small_item2, null);
        view.setTag(hotItem.content_action);
        TextView contentsView = (TextView) view.findViewById(R.id.contents);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView audioLengthView = (TextView) view.findViewById(R.id.seconds);
        ImageView trailIcon = (ImageView) view.findViewById(R.id.trial_icon);

        // 日期
        time.setVisibility(View.VISIBLE);
        // Unlike the note card, there is no fallback: a non-numeric create_time throws
        // NumberFormatException out of getView.
        time.setText(DateUtil.formatRelative(Long.parseLong(hotItem.create_time)));

        contentsView.setText(hotItem.title);
        // Appends a seconds mark, e.g. 45 shows as "45″".
        audioLengthView.setText(hotItem.audio_length + "″");
        // 试听标签
        if (hotItem.read_perm == 1) {
            trailIcon.setImageResource(R.drawable.wgfft);
        } else if (hotItem.read_perm == 2) {
            trailIcon.setImageResource(R.drawable.wgmft);
        } else if (hotItem.read_perm == 3) {
            trailIcon.setImageResource(R.drawable.wgyff);
        } else if (hotItem.read_perm == 4) {
            trailIcon.setImageResource(R.drawable.wgyff);
        } else if (hotItem.read_perm == 5) {
            trailIcon.setImageResource(R.drawable.wgyhd);
        }

        // 图标
        time.setCompoundDrawables(timeIcon, null, null, null);
        // 好评数固定为0
        bindStats(view, hotItem.value + "", hotItem.readnum + "", "0");

        viewHolder.typeIcon.setVisibility(View.VISIBLE);
        viewHolder.typeIcon.setImageResource(R.drawable.ask);

        return view;
    }

    /**
     * 构造最热门视图
     */
    private View createHotView(HotContent hotItem) {
        View view = inflater.inflate(R.layout.home_big_small_item3, null);
        view.setTag(hotItem.getContent_action());
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView videopng = (ImageView) view.findViewById(R.id.videopng);
        TextView time = (TextView) view.findViewById(R.id.time);

        title.setText(hotItem.getTitle());
        String videoImg = hotItem.getVideo_img();

        // Loads the video thumbnail with a placeholder drawable; like the other cards, the praise
        // count passed below is fixed at "0".
        ImageLoader.with(context).load(hotItem.getVideo_img(), videopng, R.drawable.pretermitban);

        time.setCompoundDrawables(timeIcon, null, null, null);
        time.setText(DateUtil.formatRelative(Long.parseLong(hotItem.getCreate_time())));

        bindStats(view, hotItem.getValue(), hotItem.getReadnum() + "", "0");
        return view;
    }

    /**
     * 绑定点赞统计
     *
     * @param value      : 心得价值
     * @param readNum    : 阅读人数
     * @param praiseNum: 好评数
     */
    private void bindStats(View parent, String value, String readNum, String praiseNum) {
        TextView valueView = (TextView) parent.findViewById(R.id.values);
        TextView readNumView = (TextView) parent.findViewById(R.id.read_num);
        TextView praiseNumView = (TextView) parent.findViewById(R.id.praise_num);
        boolean hidden = true;
        if (value == null || value.isEmpty() || value.equals("0")) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText("价值" + value + "大咖币");
            hidden = false;
        }
        if (readNum == null || readNum.isEmpty() || readNum.equals("0")) {
            readNumView.setVisibility(View.GONE);
        } else {
            readNumView.setVisibility(View.VISIBLE);
            // Read and praise counts pass through formatCount; the value count is shown as given.
            readNumView.setText(formatCount(readNum) + "人读过");
            hidden = false;
        }
        if (praiseNum == null || praiseNum.isEmpty() || praiseNum.equals("0")) {
            praiseNumView.setVisibility(View.GONE);
        } else {
            praiseNumView.setVisibility(View.VISIBLE);
            praiseNumView.setText(formatCount(praiseNum) + context.getString(R.string.good_at));
            hidden = false;
        }
        if (hidden) {
            ((View) praiseNumView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Notifies only when the list exists, so a clear on a null list does nothing.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<Object> feedItems) {
        if (items == null) {
            items = new ArrayList<Object>();
        }
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not seen; feedItems must not be null.
        items.clear();
        items.addAll(feedItems);
        notifyDataSetChanged();
    }

    /**
     * @param clearOld 清空旧的items
     */
    public void appendItems(boolean clearOld, List<Object> feedItems) {
        if (items == null) {
            items = new ArrayList<Object>();
        }
        // With clearOld true this behaves like replaceItems; with false new items are added after
        // the existing ones.
        if (clearOld) {
            items.clear();
        }
        items.addAll(feedItems);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // Only the avatar registers this listener; its tag is the user_detail_action string stored
        // in getView.
        Object object = v.getTag(v.getId());
        if (object != null) {
            String action = (String) object;
            if (clickListener != null) {
                clickListener.onContentAction(action);
            }
        }
    }

    public void setClickListener(ContentActionListener colickListener0) {
        this.clickListener = colickListener0;
    }

    private String formatCount(String count) {
        int num = 0;
        // Unparsable input logs the stack trace and becomes 0 before being formatted by
        // NumberFormatter.formatIntWanYi.
        try {
            num = Integer.parseInt(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NumberFormatter.formatIntWanYi(num);
    }
}
