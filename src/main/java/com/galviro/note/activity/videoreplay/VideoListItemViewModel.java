/*
 * Holds the display values for one replay row, copied once from a VideoListModel when the row is
 * built, plus the row's action string. The two static binding adapters load the row's images
 * through ImageLoader with fixed placeholders. The click handler hands the stored action to the
 * UIAction supplied by the list.
 */
package com.galviro.note.activity.videoreplay;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.entity.VideoListModel;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;

public class VideoListItemViewModel {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> time = new ObservableField<>();
    public ObservableField<String> videoUrl = new ObservableField<>();
    public ObservableField<String> head = new ObservableField<>();

    private String mAction;
    private UIAction mUIAction;

    public VideoListItemViewModel(VideoListModel videoListModel, UIAction uiAction) {
        this.title.set(videoListModel.title);
        this.name.set(videoListModel.authorName);
        this.videoUrl.set(videoListModel.videoImage);
        this.head.set(videoListModel.authorIco);
        String contentCreateTime = DateUtil.formatRelative(videoListModel.contentCreateTime);
        this.time.set(contentCreateTime);
        // The action is kept in a private field with no getter, so bindings cannot display it; it
        // is only passed on when the row is clicked.
        mAction = videoListModel.action;
        mUIAction = uiAction;
    }

    @BindingAdapter("video_bg")
    public static void setBg(ImageView iv, String url){
        ImageLoader.with(iv.getContext())
                .load(url, iv, R.drawable.course_default_image);
    }

    @BindingAdapter("head")
    public static void setHead(ImageView iv, String url){
        Context context = iv.getContext();
        ImageLoader.with(context)
                .load(context, url, iv, R.drawable.default_person_avatar);
    }


    /**
     * Click handler: with no UIAction the tap is ignored, and a null action is left to the
     * UIAction to handle.
     */
    public void toDetail(View view) {
        if (mUIAction != null){
            mUIAction.toDetail(mAction);
        }
    }
}
