/*
 * Maps API path constants to absolute URLs by putting one of three server prefixes in front.
 * reload scans the class's public fields that carry @HostType, takes each field's value as the key
 * and stores the chosen prefix plus key in linkMap; resolve then returns the mapped URL or the
 * input as given. The prefixes are also saved to multi-process preferences, and the singleton
 * restores them from there when first built.
 */
package com.galviro.note.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.galviro.note.NoteApplication;
import com.galviro.note.init.InitEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存链接前缀，替换相对路径链接。
 * */
public class LinkCache implements ApiEndpoints {
	public static final int TYPE_CONTENT = 0;//内容网站链接前缀
	public static final int TYPE_STOCK = 1;//股票数据网站链接前缀
	public static final int TYPE_SHARE = 2;//分享链接前缀

	private static final String PREFS_NAME = "com.galviro.HttpUrlcache";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_STOCK = "stock";
	private static final String KEY_SHARE = "share";
	
	private static LinkCache instance = null;
	private static final Object lock = new Object();
	private final Map<String, String> linkMap = new HashMap<String, String>();

	private LinkCache(){
		// Missing stored prefixes default to empty strings, so before any save every key maps to
		// itself.
		InitEntity.LinkPrefix linkPrefix = loadPrefix();
		if(linkPrefix != null){
			reload(linkPrefix);
		}
	}
	
	public static LinkCache getInstance(){
		if(instance == null){
			synchronized (lock) {
				if(instance == null){
					instance = new LinkCache();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Saves the prefixes first so a later start rebuilds the same map. getFields also returns
	 * public constants inherited from ApiEndpoints; for static fields get ignores its argument, so
	 * passing the Class works. With stockPrefix "p", a TYPE_STOCK field whose value is "/x" maps
	 * "/x" to "p/x".
	 */
	public void reload(InitEntity.LinkPrefix linkPrefix){
		savePrefix(linkPrefix);
		synchronized (lock) {
			linkMap.clear();
			Class<? extends LinkCache> cls = getClass();
			Field[] fields = cls.getFields();
			for (Field field : fields) {
				if(!field.isAnnotationPresent(com.galviro.note.http.HostType.class))
					continue;
				HostType hostType = field.getAnnotation(HostType.class);
				int type = hostType.value();
				String key = null;
				try {
					key = String.valueOf(field.get(cls));
				} catch (Exception e) {
					continue;
				}
				if(type == TYPE_CONTENT){
					linkMap.put(key, linkPrefix.contentPrefix + key);
				}else if(type == TYPE_STOCK){
					linkMap.put(key, linkPrefix.stockPrefix + key);
				}else if(type == TYPE_SHARE){
					linkMap.put(key, linkPrefix.sharePrefix + key);
				}				
			}
		}
	}
	
	/**
	 * Exact-string lookup only; a URL with extra query text or a different form is returned
	 * unchanged.
	 */
	public String resolve(String url) {
		synchronized (lock) {
			String linkUrl = linkMap.get(url);
			if(linkUrl != null){
				return linkUrl;
			}
		}
		return url;
	}
	
	private void savePrefix(InitEntity.LinkPrefix linkPrefix){
		try {
			SharedPreferences prefs = NoteApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_CONTENT, linkPrefix.contentPrefix);
			editor.putString(KEY_STOCK, linkPrefix.stockPrefix);
			editor.putString(KEY_SHARE, linkPrefix.sharePrefix);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the stored prefixes on each call rather than linkMap; an unknown type, or a failed
	 * read, gives null.
	 */
	public String getPrefixUrl(int type){
		InitEntity.LinkPrefix linkPrefix = loadPrefix();
		if(linkPrefix != null){
			if(type == TYPE_CONTENT){
				return linkPrefix.contentPrefix;
			}else if(type == TYPE_SHARE){
				return linkPrefix.sharePrefix;
			}else if(type == TYPE_STOCK){
				return linkPrefix.stockPrefix;
			}
		}
		return null;
	}
	
	/**
	 * Returns null only when reading preferences throws; absent keys come back as empty strings.
	 */
	private InitEntity.LinkPrefix loadPrefix(){
		InitEntity.LinkPrefix linkPrefix = new InitEntity.LinkPrefix();
		try {
			SharedPreferences prefs = NoteApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
			linkPrefix.contentPrefix = prefs.getString(KEY_CONTENT, "");
			linkPrefix.sharePrefix = prefs.getString(KEY_SHARE, "");
			linkPrefix.stockPrefix = prefs.getString(KEY_STOCK, "");
		} catch (Exception e) {
			e.printStackTrace();
			linkPrefix = null;
		}
		return linkPrefix;
	}

	/**
	 * Builds a new LinkCache for each declared field, which rereads the stored prefixes, and
	 * prints that field's value on it.
	 */
	public static void printFieldValues(final String[] args) throws Exception {
		final Field[] fields = LinkCache.class.getDeclaredFields();
		for (final Field field : fields) {
			String mod = Modifier.toString(field.getModifiers());
			if (!mod.equals("")) {
				mod += " ";
			}
			final LinkCache cache = new LinkCache();
			System.out.println(field.get(cache));
		}
	}
}
