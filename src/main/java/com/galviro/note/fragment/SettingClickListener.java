/*
 * Click handler that opens SettingActivity from the fragment's activity; the fragment must be
 * attached when the click arrives, since getActivity is dereferenced directly.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.setting.SettingActivity;

class SettingClickListener
        implements View.OnClickListener
{
    final BaseFragment fragment;

    SettingClickListener(BaseFragment baseFragment)
    {
        fragment = baseFragment;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
