/*
 * Runs the screen for writing either a new stock discussion post or a reply to an existing one,
 * chosen by the TYPE extra of the launching intent. onCreate reads the extras, sets the title and
 * a length filter, and for a new post fills the editor with the stock name as a coloured prefix.
 * The TextW watcher keeps that prefix whole and the body within 100 characters. The post button
 * checks the text and sends it through StockDiscussApi, whose listener calls postSuccess or
 * postError; these run on the UI thread, and success sets the result and closes the screen.
 */
package com.galviro.note.activity.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account2.StockDiscussApi;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.ReplyItem;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.EmojiChecker;
import com.galviro.note.util.KeyboardUtil;
import com.galviro.note.util.LoadingView;

import java.util.regex.Pattern;

public class ShareHoldReplayActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * One more than the 100-character body limit that afterTextChanged enforces, so the filter
     * lets a 101st body character in and the watcher then trims it and warns; with a six-character
     * name the filter cap is 107.
     */
    private static final int INPUT_NUM = 101;
    public static final String STOCK_CODE = "code";
    public static final String STOCK_NAME = "name";
    public static final String STOCK_NAME_WITH_CODE = "code_name";
    public static final String REPLY_ID = "reply_id";
    public static final String TYPE = "type";

    public enum Type {
        NEW_REPLAY,     //新的评论
        REPLY,          //回复评论
    }
    
    private EditText mShareHoldEditText;
    private String mCode;
    private String mName;
    private String mNameNotWithCode;
    private String mReplayId;           //回复ID
    Type mType;

    /**
     * Defaults only: onCreate overwrites mType from the intent, and if the TYPE extra is absent
     * mType becomes null, so setTitle and onClick then do nothing.
     */
    public ShareHoldReplayActivity(){
        mType = Type.NEW_REPLAY;
        mReplayId = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_hold_replay);

        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }
        
        mType = (Type)intent.getSerializableExtra(TYPE);
        // Reply mode reads only the reply ID, so mName stays null and all prefix handling in the
        // filter, watcher and initEditText is skipped.
        if(mType == Type.REPLY){
            mReplayId = intent.getStringExtra(REPLY_ID);
        }else if(mType == Type.NEW_REPLAY){
            mCode = intent.getStringExtra(STOCK_CODE);
            mName = intent.getStringExtra(STOCK_NAME_WITH_CODE);
            mNameNotWithCode = intent.getStringExtra(STOCK_NAME);
        }

        setTitle();
        InputFilter[] filters;
        // The filter counts the prefix too, so its cap is raised by the name length to leave the
        // same room for body text.
        if(mName == null){
            filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(INPUT_NUM);
        }else{
            filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(INPUT_NUM + mName.length());
        }
        // Relies on initViews having already assigned mShareHoldEditText.
        mShareHoldEditText.setFilters(filters);

        // Writes the name prefix for a new post; with a null or blank name nothing is written.
        initEditText(mName);

        mShareHoldEditText.requestFocus();
        KeyboardUtil.showKeyboard(getApplicationContext(), mShareHoldEditText);
    }

    @Override
    public void initViews() {
        mShareHoldEditText = (EditText)findViewById(R.id.edit);
        mShareHoldEditText.addTextChangedListener(new TextW());

        TextView post = (TextView)findViewById(R.id.post);
        post.setOnClickListener(this);
    }

    /**
     * Replaces the whole editor content and moves the cursor to the end; blank input returns
     * without touching the editor. The colour covers only a leading name and is dropped when the
     * text no longer starts with it. Because it calls setText, calling it from the watcher fires
     * the watcher again with the new text.
     */
    private void initEditText(String initEditStr){
        if(CommonUtil.isBlank(initEditStr)){
            return;
        }

        if(mName != null && initEditStr.startsWith(mName)){
            SpannableString style = new SpannableString(initEditStr);
            int color = Color.parseColor("#FF3a80d2");
            style.setSpan(new ForegroundColorSpan(color), 0, mName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mShareHoldEditText.setText(style);
        }else{
            mShareHoldEditText.setText(initEditStr);
        }

        mShareHoldEditText.setSelection(initEditStr.length());
    }

    /**
     * beforeTextChanged records where an edit starts and how many characters it removes and
     * inserts, and afterTextChanged uses those numbers to strip a name prefix that the edit has
     * damaged.
     */
    private class TextW implements TextWatcher{
        private boolean startWithName = false;
        private int changeStart = 0;
        private int changeCount = 0;
        private int changeAfter = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            Log.v("TextW", "beforeTextChanged : " + charSequence);

            String inputStr = charSequence.toString();
            if(mName != null){
                // Only edits starting strictly inside the name count, e.g. positions 1 to 3 for a
                // four-character name; edits at position 0 or after the name are left alone.
                startWithName = inputStr.startsWith(mName) && start != 0 && start < mName.length();
                changeStart = start;
                changeCount = count;
                changeAfter = after;
            }            
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Log.v("TextW", "onTextChanged : " + charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputStr = editable.toString();

            // The name length is subtracted whenever a name exists, even if the prefix has already
            // been removed from the text.
            int length = 0;
            if(mName == null){
                length = inputStr.length();
            }else{
                length = inputStr.length() - mName.length();
            }

            if(length > 100){
                showCusToast("最多只能输入100个字符");
                // Drops the final character of the whole text, not necessarily the one just typed,
                // then rewrites the editor, which runs the watcher again on 100 body characters.
                inputStr = inputStr.substring(0, inputStr.length() - 1);
                initEditText(inputStr);
                return;
            }

            if(startWithName){                                               //以股票名称开头
                // An edit inside the prefix that leaves no body text clears the field
                // completely.
                int bodyStart = Math.max(mName.length(), changeStart + changeCount) - changeCount + changeAfter;
                // E.g. "ABCD" edited to "ABD" has length 3, not past bodyStart 3.
                boolean whiteName = (inputStr.length() <= bodyStart);   //清空
                if(whiteName){
                    mShareHoldEditText.setText("");
                    mShareHoldEditText.setHint("请输入你的发表内容");
                    startWithName = false;
                }else{
                    inputStr = inputStr.substring(bodyStart);
                    // The damaged name is discarded and only the body stays in the editor,
                    // uncoloured.
                    initEditText(inputStr);
                }
            }
        }
    };
    
    private void setTitle() {
        if(mType == Type.REPLY){
            setAppCommonTitle("论股 - 回复");
        }else if(mType == Type.NEW_REPLAY){
            // The title uses the name without the code.
            String topTitle = "论股 - " + mNameNotWithCode;
            setAppCommonTitle(topTitle);
        }
    }

    @Override
    public void onClick(View v) {
        hideInput(getApplicationContext(), mShareHoldEditText);
        int id = v.getId();
        // Whitespace around the text and every newline are removed before the checks, and this
        // same string is what gets sent.
        String discussString = mShareHoldEditText.getText().toString().trim().replaceAll("\n", "");
        
        if (id == R.id.post) {
            if (mType == Type.NEW_REPLAY) {
                // checkCanPost reads the raw editor text, so a post holding only the name prefix
                // is refused before the later checks.
                if (checkCanPost()) {
                    if (discussString.equals(mName)) {
                        showCusToast("请输入论股内容");
                    } else if (discussString.length() > 100) {
                        Toast.makeText(getApplicationContext(), "最多只能输入100个字符", Toast.LENGTH_SHORT).show();
                    } else if (new EmojiChecker().containsEmoji(discussString)) {
                        Toast.makeText(getApplicationContext(), "不支持发送表情", Toast.LENGTH_SHORT).show();
                    } else {
                        newPost(this, mCode, discussString, mNameNotWithCode);
                    }
                } else {
                    showCusToast("请输入论股内容");
                }
            } else if (mType == Type.REPLY) {
                // Replies carry no prefix, so only blankness is checked.
                if (!checkCanReply()) {
                    showCusToast("请输入回复内容");
                } else if (discussString.length() > 100) {
                    Toast.makeText(getApplicationContext(), "最多只能输入100个字符", Toast.LENGTH_SHORT).show();
                } else if (new EmojiChecker().containsEmoji(discussString)) {
                    Toast.makeText(getApplicationContext(), "不支持发送表情", Toast.LENGTH_SHORT).show();
                } else {
                    replyPost(this, discussString, mReplayId);
                }
            }
        }
    }

    private boolean checkCanReply(){
        return !CommonUtil.isBlank(mShareHoldEditText.getText().toString());
    }
    
    /**
     * True only when something non-blank is left after removing the leading name once: "ABCD  "
     * gives false, "ABCD hi" gives true. Text starting with *, - or + takes its own removal
     * branch, and both branches use replaceFirst, so the name is read as a regular expression.
     */
    private boolean checkCanPost() {
        String target = mShareHoldEditText.getText().toString();
        boolean match = Pattern.matches("^[\\*\\-\\+].*?", target);
        if (match) {
            target = target.replaceFirst("\\\\" + mName, "");
        } else {
            if (target.startsWith(mName)) {
                target = target.replaceFirst(mName, "");
            }
        }

        return !CommonUtil.isBlank(target);
    }

    /**
     * Work is posted to the UI thread, so this can be called from any thread. A new post returns
     * RESULT_OK alone; a reply also returns the created ReplyItem under "data" for the caller.
     */
    final void postSuccess(final String suc, final ReplyItem newItem){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCusToast(suc);
                if(mType == Type.NEW_REPLAY){
                    setResult(RESULT_OK);
                }else if(mType == Type.REPLY){
                    Intent i = new Intent();
                    i.putExtra("data", newItem);
                    setResult(RESULT_OK, i);
                }
                
                finish();
            }
        });
    }

    /**
     * Only shows the message; the screen stays open so the text can be sent again.
     */
    final void postError(final String err){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCusToast(err);
            }
        });
    }

    private void newPost(final ShareHoldReplayActivity activity, String code, String discussString, String name) {
        // The loading dialog is hidden in both callbacks before the result is passed on.
        final LoadingView loadingView = new LoadingView(this, null, this,LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        
        StockDiscussApi.addStockDiscuss(this, code, name, discussString, new StockDiscussApi.DiscussListener() {
            @Override
            public void success(String suc, Object data) {
                loadingView.hide();
                activity.postSuccess(suc, null);
            }

            @Override
            public void fail(String err) {
                loadingView.hide();
                activity.postError(err);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInput(getApplicationContext(), mShareHoldEditText);
    }

    private void replyPost(final ShareHoldReplayActivity activity, String content, String replyId){
        final LoadingView loadingView = new LoadingView(this, null, this,LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");

        StockDiscussApi.addDiscussReply(this, replyId, content, new StockDiscussApi.DiscussListener() {
            @Override
            public void success(String suc, Object data) {
                loadingView.hide();
                // A success without data is treated as a failure, with the server's success
                // message shown as the error and the screen left open.
                if(data == null){
                    fail(suc);
                }else{
                    activity.postSuccess(suc, (ReplyItem) data);
                }
            }

            @Override
            public void fail(String err) {
                loadingView.hide();
                activity.postError(err);
            }
        });
    }

    /**
     * Not allow emoji
     *
     * @param source target to detect
     * @return true if contains emoji, otherwise false
     */
    private boolean containsEmoji(String source) {
        // Checks one UTF-16 unit at a time and stops at the first match; empty text gives false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A unit matches when it is a control character other than NUL, tab, line feed or carriage
     * return, or lies above 0xD7FF; that range holds both halves of every surrogate pair, so any
     * character beyond the Basic Multilingual Plane matches.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return ((codePoint != 0x0) &&
                (codePoint != 0x9) &&
                (codePoint != 0xA) &&
                (codePoint != 0xD) &&
                ((codePoint < 0x20) || (codePoint > 0xD7FF))) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
