package com.galviro.note.activity.market;

import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.ListTabsActivity;
import com.galviro.note.adapter.SimulateRankAdapter;
import com.galviro.note.fragment.SimulateRankFragment;

/**
 * 模拟交易排行 (scheme simulateTredeRank): one tab per SimulateRankFragment rank type. The shown
 * fragment fills this screen's list; a pull reloads it, the last row loads its next page.
 */
public class SimulateRankActivity extends ListTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simulate_rank);
        setTabs("模拟交易排行", new SimulateRankAdapter(this, mData),
                tab(new SimulateRankFragment(), SimulateRankFragment.TYPE_KEY, SimulateRankFragment.RANK_TYPE_FIRST),
                tab(new SimulateRankFragment(), SimulateRankFragment.TYPE_KEY, SimulateRankFragment.RANK_TYPE_SECOND),
                tab(new SimulateRankFragment(), SimulateRankFragment.TYPE_KEY, SimulateRankFragment.RANK_TYPE_THIRD));
    }
}
