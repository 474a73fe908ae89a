/*
 * Inflates the stock_operation_input layout and returns it without binding any views or listeners.
 */
package com.galviro.note.fragment.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;

/**
 * 模拟买入 Fragment
 */
public class StockOperationInputFrament extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A null parent means the layout parameters of the XML root are not applied.
        View container_view = inflater.inflate(R.layout.stock_operation_input, null);
        return container_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
