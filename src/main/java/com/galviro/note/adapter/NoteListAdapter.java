/*
 * Binds NoteInfo entries to note list rows: author avatar, name and shortened profile, title
 * badge, VIP mark, image grid, title or summary, relative time, value, read and praise counts, and
 * an optional time line. Each row's user header holds its note's action string in a tag keyed by
 * the header's id, and onClick passes that string to the NoteActionListener. The adapter owns the
 * note list, which replaceNotes and clearNotes change before refreshing. Recycled rows reuse a
 * NoteViewHolder, so getView resets the visibility, text and margins it may have changed.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.ImageInfo;
import com.galviro.note.entity.NoteInfo;
import com.galviro.note.account2.ImageGridBuilder;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 笔记列表适配器
 *
 */
public class NoteListAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * 笔记适配器动作监听
	 *
	 */
	public interface NoteActionListener {
		public void action(String url) ;
	}

	/**
	 * Defaults to true; only the two-argument constructor can switch the time line off.
	 */
	private boolean showTimeLine = true;
	private Context context;
	private LayoutInflater inflater ;
	private List<NoteInfo> notes;
	private NoteActionListener listener;
	private Rect iconBounds;
	private Drawable qianIcon;
	private Drawable lookIcon;
	private Drawable praiseIcon;
	
	public NoteListAdapter(Context context){
		this.context  = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Builds 15dp square bounds and applies them to the three icons; setBounds gives a
        // drawable its drawing size.
        iconBounds = new Rect(0,0, ScreenUtil.dp2px(context, 15f),ScreenUtil.dp2px(context, 15f));
        qianIcon = context.getResources().getDrawable(R.drawable.qian);
        lookIcon = context.getResources().getDrawable(R.drawable.look);
        praiseIcon = context.getResources().getDrawable(R.drawable.praise);
        qianIcon.setBounds(iconBounds);
        lookIcon.setBounds(iconBounds);
        praiseIcon.setBounds(iconBounds);
		notes = new ArrayList<NoteInfo>();
	}

	/**
	 * Same setup as the one-argument constructor, plus the time line flag.
	 */
	public NoteListAdapter(Context context, boolean showTimeLine){
		this.context  = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconBounds = new Rect(0,0, ScreenUtil.dp2px(context, 15f),ScreenUtil.dp2px(context, 15f));
        qianIcon = context.getResources().getDrawable(R.drawable.qian);
        lookIcon = context.getResources().getDrawable(R.drawable.look);
        praiseIcon = context.getResources().getDrawable(R.drawable.praise);
        qianIcon.setBounds(iconBounds);
        lookIcon.setBounds(iconBounds);
        praiseIcon.setBounds(iconBounds);
		notes = new ArrayList<NoteInfo>();
		this.showTimeLine = showTimeLine;
	}
	
	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<NoteInfo> getNotes() {
		return notes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteViewHolder holder ;
		// A view without a tag is treated as if there were none and is inflated again, since the
		// holder is read from the tag.
		if(convertView == null || convertView.getTag() == null){
            holder = new NoteViewHolder();
			convertView = inflater.inflate(R.layout.note_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.img_teacher_icon);
			holder.teacherName =  (TextView) convertView.findViewById(R.id.text_teachername);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView.findViewById(R.id.contents);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.valueView = (TextView) convertView.findViewById(R.id.values);
			holder.readNumView = (TextView) convertView.findViewById(R.id.read_num);
			holder.praiseNumView = (TextView) convertView.findViewById(R.id.praise_num);
			holder.hatView = (TextView) convertView.findViewById(R.id.hat);
			holder.introView = (TextView) convertView.findViewById(R.id.intro);
			holder.talkTime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.vipView = (ImageView) convertView.findViewById(R.id.vip);

            holder.imageContainer = (ViewGroup) convertView.findViewById(R.id.image_container);

            holder.timeLineView = convertView.findViewById(R.id.time_line);
            holder.timeLineLine = convertView.findViewById(R.id.time_line_line);
            holder.userTitleContainer = convertView.findViewById(R.id.user_title_container);

			convertView.setTag(holder);
		}else{
            holder = (NoteViewHolder) convertView.getTag();
		}

		NoteInfo note = (NoteInfo) getItem(position);

        ImageLoader.with(context).loadImage(context, note.getUser_ico(), holder.avatar,
				R.drawable.default_person_avatar);

        // The action is stored under the header's own id as key, which is the key onClick reads
        // back.
        holder.userTitleContainer.setOnClickListener(this);
        holder.userTitleContainer.setTag(holder.userTitleContainer.getId(), note.getUser_detail_action());

        holder.teacherName.setText(note.getUser_name());
		if(note.getUser_profiles() != null) {
			// Profiles longer than 40 chars become the first 40 plus "...": a 45-char profile
			// gives 40 chars plus "...", while one of exactly 40 stays as it is.
			boolean wasMore = note.getUser_profiles().length() > 40;
			String intro = note.getUser_profiles().substring(0, !wasMore ? note.getUser_profiles().length() : 40);
			intro = intro + (wasMore ? "..." : "");
			holder.introView.setText(intro);
		}else {
			holder.introView.setText("");
		}
		if(note.getUser_title() == null || note.getUser_title().isEmpty()){
			holder.hatView.setVisibility(View.GONE);
        }else {
			holder.hatView.setVisibility(View.VISIBLE);
            holder.hatView.setText(note.getUser_title());
        }
        if("1".equals(note.getIs_vip()))
            holder.vipView.setVisibility(View.VISIBLE);
        else holder.vipView.setVisibility(View.GONE);
        List<ImageInfo> images = note.getNoteImages();
        // Old thumbnails are removed first because a recycled row may still hold another note's
        // images.
        holder.imageContainer.removeAllViews();
        if(images != null && !images.isEmpty()) {
            // Only the image URLs go to ImageGridBuilder, in list order.
            List<String> imgs=new ArrayList<String>();
            Iterator<ImageInfo> iter = images.iterator();
            while (iter.hasNext()){
                ImageInfo img=iter.next();
                imgs.add(img.getImgUrl());
            }
        	holder.imageContainer.setVisibility(View.VISIBLE);
			ImageGridBuilder.create().show(context,imgs, holder.imageContainer);
        }else
            holder.imageContainer.setVisibility(View.GONE);
		// Content type "3" shows the title on its own with the summary below. A summary whose
		// trimmed length exceeds 60 is cut to the first 60 chars of the untrimmed text, with no
		// ellipsis.
		if("3".equals(note.getContent_type())){
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(note.getTitle());
			String summry = note.getSummry();
			if(summry != null && summry.trim().length() > 60){
                summry = summry.substring(0, 60);
			}
            holder.contentView.setText(summry);
		}else {
            // Other types put the title into the content view; titles of 61 or more chars become
            // the first 60 plus "...". A null or blank title clears the content view.
            holder.titleView.setVisibility(View.GONE);
			if(note.getTitle() != null && note.getTitle().trim().length() > 0){
                String content = note.getTitle();
				if(note.getTitle() != null && note.getTitle().length() > 60){
					content = note.getTitle().substring(0, 60) + "...";
				}
                holder.contentView.setText(content);
			}else {
                holder.contentView.setText("");
			}
		}
        // An unparsable create_time becomes 0 instead of throwing.
        long createTime = 0;
        try {
            createTime = Long.parseLong(note.getCreate_time());
        } catch (Exception e) {
        }
        holder.talkTime.setText(DateUtil.formatRelative(createTime));
        // The separate time view is always hidden; the relative time appears in talkTime.
        holder.time.setVisibility(View.GONE);
        bindStats(holder.valueView, holder.readNumView, holder.praiseNumView , note.getValue()
                ,note.getReadnum(), note.getSatifynum());
        if(showTimeLine){
            holder.timeLineView.setVisibility(View.VISIBLE);
        }else {
            holder.timeLineView.setVisibility(View.GONE);
        }
        // The top margin is set on every row because recycled rows keep old layout params: row 0
        // gets time_line_top, all others 0. The cast needs the line's parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)holder.timeLineLine.getLayoutParams();
        if(position == 0){
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.time_line_top);
        }else {
            params.topMargin = 0;
        }
        holder.timeLineLine.setLayoutParams(params);
		return convertView;
	}

    /**
     * Each stat is shown only when it is non-null, non-empty and not the string "0". For example,
     * read "12" gives "12人读过", while read "0" hides the view. Praise uses the good_at string
     * resource as its suffix.
     */
    private void bindStats(TextView valueView, TextView readNumView,TextView praiseNumView
    , String value , String read , String praise) {
        if(value!= null && !value.isEmpty() && !value.equals("0")) {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText("价值"+value+"大咖币");
        }else {
            valueView.setVisibility(View.GONE);
        }
        if(read!= null && !read.isEmpty() && !read.equals("0")) {
            readNumView.setVisibility(View.VISIBLE);
            readNumView.setText(read+"人读过");
        }else {
            readNumView.setVisibility(View.GONE);
        }
        if(praise!= null && !praise.isEmpty() && !praise.equals("0")) {
            praiseNumView.setVisibility(View.VISIBLE);
            praiseNumView.setText(praise + context.getString(R.string.good_at));

        }else {
            praiseNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one row's child views, stored as the row's tag.
     */
    private static class NoteViewHolder {
        ImageView avatar;
        TextView teacherName;
        TextView titleView;
        TextView contentView;
        TextView time;
        TextView valueView;
        TextView readNumView;
        TextView praiseNumView;
        TextView hatView, introView, talkTime;
        LinearLayout linearLayout;
        ImageView vipView;
        ViewGroup imageContainer;
        View timeLineView;
        View timeLineLine;
        View userTitleContainer;
    }

	/**
	 * 设置笔记适配器动作监听
	 */
	public void setListener (NoteActionListener listener){
		this.listener = listener ;
	}

	@Override
	public void onClick(View v) {
        // Only String tags are passed on; any other tag, a missing tag or a null listener makes
        // the click do nothing.
        Object tagObj = v.getTag(v.getId());
        if(tagObj == null || !(tagObj instanceof String)) return;
        String action = (String) tagObj;
		if(listener != null) listener.action(action);
	}
	
	/**
	 * 替换笔记
	 */
	public void replaceNotes(List<NoteInfo> list){
		// Copies the entries into the adapter's own list, so later changes to the argument list do
		// not reach the adapter.
		notes.clear();
		notes.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 清空笔记
	 */
	public void clearNotes(){
		notes.clear();
		notifyDataSetChanged();
	}

}
