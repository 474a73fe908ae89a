/*
 * Keeps the replay list and an empty flag for the list screen and turns pull gestures into page
 * requests. Pull-down calls request(false) and pull-up calls request(true); VideoSource performs
 * the fetch and answers through success or error. success replaces or appends rows and fires
 * BR.videoReplays, which makes data binding call setVideos to rebuild the row views. setSource
 * must be called before request, otherwise requests are dropped.
 */
package com.galviro.note.activity.videoreplay;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galviro.note.BR;
import com.galviro.note.binding.VideoListItemBinding;
import com.galviro.note.entity.VideoListModel;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewModel extends BaseObservable
        implements PullToRefreshBase.OnRefreshListener2,
        VideoSource.OnRequestListener{
    public List<VideoListModel> videoReplays = new ArrayList<>();
    public ObservableBoolean empty = new ObservableBoolean();
    public UIAction mUIAction;

    private VideoSource mVideoSource;

    /**
     * The activity is stored as the UIAction used to stop the spinner and show errors.
     */
    public VideoListViewModel(VideoListActivity videoListActivity) {
        this.mUIAction = videoListActivity;
    }

    @Bindable
    public List<VideoListModel> getVideoReplays() {
        return videoReplays;
    }

    public void setSource(VideoSource videoSource) {
        this.mVideoSource = videoSource;
        this.mVideoSource.setOnRequestListener(this);
    }

    public void request(boolean loadmore){
        if (mVideoSource != null){
            mVideoSource.requestVideoList(loadmore);
        }
    }

    @Override
    public void error(String msg) {
        if (mUIAction != null) {
            mUIAction.showToast(msg);
            mUIAction.onRefreshComplete();
        }
    }

    @Override
    public void success(List<VideoListModel> videoListModels, boolean loadMore) {
        if (mUIAction != null) {
            mUIAction.onRefreshComplete();
        }

        if (videoListModels != null) {
            if (!loadMore) {
                videoReplays.clear();
                videoReplays.addAll(videoListModels);
                notifyPropertyChanged(BR.videoReplays);
            } else {
                videoReplays.addAll(videoListModels);
                notifyPropertyChanged(BR.videoReplays);
            }
        }

        // when data is empty
        empty.set(videoReplays.isEmpty());
    }

    /**
     * Rebuilds every row from scratch on each change: after a first page of 10 and one load-more
     * of 10, all 20 rows are inflated again. A null layout or list leaves the current rows in
     * place.
     */
    @BindingAdapter({"video_list", "uiaction"})
    public static void setVideos(LinearLayout layout, List<VideoListModel> videoReplays, UIAction uiAction){
        if (layout != null && videoReplays != null){
            layout.removeAllViews();
            LayoutInflater inflater =  LayoutInflater.from(layout.getContext());
            for (VideoListModel videoReplay : videoReplays){
                VideoListItemBinding iBinding = VideoListItemBinding.inflate(inflater);
                iBinding.setViewModel(new VideoListItemViewModel(videoReplay, uiAction));
                layout.addView(iBinding.getRoot());
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(true);
    }
}
