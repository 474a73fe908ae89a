/*
 * Backs one combination card. init copies a list model into observable fields for the item layout,
 * and lookDetail routes a tap either to login or to the card's action scheme. The vip_bg binding
 * adapter loads the cover image.
 */
package com.galviro.note.activity.vip.combination;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.VipCombinationListModel;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;

public class VipCombinationListItemViewModel {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> time = new ObservableField<>();
    public ObservableField<String> url = new ObservableField<>();
    public String action;
    private Context mContext;
    private int id;

    public VipCombinationListItemViewModel(Context context) {
        mContext = context;
    }

    public void init(VipCombinationListModel model) {
        title.set(model.name);
        // The relative time text from DateUtil gets a suffix meaning updated.
        String updated = DateUtil.formatRelative(model.updateTime) + "更新";
        time.set(updated);
        url.set(model.coverImage);
        this.id = model.id;
        this.action = model.action;
    }

    public void lookDetail(View view) {
        // A user who is not logged in is sent to the login type screen instead; the action opens
        // only on a tap made while logged in.
        if (!UserManager.getInstance().isLogin(mContext)) {
            Intent intent = new Intent(mContext, LoginTypeActivity.class);
            mContext.startActivity(intent);
        } else {
            ActionManager.getInstance().openScheme(mContext, action);
        }
    }

    @BindingAdapter({"vip_bg"})
    public static void setUrl(ImageView imageView, String url) {
        // A null url leaves the image view untouched; otherwise the url is loaded through
        // ImageLoader with vip_combination_bg as the drawable argument.
        if (imageView != null && url != null)
            ImageLoader.with(imageView.getContext()).load(url,
                    imageView, R.drawable.vip_combination_bg);
    }
}
