package com.galviro.note.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.activity.setting.MessageSettingActivity;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.PushMessageFragment;
import com.galviro.note.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String MESSAGE_INDEX = "message_index";
    public static final String MESSAGE_INDEX_TEXT = "message_index_text";

    private static final String TAG = "MessageActivity";

    private final List<MessagePager> mPagers = new ArrayList<MessagePager>();

    {
        Bundle bundle_push = new Bundle();
        bundle_push.putInt("type", 2);
        mPagers.add(new MessagePager("推送消息", PushMessageFragment.class, bundle_push));

        Bundle bundle_dy = new Bundle();
        bundle_dy.putInt("type", 4);
        mPagers.add(new MessagePager("订阅通知", PushMessageFragment.class, bundle_dy));

        Bundle bundle_stock = new Bundle();
        bundle_stock.putInt("type", 1);
        mPagers.add(new MessagePager("问股通知", PushMessageFragment.class, bundle_stock));
        Bundle bundle_comment = new Bundle();
        bundle_comment.putInt("type", 3);
        mPagers.add(new MessagePager("评论回复", PushMessageFragment.class, bundle_comment));
    }

    private ViewPager mViewPager;
    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    private ImageView mSettingBtn;
    /**
     * tab按钮
     */
    private List<Button> mTabButtons = new ArrayList<Button>();
    /**
     * tab未读提示
     */
    private List<View> mTabUnreadTips = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    public void initViews() {
        setAppCommonTitle("我的消息");

        mSettingBtn = (ImageView) findViewById(R.id.right_image);
        mSettingBtn.setImageResource(R.drawable.message_setting_btn);
        mSettingBtn.setVisibility(View.VISIBLE);
        mSettingBtn.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(mPagers.size());

        LinearLayout navLayout = (LinearLayout) findViewById(R.id.nav_layout);
        try {
            for (MessagePager pager : mPagers) {
                BaseFragment baseFragment = (BaseFragment) pager.clazz.newInstance();
                baseFragment.setArguments(pager.bundle);
                baseFragment.setAlias(pager.title);
                mFragments.add(baseFragment);

                View baseTab = View.inflate(this, R.layout.include_push_massage_title, null);
                Button btn_base = (Button) baseTab.findViewById(R.id.btn);
                btn_base.setText(pager.title);
                btn_base.setOnClickListener(this);
                mTabButtons.add(btn_base);

                TextView unreadTip = (TextView) baseTab.findViewById(R.id.unread);
                unreadTip.setTag(pager.bundle.get("type"));
                mTabUnreadTips.add(unreadTip);

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                navLayout.addView(baseTab, layoutParam);
            }
            putChildFragments(mFragments);
            FragmentPageAdapter mFragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), mFragments);
            mViewPager.setAdapter(mFragmentPageAdapter);
            int defaultIndex = 0;
            if (getIntent().hasExtra(MESSAGE_INDEX)) {
                defaultIndex = getIntent().getIntExtra(MESSAGE_INDEX, 0);
            }
            if (getIntent().hasExtra(MESSAGE_INDEX_TEXT)) {
                try {
                    defaultIndex = Integer.parseInt(getIntent().getStringExtra(MESSAGE_INDEX_TEXT));
                } catch (Exception e) {
                    defaultIndex = 0;
                }
            }
            if (defaultIndex + 1 > mTabButtons.size()) {
                defaultIndex = 0;
            }
            mTabButtons.get(defaultIndex).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSettingBtn) {
            Intent intent = new Intent(this, MessageSettingActivity.class);
            startActivity(intent);
        } else if (ListContains(mTabButtons, v)) {
            showTabStatus(v);
        }
    }

    private class MessagePager {
        String title;
        Class clazz;
        Bundle bundle;

        MessagePager(String title, Class clazz, Bundle bundle) {
            this.title = title;
            this.clazz = clazz;
            this.bundle = bundle;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    private boolean ListContains(List<Button> buttons, View currentView) {
        for (Button view : buttons) {
            if (view == currentView) {
                return true;
            }
        }
        return false;
    }

    private void showTabStatus(View currentView) {
        int formerSelectIndex = -1;
        for (int i = 0; i < mTabButtons.size(); i++) {
            Button button = mTabButtons.get(i);
            if (button.isSelected()) {
                if (currentView == button) {
                    return;
                }
                formerSelectIndex = i;
            }
            button.setClickable(true);
            button.setSelected(false);
            if (button == currentView) {
                setCurrentFragmentShownIndex(i);

                if (formerSelectIndex != -1) {
                    mFragments.get(formerSelectIndex).onFragmentVisible(false);
                }
                mFragments.get(i).onFragmentVisible(true);
                button.setSelected(true);
                button.setClickable(false);
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mTabButtons.get(position).performClick();
        if (position == 3) {
            AnalyticsHelper.trackEvent("mymessage_commentReply", 0, SettingActivity.class.getSimpleName(), null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public static final class MessageManager {

        private PushNotificationDao mMessageDao;

        public int getUnreadMessageCount(Context context, final int type) {
            final PushNotificationDao dao = makeMessageDao(context);
            int num = 0;
            switch (type) {
                case 1:
                    num = dao.countUnread(type);
                    break;
                case 2:
                    num = dao.countUnread(type);
                    break;
                case 3:
                    num = dao.countUnread(type);
                    break;
            }
            return num;
        }

        public int getUnreadMessageCount(final Context context) {
            return getUnreadMessageCount(context, 2);
        }

        private PushNotificationDao makeMessageDao(final Context context) {
            if (mMessageDao == null) {
                mMessageDao = new PushNotificationDao(context);
            }
            return mMessageDao;
        }
    }

    public void resetReadTips(int type, int num) {
        View resetView = mTabUnreadTips.get(2);
        int visibility = num > 0 ? View.VISIBLE : View.GONE;
        resetView.setVisibility(visibility);
    }
}
