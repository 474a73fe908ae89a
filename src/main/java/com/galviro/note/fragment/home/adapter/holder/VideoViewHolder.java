/*
 * Binds a CourseItem row: its title, and a cover loaded from videoImage through the app's
 * ImageLoader with the course_default_image drawable. Any other item type leaves the row
 * unchanged.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.CourseItem;
import com.galviro.note.util.glide.ImageLoader;

public class VideoViewHolder extends ItemViewHolder {

	TextView titleView;
	ImageView coverView;

	public VideoViewHolder(View view) {
		super(view);
	}

	@Override
	public void bindViews() {

		titleView = (TextView) itemView.findViewById(R.id.title);
		coverView = (ImageView) itemView.findViewById(R.id.videopng);
	}

	@Override
	public void bindItem(ContentItem2 item) {

		if (item instanceof CourseItem) {

			CourseItem videoItem = (CourseItem) item;

			titleView.setText(videoItem.title);
			String videoImage = videoItem.videoImage;
			ImageLoader.with(context)
					.loadImage(videoImage, coverView, R.drawable.course_default_image);
		}
	}

}
