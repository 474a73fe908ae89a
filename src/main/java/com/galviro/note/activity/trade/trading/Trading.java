package com.galviro.note.activity.trade.trading;

import android.app.Activity;
import android.util.Log;

import com.galviro.note.activity.trade.trading.annotaion.TradingWay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * protocol =  jingu://trade?type=main&id=dgzq&code=000001
 */

public class Trading {

    private static final String TRADES_CHEME = "trade";
    private static final String TAG = "Trading";

    private static final String TYPE_KEY = "type";
    private static final String CODE_KEY = "code";
    private static final String ID_KEY = "id";

    public static final String SCHEME = "jingu://";

    /**
     * Passed to every handler; getEncodeUrl hands the UrlEncode methods its application context
     * instead.
     */
    private Activity mContext;
    /**
     * Set only by startProtocol when the query has a code, so a later call without one reuses the
     * previous value on the same instance.
     */
    private String mCode;
    /**
     * Set by the id route when reflective invocation fails; startProtocol returns its negation.
     */
    private boolean mRouteFailed;

    private Trading(Activity context) {
        this.mContext = context;
    }

    /**
     * Creates a new instance on every call; nothing is shared between instances except
     * Config.CONFIG_MAP.
     */
    public static Trading getInstance(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("context == null");
        }
        return new Trading(activity);
    }

    /**
     * jingu://trade?type=main&id=dgzq&code=000001
     */
    public String getProtocol(String type, String id, String stockCode) {
        // The code pair is added only when stockCode is non-null; type and id are appended as
        // given, without URL encoding.
        StringBuilder sb = new StringBuilder();
        sb.append(SCHEME).append(TRADES_CHEME)
                .append("?")
                .append(TYPE_KEY).append("=").append(type)
                .append("&")
                .append(ID_KEY).append("=").append(id);
        if (stockCode != null) {
            sb.append("&").append(CODE_KEY).append("=").append(stockCode);
        }
        return sb.toString();
    }

    /**
     * Returns true once scheme and host match, even if routing then finds no config and does
     * nothing; returns false when the broker route fails while invoking.
     */
    public boolean startProtocol(String internalProtocol) {
        String id = null, type = null;
        if (internalProtocol == null || internalProtocol.length() == 0) {
            Log.e(TAG, "protocol is empty");
            return false;
        }
        if (!internalProtocol.startsWith(SCHEME)) {
            Log.e(TAG, "protocol is not adapt to " + SCHEME);
            return false;
        }
        internalProtocol = internalProtocol.replace(SCHEME, "");
        if (internalProtocol.startsWith(TRADES_CHEME)) {
            internalProtocol = internalProtocol.replace(TRADES_CHEME, "").trim();
            if (internalProtocol.startsWith("?")) {
                internalProtocol = internalProtocol.replace("?", "");
                String[] keyValues = internalProtocol.split("&");
                String[] keyValue;
                // Keys match by prefix, and a pair without exactly one = (such as "code" or
                // "a=b=c") is skipped, leaving that value null or, for code, as before.
                for (String pair : keyValues) {
                    keyValue = pair.split("=");
                    if (keyValue.length == 2) {
                        if (keyValue[0].startsWith(TYPE_KEY)) {
                            type = keyValue[1];
                        } else if (keyValue[0].startsWith(ID_KEY)) {
                            id = keyValue[1];
                        } else if (keyValue[0].startsWith(CODE_KEY)) {
                            mCode = keyValue[1];
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "protocol is not adapt to " + TRADES_CHEME);
            return false;
        }
        // Cleared before each route; only the three-argument process sets it, so missing config
        // and the default routes still return true.
        mRouteFailed = false;
        routingWithJavaClass(type, id);
        return !mRouteFailed;
    }

    private void routingWithJavaClass(String type, String id) {
        Map<String, Object> configMap = Config.CONFIG_MAP;
        if (configMap == null) {
            throw new NullPointerException("configMap == null , please check property's path");
        }
        begin(configMap, type, id);

    }

    private void begin(Map<String, Object> configMap, String type, String id) {

        // Both null uses the default.default pair with the Activity. Id null uses the type.null
        // pair with the Activity and TradingType, throwing NullPointerException if the type has no
        // such keys. Otherwise the id route runs, with type defaulting to main.
        if (type == null && id == null) {
            /**
             * 取默认第一级的(类，方法);(默认参数为Activity)
             */
            process(configMap, Config.ALL_DEFAULT_CLASS_KEY, Config.ALL_DEFAULT_METHOD_KEY, new Object[]{mContext});
        } else if (id == null) {
            /**
             * 取默认的第二级(交易类型)的(类，方法);(默认参数为Activity ，类型)
             */
            process(configMap, type + ".null.class", type + ".null.method", new Object[]{mContext, Config.TradingType.get(type)});
        } else {
            /**
             * 取第二级(交易类型)的+第三级(trading_conmpang)的(类，方法);(参数为Activity，url)
             */
            process(configMap, type == null ? Config.TradingType.DEFAULT.mTypeString : type, id);

        }
    }

    /**
     * Example: type buy, id dgzq and code 000001 take the relative buy.dgzq template and prefix
     * dgzq.base.url. DGZQUrlEncode.buy then fills it. With no dgzq.buy.class, the
     * TradingInnerMethod method annotated WebAppActivityAnnotation is called with the Activity and
     * the final URL.
     */
    private void process(Map<String, Object> configMap, String type, String id) {
        Object urlEncodeClass = configMap.get(id + ".url.encode");
        String aimUrlWithOutEncode = (String) configMap.get(type + "." + id);
        // A missing encoder or URL returns without routing, and startProtocol still reports
        // success.
        if (urlEncodeClass == null || aimUrlWithOutEncode == null) {
            return;
        }
        // Templates not starting with http are relative and get id.base.url in front.
        if (!(aimUrlWithOutEncode.startsWith("http") || aimUrlWithOutEncode.startsWith("https"))) {
            String baseUrl = (String) configMap.get(id + ".base.url");
            aimUrlWithOutEncode = baseUrl + aimUrlWithOutEncode;
        }
        try {
            Object codeBoolean = configMap.get(id + ".code.prefix");
            // A code.prefix of true (case-insensitive) keeps the code; any other value strips
            // letters and spaces, e.g. "SZ 000001" becomes "000001". Without that key the code is
            // left as is.
            if (codeBoolean != null && mCode != null) {
                mCode = Boolean.parseBoolean(codeBoolean.toString()) ? mCode : mCode.replaceAll("[a-z A-Z]", "").trim();
            }

            Log.v(TAG, "start with :" + aimUrlWithOutEncode);
            String aimUrlWithEncode = aimUrlWithOutEncode;
            if (urlEncodeClass != null) {
                aimUrlWithEncode = getEncodeUrl(aimUrlWithEncode, urlEncodeClass, type);
            }
            Log.v(TAG, "end with :" + aimUrlWithEncode);

            String taradingClassKey = id + "." + type + ".class";
            String tradingMethodKey = id + "." + type + ".method";

            Object tradingClassName = configMap.get(taradingClassKey);
            Object tradingMethodName = configMap.get(tradingMethodKey);

            // Falls back to both default keys together, even if only the type-specific method key
            // existed.
            if (tradingClassName == null) {
                taradingClassKey = id + ".default.class";
                tradingMethodKey = id + ".default.method";
                tradingClassName = configMap.get(taradingClassKey);
                tradingMethodName = configMap.get(tradingMethodKey);
            }
            if (tradingClassName == null || tradingMethodName == null) {
                return;
            }

            if (!(tradingClassName instanceof Class)) {
                throw new RuntimeException("tradingClassName is not equal class");
            }

            if (!(tradingMethodName instanceof Class)) {
                throw new RuntimeException("tradingMethodName is not equal class");
            }
            Class clazz = (Class) tradingClassName;
            Class classMethod = (Class) tradingMethodName;
            Method[] methodlist = clazz.getMethods();
            Method aim = null;
            // Only the first public method carrying the annotation is used; it is called on a new
            // instance, which needs an accessible no-argument constructor, with the Activity and
            // URL.
            for (Method method : methodlist) {
                if (method.isAnnotationPresent(classMethod)) {
                    aim = method;
                    break;
                }
            }

            if (aim != null) {
                aim.invoke(clazz.newInstance(), mContext, aimUrlWithEncode);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            mRouteFailed = true;
        } catch (InstantiationException e) {
            e.printStackTrace();
            mRouteFailed = true;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            mRouteFailed = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            mRouteFailed = true;
        }
    }

    /**
     * Checks that the class implements UrlEncode, picks its first public method annotated with
     * Config.get(type), and returns that method's String result. With no such method the URL comes
     * back unchanged, and a method without TradingWay throws.
     */
    private String getEncodeUrl(String aimUrlWithEncode, Object urlEncodeClassName,
                                String type) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, InvocationTargetException {
        if (!(urlEncodeClassName instanceof Class)) {
            throw new RuntimeException("urlEncodeClassName not instanceof Class");
        }
        if (!UrlEncode.class.isAssignableFrom((Class) urlEncodeClassName)) {
            throw new RuntimeException("clz is not implements UrlEncode");
        }
        Class urlclass = (Class) urlEncodeClassName;
        Method[] methods = urlclass.getMethods();
        Method aimMethod = null;
        Class typeClass = Config.get(type);
        for (Method method : methods) {
            if (typeClass.isAnnotation() && method.isAnnotationPresent(typeClass)) {
                aimMethod = method;
                break;
            }
        }
        if (aimMethod != null) {
            if (aimMethod.isAnnotationPresent(TradingWay.class)) {
                TradingWay tradingWay = aimMethod.getAnnotation(TradingWay.class);
                // A TradingWay value of false skips the call and keeps the URL; hasCode decides
                // whether mCode is passed as a third argument.
                if (tradingWay.value()) {
                    Object value;
                    if (tradingWay.hasCode()) {
                        value = aimMethod.invoke(urlclass.newInstance(), mContext.getApplicationContext(), aimUrlWithEncode, mCode);
                    } else {
                        value = aimMethod.invoke(urlclass.newInstance(), mContext.getApplicationContext(), aimUrlWithEncode);
                    }

                    if (value instanceof String) {
                        aimUrlWithEncode = (String) value;
                    } else {
                        throw new RuntimeException("the return data of the method is not a string");
                    }
                }
            } else {
                throw new RuntimeException("aimMethod is not a TradingWay annotation");
            }
        }
        return aimUrlWithEncode;
    }


    /**
     * Unlike the id route, missing or non-Class entries throw NullPointerException, and every
     * annotated public method is invoked, each on its own new instance. Reflective failures here
     * are only printed, so mRouteFailed stays false.
     */
    private void process(Map<String, Object> configMap, String tradingClassName, String tradingMethodName, Object[] objects) {
        Object className = configMap.get(tradingClassName);
        Object methodName = configMap.get(tradingMethodName);
        if (className == null) {
            throw new NullPointerException("className == null");
        }
        if (!(className instanceof Class)) {
            throw new NullPointerException("className is not a Class ");
        }
        if (methodName == null) {
            throw new NullPointerException("methodName == null");
        }
        if (!(methodName instanceof Class)) {
            throw new NullPointerException("methodName is not a Class ");
        }
        Class clazz = (Class) className;
        Class classMethod = (Class) methodName;
        try {
            Method[] methodlist = clazz.getMethods();
            for (Method method : methodlist) {
                if (method.isAnnotationPresent(classMethod)) {
                    Class[] parameter = method.getParameterTypes();
                    // objects has one element for the default.default route and two for type.null,
                    // so a method with a different parameter count throws RuntimeException here.
                    if (parameter != null && parameter.length != objects.length) {
                        throw new RuntimeException("method parameters's size != args's size");
                    }
                    method.invoke(clazz.newInstance(), objects);
                }
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
}
