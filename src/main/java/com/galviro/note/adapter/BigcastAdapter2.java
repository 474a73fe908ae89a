/*
 * Shows a list of Bigcast users, each row with avatar, name, title, profile text, follower count
 * and a follow button. getView binds a row, stores the row's Bigcast as the button's tag and makes
 * the adapter itself the button's click listener. A click runs onClick, which sends users who are
 * not logged in to the login screen, refuses the user's own entry, and otherwise calls
 * toggleFocus. Unfollowing asks for confirmation first. sendFocusRequest then shows a popup
 * loading view and sends a GET to the follow or cancel endpoint, passing a FollowCallback built
 * from the adapter, the loading view and the item.
 */
package com.galviro.note.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigcastAdapter2 extends BaseAdapter implements View.OnClickListener {

    /**
     * Stored by reference, not copied; rows index straight into it, so changes made through this
     * list show once the list is rebound.
     */
    public List<Bigcast> bigcasts;
    Context context;
    /**
     * Set only by the fragment constructor and left null by the Context constructor.
     * sendFocusRequest uses it for the loading view's context and as the request owner.
     */
    private Fragment fragment;

    public BigcastAdapter2(List<Bigcast> bigcasts, Fragment fragment) {
        this.bigcasts = bigcasts;
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    public BigcastAdapter2(List<Bigcast> bigcasts, Context context) {
        this.bigcasts = bigcasts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bigcasts.size();
    }

    @Override
    public Object getItem(int i) {
        return bigcasts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bigcast_list, null);
        }

        ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView, R.id.avatar);
        TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
        TextView hat = (TextView) ViewFinder.findViewCached(convertView, R.id.hat);
        TextView intro = (TextView) ViewFinder.findViewCached(convertView, R.id.intro);
        TextView focus = (TextView) ViewFinder.findViewCached(convertView, R.id.focus);
        ImageView btn_focus = (ImageView) ViewFinder.findViewCached(convertView, R.id.btn_focus);

        Bigcast bigcast = bigcasts.get(i);
        ImageLoader.getInstance(context).loadImage(context, bigcast.user_ico, avatar, R.drawable.default_person_avatar);

        if (name != null) {
            name.setText(bigcast.user_name);
        }
        if (hat != null) {
            hat.setText(bigcast.user_title);
        }
        if (intro != null) {
            intro.setText(bigcast.user_profiles);
        }
        if (focus != null) {
            // A missing or non-numeric user_notice_num is shown as 0, because parseDoubleSafe
            // falls back to zero.
            focus.setText("关注：" + NumberFormatter.formatWanYi(parseDoubleSafe(bigcast.user_notice_num)));
        }
        if (btn_focus != null) {
            // A my_noticed value of "1" is treated as already followed. That same state picks both
            // the icon here and the endpoint in sendFocusRequest.
            if ("1".equals(bigcast.my_noticed)) {
                btn_focus.setImageResource(R.drawable.cancel_concerned);
            } else {
                btn_focus.setImageResource(R.drawable.add_attention);
            }
            // The tag carries the row's Bigcast to onClick. It is reset on every bind, so a
            // recycled button always points at its current row.
            btn_focus.setTag(bigcast);
            btn_focus.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || !(v.getTag() instanceof Bigcast)) {
            return;
        }
        Bigcast bigcast = (Bigcast) v.getTag();
        if (!UserManager.getInstance().isLogin(context)) {
            context.startActivity(new Intent(context, LoginTypeActivity.class));
        } else {
            // A null userid, or one equal to the logged-in user's stored userid, leads to the
            // toast instead of a request.
            if (bigcast.userid != null && !bigcast.userid.equals(UserManager.getInstance().getValue(context, "userid"))) {
                toggleFocus(bigcast);
            } else {
                Toast.makeText(context, "不能关注自己", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void toggleFocus(final Bigcast bigcast) {
        // Unfollowing is sent only from the confirm dialog's yes button, after the dialog is
        // dismissed; following is sent at once.
        if ("1".equals(bigcast.my_noticed)) {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context);
            builder.setMessage(context.getString(R.string.no_more_attention));
            builder.setYesListener(new ConfirmDialog.ConfirmDialogYesListener() {
                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                    sendFocusRequest(bigcast);
                }
            });
            builder.create().show();
        } else {
            sendFocusRequest(bigcast);
        }
    }

    void sendFocusRequest(final Bigcast bigcast) {
        LoadingView loadingView = new LoadingView(fragment.getContext(), null, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", bigcast.userid);
        // The endpoint follows the state read before the request. For example, my_noticed "1"
        // sends cancel.do, and any other value, including null, sends notice.do.
        final String url = "1".equals(bigcast.my_noticed) ? "/api/bigname/cancel.do" : "/api/bigname/notice.do";
        RequestManager.getInstance().get(fragment, params, url, new FollowCallback(this, loadingView, bigcast));
    }

    /**
     * Returns old moved by one: "12" with increase true gives "13", and with false gives "11". A
     * null or non-integer string is returned unchanged.
     */
    final String adjustCountText(String old, boolean increase) {
        String result = old;
        try {
            int i = Integer.parseInt(old);
            if (increase) {
                i++;
            } else {
                i--;
            }
            result = "" + i;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns 0 instead of throwing on null or unparsable input. For example, "1.5e4" gives
     * 15000.0 and "abc" gives 0.
     */
    private double parseDoubleSafe(String value) {
        double result = 0;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return result;
    }

}
