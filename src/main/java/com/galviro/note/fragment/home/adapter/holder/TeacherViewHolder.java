/*
 * Binds the author header of a feed item: avatar, name, intro, an optional title line and a type
 * icon chosen from contentType and sign. bindViews adjusts the container's margin and padding
 * once, and bindItem fills the views for a HeadItem2, leaving the row unchanged for any other item
 * type.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.HeadItem2;
import com.galviro.note.util.glide.ImageLoader;

public class TeacherViewHolder extends ItemViewHolder {
	public RelativeLayout userTitleContainer;
	public ImageView teacherIcon;
	public TextView teacherNameView;		// 老师名字
	public TextView hatView;				// 职位
	public TextView introView;				// 简介
	public ImageView vipIcon, typeIcon;
	public TeacherViewHolder(View view) {
		super(view);
	}
	@Override
	public void bindViews() {
		// bindViews reads resources through context, so the context must be set before it runs.
		typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);
		typeIcon.setVisibility(View.VISIBLE);
		teacherIcon = (ImageView) itemView.findViewById(R.id.img_teacher_icon);
		userTitleContainer = (RelativeLayout) itemView.findViewById(R.id.user_title_container);
		teacherNameView = (TextView) itemView.findViewById(R.id.text_teachername);
		hatView = (TextView) itemView.findViewById(R.id.hat);
		introView = (TextView) itemView.findViewById(R.id.intro);
		vipIcon = (ImageView) itemView.findViewById(R.id.vip);

        // 作者名字下面的视图布局高度不要
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) userTitleContainer.getLayoutParams();
        // The cast requires the container's parent to be a LinearLayout. Its bottom margin is
        // cleared, and its padding is set to four_image_hilder on both sides and margin_6dp at the
        // bottom.
        ll.bottomMargin = 0;
        userTitleContainer.setLayoutParams(ll);
        userTitleContainer.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder), 0, 
        		context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder),context.getResources()
				.getDimensionPixelOffset(R.dimen.margin_6dp));
        // The container is a RelativeLayout, so its first child carries RelativeLayout params.
        // That child gets a top margin of home_tpgg_margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) userTitleContainer.getChildAt(0).getLayoutParams();
        lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.home_tpgg_margin);
        userTitleContainer.getChildAt(0).setLayoutParams(lp);
	}
	@Override
	public void bindItem(ContentItem2 item) {
		if (item instanceof HeadItem2) {
			HeadItem2 headItem = (HeadItem2) item;
			// 头像
			ImageLoader.with(context).loadImageWithContext(context, headItem.icon,
					teacherIcon, R.drawable.default_person_avatar);
			// 作者名字
			teacherNameView.setText(headItem.name);
			// 作者简介
            if (headItem.profiles != null) {               
                // A null profile clears the intro, so a recycled row does not keep the previous
                // author's text.
                introView.setText(headItem.profiles);
            }else{
                introView.setText("");
            }
			
            // 在头像下面的身份名称
			if (headItem.title == null || headItem.title.isEmpty()) {// 没有title就隐藏
				hatView.setVisibility(View.GONE);
			} else {
				hatView.setVisibility(View.VISIBLE);
				hatView.setText(headItem.title);
			}
			if("1".equals(headItem.vip)){
				vipIcon.setVisibility(View.GONE);
			}else{
				vipIcon.setVisibility(View.GONE);
			}
			
			// contentType : 1策略	2课堂 	3资讯    4问答
			if(headItem.contentType == 2){
				// sign	 :标签	（1	策略	2	资讯	3	教育	4	课程	5	培训	6	提醒）
				if(headItem.sign==0){
					// For contentType 2, a sign of 0 gives the course icon and any other sign goes
					// through setTypeIcon. Types 1 and 3 follow the same pattern with their own
					// defaults. Type 4 uses the question icon whatever the sign, and any other
					// type leaves the icon as it was.
					typeIcon.setImageResource(R.drawable.course_svg);
				}else{
					setTypeIcon(headItem);
				}
			} else if(headItem.contentType == 4){
				typeIcon.setImageResource(R.drawable.ask_svg);
			}else if(headItem.contentType == 1){
				if(headItem.sign==0){
					typeIcon.setImageResource(R.drawable.tactics_svg);
				}else{
					setTypeIcon(headItem);
				}
			}else if(headItem.contentType == 3){
				if(headItem.sign==0){
					typeIcon.setImageResource(R.drawable.zixun_svg);
				}else{
					setTypeIcon(headItem);
				}
			}
		}
	}
	
	/**
	 * Maps signs 1 to 6 to their icons. Any other sign changes nothing, so a recycled row keeps
	 * its earlier icon. Example: contentType 3 with sign 4 shows the class icon, not the news
	 * icon.
	 */
	private void setTypeIcon(HeadItem2 headItem){
		switch(headItem.sign){
		case 1:
			typeIcon.setImageResource(R.drawable.tactics_svg);
			break;
		case 2:
			typeIcon.setImageResource(R.drawable.zixun_svg);
			break;
		case 3:
			typeIcon.setImageResource(R.drawable.educate_svg);
			break;
		case 4:
			typeIcon.setImageResource(R.drawable.class_svg);
			break;
		case 5:
			typeIcon.setImageResource(R.drawable.train_svg);
			break;
		case 6:
			typeIcon.setImageResource(R.drawable.tip_svg);
			break;
		}	
	}

}
