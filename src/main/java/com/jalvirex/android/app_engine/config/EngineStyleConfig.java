/*
 * Reads the "engine_style" XML resource into a map from tag name to cleaned text for the menu,
 * button and launch-page style settings. The constructor stores an id from d_2.a for type "xml"
 * and that name. parseMenuStyleDefine opens that resource and walks every event. For each start
 * tag that matches one of the TAG constants it checks (ignoring case), it stores the element's
 * text, passed through CommonUtil.clearString, under that constant. Tags are matched wherever they
 * appear, with no root or nesting required, and a repeated tag overwrites the earlier value.
 */
package com.jalvirex.android.app_engine.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.jalvirex.adf.e.a_2;
import com.jalvirex.adf.g.d_2;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 引擎样式设置项
 */
public class EngineStyleConfig {
    /**
     * Supplies the Resources used to open the style XML on each parse.
     */
    private Context mContext;

    private static final String RES_NAME_MENU_STYLE = "engine_style";

    /**
     * The parsed map uses these constants as its keys, so callers read values back with the same
     * names.
     */
    public static final String TAG_MENU_STYLE = "menu-style";
    public static final String TAG_MENU_BACKGROUND = "menu-background";
    public static final String TAG_MENU_TOP_LINE_COLOR = "menu-top-line-color";
    public static final String TAG_BUTTON_BACKGROUND = "button-background";
    public static final String TAG_BUTTON_TEXT_COLOR = "button-text-color";
    public static final String TAG_BUTTON_TEXT_COLOR_RED = "button-text-color_r";
    public static final String TAG_LAUNCH_STYLE = "launch-style";// 启动页样式
    public static final String TAG_LAUNCH_IMG = "launch-img";// 启动图片名
    public static final String TAG_ENABLE_HORIZONTAL_SLIDE_INTERCEPT = "enable-horizontal-slide-intercept";//是否截获左右滑动事件


    /**
     * 样式资源标识(engine_style.xml)
     */
    private int mMenuStyleResId;

    protected EngineStyleConfig(Context context) {
        // The id is computed once here, and parseMenuStyleDefine reuses it on every call.
        this.mContext = context;
        mMenuStyleResId = d_2.a(context, "xml", RES_NAME_MENU_STYLE);
    }

    /**
     * 解析菜单样式定义
     *
     * @return 样式参数map
     */
    public HashMap<String, String> parseMenuStyleDefine() {
        // A new map is built on each call, so a parse never carries entries over from an earlier
        // one.
        HashMap<String, String> styleParamsMap = new HashMap<String, String>();
        // 菜单样式定义
        XmlResourceParser parser = null;
        // 开始解析
        try {
            // If the stored id matches no resource, getXml throws NotFoundException, parser stays
            // null and the empty map is returned.
            parser = mContext.getResources().getXml(mMenuStyleResId);
        } catch (Resources.NotFoundException e) {
            a_2.d(Configuration.class, "菜单样式配置文件不存在");
        }
        if (parser != null) {
            try {
                // Moves past START_DOCUMENT so the loop starts at the first real event, normally
                // the root start tag.
                parser.next(); // 跳过文档开始

                int eventType = parser.getEventType();
                // Only START_TAG events are inspected; text, end tags and other events fall
                // through to the default branch.
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String currentTagName = parser.getName();
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the next call at the bottom of the loop moves past that
                            // element.
                            if (currentTagName.equalsIgnoreCase(TAG_MENU_BACKGROUND)) {
                                // A failure while reading this tag leaves only this key out of the
                                // map, and the loop goes on to the next event.
                                try {
                                    styleParamsMap.put(TAG_MENU_BACKGROUND, clearString(parser.nextText()));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            } else if (currentTagName.equalsIgnoreCase(TAG_BUTTON_BACKGROUND)) {
                                try {
                                    styleParamsMap.put(TAG_BUTTON_BACKGROUND, clearString(parser.nextText()));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            } else if (currentTagName.equalsIgnoreCase(TAG_BUTTON_TEXT_COLOR)) {
                                try {
                                    styleParamsMap.put(TAG_BUTTON_TEXT_COLOR, clearString(parser.nextText()));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            } else if (currentTagName.equalsIgnoreCase(TAG_BUTTON_TEXT_COLOR_RED)) {
                                try {
                                    styleParamsMap.put(TAG_BUTTON_TEXT_COLOR_RED, clearString(parser.nextText()));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            } else if (currentTagName.equalsIgnoreCase(TAG_LAUNCH_IMG)) {
                                try {
                                    styleParamsMap.put(TAG_LAUNCH_IMG, clearString((parser.nextText())));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            } else if (currentTagName.equalsIgnoreCase(TAG_LAUNCH_STYLE)) {
                                try {
                                    styleParamsMap.put(TAG_LAUNCH_STYLE, clearString((parser.nextText())));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            } else if (currentTagName.equalsIgnoreCase(TAG_ENABLE_HORIZONTAL_SLIDE_INTERCEPT)) {
                                try {
                                    styleParamsMap.put(TAG_ENABLE_HORIZONTAL_SLIDE_INTERCEPT, clearString((parser.nextText())));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            } else if (currentTagName.equalsIgnoreCase(TAG_MENU_TOP_LINE_COLOR)) {
                                try {
                                    styleParamsMap.put(TAG_MENU_TOP_LINE_COLOR, clearString((parser.nextText())));
                                } catch (XmlPullParserException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                } catch (IOException e) {
                                    if (e != null)
                                        a_2.d(MenuDefineConfig.class, e.getMessage());
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // After a handled tag this moves on from the end tag that nextText left the
                    // parser on.
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                // An error while walking the document stops the loop, but entries already added
                // stay in the returned map.
                a_2.d(Configuration.class, "解析菜单按钮配置异常：" + e.getMessage());
            } catch (IOException e) {
                a_2.d(Configuration.class, "解析菜单按钮配置异常：" + e.getMessage());
            } finally {
                // Runs on both normal completion and error, so the parser is closed before the
                // method returns.
                parser.close();
            }
        }

        return styleParamsMap;
    }

    /**
     * 通过CommonUtil整理标签文本
     */
    private String clearString(String str) {
        // Every stored value passes through this delegate to CommonUtil.clearString.
        return CommonUtil.clearString(str);
    }
}
