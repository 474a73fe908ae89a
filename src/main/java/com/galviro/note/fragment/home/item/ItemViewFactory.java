/*
 * Builds one home-feed row view for a given ItemType2. Each type picks its own layout and
 * view-holder class. The holder receives the context, binds its child views and is stored as the
 * view's tag, so later code can read it back from the view.
 */
package com.galviro.note.fragment.home.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.fragment.home.adapter.holder.ArticleViewHolder;
import com.galviro.note.fragment.home.adapter.holder.EmptyViewHolder;
import com.galviro.note.fragment.home.adapter.holder.ImagesViewHolder;
import com.galviro.note.fragment.home.adapter.holder.ItemViewHolder;
import com.galviro.note.fragment.home.adapter.holder.SingleImageViewHolder;
import com.galviro.note.fragment.home.adapter.holder.TeacherViewHolder;
import com.galviro.note.fragment.home.adapter.holder.ThreeImageViewHolder;
import com.galviro.note.fragment.home.adapter.holder.TitleViewHolder;
import com.galviro.note.fragment.home.adapter.holder.TwoImageViewHolder;
import com.galviro.note.fragment.home.adapter.holder.VideoViewHolder;
import com.galviro.note.fragment.home.adapter.holder.WgfftViewHolder;
import com.galviro.note.fragment.home.model.ItemType2;

public class ItemViewFactory {
	
	public static View createItemView(Context context, LayoutInflater inflater, ItemType2 type) {
		View view = null;
		ItemViewHolder holder = null;
		
		// Any type passed in needs a case here, since holder and view are used right after the
		// switch; a null type makes the switch throw.
		switch (type) {
		case HEAD:
			// Inflated with no parent, so the layout parameters on the XML root are not applied
			// and the view is not attached anywhere.
			view = inflater.inflate(R.layout.home_user_title, null);
			holder = new TeacherViewHolder(view);
			break;
		case CONTENT:
			view = inflater.inflate(R.layout.home_content_item_layout, null);
			holder = new TitleViewHolder(view);
			break;
		case QUESTION:
			view = inflater.inflate(R.layout.home_questioin_item_layout, null);
			holder = new WgfftViewHolder(view);
			break;
		case COURSE:
			view = inflater.inflate(R.layout.home_course_item_layout, null);
			holder = new VideoViewHolder(view);
			break;
		case SINGLE_IMAGE:
			view = inflater.inflate(R.layout.home_single_image_item_layout, null);
			holder = new SingleImageViewHolder(view);
			break;
		case TWO_IMAGE:
			view = inflater.inflate(R.layout.home_two_image_item_layout, null);
			holder = new TwoImageViewHolder(view);
			break;
		case THREE_IMAGE:
			view = inflater.inflate(R.layout.home_three_image_item_layout, null);
			holder = new ThreeImageViewHolder(view);
			break;
		case FOUR_IMAGE:
			view = inflater.inflate(R.layout.home_four_image_item_layout, null);
			holder = new ImagesViewHolder(view);
			break;
		case BOTTOM:
			view = inflater.inflate(R.layout.home_bottom_time_read, null);
			holder = new ArticleViewHolder(view);
			break;
		case LINE:
			view = inflater.inflate(R.layout.home_line_item_layout, null);
			holder = new EmptyViewHolder(view);
			break;
		}
		
		// The holder gets its context, then binds views, and only then is tagged, so a holder read
		// back from the tag is already set up.
		holder.setContext(context);
		holder.bindViews();
		view.setTag(holder);
		return view;
	}
}
