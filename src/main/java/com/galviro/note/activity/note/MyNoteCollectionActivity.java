/*
 * Hosts a NoteListFragment in the layout's container and sets the screen title.
 */
package com.galviro.note.activity.note;

import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.fragment.NoteListFragment;

public class MyNoteCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_collection);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one already added and a second copy would otherwise be stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NoteListFragment.newInstance(7, 0, 2))
                    .commit();
        }
        setAppCommonTitle("我的收藏");
    }
}
