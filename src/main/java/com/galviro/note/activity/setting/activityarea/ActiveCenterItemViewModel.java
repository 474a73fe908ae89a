/*
 * init copies one ActiveCenterModel into the row's fields: the image url, a start-to-end date span
 * and an expired flag. It also keeps the action, which lookDetail passes to ActionManager. setUrl
 * is the binding adapter for the url attribute that shows the image.
 */
package com.galviro.note.activity.setting.activityarea;

import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.ActiveCenterModel;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;

/**
 * One row of the activity area (ActiveCenterItemBinding): picture, time span, expired marker; a
 * tap opens the activity's action.
 */
public class ActiveCenterItemViewModel {
    public ObservableField<String> bg = new ObservableField<>();
    public ObservableField<String> time = new ObservableField<>();
    public ObservableBoolean hasexpired = new ObservableBoolean();
    private String action;

    public void init(ActiveCenterModel model) {
        bg.set(model.image);
        // Both millisecond values are formatted as yyyy.MM.dd and joined with " - ", so a start
        // and end on different days give two dates around a dash.
        time.set(DateUtil.formatMillis(model.startTime, "yyyy.MM.dd") + " - "
                + DateUtil.formatMillis(model.endTime, "yyyy.MM.dd"));
        // Only the exact value 1 marks the activity as expired; any other value shows it as
        // running.
        hasexpired.set(model.isExpiry == 1);
        action = model.action;
    }

    public void lookDetail(View view) {
        ActionManager.getInstance().openScheme(view.getContext(), action);
    }

    @BindingAdapter({"url"})
    public static void setUrl(ImageView imageView, String url) {
        // A null url is skipped, so the image view keeps its previous picture; otherwise
        // activity_area_icon is passed as the placeholder while the picture loads.
        if (imageView != null && url != null)
            ImageLoader.with(imageView.getContext()).load(url, imageView, R.drawable.activity_area_icon);
    }
}
