/*
 * Holds the observable fields for one row of the circle list. init fills them from a
 * VipCommunicationModel, and the row layout reads them through data binding. Two static binding
 * adapters load the avatar and tag images through ImageLoader. onHandleClick sends a tap either to
 * the login screen or to the row's action scheme. The activity reference supplies resources,
 * starts activities and owns the dialog.
 */
package com.galviro.note.activity.vip.communication;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.VipCommunicationModel;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.CircleImgView;
import com.galviro.note.view.ConfirmDialog;

/*
 * 功能： VIP 交流圈Item资源
 * */
public class VipCommunicationItemViewModel {
    VipCommunicationCircleActivity mContext;
    /**
     * init stores the live-status label here, for example 文字直播中, not an address.
     */
    public ObservableField<String> url = new ObservableField();
    public ObservableField<String> intro = new ObservableField();
    public ObservableField<String> name = new ObservableField();
    public ObservableField<String> icon = new ObservableField();
    public ObservableField<String> count = new ObservableField();
    /**
     * Holds the status badge drawable, which init chooses together with the label in url.
     */
    public ObservableField<Drawable> resId =  new ObservableField();
    public String action;

    public VipCommunicationItemViewModel(VipCommunicationCircleActivity context) {
        mContext = context;
    }

    public void init(VipCommunicationModel vipCommunicationModel) {
        intro.set(vipCommunicationModel.title);
        name.set(vipCommunicationModel.bigname_name);
        icon.set(vipCommunicationModel.bigname_ico);
        // Prefixes the online count, so an online value of "12" shows as 在线: 12.
        count.set("在线: " + vipCommunicationModel.online);
        // Only status "1" counts as live. In that case type "1", "2" or "3" picks the text, voice
        // or video label and badge. A live status with any other type leaves url and resId
        // unchanged; any non-"1" status shows the paused label.
        if ("1".equals(vipCommunicationModel.status)) {
            if ("1".equals(vipCommunicationModel.type)) {
                url.set("文字直播中");
                resId.set(mContext.getResources().getDrawable(R.drawable.vip_talk_flag_text));
            } else if ("2".equals(vipCommunicationModel.type)) {
                url.set("语音直播中");
                resId.set(mContext.getResources().getDrawable(R.drawable.vip_talk_flag_voice));
            } else if ("3".equals(vipCommunicationModel.type)) {
                url.set("视频直播中");
                resId.set(mContext.getResources().getDrawable(R.drawable.vip_talk_flag_video));
            }
        } else {
            url.set("暂停直播");
            resId.set(mContext.getResources().getDrawable(R.drawable.vip_talk_flag_stop));
        }
        // Kept for onHandleClick, which passes it to ActionManager.openScheme.
        action = vipCommunicationModel.action;
    }

    /*
     * 功能： 绑定头像
     * */
    @BindingAdapter(value = "icon")
    public static void setUrl(CircleImgView view, String url) {
        // Bound to the icon attribute. default_person_avatar is passed along with the URL.
        ImageLoader.getInstance(view.getContext()).loadImage(view.getContext(), url, view, R.drawable.default_person_avatar);
    }

    /*
     * 功能： 绑定标签图片
     * */
    @BindingAdapter(value = "tag_url")
    public static void setUrl(ImageView view, String url) {
        // Bound to tag_url; unlike the avatar adapter, this one passes no default drawable.
        ImageLoader.getInstance(view.getContext()).loadImage(url, view);
    }

    /*
     * 功能： 未登录时跳转登录，否则执行action
     * */
    public void onHandleClick(View view) {
        // The login check uses the tapped view's context. A logged-out user goes to
        // LoginTypeActivity, and the row's action is not opened.
        if (!UserManager.getInstance().isLogin(view.getContext())) {
            Intent intent = new Intent(mContext, LoginTypeActivity.class);
            mContext.startActivity(intent);
        } else {
            ActionManager.getInstance().openScheme(view.getContext(), action);
        }
    }

    /*
     * 功能： 显示取消提醒对话框
     * */
    private void showCancelAttentionDialog(String text) {
        // Confirming dismisses the dialog and opens MonthCardCenterActivity; cancelling only
        // dismisses it.
        new ConfirmDialog.AlertDialogBuilder(mContext).setMessage(text).setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void yes(Dialog dialog) {
                dialog.dismiss();
                Intent monthCardIntent = new Intent();
                monthCardIntent.setClass(mContext, MonthCardCenterActivity.class);
                mContext.startActivity(monthCardIntent);
            }

            @Override
            public void no(Dialog dialog) {
                dialog.dismiss();
            }
        }).build().show();
    }
}
