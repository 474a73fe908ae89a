/*
 * Turns the "engine_menu_define" XML resource into a list of MenuButtonBean, one per button
 * element, in document order. The constructor stores an id from d_2.a for type "xml" and that
 * name. parseMenuDefine opens that resource and runs a small state machine: a button start tag
 * opens a new bean, child tags fill its fields while a bean is open, and the button end tag
 * appends the bean to the list and closes it. Numeric fields are parsed as short and keep the
 * bean's defaults when the text is not a valid short. The list is not sorted here, while
 * MenuButtonBean.compareTo orders by position.
 */
package com.jalvirex.android.app_engine.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.jalvirex.adf.e.a_2;
import com.jalvirex.adf.g.d_2;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 菜单按钮定义
 */
public class MenuDefineConfig {
    /**
     * Supplies the Resources used to open the menu XML on each parse.
     */
    private Context mContext;

    private static final String RES_NAME_MENU_DEFINE = "engine_menu_define";

    /**
     * Tag names are matched ignoring case, so "Button" and "BUTTON" also open a button.
     */
    public static final String TAG_BUTTON = "button";
    public static final String TAG_POSITION = "position";
    public static final String TAG_BUTTON_TYPE = "button-type";
    public static final String TAG_TEXT = "text";
    public static final String TAG_ICON_RES_NAME = "icon-res-name";
    public static final String TAG_ICON_RES_NAME_RED = "icon-res-name_red";
    public static final String TAG_MODULE = "module";
    public static final String TAG_VISIBILITY = "visibility";


    /**
     * 菜单资源标识(engine_menu_define.xml)
     */
    private int mMenuDefineResId;

    protected MenuDefineConfig(Context context) {
        this.mContext = context;
        // Computed once, so every parseMenuDefine call reads the same resource id.
        mMenuDefineResId = d_2.a(context, "xml", RES_NAME_MENU_DEFINE);
    }

    /**
     * 解析菜单按钮定义
     *
     * @return List<MenuButtonBean>
     */
    public List<MenuButtonBean> parseMenuDefine() {
        // A new list is built each call, and an absent resource or an early parse error returns
        // what was collected, which may be nothing.
        List<MenuButtonBean> resList = new ArrayList<MenuButtonBean>();

        // 菜单按钮定义
        XmlResourceParser parser = null;
        // 开始解析
        try {
            // If the stored id matches no resource, getXml throws NotFoundException, parser stays
            // null and the empty list is returned.
            parser = mContext.getResources().getXml(mMenuDefineResId);
        } catch (Resources.NotFoundException e) {
            a_2.d(MenuDefineConfig.class, "菜单按钮配置文件不存在");
        }
        if (parser != null) {
            try {
                // Moves past START_DOCUMENT so the loop starts at the first real event.
                parser.next(); // 跳过文档开始

                int eventType = parser.getEventType();
                // Holds the button currently open, or null between buttons; only a non-null bean
                // receives field values.
                MenuButtonBean menuButtonBean = null;
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String currentTagName = parser.getName();
                            if (currentTagName.equalsIgnoreCase(TAG_BUTTON)) {
                                // A nested button start replaces the open bean, so when button A
                                // contains button B only B reaches the list and A is dropped.
                                menuButtonBean = new MenuButtonBean();
                            } else if (menuButtonBean != null) {
                                if (currentTagName.equalsIgnoreCase(TAG_POSITION)) {
                                    try {
                                        // Short.valueOf accepts -32768 to 32767, so "3" sets 3,
                                        // while "abc" or "40000" throws NumberFormatException and
                                        // position stays 0.
                                        menuButtonBean.setPosition(Short.valueOf(clearString(parser.nextText())));
                                    } catch (NumberFormatException e) {
                                        a_2.d(MenuDefineConfig.class, "位置格式错误，应该为short类型");
                                    } catch (XmlPullParserException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    } catch (IOException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    }
                                } else if (currentTagName.equalsIgnoreCase(TAG_BUTTON_TYPE)) {
                                    try {
                                        // This is the same short parse as for position, and on
                                        // failure buttonType keeps its default of 1.
                                        menuButtonBean.setButtonType(Short.valueOf(clearString(parser.nextText())));
                                    } catch (NumberFormatException e) {
                                        a_2.d(MenuDefineConfig.class, "位置格式错误，应该为short类型");
                                    } catch (XmlPullParserException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    } catch (IOException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    }
                                } else if (currentTagName.equalsIgnoreCase(TAG_ICON_RES_NAME)) {
                                    // String fields store the cleaned text directly, with no
                                    // further checks.
                                    try {
                                        menuButtonBean.setIconSelectorResName(clearString(parser.nextText()));
                                    } catch (XmlPullParserException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    } catch (IOException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    }
                                } else if (currentTagName.equalsIgnoreCase(TAG_ICON_RES_NAME_RED)) {
                                    // The red icon name is kept apart from the normal icon name,
                                    // so one bean can carry both.
                                    try {
                                        menuButtonBean.setIconSelectorResNameRed(clearString(parser.nextText()));
                                    } catch (XmlPullParserException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    } catch (IOException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    }
                                } else if (currentTagName.equalsIgnoreCase(TAG_MODULE)) {
                                    try {
                                        menuButtonBean.setModule(clearString(parser.nextText()));
                                    } catch (XmlPullParserException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    } catch (IOException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    }
                                } else if (currentTagName.equalsIgnoreCase(TAG_TEXT)) {
                                    try {
                                        menuButtonBean.setText(clearString(parser.nextText()));
                                    } catch (XmlPullParserException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    } catch (IOException e) {
                                        if (e != null)
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                    }
                                } else if (currentTagName.equalsIgnoreCase(TAG_VISIBILITY)) {
                                    try {
                                        // This is the same short parse again, and invalid text
                                        // leaves visibility at 0.
                                        menuButtonBean.setVisibility(Short.valueOf(clearString(parser.nextText())));
                                    } catch (NumberFormatException ne) {
                                        if (ne != null)
                                            a_2.d(MenuDefineConfig.class, ne.getMessage());
                                    } catch (XmlPullParserException ne) {
                                        if (ne != null)
                                            a_2.d(MenuDefineConfig.class, ne.getMessage());
                                    } catch (IOException ne) {
                                        if (ne != null)
                                            a_2.d(MenuDefineConfig.class, ne.getMessage());
                                    }
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            String currentEndTag = parser.getName();
                            // Only the button end tag completes a bean; closing field tags are
                            // ignored.
                            if (currentEndTag.equalsIgnoreCase(TAG_BUTTON)) {
                                // A button end tag with no open bean, such as a stray extra close,
                                // adds nothing.
                                if (menuButtonBean != null) {
                                    resList.add(menuButtonBean);
                                    // Cleared so that later field tags outside a button are not
                                    // applied to the bean already in the list.
                                    menuButtonBean = null;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // After a field read this moves past the end tag that nextText left the parser
                    // on.
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                // Stops the walk; beans already added stay in the list, while a bean still open at
                // that point is lost.
                a_2.d(Configuration.class, "解析菜单按钮配置异常：" + e.getMessage());
            } catch (IOException e) {
                a_2.d(Configuration.class, "解析菜单按钮配置异常：" + e.getMessage());
            } finally {
                // Runs on both normal completion and error, so the parser is closed before the
                // method returns.
                parser.close();
            }
        }

        // Returned in document order, so callers sort with compareTo if they need position order.
        return resList;
    }

    /**
     * 通过CommonUtil整理标签文本
     */
    private String clearString(String str) {
        // All text, string and numeric alike, passes through this delegate before being stored or
        // parsed.
        return CommonUtil.clearString(str);
    }
}
