/*
 * Hosts three note-writing fragments, simple, complex and message, and shows one at a time under a
 * title that acts as a dropdown. Each NoteType label is both the title text and the fragment's tag
 * in the fragment manager. This lets createFragment reuse fragments already held by the manager
 * after the activity is recreated. switchFragment hides the current fragment and shows or adds the
 * chosen one, and mTempFragment tracks which fragment is visible. Activity results are forwarded
 * to that fragment.
 */
package com.galviro.note.activity.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.util.KeyboardUtil;

/**
 * 写笔记
 */
public class WriteNoteActivity extends BaseActivity implements View.OnClickListener{


    TextView mTitleView;
    WriteNoteFragment mSimpleNoteFragment;
    WriteNoteFragment mComplexNoteFragment;
    WriteNoteFragment mMessageFragment;

    /**
     * Each constant's label serves as both the displayed title and the fragment tag, so every
     * label must be distinct.
     */
    public enum NoteType{
        SIMPLE("简单策略"),COMPLEX("复杂策略"),MESSAGE("资讯");

        public String type;

        NoteType(String type){
            this.type = type;
        }

    }

    /**
     * The fragment currently shown, or null before the first switch when no fragment was restored.
     */
    private WriteNoteFragment mTempFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_write_note);
        mTitleView = (TextView) findViewById(R.id.appCommonTitle_tv);

        Drawable down = getResources().getDrawable(R.drawable.arrow_down);
        down.setBounds(0,0,down.getIntrinsicWidth(),down.getIntrinsicHeight());

        mTitleView.setCompoundDrawables(null,null,down,null);
        mTitleView.setCompoundDrawablePadding(8);

        mTitleView.setText(NoteType.SIMPLE.type);
        mTitleView.setOnClickListener(this);

        createFragment();
    }

    private void createFragment(){

        mSimpleNoteFragment = findOrCreateFragment(NoteType.SIMPLE.type);
        //复杂
        mComplexNoteFragment = findOrCreateFragment(NoteType.COMPLEX.type);

        //资讯
        mMessageFragment = findOrCreateFragment(NoteType.MESSAGE.type);

        // After recreation, the manager may already show a fragment. Recording it lets the next
        // switch hide it, and if several match, the last one wins.
        for (WriteNoteFragment f : new WriteNoteFragment[]{mSimpleNoteFragment, mComplexNoteFragment, mMessageFragment}) {
            if (f.isAdded() && !f.isHidden()) {
                mTempFragment = f;
            }
        }

        // Always opens on the simple note, which matches the title set in onCreate. A restored
        // complex fragment would be hidden here.
        switchFragment(mSimpleNoteFragment);
    }

    private WriteNoteFragment findOrCreateFragment(String type) {
        // Returns the fragment the manager already holds under this tag, or a new instance when
        // there is none.
        WriteNoteFragment f = (WriteNoteFragment) getSupportFragmentManager().findFragmentByTag(type);
        return f != null ? f : WriteNoteFragment.getInstance(type);
    }

    private String tagOf(WriteNoteFragment fragment) {
        // Compared by identity; any other fragment falls back to the simple tag.
        if (fragment == mComplexNoteFragment) return NoteType.COMPLEX.type;
        if (fragment == mMessageFragment) return NoteType.MESSAGE.type;
        return NoteType.SIMPLE.type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appCommonTitle_tv) {
           showPopupMenu(this,v);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtil.hideKeyboard(getApplicationContext(), mTitleView);
    }

    /**
     * Does nothing if the fragment is already current. On its first show, it adds the fragment to
     * the container under its tag; after that, it only shows it. In both cases the previously
     * current fragment is hidden.
     */
    final void switchFragment(WriteNoteFragment fragment) {
        if (fragment != mTempFragment) {
            if (!fragment.isAdded()) {
                if (mTempFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .hide(mTempFragment)
                            .add(R.id.container, fragment, tagOf(fragment)).commit();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, fragment, tagOf(fragment)).commit();
                }
            } else {
                if (mTempFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(mTempFragment)
                            .show(fragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().show(fragment).commit();
                }
            }
            mTempFragment = fragment;
        }
    }

    private void showPopupMenu(Context context,View v){

        PopupMenu popupMenu = new PopupMenu(context,v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.write_code_popup_menu,popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Unknown menu items return false, so they are not reported as handled.
                boolean events = true;

                switch (menuItem.getItemId()) {
                    case R.id.simple:
                        mTitleView.setText(NoteType.SIMPLE.type);
                        switchFragment(mSimpleNoteFragment);
                        break;
                    case R.id.complex:
                        mTitleView.setText(NoteType.COMPLEX.type);
                        switchFragment(mComplexNoteFragment);
                        break;
                    case R.id.message:
                        mTitleView.setText(NoteType.MESSAGE.type);
                        switchFragment(mMessageFragment);
                        break;
                    default:
                        events = false;
                }
                return events;
            }
        });

        popupMenu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the visible fragment receives the result.
        if (mTempFragment != null) {
            mTempFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
