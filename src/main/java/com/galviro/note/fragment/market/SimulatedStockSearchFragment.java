/*
 * Offers two buttons that both open SimulatedClinchAct and tell it through a "type" string extra
 * whether to list today's trades or historical ones.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.activity.market.SimulatedClinchAct;

/**
 * 成交查询
 */
public class SimulatedStockSearchFragment extends Fragment implements
        View.OnClickListener {

    private View currentButton; // 当日成交
    private View historyButton; // 历史成交

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.stock_search, null);
        currentButton = container_view.findViewById(R.id.current);
        historyButton = container_view.findViewById(R.id.history);
        currentButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        return container_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // 当日成交 或 历史成交 跳转
        int id = v.getId();
        // Any other view id would launch without the extra, but only these two buttons register
        // this listener.
        Intent intent = new Intent(getActivity(), SimulatedClinchAct.class);
        if (id == R.id.current) {
            intent.putExtra("type", "当日成交");
        } else if (id == R.id.history) {
            intent.putExtra("type", "历史成交");
        }
        startActivity(intent);
    }
}
