/*
 * Shows the user's spending and income records as two ConsumeListFragment pages in a view pager,
 * plus a coin balance fetched once at creation. Two buttons, kept in the same order as the pages,
 * switch between them. Each fragment receives its page position as the "type" argument, and the
 * buttons' selected state follows both button clicks and swipes. A separate link opens a web page
 * explaining the coin.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.ConsumeListFragment;
import com.galviro.note.http.LinkCache;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MySpentActivity
 * @Description: 我的收支页面
 */
public class MySpentActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final static String TAG = "MySpentActivity";

    /**
     * Index i in mChildFragment and mBtnList refers to the same tab: 0 is the out (spending) tab
     * and 1 is the in (income) tab.
     */
    private List<BaseFragment> mChildFragment = new ArrayList<BaseFragment>();
    private List<Button> mBtnList = new ArrayList<Button>();

    private MyViewPager mViewPager;
    TextView mRestMoneyTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_my_spent);

        initEvent();

    }

    private void initEvent() {
        ConsumeListFragment inFragment = new ConsumeListFragment();
        ConsumeListFragment outFragment = new ConsumeListFragment();

        mChildFragment.add(outFragment);
        mChildFragment.add(inFragment);
        // Arguments are set before the adapter is built, because a fragment's arguments can no
        // longer be set once it has been added.
        setArguments();

        mViewPager.setTouchEnabled(true);
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), mChildFragment);
        mViewPager.setAdapter(pageAdapter);
        getCoin();
    }

    private void setArguments() {
        if (null == mChildFragment || mChildFragment.size() == 0)
            return;

        // Page 0 gets type 0 and page 1 gets type 1, so each fragment's list type follows its
        // pager position.
        int size = mChildFragment.size();
        for (int i = 0; i < size; i++) {
            Fragment fragment = mChildFragment.get(i);
            Bundle bd = new Bundle();
            bd.putInt("type", i);
            fragment.setArguments(bd);
        }
    }

    @Override
    public void initViews() {
        setAppCommonTitle("收支记录");
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);

        Button inRecordBtn = (Button) findViewById(R.id.in);
        Button outBtn = (Button) findViewById(R.id.out);

        // Buttons are added out first, then in, matching the fragment order.
        mBtnList.add(outBtn);
        mBtnList.add(inRecordBtn);

        inRecordBtn.setOnClickListener(this);
        outBtn.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);

        // The first button starts selected to match the pager's initial item 0.
        mBtnList.get(0).setSelected(true);

        findViewById(R.id.explain).setOnClickListener(this);
        mRestMoneyTextView = (TextView) findViewById(R.id.money);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.explain) {
            toExplainWeb();

        } else {
            // Selects the clicked button, clears the other, and moves the pager to the same index;
            // for example, clicking the in button (index 1) shows page 1.
            for (int i = 0; i < mBtnList.size(); i++) {
                Button button = mBtnList.get(i);
                if (button == v) {
                    button.setSelected(true);
                    mViewPager.setCurrentItem(i);
                } else {
                    button.setSelected(false);
                }
            }
        }
    }

    private void toExplainWeb() {
        Intent intent = new Intent(this, WebAppActivity.class);
        // The explanation page path is resolved to a full URL by LinkCache before being handed to
        // the web activity.
        intent.putExtra("url", LinkCache.getInstance().resolve("/api/stock/info/page.htm?name=gydkb"));
        intent.putExtra("title", "大咖币说明");
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes keep the buttons in step with the visible page.
        for (int i = 0; i < mBtnList.size(); i++) {
            Button button = mBtnList.get(i);
            boolean selected = position == i;
            button.setSelected(selected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
    }

    private void getCoin() {

        CoinRequest.queryCoin(getApplicationContext(), new HttpCallback<String>() {

            @Override
            public void onSuccess(String coin) {
                super.onSuccess(coin);
                // The reply arrives after the request completes, so the balance is written only if
                // the screen is not finishing by then.
                if (!isFinishing())
                    mRestMoneyTextView.setText("大咖币余额: " + coin);
            }
        });

    }

}
