/*
 * Adds a follow button and a follower count to each row drawn by BigcastAdapter2, and sends follow
 * or unfollow requests when the button is clicked. A click records the row in clickedPosition and
 * the kind of request in pendingUnfollow. A follow is sent at once behind a loading view. An
 * unfollow first opens a confirm dialog, and its UnfollowConfirmListener sends the request. Both
 * requests report back to success or fail on this adapter, which hide the loading view and then
 * toast or tell the ItemRefreshListener which row to redraw. The two fields hold one click only,
 * so a second click before the reply makes the reply apply to the later row.
 */
package com.galviro.note.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.account2.NoteApi.ResultListener;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.LoadingView.LoadingMode;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.view.ConfirmDialog;

import java.util.List;

public class BigcastAdapter extends BigcastAdapter2 implements View.OnClickListener, ResultListener {

    BaseActivity activity;
    private ItemRefreshListener listener;

    /**
     * Stays -1 until the first click; success passes it to the listener as the row to refresh.
     */
    private int clickedPosition = -1;
    /**
     * Set on every click, before any request is sent, so success can tell an unfollow reply from a
     * follow reply.
     */
    private boolean pendingUnfollow;
    /**
     * Shared with UnfollowConfirmListener, which replaces it for the unfollow path; success and
     * fail hide whichever view was shown last.
     */
    LoadingView loadingDialog;

    public void setListener(ItemRefreshListener l) {
        this.listener = l;
    }

    public BigcastAdapter(List<Bigcast> cates, BaseActivity activity) {
        super(cates, activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);

        Bigcast item = bigcasts.get(position);

        ImageView btnFocus = (ImageView) ViewFinder.findViewCached(itemView, R.id.btn_focus);

        TextView focus = (TextView) ViewFinder.findViewCached(itemView, R.id.focus);

        // Takes the first non-null of three count fields, or "" when all are null; e.g.
        // user_noticer_nums null and user_noticer_num "12" gives "关注：12".
        String notice_num = item.user_noticer_nums != null ? item.user_noticer_nums
                : item.user_noticer_num != null ? item.user_noticer_num
                : item.user_notice_num != null ? item.user_notice_num : "";
        focus.setText("关注：" + notice_num);
        btnFocus.setOnClickListener(this);
        // The position is keyed by the button's own id, so onClick reads it back with
        // v.getTag(v.getId()) and ignores views without that tag.
        btnFocus.setTag(btnFocus.getId(), position);

        return itemView;
    }

    @Override
    public void onClick(View v) {

        // 点击关注
        Object object = v.getTag(v.getId());
        if (object != null) {
            clickedPosition = (Integer) object;
            Bigcast teacher = (Bigcast) getItem(clickedPosition);

            String my_noticed = teacher.my_noticed;
            // Only the exact value "1" leads to the unfollow confirmation; null or any other value
            // sends a follow request.
            if (my_noticed != null && my_noticed.equals("1")) {
                pendingUnfollow = true;
                confirmUnfollow(teacher.userid);
            } else {
                pendingUnfollow = false;
                if (loadingDialog != null)
                    loadingDialog.hide();
                loadingDialog = new LoadingView(activity, null, this, LoadingMode.POP_DIALOG);
                loadingDialog.show("");
                NoteApi.followBigName(activity, teacher.userid, this);
            }
        }
    }

    /**
     * 选择取关后弹出提示框
     */
    private void confirmUnfollow(String id) {
        new ConfirmDialog.AlertDialogBuilder(activity)
                .setMessage(activity.getString(R.string.no_more_attention))
                .setConfirmListener(new UnfollowConfirmListener(this, id))
                .build().show();
    }

    @Override
    public void success(String result) {
        if (activity != null)
            loadingDialog.hide();

        // Unfollow replies refresh the row with focusYes false and no toast; follow replies toast
        // the server text, or a default when it is null or empty, and refresh with true.
        if (pendingUnfollow) {
            listener.refreshItemView(clickedPosition, false);
        } else {
            showToast(result == null || result.isEmpty() ? "关注成功" : result);
            listener.refreshItemView(clickedPosition, true);
        }
    }

    @Override
    public void fail(String result) {
        if (activity != null)
            loadingDialog.hide();
        showToast(result);
    }

    private void showToast(final String result) {
        activity.runOnUiThread(new ToastRunnable(this, result));
    }

    /**
     * Implemented by the screen; success calls refreshItemView with the clicked position.
     */
    public interface ItemRefreshListener {
        public void stateChange(boolean canupload);

        public void refreshItemView(int position, boolean focusYes);
    }
}
