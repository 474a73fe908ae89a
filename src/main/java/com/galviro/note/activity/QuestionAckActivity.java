package com.galviro.note.activity;

import android.os.Bundle;

import com.galviro.note.fragment.BigcastListFragment;

/**
 * 提问 (route ask): pick an expert to ask, from the recommended (type 0) or all experts (type 1).
 */
public class QuestionAckActivity extends PagerTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPages("问股", 0, page(new BigcastListFragment(), "大咖推荐", BigcastListFragment.TYPE, 0),
                page(new BigcastListFragment(), "全部大咖", BigcastListFragment.TYPE, 1));
    }
}
