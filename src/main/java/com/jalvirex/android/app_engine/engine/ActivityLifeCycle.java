/*
 * Forwards lifecycle callbacks to a module only when it is a TKActivity, TKFragmentActivity or
 * TKWebActivity, calling that type's own onResume, onPause, onStop or onNewIntent directly. Each
 * method ignores a null module and silently skips other IModule types. Failures from the callback
 * are caught and reported rather than passed back to the caller.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Intent;

import com.jalvirex.adf.e.a_2;
import com.jalvirex.android.app_engine.interfaces.IModule;

/**
 *
 * 生命周期调用工具类
 *
 */
public class ActivityLifeCycle {

    /**
     * 调用模块OnResume方法
     */
    public static void resume(IModule module) {
        if(module != null) {
            try {
                // The checks run in order and the first matching type wins, so a module that
                // matches more than one of these types gets only one call.
                if (module instanceof TKActivity) {
                    ((TKActivity) module).onResume() ;
                } else if (module instanceof TKFragmentActivity) {
                    ((TKFragmentActivity) module).onResume() ;
                } else if (module instanceof TKWebActivity) {
                    ((TKWebActivity) module).onResume() ;
                }
            } catch (Throwable e) {
                // resume catches Throwable, so even an Error from onResume is caught; pause, stop
                // and onNewIntent catch only Exception, so an Error raised in them still
                // propagates.
                a_2.b(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onResume方法发生异常：", e);
            }
        }
    }

    /**
     * 调用模块OnPause方法
     */
    public static void pause(IModule module) {
        if(module != null) {
            try {
                if (module instanceof TKActivity) {
                    ((TKActivity) module).onPause() ;
                } else if (module instanceof TKFragmentActivity) {
                    ((TKFragmentActivity) module).onPause() ;
                } else if (module instanceof TKWebActivity) {
                    ((TKWebActivity) module).onPause() ;
                }
            } catch (Exception e) {
                a_2.b(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onPause方法发生异常：", e);
            }
        }
    }

    /**
     * 调用模块OnStop方法
     */
    public static void stop(IModule module) {
        if(module != null) {
            try {
                if (module instanceof TKActivity) {
                    ((TKActivity) module).onStop() ;
                } else if (module instanceof TKFragmentActivity) {
                    ((TKFragmentActivity) module).onStop() ;
                } else if (module instanceof TKWebActivity) {
                    ((TKWebActivity) module).onStop() ;
                }
            } catch (Exception e) {
                a_2.b(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onStop方法发生异常：", e);
            }
        }
    }


    /**
     * 调用模块OnNewIntent方法
     */
    public static void onNewIntent(IModule module, Intent intent) {
        // A null intent skips the callback entirely, so onNewIntent is never invoked with null.
        if(module != null && intent != null) {
            try {
                if (module instanceof TKActivity) {
                    ((TKActivity) module).onNewIntent(intent) ;
                } else if (module instanceof TKFragmentActivity) {
                    ((TKFragmentActivity) module).onNewIntent(intent) ;
                } else if (module instanceof TKWebActivity) {
                    ((TKWebActivity) module).onNewIntent(intent) ;
                }
            } catch (Exception e) {
                a_2.b(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onNewIntent方法发生异常：", e);
            }
        }
    }
}
