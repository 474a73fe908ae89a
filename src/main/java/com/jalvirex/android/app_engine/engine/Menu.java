/*
 * Builds and tracks the bottom menu bar. MenuButton creates the buttons; they are placed into a
 * horizontal RadioGroup, and each button's module name is mapped to its view ID so the selection
 * can be changed by module name. createMenu must run before the getters or
 * setButtonCheckedByModule return anything useful, since the bar, the button list and the ID map
 * are created there. The current module starts as the first button's module and is updated here or
 * by MainActivity's check listener.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.jalvirex.adf.util.Utils;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.config.Configuration;

import java.util.HashMap;
import java.util.List;

public class Menu
{
    // 按钮的单选菜单
    private RadioGroup                mMenuBar;
    // 菜单的配置信息
    private HashMap<String, String>   mMenuConfig;
    // 创建菜单按钮界面的对象
    private MenuButton                mMenuButton;
    // 所有按钮的View对象集合
    private List<View>                mButtonViews;
    // 所有按钮与Module对应的View ID对照表
    private HashMap<String, Integer>  mModuleViewIdMap;
    // 当前选中的Module
    private String                    mCurrentModule = "";

    private Context mContext;


    public Menu(Context context)
    {
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init()
    {
        // This is the same style map that MenuButton reads; createMenu takes the menu-background
        // key from it.
        mMenuConfig = Configuration.getInstance(mContext).getEngineStyleConfig();
        mMenuButton = new MenuButton(mContext);
    }


    /**
     * 创建菜单
     */
    public RadioGroup createMenu()
    {
        mButtonViews = mMenuButton.createButtons();
        // Null means there is no menu; the bar and the ID map then stay null.
        if(null == mButtonViews || mButtonViews.size() < 1) { 
        	return null;
        }
        	
        mModuleViewIdMap = new HashMap<String, Integer>();

        // 设置菜单的背景图片
        int background = android.R.color.black;
        try {
        	// If the key is missing or the lookup throws, black stays as the bar background.
        	background = Utils.getResId(mContext, "drawable", mMenuConfig.get("menu-background"));	
        } catch (Exception e) {
        }
        
        mMenuBar = new RadioGroup(mContext);
        mMenuBar.setBackgroundResource(background);
        mMenuBar.setOrientation(RadioGroup.HORIZONTAL);
        for(View view: mButtonViews) {
            mMenuBar.addView(view);
            MenuButtonBean tag = (MenuButtonBean)view.getTag();
            if (tag != null) {
            	// Views with a null tag get no map entry and cannot be selected by module name.
            	mModuleViewIdMap.put(tag.getModule(), view.getId());	
            }
        }
        
        mCurrentModule = ((MenuButtonBean)mButtonViews.get(0).getTag()).getModule();
        return mMenuBar;
    }

    
	/**
	 * 设置选中的按钮
	 * 
	 * @param moduleName 模块名称
	 */
	public void setButtonCheckedByModule(String moduleName) {
		// This requires createMenu to have returned a bar, because otherwise the ID map is null.
		if (!Utils.isEmpty(moduleName)
				&& this.mModuleViewIdMap.containsKey(moduleName)) {
			int viewId = this.mModuleViewIdMap.get(moduleName);
			// MenuButton assigns IDs from 100000 upward, so every mapped ID passes this check.
			// Checking the button fires MainActivity's listener, which switches the content.
			if (viewId > 0) {
				mCurrentModule = moduleName;
				mMenuBar.check(viewId);
			}
		}
	}
	
	public void setCurrentModule(String moduleName) {
		mCurrentModule = moduleName;
	}
	
	public String getCurrentModule() {
		return mCurrentModule;
	}
	
	public RadioGroup getMenuBar() {
		return mMenuBar;
	}

	/**
	 * 获取所有的菜单按钮的View
	 */
	public List<View> getButtonViews() {
		return mButtonViews;
	}

	/**
	 * 获取所有按钮与Module对应的View ID对照表
	 */
	public HashMap<String, Integer> getModuleViewIdMap() {
		return mModuleViewIdMap;
	}
}
