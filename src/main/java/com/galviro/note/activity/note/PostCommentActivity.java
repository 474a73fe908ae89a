/*
 * Shows a bottom-anchored comment box, checks the text and returns it to the caller as the
 * activity result under DATA_KEY. When the caller passes REMIND_DATA, typing '@' at the end opens
 * CommentRemindActivity, and the chosen name replaces that '@' as coloured text. When the caller
 * passes CACHE, that value is a SharedPreferences key: the saved draft is loaded into the box on
 * create and written back on destroy. ActivityStack is told to add this activity on create and to
 * remove it on destroy.
 */
package com.galviro.note.activity.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.activity.CommentRemindActivity;
import com.galviro.note.entity.CommentRemind;
import com.galviro.note.util.EmojiChecker;

import java.util.ArrayList;
import java.util.Map;

public class PostCommentActivity extends Activity implements TextWatcher, View.OnClickListener {

    public static final int REQUEST_CODE = 63;
    public static final String  DATA_KEY = "key";
    public static final String TITLE_TIPS = "title_tips";
    public static final String CONTENT_HINT = "content_hint";
    public static final String CACHE = "cache";
    private EditText mEditTextView;
    private final Handler mHandler = new Handler();

    /**
     * @提醒时可供选择的数据
     */
    private ArrayList<CommentRemind> mRemindData;


    /**
     * 可以回复的Label 如果用户点击@按钮去到所有的Label中去选择
     */
    public static final String REMIND_DATA = "source_data";

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Asks the activity stack to finish activities of this same class before this one is
        // added.
        ActivityStack.getInstance().finishActivity(this.getClass());
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setFinishOnTouchOutside(true);

        setContentView(R.layout.post_comment);
        // Full width and content height, pinned to the bottom, so the window looks like a sheet
        // over the caller.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().windowAnimations = R.style.WindowNoAnimation;

        // The people a typed '@' can remind, handed in by the caller.
        mRemindData = getIntent().getParcelableArrayListExtra(REMIND_DATA);
        TextView mCancel = (TextView) findViewById(R.id.cancel);
        mEditTextView = (EditText) findViewById(R.id.content);
        mEditTextView.addTextChangedListener(this);

        TextView mPost = (TextView) findViewById(R.id.post);
        TextView title = (TextView) findViewById(R.id.title);

        View panel = findViewById(R.id.panel);

        if (getIntent().hasExtra(TITLE_TIPS)) {
            title.setText(getIntent().getCharSequenceExtra(TITLE_TIPS));
        }


        if (getIntent().hasExtra(CONTENT_HINT)) {
            mEditTextView.setHint(getIntent().getCharSequenceExtra(CONTENT_HINT));
        }

        // Restores the draft saved under the CACHE key and places the cursor after its last
        // character.
        if (getIntent().hasExtra(CACHE)) {
            String tag = getIntent().getStringExtra(CACHE);
            String content = getContentCache(tag);
            if (content !=null && !content.equals("")) {
                mEditTextView.setText(content);
                Editable editable = mEditTextView.getText();
                Selection.setSelection(editable, editable.length());
            }
        }

        mCancel.setOnClickListener(this);
        mPost.setOnClickListener(this);

        panel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the panel, so the panel does not pass
                // touches on to anything beneath it.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().requestLayout();


    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), while the focused view still has its
        // window token.
        hintKeyborad();
        super.finish();
        overridePendingTransition(R.anim.exit_noanim, R.anim.comment_close_anim);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.post) {
            String content = mEditTextView.getText().toString();
            // Checks run in order: empty or whitespace-only text, then more than 200 characters,
            // then emoji. Only text that passes all three is posted.
            if (content.isEmpty() || "".equals(content.trim())) {
                Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
            } else if (content.length() > 200) {
                Toast.makeText(getApplicationContext(),"最多只能输入200个字符",Toast.LENGTH_SHORT).show();
            } else {
                //表情检测
                EmojiChecker emojiChecker = new EmojiChecker();
                if (emojiChecker.containsEmoji(content)) {
                    Toast.makeText(getApplicationContext(),"不支持发送表情",Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing the box makes onDestroy find empty text and remove the cached draft
                    // once the comment has been posted.
                    mEditTextView.setText("");
                    // Reuses the launch intent, so the caller's own extras come back with the
                    // result next to DATA_KEY.
                    Intent data = getIntent();
                    if (data == null) {
                        data = new Intent();
                    }
                    data.putExtra(DATA_KEY, content);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {

                case REQUEST_REMIND_CODE:
                    // The picker returns the chosen CommentRemind under "select_data"; its name
                    // builds "@name ".
                    CommentRemind selectItem = data.getParcelableExtra("select_data");

                    Editable editable = mEditTextView.getText();
                    StringBuilder sb = new StringBuilder();
                    sb.append("@").append(selectItem.name).append(" ");

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb.toString());

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff6f07"));

                    spannableStringBuilder.setSpan(colorSpan,0,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //先去掉@在添加(回复名字）
                    editable.delete(editable.length()-1,editable.length());

                    editable.append(spannableStringBuilder);

                    mEditTextView.requestFocus();
                    // Focuses the box again and asks for the soft keyboard to be shown, so the
                    // user can keep typing after the picker closes.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    break;
            }

        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Saves the draft under its key. Whitespace-only text is saved as "", and cacheContent
        // removes the key for "".
        if (getIntent().hasExtra(CACHE)) {
            String tag = getIntent().getStringExtra(CACHE);
            String content = mEditTextView.getText().toString();
            if (!"".equals(content.trim())) {
                cacheContent(tag, content);
            } else {
                cacheContent(tag, "");
            }
        }
    }

    /**
     * Reads every stored entry and looks up the tag; returns null when nothing is stored under it.
     */
    private String getContentCache(String tag) {
        SharedPreferences sharedPreferences = getSharedPreferences("post_comment", Context.MODE_PRIVATE);
        Map<String, String> datas = (Map<String, String>) sharedPreferences.getAll();
        return datas.get(tag);
    }

    /**
     * An empty or null content removes the key instead of storing "". commit() writes before
     * returning.
     */
    private void cacheContent(String tag, String content) {

        SharedPreferences sharedPreferences = getSharedPreferences("post_comment", Context.MODE_PRIVATE);
        if (content == null || "".equals(content)) {
            sharedPreferences.edit().remove(tag).commit();
        } else {
            sharedPreferences.edit().putString(tag, content).commit();
        }
    }


    /**
     * Request code for the remind picker, matched in onActivityResult.
     */
    private static final int REQUEST_REMIND_CODE = 79;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // With no remind data, '@' is kept as an ordinary character.
        if (mRemindData == null || mRemindData.size() <= 0) return;


        String content = s.toString();

        // Fires when exactly one character was inserted and the whole text now ends with '@'.
        // Typing '@' after "hi " opens the picker; pasting "a@" (count 2) does not.
        if (count == 1 && content.length() >= 1 && content.substring(content.length() - 1).equals("@")) {
            Intent data = new Intent(this, CommentRemindActivity.class);
            data.putExtra(REMIND_DATA,mRemindData);
            startActivityForResult(data, REQUEST_REMIND_CODE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        String content = mEditTextView.getText().toString();
        // Warns once the text reaches 200 characters, while posting is refused only above 200.
        if (content.length() >= 200) {
            Toast.makeText(this, "最多只能输入200个字符", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard from the focused view's window, and does nothing when no view has
     * focus or the view has no window token.
     */
    public void hintKeyborad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
