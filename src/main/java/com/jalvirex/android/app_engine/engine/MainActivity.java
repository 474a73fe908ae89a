/*
 * Hosts the first module screen of the engine. It pulls the menu, the module views and the
 * module-instance map from the parent AppEngine and the application, then builds a layout with a
 * content area above an optional bottom menu bar. Checking a menu radio button drives
 * ActivityLifeCycle: the button that loses its check stops its module, and the newly checked one
 * swaps in its module's view, records it as current in the Menu and the application, and resumes
 * it. Its own IModule callbacks do nothing, so this activity ignores messages sent to it.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * AppEngine框架的第一个模块的Activity
 */
public class MainActivity extends Activity implements IModule
{
    // 菜单容器的View ID
    public static final int VIEW_ID_MENU          = 0x00010001;
    // 模块内容容器的View ID
    public static final int VIEW_ID_CONTENT       = 0x00010002;
    // 分隔线的View ID
    public static final int VIEW_ID_SPLIT_LINE    = 0x00010003;

    // 菜单对象
    Menu                    mMenu;
    // Engine对象
    AppEngine               mEngine;

    // 模块显示的内容容器
    LinearLayout            mLLContainer;

    // 模块对应的代码中位置的对照表
    HashMap<String, Integer> mModuleViewPositionMap;

    // 模块对应的代码类的实例对象
    HashMap<String, IModule> mModuleInstanceMap;

    private CoreApplication mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The activity must be started as a child of AppEngine, because getParent() supplies the
        // engine that owns the Menu and the module views; any other parent fails this cast.
        mEngine = (AppEngine) getParent();
        mApplication = (CoreApplication) getApplication();
        mMenu = mEngine.getMenu();
        mModuleViewPositionMap = mEngine.getModuleViewPositionMap();
        // This is the same module-instance map that MessageService dispatches to, so the lifecycle
        // calls below act on the modules that also receive messages.
        mModuleInstanceMap = mApplication.getModuleMap();
        // createContentView calls mMenu.createMenu(), which fills in the menu bar and button list
        // tested on the next line, so the content view must be built before listeners are
        // attached.
        setContentView(createContentView());
        // Both are null when no menu buttons are configured; the first module view from
        // createContentView then stays with no switching. Checking the first button after
        // setListeners fires its listener, so the first module is resumed through the same path as
        // a user tap.
        if (mMenu.getMenuBar() != null && mMenu.getButtonViews() != null) {
            //设置监听器
            setListeners();
            //初始化选中第一个radiobutton
            mMenu.getMenuBar().check(mMenu.getButtonViews().get(0).getId());
        }

    }

    /**
     * 创建内容的界面
     *
     */
    private View createContentView()
    {
        RelativeLayout mRLRootLayout = new RelativeLayout(this);
        mRLRootLayout.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        RelativeLayout.LayoutParams mRootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRLRootLayout.setLayoutParams(mRootLayoutParams);

        // 菜单界面
        RadioGroup menuBar = mMenu.createMenu();
        if (null != menuBar) {
            // The fixed ID is what the RelativeLayout ABOVE rules for the content container and
            // the split line refer to.
            menuBar.setId(VIEW_ID_MENU);
        }

        // 内容显示容器
        mLLContainer = new LinearLayout(this);
        mLLContainer.setId(VIEW_ID_CONTENT);
        RelativeLayout.LayoutParams mLLContainerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (null != menuBar) {
            mLLContainerLayoutParams.addRule(RelativeLayout.ABOVE, menuBar.getId());
        }

        // 显示第一个模块内容
        List<View> moduleViews = mEngine.getModuleViews();
        // The first engine module view is shown up front, so the screen is not empty even when
        // there is no menu to trigger a selection.
        if(moduleViews != null && moduleViews.size() > 0) {
        	mLLContainer.removeAllViews();
        	mLLContainer.addView(moduleViews.get(0));
        }

        if (null != menuBar){
            // The split line is 0.5dp high and the menu bar 50dp, both converted to pixels for the
            // screen density. The line and the container both sit above the bar, and adding the
            // line last draws it over the container's bottom edge.
            RelativeLayout.LayoutParams split_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this,0.5f));
            split_params.addRule(RelativeLayout.ABOVE, menuBar.getId());
            RelativeLayout.LayoutParams mMenuLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this,50f));
            mMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRLRootLayout.addView(menuBar, mMenuLayoutParams);
            mRLRootLayout.addView(mLLContainer, mLLContainerLayoutParams);
            View splitLine = new View(this);
            splitLine.setId(VIEW_ID_SPLIT_LINE);
            splitLine.setBackgroundColor(getResources().getColor(android.R.color.black));
            mRLRootLayout.addView(splitLine, split_params);
        } else {
            // Without a menu the container fills the whole root with default layout params.
            mRLRootLayout.addView(mLLContainer);
        }

        return mRLRootLayout;
    }


    /**
     * 添加菜单监听器
     */
    private void setListeners(){
        // Only RadioButtons get listeners; ImageView entries from MenuButton sit in the bar but do
        // not switch modules here.
        for(final View view:mMenu.getButtonViews()){
            if(view instanceof RadioButton){
                //只给RadioButton设置监听器
                ((RadioButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try
                        {
                            // The tag is the MenuButtonBean that MenuButton attached, and it links
                            // the button to a module name.
                            MenuButtonBean buttonBean = (MenuButtonBean)view.getTag();
                            if(null != buttonBean && null != mModuleViewPositionMap) {
                                if (!isChecked){
                                    ActivityLifeCycle.stop(mModuleInstanceMap.get(buttonBean.getModule()));
                                }else{
                                    // 点击某个RadioButton，然后显示其所对应模块的界面
                                    mLLContainer.removeAllViews();

                                    // A module name missing from the position map makes this
                                    // unboxing throw. That lands in the catch below after the
                                    // container was already emptied.
                                    int position = mModuleViewPositionMap.get(buttonBean.getModule());

                                    // The position indexes the engine's module view list, e.g.
                                    // position 2 shows the third view.
                                    View child = mEngine.getModuleViews().get(position);
                                    if (child != null) {
                                        LinearLayout.LayoutParams mLLContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        mLLContainer.addView(child, mLLContainerLayoutParams);
                                    }
                                    mMenu.setCurrentModule(buttonBean.getModule());
                                    IModule iModule = mModuleInstanceMap.get(buttonBean.getModule());
                                    // Only Activity modules become the application's current
                                    // activity, but resume is called for any module.
                                    if(iModule instanceof Activity){
                                        ((CoreApplication)getApplication()).setCurrentActivity((Activity) iModule);
                                    }
                                    ActivityLifeCycle.resume(iModule);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Any failure is only printed, and the menu selection stays as it is.
                            e.printStackTrace();
                        }
                    }

                });
            }
        }
    }

    @Override
    public boolean init(IAppContext context) {
        // Initialization always reports success.
        return true;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onMessage(AppMsg jMessage) {

    }

    @Override
    public String onCallMessage(AppMsg jMessage) {
        return null;
    }

    @Override
    public void onUnload() {

    }
}
