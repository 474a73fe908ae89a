/*
 * Hosts simulated trading as four pages (assets, buy, sell, search) in one container, switched by
 * four tab buttons. A user who is not logged in is sent to the login screen and this one closes.
 * Otherwise the "type" extra picks the starting page, which alone receives a copy of the launch
 * extras. initChildFragment adds all pages hidden in TYPE_VALUES order, so one index names the
 * same tab button, tag and page; clickTab hides the old page and shows the new one. onResume binds
 * the simulated account until a bind succeeds, and the share button saves the portfolio and opens
 * a share popup with the returned link.
 */
package com.galviro.note.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.market.SimulateAssetsFragment;
import com.galviro.note.fragment.market.SimulateSearchFragment;
import com.galviro.note.fragment.market.TradeFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.LoadingView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟交易
 */
public class SimulateTradeActivity extends BaseActivity implements
        View.OnClickListener {

    /** tag */
    static final String TAG = SimulateTradeActivity.class.getSimpleName();

    /** 传递页面参数*/ 
    public static final String TYPE = "type";
    
    /**
     * 子页面类型
     */
    public static final String[] TYPE_VALUES = 
        { "assets", "buy", "sell" ,"search"};

    /** 按钮数组集合 */
    private View[] mTabBtns;
    
    /**分享按钮*/
    private ImageView mShareBtn;

    /** 子页面集合 */
    private final List<BaseFragment> mChildPages = new ArrayList<BaseFragment>();

    /** 注册容器 */
    private FrameLayout mContainer;
    
    /**
     * 类型转换为位置
     * @param type
     */
    private int swapPosition(String type){   
        // Null or unknown types fall back to 0, the assets page; "sell" gives 2.
        boolean staticType = false;
        int k = 0;
        for(;k<TYPE_VALUES.length;k++){
            if(TYPE_VALUES[k].equals(type)){
                staticType = true;
                break;
            } 
        }
        return staticType ?k:0;
    }


    /**模拟账户默认初始选中*/
    private int mPosition = 0;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When not logged in, nothing else is set up.
        if(!toLoginActivity()){
            String intentPosition = getIntent().getStringExtra(TYPE);
            mPosition = swapPosition(intentPosition);
            
            Bundle bun = getIntent().getExtras();
            // Missing extras become an empty Bundle because initChildFragment copies this with the
            // Bundle copy constructor.
            mFromPreBundle = bun == null? new Bundle(): bun;
            
            setContentView(R.layout.activity_simulate_trade);
            setAppCommonTitle("模拟交易");
        }
    }

    @Override
    public void initViews() {
        // The order must match TYPE_VALUES and mChildPages, since clickTab uses one index for
        // both.
        mTabBtns = new View[] { findViewById(R.id.money),
                findViewById(R.id.buy), findViewById(R.id.sell),findViewById(R.id.search) };

        for (View v : mTabBtns) {
            v.setOnClickListener(this);
        }
        mContainer = (FrameLayout) findViewById(R.id.container);
        mShareBtn = (ImageView)findViewById(R.id.right_image);
        mShareBtn.setOnClickListener(this);
        mShareBtn.setImageResource(R.drawable.share_svg);
        mShareBtn.setVisibility(View.VISIBLE);
        initChildFragment();
    }

    /**传递给子Fragment的参数集合*/
    private Bundle mFromPreBundle = null;
    
    /**
     * 初始化子页面
     */
    private void initChildFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        // Pages restored by the fragment manager are dropped before the new ones are added.
        for (String tag : TYPE_VALUES) {
            // Without this, a recreated activity would keep restored pages with the same tags
            // under the new ones.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                transaction.remove(restored);
            }
        }

        /** 账户资产 */
        SimulateAssetsFragment msFragment = new SimulateAssetsFragment();
        // Only the starting page gets the launch extras: type "sell" gives mPosition 2, so only
        // the sell page receives a copy.
        Bundle bundleSimulate = (0 == mPosition) ?new Bundle(mFromPreBundle) :new Bundle();
        msFragment.setArguments(bundleSimulate);
        
        transaction.add(mContainer.getId(), msFragment, TYPE_VALUES[0]);
        transaction.hide(msFragment);
        
        
        /** 买入 */
        TradeFragment priceFragment = new TradeFragment();
        
        //赋值默认选项
        Bundle bundle = (1 == mPosition) ?new Bundle(mFromPreBundle) :new Bundle();
        // Overwrites any copied "type" value (the string that chose the page) with 0 for buy; the
        // sell page gets 1 below.
        bundle.putInt("type", 0);
        priceFragment.setArguments(bundle);
        
        transaction.add(mContainer.getId(), priceFragment, TYPE_VALUES[1]);
        transaction.hide(priceFragment);

        /** 卖出 */
        TradeFragment tradeFragment = new TradeFragment();
        
        //赋值默认选项
        Bundle tradeBundle =  (2 == mPosition) ?new Bundle(mFromPreBundle): new Bundle();
        tradeBundle.putInt("type", 1);
        tradeFragment.setArguments(tradeBundle);
        
        transaction.add(mContainer.getId(), tradeFragment, TYPE_VALUES[2]);
        transaction.hide(tradeFragment);
       
        /**查询*/
        SimulateSearchFragment searchFragment = new SimulateSearchFragment();
        Bundle searchBundle = (3 == mPosition) ?new Bundle(mFromPreBundle) :new Bundle();
        searchFragment.setArguments(searchBundle);        
        transaction.add(mContainer.getId(), searchFragment, TYPE_VALUES[3]);
        transaction.hide(searchFragment);

        // 添加到集合
        mChildPages.add(msFragment);
        mChildPages.add(priceFragment);
        mChildPages.add(tradeFragment);
        mChildPages.add(searchFragment);

        // 链接
        putChildFragments(mChildPages);

        // Commits even after state is saved instead of throwing.
        transaction.commitAllowingStateLoss();

        /** 显示初始选中的页面 */
        mTabBtns[mPosition].performClick();
    }

    /**
     * The buttons' selected state is the only record of the current page. An index out of range,
     * negative, or equal to the current tab returns with no change.
     */
    private void clickTab(int index) {
        if (mTabBtns == null || !(mTabBtns.length > 0)
                || !(mTabBtns.length - 1 >= index)) {
            return;
        }

        if (!(mChildPages.size() > 0) || !(mChildPages.size() - 1 >= index)) {
            return;
        }

        if (index < 0) {
            return;
        }

        int oldIndex = -1;
        for (int i = 0; i < mTabBtns.length; i++) {
            if (mTabBtns[i].isSelected()) {
                oldIndex = i;
                break;
            }
        }
        if (oldIndex == index) {
            return;
        }

        FragmentTransaction ft = this.getSupportFragmentManager()
                .beginTransaction();
        // The old page is hidden in the same transaction that shows the new one, so they switch
        // together.
        if (oldIndex > -1) {
            mTabBtns[oldIndex].setSelected(false);
            ft.hide(mChildPages.get(oldIndex));
            mChildPages.get(oldIndex).onFragmentVisible(false);
        }

        // show new pos
        if (index > -1) {
            setCurrentFragmentShownIndex(index);
            // With one page no button is marked; here there are always four.
            if (mChildPages.size() > 1) {
                mTabBtns[index].setSelected(true);
            }
            BaseFragment newFrag = mChildPages.get(index);
            ft.show(newFrag).commitAllowingStateLoss();

            newFrag.onFragmentVisible(true);
        }
    }

    private int findClickTabBtnsIndex(View v) {
        int index = -1;
        for (int i = 0; i < mTabBtns.length; i++) {
            if (v == mTabBtns[i]) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    /**
     * An unknown key returns false and changes nothing. The bundle reaches the page before the
     * switch; for the current tab it is set but no switch happens. Before the pages exist, get
     * throws.
     */
    public boolean performTab(String key, Bundle specificBundle) throws Exception {
        
        int pos = -1;
        boolean like = false;
        for(int k = 0;k<TYPE_VALUES.length;k++){
            if(TYPE_VALUES[k].equals(key)){
                like = true;
                pos = k;
                mChildPages.get(k).setSpecificBundle(specificBundle);
                break;
            }
          
        }
        if(like){
            clickTab(pos);
        }
        
        return like;
    }

    @Override
    public void onClick(View v) {
        if(v == mShareBtn){
            reqShare();
        }else{
            // Views that are not tab buttons give -1 and are ignored.
            int index = findClickTabBtnsIndex(v);
            if (index > -1) {
                clickTab(index);
            }  
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume until one bind succeeds, then no more for this instance.
        if (UserManager.getInstance().isLogin(this) && !hasBindAccount) {
            bindAccount();
        }
    }

    /**
     * 开启登录
     */
    private boolean toLoginActivity() {
        boolean isLogin = UserManager.getInstance().isLogin(this);
        if (!isLogin) {
            startActivity(new Intent(this, LoginTypeActivity.class));
            finish();
        }
        // True tells onCreate to skip setup.
        return !isLogin;
    }

    /** 已经绑定模拟账户 */
    boolean hasBindAccount = false;

    /**
     * 绑定账户
     */
    public void bindAccount() {
        // The response only sets hasBindAccount.
        RequestManager.getInstance().get(this, null,
                "/api/user/simulatedStock/bindAccount.do", new HttpCallback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        DebugLog.logDebug(TAG, "bind account success");
                        hasBindAccount = true;
                    }

                    @Override
                    public void onFailure(int what, int errorNo, String strMsg,
                            String rawJsonData) {
                        super.onFailure(what, errorNo, strMsg, rawJsonData);
                        DebugLog.logDebug(TAG, "bind account failed");
                        // The flag stays false so the next onResume tries again, and the server
                        // message is shown.
                        hasBindAccount = false;
                        showCusToast(strMsg);
                    }
                });
    }
    
    /**
     * 分享当前：模拟持仓  ，总资管
     */
    private void reqShare(){
        // User name is read now and used for the share title in the callback.
        final Map<String, String> userInfo = UserManager.getInstance().getValues(this, new String[] {"userid","user_name"});
        final LoadingView loadingView = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userInfo.get("userid"));
        params.put("type", "2");
        RequestManager.getInstance().post(this, params, "/api/user/simulatedStockV2/saveInvestment.do", new HttpCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.hide();
                //构造分享内容
                String title = userInfo.get("user_name") + "投资组合";
                // The title and response go into link parameters, so they are URL-encoded. If
                // encoding throws, the raw values are used.
                try {
                    title = URLEncoder.encode(title,"utf-8");
                    result= URLEncoder.encode(result,"utf-8");
                } catch (Exception e) {
                } 
                // The title doubles as the share text, and the response body becomes the link.
                String haredUrl = "share://strategy?title="+ title
                        +"&text="+ title
                        +"&pic=http://cdn.example/img/app_share.png&link="+result;
                
                Intent it = new Intent(SimulateTradeActivity.this, SharePopupWindow.class);
                // The share link reaches SharePopupWindow under the "url" extra.
                it.putExtra("url",haredUrl);
                startActivity(it);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                // The loading dialog is hidden on both outcomes.
                loadingView.hide();
                showCusToast(message);
            }
        });
    }
    
}
