/*
 * Callbacks a video list view model and its rows use to reach their screen.
 */
package com.galviro.note.activity.videoreplay;

public interface UIAction {
    void finishWithParamError();
    void showToast(String msg);
    void onRefreshComplete();

    void toDetail(String action);
}
