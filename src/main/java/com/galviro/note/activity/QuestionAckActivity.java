package com.galviro.note.activity;

import android.os.Bundle;

import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.BigcastListFragment;

/**
 * 提问 (route ask): pick an expert to ask, from the recommended (type 0) or all experts (type 1).
 */
public class QuestionAckActivity extends PagerTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPages("问股", 0, page("大咖推荐", 0), page("全部大咖", 1));
    }

    private static BaseFragment page(String title, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(BigcastListFragment.TYPE, type);
        BaseFragment f = new BigcastListFragment();
        f.setArguments(bundle);
        f.setAlias(title);
        return f;
    }
}
