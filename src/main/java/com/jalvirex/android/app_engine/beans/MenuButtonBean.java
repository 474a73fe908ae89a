/*
 * Holds one menu button's settings as MenuDefineConfig parses them, with defaults for anything the
 * XML leaves out or gives in an invalid form. Buttons sort by ascending position.
 */
package com.jalvirex.android.app_engine.beans;

/**
 * 菜单bean
 */
public class MenuButtonBean implements Comparable<MenuButtonBean> {
    /**
     * Lower positions sort first; this stays 0 when the XML gives no valid position.
     */
    private short position = 0; // 按钮在菜单中的位置
    /**
     * Stays 1 when no valid button-type is parsed.
     */
    private short buttonType = 1; // 按钮类型
    private String text = ""; // 按钮文字
    private String iconSelectorResName = ""; // 按钮图标资源文件的名称
    private String iconSelectorResNameRed = ""; // 按钮图标的红色的图片
    private String module = ""; // 按钮显示模块
    private short visibility = 0;

    public String getIconSelectorResNameRed() {
        return iconSelectorResNameRed;
    }

    public void setIconSelectorResNameRed(String iconSelectorResNameRed) {
        this.iconSelectorResNameRed = iconSelectorResNameRed;
    }

    public short getVisibility() {
        return visibility;
    }

    public void setVisibility(short visibility) {
        this.visibility = visibility;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public short getPosition() {
        return position;
    }

    public void setPosition(short position) {
        this.position = position;
    }

    public short getButtonType() {
        return buttonType;
    }

    public void setButtonType(short buttonType) {
        this.buttonType = buttonType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIconSelectorResName() {
        return iconSelectorResName;
    }

    public void setIconSelectorResName(String iconSelectorResName) {
        this.iconSelectorResName = iconSelectorResName;
    }

    /**
     * Subtracts the short positions as ints, which cannot overflow, so positions 3 and 1 give 2
     * and the bean at 1 sorts first; equal positions return 0, leaving their relative order to the
     * sort used.
     */
    @Override
    public int compareTo(MenuButtonBean another) {
        // 正序排列
        return position - another.getPosition();
    }

}
