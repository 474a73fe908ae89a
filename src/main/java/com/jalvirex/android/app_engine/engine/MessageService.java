/*
 * Routes messages and function calls by numeric message ID. queryMsgType maps the ID string to a
 * category by range, and each entry point picks a target from that category. Asynchronous messages
 * are posted to the UI thread of the target module's activity, and broadcasts go to every Activity
 * module. Synchronous calls run onCallMessage on the caller's thread and return its string.
 * callFunction instead loads a class named after the ID by reflection and returns its result or a
 * JSON error code.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.Utils;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.interfaces.IModule;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息及函数调用的服务类
 */
public class MessageService
{
    // 应用程序的类
    private CoreApplication          mApplication;
    // 模块对应的代码类的实例对象
    private HashMap<String, IModule> mModuleInstanceMap;

    // 0:无效的消息Id
    public static final short MSG_TYPE_INVALID = 0x0000;
    // 2:发送到Engine的消息
    public static final short MSG_TYPE_ENGINE = 0x0002;
    // 3:业务模块的消息
    public static final short MSG_TYPE_BUSINESS = 0x0003;
    // 4:HTML5发送的消息
    public static final short MSG_TYPE_H5 = 0x0004;
    // 5:广播消息
    public static final short MSG_TYPE_BROADCAST = 0x0005;
    // 6:基本功能
    public static final short MSG_TYPE_BASE_FUNCTION = 0x0006;
    // 7:HTML5框架发送的消息
    public static final short MSG_TYPE_H5_FRAMEWORK = 0x0007;
    // 8:开户基本功能
    public static final short MSG_TYPE_BASE_FUNCTION_OPEN_ACC = 0x0008;

    // Engine消息开始值
    public static final int ENGINE_MSG_START = 0x03E8;
    // Engine消息结束值
    public static final int ENGINE_MSG_END = 0x07CF;
    // 广播消息开始值
    public static final int BROADCAST_MSG_START = 0x07D0;
    // 广播消息结束值
    public static final int BROADCAST_MSG_END = 0x0BB7;
    // 业务消息开始值
    public static final int BUSINESS_MSG_START = 0x2710;
    // 业务消息结束值
    public static final int BUSINESS_MSG_END = 0x4E1F;
    // 基本功能开始值
    public static final int BASE_FUNCTION_START = 0xC350;
    // 基本功能结束值
    public static final int BASE_FUNCTION_END = 0xC3B3;
    // 开户基本功能开始值
    public static final int BASE_FUNCTION_OPEN_ACC_START = 0xEA60;
    // 开户基本功能结束值
    public static final int BASE_FUNCTION_OPEN_ACC_END = 0xEAC3;
    // H5发来的消息开始值
    public static final int H5_MSG_START = 0x4E20;
    // H5发来的消息结束值
    public static final int H5_MSG_END = 0x30D3F;
    // HTML5框架的消息开始值
    public static final int H5_FRAMEWORK_START = 0x0E678;
    // HTML5框架的消息结束值
    public static final int H5_FRAMEWORK_END = 0x0EA5F;


    /**
     * 构造函数
     *
     * @param application
     *            应用程序类
     */
    public MessageService(CoreApplication application)
    {
        this.mApplication = application;
        // All module lookups go through the application's module map, the same one MainActivity
        // uses for lifecycle calls.
        mModuleInstanceMap = application.getModuleMap();
    }

    /**
     * 发送异步的消息
     *
     * @param jMessage
     *            消息对象
     */
    public void sendMessage(AppMsg jMessage) {
        if (null != jMessage) {
            String moduleName = jMessage.getModuleName();
            // Only business, broadcast and the two H5 categories are delivered. Engine, function
            // and invalid IDs match no case and are dropped, e.g. ID "1500" in the engine range.
            switch (queryMsgType(jMessage.getMsgId())) {
                case MSG_TYPE_BUSINESS:
                    // Business and H5 messages need a target module name; without one they are
                    // dropped.
                    if (!Utils.isEmpty(moduleName)) {
                        sendMessageByModule(moduleName, jMessage);
                    }
                    break;
                case MSG_TYPE_BROADCAST:
                    broadcastMessage(jMessage);
                    break;
                case MSG_TYPE_H5:
                case MSG_TYPE_H5_FRAMEWORK:
                    if (!Utils.isEmpty(moduleName)) {
                        sendMessageByModule(moduleName, jMessage);
                    }
                    break;
            }
        }
    }

    /**
     * 发送同步消息
     *
     * @param jMessage
     *            消息对象
     *
     * @return IModule中onCallMessage函数执行结果
     */
    public String callMessage(AppMsg jMessage) {
        if (null != jMessage) {
            String moduleName = jMessage.getModuleName();
            // Broadcast IDs are not accepted for synchronous calls, so they return null like every
            // other unhandled case.
            switch (queryMsgType(jMessage.getMsgId())) {
                case MSG_TYPE_BUSINESS:
                case MSG_TYPE_H5:
                case MSG_TYPE_H5_FRAMEWORK:
                    if (!Utils.isEmpty(moduleName)) {
                        return callMessageByModule(moduleName, jMessage);
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * 调用类的函数
     * @param context activity上下文
     * @param jFunction 函数消息对象
     * @return 函数运行成功返回运行结果，失败时返回错误码
     */
    public String callFunction(Context context, AppMsg jFunction) {
        JSONObject json = new JSONObject();
        // -101 covers a null context, a null message or an empty ID.
        if (null == context || null == jFunction || Utils.isEmpty(jFunction.getMsgId())) {
            try {
                // 调用函数的参数不正确
                json.put("error_no", "-101");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        short msgType = queryMsgType(jFunction.getMsgId());
        // Only IDs 50000–50099 (base functions) and 60000–60099 (account-opening functions) may be
        // called; e.g. "10001" is a business ID and returns -101.
        if (msgType != MSG_TYPE_BASE_FUNCTION && msgType != MSG_TYPE_BASE_FUNCTION_OPEN_ACC) {
            try {
                // 调用函数的参数不正确
                json.put("error_no", "-101");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        Class<?> functionClass = null;
        // The ID becomes the class name suffix: ID "50001" loads Function50001 from the impl
        // package, so each callable ID needs a class with exactly that name and a no-argument
        // constructor.
        String className = "com.jalvirex.android.app_engine.function.impl.Function" + jFunction.getMsgId();
        try {
            functionClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class returns -100 as JSON, e.g. {"error_no":"-100"}.
            Logger.error(AppEngine.class, "未找到对应的Function：" + className);
            try {
                // 调用的函数不存在
                json.put("error_no", "-100");
            } catch (JSONException e1) {
            }
            return json.toString();
        }

        if (null != functionClass) {
            try {
                // Each call creates a new instance. Exceptions thrown by invoke itself are not
                // caught here and reach the caller.
                IFunction function = (IFunction) functionClass.newInstance();
                return function.invoke(context, mApplication, jFunction.getMessage());
            } catch (InstantiationException e) {
                // -102 means the class could not be instantiated, for example because it is
                // abstract or has no no-argument constructor.
                Logger.error(AppEngine.class, "InstantiationException：" + className);
                try {
                    // 函数实例化异常
                    json.put("error_no", "-102");
                } catch (JSONException e1) {
                }
                return json.toString();
            } catch (IllegalAccessException e) {
                // -103 means the class or its constructor is not accessible.
                Logger.error(AppEngine.class, "IllegalAccessException：" + className);
                // 访问函数异常
                try {
                    json.put("error_no", "-103");
                } catch (JSONException e1) {
                }
                return json.toString();
            }
        } else {
            // 调用的函数不存在
            try {
                json.put("error_no", "-100");
            } catch (JSONException e) {
            }
            return json.toString();
        }
    }

    /**
     * 发送异步的消息到对应的Activity中
     *
     * @param module
     *            需要发送消息接收的Module名称
     * @param jMessage
     *            消息对象
     */
    public void sendMessageByModule(String module, final AppMsg jMessage) {
        // Unknown modules and modules that are not Activities are skipped without any log.
        if ((null != module) && mModuleInstanceMap.containsKey(module)) {
            final IModule thisModule = mModuleInstanceMap.get(module);
            if ((null != thisModule) && thisModule instanceof Activity) {
                // onMessage runs later on that activity's UI thread, so the caller does not wait,
                // and exceptions are only logged.
                final String moduleName = module;
                ((Activity) thisModule).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thisModule.onMessage(jMessage);
                        } catch (Exception e) {
                            Logger.error(MessageService.class, moduleName + "模块执行onMessage发生异常");
                            if (null != e) {
                                Logger.error(MessageService.class, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 发送同步消息到对应的Activity中
     *
     * @param module
     *            需要发送消息接收的Module名称
     * @param jMessage
     *            消息对象
     *
     * @return IModule中onCallMessage函数执行结果
     */
    public String callMessageByModule(String module, AppMsg jMessage) {
        if ((null != module) && mModuleInstanceMap.containsKey(module)) {
            IModule thisModule = mModuleInstanceMap.get(module);
            if ((null != thisModule) && thisModule instanceof Activity) {
                try {
                    // This runs on the calling thread and returns the module's answer; a thrown
                    // exception is logged and null is returned, the same as for an unknown module.
                    return thisModule.onCallMessage(jMessage);
                } catch (Exception e) {
                    Logger.error(MessageService.class, module + "模块执行onCallMessage发生异常");
                    if (null != e) {
                        Logger.error(MessageService.class, e.getLocalizedMessage());
                    }
                }
            }
        }
        return null;
    }

    /**
     * 向所有的Activity发广播消息
     *
     * @param jMessage
     *            消息对象
     */
    public void broadcastMessage(final AppMsg jMessage) {
        // Every Activity module gets its own UI-thread task, so a failure in one module's
        // onMessage is logged and does not stop the others.
        for (final Object moduleName : mModuleInstanceMap.keySet()) {
            final IModule module = mModuleInstanceMap.get(moduleName);
            if ((null != module) && module instanceof Activity) {
                ((Activity) module).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            module.onMessage(jMessage);
                        } catch (Exception e) {
                            Logger.error(MessageService.class, moduleName.toString() + "模块执行onMessage发生异常");
                            if (null != e) {
                                Logger.error(MessageService.class, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 根据消息ID判定消息的类型
     *
     * @param msgId
     *            消息的ID
     *
     * @return 返回消息的类型
     */
    public static short queryMsgType(String msgId) {
        // A non-numeric or null ID leaves 0, which matches no range and yields MSG_TYPE_INVALID.
        int msgNo = 0;
        try {
            msgNo = Integer.valueOf(msgId);
        } catch (NumberFormatException e) {
        }
        short msgType = MSG_TYPE_INVALID;

        // In decimal the ranges are: engine 1000–1999, broadcast 2000–2999, business 10000–19999,
        // base function 50000–50099, account-opening 60000–60099, H5 framework 59000–59999 and H5
        // 20000–199999. The H5 range contains the function and framework ranges, so those are
        // tested first; e.g. 50010 is a base function and 59500 is H5 framework, while 55000 falls
        // to plain H5.
        if (msgNo >= ENGINE_MSG_START && msgNo <= ENGINE_MSG_END) {
            // Engine中发送的消息
            msgType = MSG_TYPE_ENGINE;
        } else if (msgNo >= BROADCAST_MSG_START && msgNo <= BROADCAST_MSG_END) {
            // 广播消息
            msgType = MSG_TYPE_BROADCAST;
        } else if (msgNo >= BUSINESS_MSG_START && msgNo <= BUSINESS_MSG_END) {
            // 业务消息
            msgType = MSG_TYPE_BUSINESS;
        } else if (msgNo >= BASE_FUNCTION_START && msgNo <= BASE_FUNCTION_END) {
            // 基本功能
            msgType = MSG_TYPE_BASE_FUNCTION;
        } else if (msgNo >= BASE_FUNCTION_OPEN_ACC_START && msgNo <= BASE_FUNCTION_OPEN_ACC_END) {
            // 开户基本功能
            msgType = MSG_TYPE_BASE_FUNCTION_OPEN_ACC;
        } else if ((msgNo >= H5_FRAMEWORK_START) && msgNo <= H5_FRAMEWORK_END) {
            // 基于HTML5框架的消息
            msgType = MSG_TYPE_H5_FRAMEWORK;
        } else if (msgNo >= H5_MSG_START && msgNo <= H5_MSG_END) {
            // 基于纯HTML5的消息
            msgType = MSG_TYPE_H5;
        }
        return msgType;
    }
}
