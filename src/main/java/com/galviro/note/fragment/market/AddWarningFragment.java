/*
 * Shows a static screen by inflating the add_warning layout, with no state, listeners or data
 * loading.
 */
package com.galviro.note.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.fragment.BaseFragment;

public class AddWarningFragment extends BaseFragment {

    /**
     * The public no-argument constructor lets the framework recreate the fragment by reflection.
     */
    public AddWarningFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_warning, null);
        return rootView;
    }
}
