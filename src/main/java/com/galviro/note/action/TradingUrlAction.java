package com.galviro.note.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galviro.note.activity.trade.trading.Config;
import com.galviro.note.activity.trade.trading.UrlEncode;
import com.galviro.note.activity.trade.trading.annotaion.AutoTreat;
import com.galviro.note.activity.trade.trading.annotaion.TradingWay;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class TradingUrlAction implements UrlAction{

	private final static String TAG = "TradingAction";

	private final static String SCHEME_SEPARATOR = "://";

	private final static String TRADE = "trade";

	private final static String ID = "id";

	private final static String TYPE = "type";

	private final static String CODE = "code";

	private Context context;

	private String tradeType;

	private String tradeId;

	private String tradeCode;

	private String tradePath;

	@Override
	public Intent createIntent(Context context, String url) {

		this.context = context;

		if(tradePath == null){
			return null;
		}

		resetState();
		// Lowercased first, so keys and values, the code included, are compared in lower case.
		parseParams(tradePath.toLowerCase());

		return buildIntentForType(tradeType, tradeId);
	}

	/**
	 * 重置状态
	 */
	private void resetState(){
		tradeType = null;
		tradeId = null;
		tradeCode = null;
	}

	@Override
	public boolean matches(String url) {
		boolean flag = false;
		if(url == null || url.length() == 0){
			Log.e(TAG, "protocol is empty");
		}  else {
			if(!url.startsWith(UrlAction.SCHEME + SCHEME_SEPARATOR)){
				Log.e(TAG, "protocol is not adapt to " + UrlAction.SCHEME);
			}else {
				tradePath = url.replace(UrlAction.SCHEME + SCHEME_SEPARATOR, "");
				if(!tradePath.startsWith(TRADE)){
					Log.e(TAG, "protocol is not adapt to " + TRADE);
				}else {
					tradePath = tradePath.substring(TRADE.length()).trim();
					flag = true;
				}
			}
		}
		return flag;
	}

	private void parseParams(String tradePath){
		// Only paths starting with "?" are parsed. Otherwise the fields stay as reset by the
		// caller.
		if(tradePath.startsWith("?")){
			// Every "?" is removed, not just the leading one. A piece counts only if it splits
			// into exactly two parts on "=", and keys match by prefix, so "types=x" also sets
			// tradeType.
			String after = tradePath.replace("?", "");
			String [] seg = after.split("&");
			for(String s : seg){
				String [] field = s.split("=");
				if(field.length == 2){
					if(field[0].startsWith(TYPE)){
						tradeType = field[1];
					}else if(field[0].startsWith(ID)){
						tradeId = field[1];
					} else if(field[0].startsWith(CODE)){
						tradeCode = field[1];
					}
				}
			}
		}
	}

	private Intent buildIntentForType(String tradeType, String id){
		Map<String,Object> map = Config.CONFIG_MAP;
		return map == null ? null : buildIntentFromConfig(map, tradeType, id);
	}

	private Intent buildIntentFromConfig(Map<String,Object> map, String tradeType, String id){
		// With neither type nor id, the "default.default.*" entries get only the context; a type
		// without an id uses "<type>.null.*" with the context and Config.TradingType.get(type);
		// with an id, the type falls back to the DEFAULT type string and buildTradingIntent takes
		// over.
		if(tradeType == null && id == null){
			return invokeConfiguredMethod(map, "default.default.class", "default.default.method", new Object[]{context});
		}
		if(id == null){
			return invokeConfiguredMethod(map, tradeType + ".null.class", tradeType + ".null.method", new Object[]{context, Config.TradingType.get(tradeType)});
		}
		tradeType = tradeType == null ? Config.TradingType.DEFAULT.mTypeString : tradeType;
		return buildTradingIntent(map, tradeType, id);
	}


	private Intent buildTradingIntent(Map<String,Object> config, String tradeType, String id){
		Intent ret = null;
		// Both "<id>.url.encode" and "<type>.<id>" must be configured: type "a" with id "b" reads
		// "b.url.encode" and "a.b".
		Object encodeObj = config.get(id + ".url.encode");

		String result = (String)config.get(tradeType + "." + id);
		if(encodeObj == null || result == null){
			return null;
		}

		try {
			// Relative values get the "<id>.base.url" entry prepended.
			if(!(result.startsWith("http") || result.startsWith("https"))){ //如果不是以http开头的
				String baseUrl = (String)config.get(id + ".base.url");
				result = baseUrl + result;
			}
			Object codePrefixObj = config.get(id + ".code.prefix");
			if(codePrefixObj != null && tradeCode != null){
				boolean addCodePrefix = Boolean.parseBoolean(codePrefixObj.toString());
				// Any "<id>.code.prefix" value other than "true" parses to false, and then letters
				// and spaces are stripped: "ab 12" becomes "12".
				tradeCode = addCodePrefix ? tradeCode : tradeCode.replaceAll("[a-z A-Z]", "").trim();
			}
			Log.v(TAG, "start with :" + result);
			result = encodeUrl(result, encodeObj,tradeType);
			Log.v(TAG, "end with :" + result);

			String clzKey = id + "." + tradeType + ".class";

			String methodKey = id + "." + tradeType + ".method";

			Object trgClzObj = config.get(clzKey);

			Object trgMethodObj = config.get(methodKey);

			// If "<id>.<type>.class" is absent, class and method both come from "<id>.default.*",
			// so a configured method key on its own is discarded.
			if(trgClzObj == null){
				trgClzObj = config.get(id + ".default.class");
				trgMethodObj = config.get(id + ".default.method");
			}
			
			if(trgClzObj == null || trgMethodObj == null){
				return null;
			}

			Class<?> trgClz = (Class<?>)trgClzObj;
			Class<? extends Annotation> methodAnnotation = (Class<? extends Annotation>)trgMethodObj;

			Method [] methods = trgClz.getMethods();
			Method tradingMethod = null;
			
			// The first public method carrying the configured annotation is called on a new
			// instance with the context and the encoded url.
			for(Method method : methods){
				if(method.isAnnotationPresent(methodAnnotation)){
					tradingMethod = method;
					break;
				}
			}

			ret = invokeAnnotatedMethod(tradingMethod, trgClz, new Object[]{context, result});
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	private String encodeUrl(String url,Object urlEncodeClassName,String tradingType)
			throws ClassNotFoundException, IllegalAccessException , InstantiationException, InvocationTargetException{

		String result = url;

		if(!(urlEncodeClassName instanceof Class<?>)){
			throw new RuntimeException("urlEncodeClassName not instanceof Class");
		}
		if(!UrlEncode.class.isAssignableFrom((Class<?>)urlEncodeClassName)){
			throw new RuntimeException("clz is not implements UrlEncode");
		}

		Method [] ustMethods = ((Class<?>)urlEncodeClassName).getMethods();
		Method aimMethod = null;
		// Config.get(type) supplies the annotation type that marks the encoding method for this
		// trading type; with no method carrying it, the url is returned as is.
		Object encodeTypeObj = Config.get(tradingType);
		Class<?> encodeType = (Class<?>)encodeTypeObj;

		for(Method method : ustMethods){
			if(encodeType.isAnnotation()){
				if(method.isAnnotationPresent((Class<? extends Annotation>) encodeType)){
					aimMethod = method;
					break;
				}
			}
		}

		if(aimMethod == null){
			return result;//don't encode
		}

		if(!aimMethod.isAnnotationPresent(TradingWay.class)){
			throw new RuntimeException("aimMethod is not a TradingWay annotation");
		}

		TradingWay tradingWay = aimMethod.getAnnotation(TradingWay.class);
		if(!tradingWay.value()){//skip encode if the annotation's value is false
			return result;
		}

		Class<?> trgClz = (Class<?>)urlEncodeClassName;

		Object resultObj = null;

		// hasCode decides whether tradeCode is passed as a third argument after the application
		// context and the url.
		if(tradingWay.hasCode()){
			resultObj = aimMethod.invoke(trgClz.newInstance(), new Object[]{context.getApplicationContext(),url,tradeCode});
		} else {
			resultObj = aimMethod.invoke(trgClz.newInstance(), new Object[]{context.getApplicationContext(),url});
		}
		if(!(resultObj instanceof String)){
			throw new RuntimeException("the return data of the method is not a string");
		}
		result = (String)resultObj;
		return result;
	}

	private Intent invokeConfiguredMethod(Map<String,Object> config, String classKey, String methodKey, Object[] args){

		Object classObj = config.get(classKey);
		Object methodObj = config.get(methodKey);

		// Missing keys throw NullPointerException to the caller, unlike the reflection failures
		// caught below.
		if(classObj == null){
			throw new NullPointerException("className == null");
		}

		if(methodObj == null){
			throw new NullPointerException("methodName == null");
		}

		Class<?> trgClz =(Class<?>)classObj;
		Class<? extends Annotation> methodAnnotation = (Class<? extends Annotation>)methodObj;

		try {
			Method [] methods = trgClz.getMethods();
			for(Method method : methods){
				// Returns whatever the first annotated method gives; null when no method carries
				// the annotation.
				if(method.isAnnotationPresent(methodAnnotation)){
					return invokeAnnotatedMethod(method, trgClz, args);
				}
			}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 调用带有注解的方法
	 * @param method 注解的方法
	 * @param trgClz 目标class
	 */
	private Intent invokeAnnotatedMethod(Method method, Class<?> trgClz, Object[] args)
			throws IllegalAccessException, InstantiationException, InvocationTargetException{
		AutoTreat autoTreat = method.getAnnotation(AutoTreat.class);
		boolean isAutoJump = autoTreat == null ? false : autoTreat.value();

		Class<?> []parameterTypes = method.getParameterTypes();
		// The argument count must equal the method's parameter count, e.g. two args for a
		// (Context, String) method.
		if(parameterTypes != null && parameterTypes.length != args.length){
			throw new RuntimeException("method parameters's size != args's size");
		}

		Object result = method.invoke(trgClz.newInstance(), args);

		// Cleared after every invocation so that values from one url do not carry into the next.
		resetState();

		if(result == null){
			return null;
		}

		// With AutoTreat set to true, the call's result is discarded and null is returned.
		if(isAutoJump){
			return null;
		}
		
		if(result instanceof Intent){
			return (Intent)result;
		}
		
		return null;
	}

	/**
	 * 构建url
	 */
	public static String buildUrl(String tradingType, String id, String code){
		StringBuilder sb = new StringBuilder();
		sb.append(UrlAction.SCHEME).append(SCHEME_SEPARATOR);
		sb.append(TRADE);
		sb.append("?").append(TYPE).append("=").append(tradingType);
		sb.append("&").append(ID).append("=").append(id);
		if(code != null){
			sb.append("&").append(CODE).append("=").append(code);
		}
		return sb.toString().toLowerCase();
	}
}
