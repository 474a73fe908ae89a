/*
 * A lazily created singleton keeps the applied InitEntity. init serves that entity at once if it
 * is present. Otherwise it parses the cached or bundled data and applies it if it validates, and
 * if not it falls back to fetchRemote. A fetched result comes back through InitManagerCallback,
 * which validates and applies it before calling the caller's Callback. Every entry point demands
 * an Application context and throws otherwise.
 */
package com.galviro.note.init;

import android.app.Application;
import android.content.Context;

import com.galviro.note.http.LinkCache;
import com.galviro.note.util.AppConfigReader;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.ModuleSwitch;
import com.galviro.note.util.OssUploader;

/**
 * Loads the init data from the local cache or the server, validates it and applies it.
 */
public class InitManager implements InitListener {
    private static InitManager instance = null;

    public static InitManager getInstance() {
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    private InitManager() {

    }

    public interface Callback {
        void onCallback(boolean valid, InitEntity entity);
    }


    /**
     * Set only by applyEntity; once set, init skips the cache and the network and reports this
     * entity as valid.
     */
    private InitEntity entity = null;

    /**
     * Example: on first launch with no cache file, readCache returns the bundled resource; if it
     * parses and validates, it is applied and the callback gets true before init returns.
     */
    public void init(Context applicationContext, Callback callback) {
        checkApplicationContext(applicationContext);
        if (entity == null) {
            InitEntity tempEntity = Initializer.parseEntity(applicationContext, Initializer.readCache(applicationContext));
            if (tempEntity == null) {
                fetchRemote(applicationContext, callback);
            } else {
                if (isEntityValid(applicationContext, tempEntity)) {
                    applyEntity(applicationContext, tempEntity);
                    callback.onCallback(true, tempEntity);
                } else {
                    fetchRemote(applicationContext, callback);
                }
            }
        } else {
            callback.onCallback(true, entity);
        }
    }

    /**
     * Always goes to the server, even when an entity is already applied; on a failed request the
     * callback receives false and a null entity.
     */
    public void fetchRemote(Context applicationContext, Callback callback) {
        checkApplicationContext(applicationContext);
        Initializer.requestInit(applicationContext, new InitManagerCallback(this, applicationContext, callback));
    }

    /**
     * Expects an entity that passed isEntityValid, because the Aliyun info is dereferenced without
     * a null check. Stores the entity first, then pushes each section to its consumer.
     */
    void applyEntity(Context context, InitEntity entity) {
        checkApplicationContext(context);
        this.entity = entity;
        Initializer.applyWxAppId(context, entity);
        CacheUtils.cacheAppConfig(context, entity.toAppConfig());
        LinkCache.getInstance().reload(entity.toLinkPrefix());
        {
            OssUploader.AliyunKeyStore keyStore = new OssUploader.AliyunKeyStore();
            InitEntity.AliyunInfo aliyunInfo = entity.toAliyunInfo();
            keyStore.saveKeys(context, aliyunInfo.aliyunKey, aliyunInfo.aliyunSecret);
        }
        ModuleSwitch.saveOpenReward(context, entity.toOpenRaward());
        AppConfigReader.saveContact(context, entity.toContact());
    }

    /**
     * Runs all four checks without short-circuiting and is true only if all of them pass; any
     * version result except RESULT_INVALID counts, including a forced update.
     */
    boolean isEntityValid(Context context, InitEntity entity) {
        checkApplicationContext(context);
        boolean ret = entity != null;
        if (ret) {
            boolean linkPrefix = Initializer.checkLinkPrefix(context, entity);
            boolean wxAppId = Initializer.checkWxAppId(context, entity);
            int versionResule = Initializer.checkVersion(context, entity);
            boolean aliyun = Initializer.checkAliyunInfo(context, entity);
            ret = linkPrefix && wxAppId && versionResule != Initializer.RESULT_INVALID && aliyun;
        }
        return ret;
    }


    /**
     * Throws a RuntimeException for null or for any context that is not the Application object.
     */
    private void checkApplicationContext(Context applicationContext) {
        if (applicationContext != null && (applicationContext instanceof Application)) {

        } else {
            throw new RuntimeException(new Throwable("The context must be application context and not null."));
        }
    }
}
