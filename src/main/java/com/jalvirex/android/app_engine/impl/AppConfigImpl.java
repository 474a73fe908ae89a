/*
 * Reads settings from the configuration through ConfigUtils by section and key, handing strings
 * back unchanged and parsing integer values.
 */
package com.jalvirex.android.app_engine.impl;

import com.jalvirex.adf.config.ConfigUtils;
import com.jalvirex.android.app_engine.interfaces.IAppConfig;

/**
 * 用于操作应用配置信息文件
 * 
 */
public class AppConfigImpl implements IAppConfig {

    /**
     * 从配置文件中读取int值，读取失败时返回-1
     * 
     * @param session
     * @param key
     * @return
     */
    @Override
    public int getIntValue(String session, String key) {
        // Stays -1 when the stored text cannot be parsed, such as "abc", so callers cannot tell
        // that case apart from a stored -1.
        int result = -1;
        try {
            result = Integer.parseInt(ConfigUtils.getValue(session, key));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从配置文件中读取String值
     * 
     * @param session
     * @param key
     * @return
     */
    @Override
    public String getStrValue(String session, String key) {
        return ConfigUtils.getValue(session, key);
    }

}
