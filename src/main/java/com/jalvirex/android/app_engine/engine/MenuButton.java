/*
 * Turns the menu definition from Configuration into button views. Type 1 entries become
 * RadioButtons with text, an icon above the text, a text color and a background; type 2 entries
 * become ImageViews that show only an icon. The entries are sorted once at construction, and each
 * call to createButtons builds a fresh view list from them. Resource names are chosen per theme:
 * theme "0" uses the normal names and theme "1" the red variants. Each entry is built inside its
 * own try, so a bad entry is logged and left out while the rest still appear.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.Utils;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.config.Configuration;
import com.jalvirex.android.app_engine.utils.CommonUtil;
import com.jalvirex.android.base.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 菜单按钮
 */
public class MenuButton
{
    /** 菜单部分样式的配置 */
    private HashMap<String, String>   mMenuConfig;

    /** 所有菜单按钮的配置信息 */
    private List<MenuButtonBean>      mButtonConfigs;

    private Context mContext;
    public MenuButton(Context context)
    {
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    @SuppressWarnings("unchecked")
    private void init()
    {
        Configuration config = Configuration.getInstance(mContext);
        mMenuConfig = config.getEngineStyleConfig();
        // The list is sorted in place by MenuButtonBean's natural ordering, which sets the
        // left-to-right button order.
        mButtonConfigs =  config.getMenuDefineConfig();

        // 把菜单按钮按照显示顺序从小到大进行排序
        Collections.sort(mButtonConfigs);
    }


    /**
     * 创建菜单按钮
     *
     */
    public List<View> createButtons()
    {
        List<MenuButtonBean> tempConfigs = mButtonConfigs;
        // The theme is read on every call, so buttons rebuilt after a theme change pick up the
        // other resource names.
        String theme = ThemeManager.getInstance(mContext).getCurrentTheme();
        if(null == tempConfigs || tempConfigs.size() < 1) {
        	return null;
        }
        
        List<View> viewsList = new ArrayList<View>(tempConfigs.size());

        // One params object is shared by all buttons: width 0 with weight 1 gives each visible
        // button an equal share of the bar width.
        RadioGroup.LayoutParams rbtnLayoutParams = new RadioGroup.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // 按钮ID的起始值
        int id = 100000;
        
        // 在用户没设置颜色时的默认值
        int defaultColor = 0;

        // 设置按钮的背景图片
        int background = android.R.color.darker_gray;
        try {
        	background = Utils.getResId(mContext, "drawable", mMenuConfig.get("button-background"));	
        } catch (Exception e) {
        }
        
        // 设置按钮的默认字体颜色
        try {
            // The color name is resolved as a drawable resource and later read as a
            // ColorStateList. A theme other than "0" or "1" leaves the value at 0.
            if(theme.equals("0")){
                defaultColor = Utils.getResId(mContext, "drawable", mMenuConfig.get("button-text-color"));
            }else if(theme.equals("1")){
                defaultColor = Utils.getResId(mContext, "drawable", mMenuConfig.get("button-text-color_r"));
            }
        } catch (Exception e) {
        	// Only a thrown lookup falls back to white.
        	defaultColor = android.R.color.white;
        }
        
        Resources resources = mContext.getResources();
        for(MenuButtonBean buttonBean : tempConfigs) {
            // 单选按钮
            if(1 == buttonBean.getButtonType()) {
                RadioButton rbtn = new RadioButton(mContext);
                try {
                    // IDs start at 100000 and advance for every view attempted. An ID is used up
                    // even if a later step in this try fails, e.g. three entries where the second
                    // fails yield IDs 100000 and 100002.
                    rbtn.setId(id++);
                    rbtn.setText(buttonBean.getText());
                    
					rbtn.setTextSize(12);
					rbtn.setGravity(Gravity.CENTER_HORIZONTAL);
                    rbtn.setLayoutParams(rbtnLayoutParams);
                    // The transparent button drawable hides the radio circle, leaving only text,
                    // icon and background.
                    rbtn.setButtonDrawable(android.R.color.transparent);
                    rbtn.setPadding(0, CommonUtil.dip2px(mContext, 7), 0, 0);
                    rbtn.setTextScaleX(1);

                    //设置图标
                    int iconResId=0;

                    Log.i("menu","----in createButtons--Theme--> "+theme);
                    // iconResId stays 0 when the theme matches neither value or when the bean has
                    // no name for that theme.
                    if(theme.equals("0")){
                        if (null != buttonBean.getIconSelectorResName()){
                            iconResId = Utils.getResId(mContext, "drawable", buttonBean.getIconSelectorResName());
                        }
                    }else if (theme.equals("1")){
                        if (null != buttonBean.getIconSelectorResNameRed()){
                            iconResId = Utils.getResId(mContext, "drawable", buttonBean.getIconSelectorResNameRed());
                        }
                    }
                    try{
                        // A zero or unknown ID makes getDrawable throw NotFoundException; it is
                        // logged, and the button is kept without an icon.
                        Drawable icondDrawable = resources.getDrawable(iconResId);
                        icondDrawable.setBounds(0, CommonUtil.dip2px(mContext, 15), icondDrawable.getIntrinsicWidth(), icondDrawable.getIntrinsicHeight() - 5);
                        rbtn.setCompoundDrawables(null,icondDrawable,null,null);
                        rbtn.setCompoundDrawablesWithIntrinsicBounds(null, icondDrawable, null, null);
                    }catch (Resources.NotFoundException notFound){
						Logger.error(MenuButton.class, "配置的菜单按钮的图标资源未找到："+notFound.getMessage());
                    }catch (Exception exception){
                        Logger.error(MenuButton.class, "配置的菜单按钮的图标资源错误："+exception.getMessage());
                    }

					try {
						// A defaultColor of 0 from an unmatched theme goes to the
						// NotFoundException branch, and the button keeps its default text color.
						rbtn.setTextColor(resources.getColorStateList(defaultColor));
					} catch (Resources.NotFoundException notFound) {
						Logger.error(MenuButton.class, "配置的菜单按钮的字体颜色资源未找到："+notFound.getMessage());
					} catch (Exception e) {
						Logger.error(MenuButton.class, "配置的菜单按钮的字体颜色资源错误："+e.getMessage());
					}
					
                    // background stays the darker_gray color resource unless the lookup succeeded;
                    // this check skips a zero lookup result.
                    if (background > 0) {
                         rbtn.setBackgroundResource(background);
                    }

                    rbtn.setTag(buttonBean);
                    // Visibility 0 in the configuration hides the button with GONE, so it takes no
                    // bar width but is still returned and later mapped by Menu.
                    if (buttonBean.getVisibility() == 0){
                        rbtn.setVisibility(View.GONE);//隐藏操作按钮，在配置文件中控制
                    }
                    viewsList.add(rbtn);
                    
				} catch (Exception e) {
					Logger.error(MenuButton.class,
							"配置的菜单按钮值存在错误：" + e.getMessage());
				}
            } 
            // 非单选按钮
            else if(2 == buttonBean.getButtonType()) {
            	// ImageView entries get no text, no text color and no visibility handling.
            	ImageView iv = new ImageView(mContext);
				try {
                    iv.setId(id++);
                    iv.setLayoutParams(rbtnLayoutParams);

                    //设置图标
                    int iconResId=0;

                    Log.i("menu","----in createButtons--Theme--> "+theme);
                    if(theme.equals("0")){
                        if (null != buttonBean.getIconSelectorResName()){
                            iconResId = Utils.getResId(mContext, "drawable", buttonBean.getIconSelectorResName());
                        }
                    }else if (theme.equals("1")){
                        if (null != buttonBean.getIconSelectorResNameRed()){
                            iconResId = Utils.getResId(mContext, "drawable", buttonBean.getIconSelectorResNameRed());
                        }
                    }
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Unlike the radio case, a missing icon throws out of this try, so the whole
                    // ImageView is dropped.
                    iv.setImageDrawable(resources.getDrawable(iconResId));
                    
					iv.setBackgroundResource(background);

                    iv.setTag(buttonBean);
                    viewsList.add(iv);
                } catch(Exception e) {
                	Logger.error(MenuButton.class, "配置的菜单按钮值存在错误：" + e.getMessage());
                }
            }
        }
        
        // 返回创建的所有按钮
        return viewsList;
    }
}
