/*
 * Binds the author header of a note: avatar, name, optional title and intro text. setUp looks up
 * the views and adjusts the container's spacing, and render fills them from a HeadItem, resetting
 * fields that may be empty so a recycled row does not keep old text.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.HeadItem;
import com.galviro.note.util.glide.ImageLoader;

public class HeadHolder extends BaseHolder {

    public ImageView imgTeacherIcon;//老师的头像
    public RelativeLayout mUserTitleContainer;//姓名、职称和介绍的父布局
    public TextView textTeacherName;
    public TextView hat;//职称
    public TextView intro;
    public ImageView vip;//V认证

    public HeadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
        int marginBetweenIconAndText = mContext.getResources().getDimensionPixelOffset(R.dimen.home_tpgg_margin);
        mView.findViewById(R.id.porint).setVisibility(View.GONE);
        imgTeacherIcon = (ImageView) mView.findViewById(R.id.img_teacher_icon);
        mUserTitleContainer = (RelativeLayout) mView.findViewById(R.id.user_title_container);
        textTeacherName = (TextView) mView.findViewById(R.id.text_teachername);
        hat = (TextView) mView.findViewById(R.id.hat);
        intro = (TextView) mView.findViewById(R.id.intro);
        vip = (ImageView) mView.findViewById(R.id.vip);


        // The cast requires the title container's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUserTitleContainer.getLayoutParams();
        params.bottomMargin = 0;
        mUserTitleContainer.setLayoutParams(params);
        // Right padding uses four_image_hilder and bottom padding uses margin_6dp.
        mUserTitleContainer.setPadding(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder), mContext.getResources().getDimensionPixelOffset(R.dimen.margin_6dp));

    }

    @Override
    public void render(BaseItem baseItem) {
        if (baseItem instanceof HeadItem) {

            HeadItem item = (HeadItem) baseItem;

            // TODO: 这里判断是否显示 VIP
            ImageLoader.getInstance(mContext).load(mContext, item.ico, imgTeacherIcon, R.drawable.default_person_avatar);
            // The avatar is loaded through ImageLoader, with default_person_avatar as the fallback
            // image.
            textTeacherName.setText(item.name);
            if (item.profile != null) {
                intro.setText(item.profile);
            } else {
                // Set explicitly on null so that a reused row drops the previous author's intro.
                intro.setText("");
            }

            // An empty or null title hides the title view entirely rather than showing blank
            // space.
            if (item.title != null && !item.title.isEmpty()) {
                hat.setVisibility(View.VISIBLE);
                hat.setText(item.title);
            } else {
                hat.setVisibility(View.GONE);
            }

            if ("1".equals(item.vip)) {
                vip.setVisibility(View.GONE);
            } else {
                vip.setVisibility(View.GONE);
            }
        }
    }


}
