/*
 * Reads module definitions from an XML resource, found by name at construction, and turns each
 * module element into a ModuleBean keyed by its id. The constructor resolves the resource id once.
 * parseModuleDefine then walks the pull-parser events: it creates a bean on each module start tag,
 * fills it from the id, type, class and category child tags, and stores it on the module end tag.
 * Parsing also fills a second map from class name to id, which getModuleNameClassMap exposes, so
 * that map stays empty until parseModuleDefine has run.
 */
package com.jalvirex.android.app_engine.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.jalvirex.adf.e.a_2;
import com.jalvirex.adf.g.d_2;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * 模块定义配置文件解析类
 *
 */
public class ModuleDefineConfig {

    //模块主界面
    public static final  String MODULE_MAIN = "main-activity";
    //左侧菜单
    public static final String MODULE_LEFT_MENU = "left-menu";
    //右侧菜单
    public static final String MODULE_RIGHT_MENU = "right-menu";

    //下面的是标签名称
    public static final String TAG_MODULE = "module";
    /**
     * Child tag names are matched case-insensitively, so ID and id both set the id.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_TYPE = "type";
    public static final String TAG_CLASS = "class";
    public static final String TAG_CATEGORY = "category";

    //配置xml资源文件名称
    private static final String RES_NAME_MODULE_CONFIG = "engine_module_define";

    /**
     * 模块配置资源id
     */
    private int mModuleConfigResId;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 保持模块ID和模块类名的对照关系，如果多个模块的名字相同，那么模块ID对应的却是最后一个模块
     */
    private HashMap<String, String> mModuleNameClassMap;

    /**
     * Protected, so instances come from this package or from subclasses; the resource id is fixed
     * here, so every later call to parseModuleDefine reads the same resource.
     */
    protected ModuleDefineConfig(Context context) {
        this.mContext = context;
        this.mModuleNameClassMap = new HashMap<String, String>();

        this.mModuleConfigResId = d_2.a(context, "xml", RES_NAME_MODULE_CONFIG);
    }

    /**
     * 解析模块定义配置文件
     * @return 返回模块的字典
     */
    public HashMap<String, ModuleBean> parseModuleDefine() {
        // A new map is built on each call, while mModuleNameClassMap is shared, so repeated parses
        // add to and overwrite entries in the class map but never clear it.
        HashMap<String, ModuleBean> moduleMap = new HashMap<String, ModuleBean>();
        ModuleBean moduleBean = null;
        XmlResourceParser moduleParser = null;
        try {
            // If the resource cannot be found, getXml throws NotFoundException, moduleParser stays
            // null and the method returns an empty map.
            moduleParser = mContext.getResources().getXml(this.mModuleConfigResId);
        } catch (Resources.NotFoundException e) {
            a_2.d(Configuration.class, "菜单按钮配置文件不存在");
        }

        if (moduleParser != null) {
            try {
                // The first next() moves past START_DOCUMENT, so the loop starts at the first real
                // event.
                moduleParser.next();
                int eventType = moduleParser.getEventType();

                while (XmlPullParser.END_DOCUMENT != eventType) {
                    switch (eventType) {
                        case XmlResourceParser.START_DOCUMENT:
                            break;
                        case XmlResourceParser.START_TAG:
                            String name = moduleParser.getName();
                            // Opening a module starts a new bean; if another module tag opens
                            // before the previous end tag, the earlier unfinished bean is
                            // discarded.
                            if (name.equalsIgnoreCase(TAG_MODULE)) {
                                moduleBean = new ModuleBean();
                            } else if (moduleBean != null){
                                if (name.equalsIgnoreCase(TAG_ID)) {
                                    try {
                                        // nextText reads the element's text and leaves the parser
                                        // on that element's end tag, so the loop's next() steps
                                        // past it without the END_TAG branch seeing it.
                                        moduleBean.setId(clearString(moduleParser.nextText()));
                                    } catch (XmlPullParserException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    } catch (IOException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    }
                                } else if (name.equalsIgnoreCase(TAG_TYPE)) {
                                    try {
                                        // Short.valueOf needs a decimal value in -32768..32767:
                                        // "3" sets type 3, while "abc" or "40000" throws
                                        // NumberFormatException, which is caught so the type stays
                                        // unset and parsing goes on.
                                        moduleBean.setType(Short.valueOf(clearString(moduleParser.nextText())));
                                    } catch (NumberFormatException e) {
                                        a_2.d(MenuDefineConfig.class, "位置格式错误，应该为short类型");
                                    } catch (XmlPullParserException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    } catch (IOException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    }
                                } else if (name.equalsIgnoreCase(TAG_CLASS)) {
                                    try {
                                        moduleBean.setCls(clearString(moduleParser.nextText()));
                                    } catch (XmlPullParserException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    } catch (IOException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    }
                                } else if (name.equalsIgnoreCase(TAG_CATEGORY)) {
                                    try {
                                        moduleBean.setCategory(Short.valueOf(clearString(moduleParser.nextText())));
                                    } catch (NumberFormatException e) {
                                        a_2.d(MenuDefineConfig.class, "位置格式错误，应该为short类型");
                                    } catch (XmlPullParserException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    } catch (IOException e) {
                                        if(e != null) {
                                            a_2.d(MenuDefineConfig.class, e.getMessage());
                                        }
                                    }
                                }
                            }
                            break;
                        case XmlResourceParser.END_TAG:
                            // A module is stored only at its own end tag, so a bean whose end tag
                            // is never reached is dropped.
                            if (moduleParser.getName().equalsIgnoreCase(TAG_MODULE)) {
                                if (moduleBean != null) {
                                    // Keyed by id, so a later module with the same id replaces the
                                    // earlier one.
                                    moduleMap.put(moduleBean.getId(), moduleBean);

                                    // This map goes from class name to id, so when two modules
                                    // share a class, the one parsed last wins.
                                    mModuleNameClassMap.put(moduleBean.getCls(), moduleBean.getId());
                                }
                                moduleBean = null;
                            }
                            break;
                    }
                    eventType = moduleParser.next();
                }
            } catch (XmlPullParserException e) {
                a_2.d(Configuration.class, "解析模块定义配置异常："+ e.getMessage());
            } catch (IOException e) {
                a_2.d(Configuration.class, "解析模块定义配置异常："+ e.getMessage());
            } finally {
                // Closed in finally so the parser is released whether parsing ends normally or
                // after an exception.
                moduleParser.close();
            }
        }
        return moduleMap;
    }

    /**
     * Returns the shared map itself, which only parseModuleDefine fills; a caller that changes it
     * changes this object's state.
     */
    public HashMap<String, String> getModuleNameClassMap() {
        return this.mModuleNameClassMap;
    }

    /**
     * 去除多余的空格
     */
    private String clearString(String data) {
        // Every text value read from a child tag passes through here before it is stored or
        // converted to a short.
        return CommonUtil.clearString(data);
    }
}
