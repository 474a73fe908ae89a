/*
 * load fetches the month's sign-in detail, and show copies it into the bound fields and into
 * signedDays, then runs onLoaded so SignActivity redraws its calendar. onSign sends a user who is
 * not logged in to the login screen, refuses a second sign-in while hasSigned is set, and
 * otherwise posts the sign-in and calls load again on success. The three gift maps are keyed by
 * gift index 0 to 2 and are read back by showGift.
 */
package com.galviro.note.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableMap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.glide.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 签到: this month's sign-in state from /api/user/sign/detail.do ({isSign, signDays, signList: the
 * signed days of the month, gifts: up to three {days, title, image, status}}); signing posts
 * /api/user/sign/sign.do and reloads.
 */
public class SignViewModel {

    /**
     * Keyed by gift index from 0 to 2; an index is present only after a response has supplied a
     * gift at that position.
     */
    public final ObservableMap<Integer, String> cumulative = new ObservableArrayMap<>();
    public final ObservableMap<Integer, String> cumulativeUrl = new ObservableArrayMap<>();
    public final ObservableMap<Integer, Boolean> cumulativeStatus = new ObservableArrayMap<>();
    public final ObservableBoolean hasSigned = new ObservableBoolean(false);
    public final ObservableField<Spanned> has_sign_days = new ObservableField<>();
    public final ObservableField<Spanned> remain_sign_days = new ObservableField<>();
    public final ObservableField<String> monthStr = new ObservableField<>();

    /** The signed days of this month, for the calendar. */
    final List<Integer> signedDays = new ArrayList<>();

    private final Activity activity;
    private final Runnable onLoaded;

    SignViewModel(Activity activity, Runnable onLoaded) {
        this.activity = activity;
        this.onLoaded = onLoaded;
        // The month label is fixed when the view model is built and is not updated by load.
        monthStr.set(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(System.currentTimeMillis()));
    }

    @BindingAdapter("url")
    public static void setUrl(ImageView view, String url) {
        // img_loading_large is shown as the placeholder while the gift image loads.
        ImageLoader.with(view.getContext()).load(url, view, R.drawable.img_loading_large);
    }

    void load() {
        RequestManager.getInstance().get(activity, null, "/api/user/sign/detail.do",
                new HttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        show(data);
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void show(JSONObject data) {
        // The opt methods turn missing keys into false or 0, so a partial response shows as not
        // signed with zero days instead of throwing.
        hasSigned.set(data.optBoolean("isSign"));
        int signDays = data.optInt("signDays");
        has_sign_days.set(Html.fromHtml("本月已签到<font color='#e33c3c'>" + signDays + "</font>天"));
        signedDays.clear();
        JSONArray days = data.optJSONArray("signList");
        // A missing signList leaves signedDays empty, so no day is marked in the calendar.
        for (int i = 0; days != null && i < days.length(); i++) {
            signedDays.add(days.optInt(i));
        }
        // Reset before the loop so the first gift that is still out of reach sets the text, and
        // later gifts leave it alone.
        remain_sign_days.set(null);
        JSONArray gifts = data.optJSONArray("gifts");
        // Only the first three gifts are read, matching the three keys of the maps.
        for (int i = 0; gifts != null && i < gifts.length() && i < 3; i++) {
            JSONObject gift = gifts.optJSONObject(i);
            cumulative.put(i, "累计" + gift.optInt("days") + "天");
            cumulativeUrl.put(i, gift.optString("image"));
            cumulativeStatus.put(i, gift.optInt("status") == 1);
            // The next gift still to reach.
            if (remain_sign_days.get() == null && gift.optInt("days") > signDays) {
                remain_sign_days.set(Html.fromHtml("再签到<font color='#e33c3c'>" + (gift.optInt("days") - signDays)
                        + "</font>天可领取" + gift.optString("title")));
            }
        }
        // The callback runs after signedDays is rebuilt, so the redrawn calendar marks the new
        // days.
        onLoaded.run();
    }

    public void showGift(int index) {
        // The title is null for an index no response has filled, and then no toast is shown.
        String title = cumulative.get(index);
        if (title != null) {
            Boolean received = cumulativeStatus.get(index);
            // A missing status is treated the same as a gift not yet reached.
            Toast.makeText(activity, title + (received != null && received ? "：已领取" : "：未达成"), Toast.LENGTH_SHORT).show();
        }
    }

    public void onSign(View view) {
        // The login check comes first, so a user who is not logged in is sent to log in even if an
        // earlier load had set hasSigned.
        if (!UserManager.getInstance().isLogin(activity)) {
            activity.startActivity(new Intent(activity, LoginTypeActivity.class));
            return;
        }
        if (hasSigned.get()) {
            Toast.makeText(activity, "今日已签到", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestManager.getInstance().post(activity, null, "/api/user/sign/sign.do", new HttpCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Toast.makeText(activity, "签到成功", Toast.LENGTH_SHORT).show();
                // Reloading after a successful sign-in refreshes hasSigned, the counts, the gifts
                // and the calendar from the server.
                load();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
