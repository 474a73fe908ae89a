/*
 * Shows a pull-to-refresh list of replay videos for the manager id passed in the launching intent.
 * onCreate binds the layout, and setUpView builds a VideoSource and a VideoListViewModel. It then
 * wires the view model to both the outer binding and an inflated content binding placed inside the
 * refreshable scroll view. The activity serves as the UIAction callback: the view model calls back
 * to end the refresh spinner and show toasts, and item rows call toDetail to open a row's action.
 * The first page is requested only after setup succeeds.
 */
package com.galviro.note.activity.videoreplay;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.binding.VideoListBinding;
import com.galviro.note.binding.VideoListContentBinding;

public class VideoListActivity extends BaseActivity implements UIAction {
    public static final String ID = "managerId";
    public static final String TITLE = "title";
    private VideoListBinding mActVideoListLayoutBinding;
    private VideoListViewModel videoListViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActVideoListLayoutBinding = DataBindingUtil.setContentView(this, com.galviro.note.R.layout.act_video_list_layout);

        setUpView();

        // no view model when the id extra is missing and the activity is finishing
        if (videoListViewModel != null) {
            videoListViewModel.request(false);
        }
    }

    private void setUpView() {
        String title = getIntent().getStringExtra(TITLE);
        // A missing title extra falls back to a fixed default title.
        setAppCommonTitle(title == null ? "直播回放" : title);

        String id = null;
        Intent intent = getIntent();
        if (intent.hasExtra(ID)) {
            id = intent.getStringExtra(ID);
        }
        // Without an id no source or view model is built, so onCreate's null check skips the first
        // request.
        if (id == null) {
            finishWithParamError();
            return;
        }

        VideoSource videoSource = new VideoSource(this);
        videoSource.setId(id);

        videoListViewModel = new VideoListViewModel(this);
        videoListViewModel.setSource(videoSource);

        mActVideoListLayoutBinding.setViewModel(videoListViewModel);

        VideoListContentBinding videoListContentBinding = VideoListContentBinding.inflate(getLayoutInflater());
        videoListContentBinding.setViewModel(videoListViewModel);
        videoListContentBinding.setUiAction(this);
        mActVideoListLayoutBinding.scrollView.setOnRefreshListener(videoListViewModel);
        // BOTH enables pull-down, which the view model treats as a refresh of page one, and
        // pull-up, which loads the next page.
        mActVideoListLayoutBinding.scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ScrollView scrollView = mActVideoListLayoutBinding.scrollView.getRefreshableView();
        scrollView.removeAllViews();
        scrollView.addView(videoListContentBinding.getRoot());
    }

    @Override
    public void finishWithParamError() {
        showToast("参数错误");
        finish();
    }

    @Override
    public void showToast(String msg) {
        showCusToast(msg);
    }

    @Override
    public void onRefreshComplete() {
        mActVideoListLayoutBinding.scrollView.onRefreshComplete();
    }

    @Override
    public void toDetail(String action) {
        if (action != null ){
            ActionManager.getInstance().openScheme(VideoListActivity.this, action);
        } else {
            showToast("action 还没有传过来啊");
        }
    }
}
