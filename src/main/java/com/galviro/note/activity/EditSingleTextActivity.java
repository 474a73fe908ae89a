/*
 * Shows one field prefilled from the intent. When the save text in the title bar is tapped, it
 * returns the trimmed text with the title echoed back, so the caller can tell which field was
 * edited.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galviro.note.R;

/**
 * Edits one text value. Extras: "title_key" (the title, handed back), "value_key" (the value),
 * "default_value_key" (the hint) and "input_type_key" (InputType). Saving returns RESULT_OK with
 * "title_key" and the new "value_key".
 */
public class EditSingleTextActivity extends BaseActivity implements View.OnClickListener {

    public enum InputType {
        TEXT, NUMBER
    }

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_single_text);
        Intent intent = getIntent();
        setAppCommonTitle(intent.getStringExtra("title_key"));
        // mEditText must already be set by initViews at this point, since it is used right after
        // setContentView.
        mEditText.setHint(intent.getStringExtra("default_value_key"));
        mEditText.setText(intent.getStringExtra("value_key"));
        // Only NUMBER changes the keyboard; TEXT or a missing extra keeps the layout's input type.
        if (intent.getSerializableExtra("input_type_key") == InputType.NUMBER) {
            mEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        }
        // Puts the cursor after the prefilled text.
        mEditText.setSelection(mEditText.getText().length());
    }

    @Override
    public void initViews() {
        mEditText = (EditText) findViewById(R.id.edit_text);
        TextView save = (TextView) findViewById(R.id.right_text);
        save.setText("保存");
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("title_key", getIntent().getStringExtra("title_key"));
        // Whitespace at both ends is dropped, so "  abc " comes back as "abc".
        data.putExtra("value_key", mEditText.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
