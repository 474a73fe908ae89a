/*
 * Shows the message list screen: the layout is inflated through data binding, then the shared
 * title text is set and the title's right-hand text label is turned on.
 */
package com.galviro.note.activity.message;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.binding.ActMessageListLayoutBinding;

/**
 * 消息列表Activity
 */

public class MessageListActivity extends BaseActivity {

    private ActMessageListLayoutBinding mActMessageListLayoutBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept in a field because setUpView reaches the title views through it, so
        // this assignment must come first.
        mActMessageListLayoutBinding = DataBindingUtil.setContentView(this, R.layout.act_message_list_layout);
        setUpView();
    }

    private void setUpView() {
        setAppCommonTitle("我的消息");
        mActMessageListLayoutBinding.commonTitle.rightText.setText("全部已读");
        mActMessageListLayoutBinding.commonTitle.rightText.setVisibility(View.VISIBLE);
    }

}
