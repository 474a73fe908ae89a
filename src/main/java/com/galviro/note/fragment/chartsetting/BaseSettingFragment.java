package com.galviro.note.fragment.chartsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.BaseFragment;

/**
 * One indicator's settings page: an action button over the view that the subclass sets.
 */
public abstract class BaseSettingFragment extends BaseFragment {

    private TextView actionButton;
    private ViewGroup settingContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indicator_setting, container, false);
        actionButton = (TextView) view.findViewById(R.id.action_button);
        settingContainer = (ViewGroup) view.findViewById(R.id.setting_container);
        return view;
    }

    public TextView getActionButton() {
        return actionButton;
    }

    public void setSettingView(View view) {
        settingContainer.removeAllViews();
        settingContainer.addView(view);
    }

    /**
     * Empty or unparsable text counts as 0, as in the text watchers.
     */
    public int parseValue(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
