package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.Tasks;
import com.jalvirex.adf.listener.ViewListener;

/**
 * Base activity that registers itself with the application on create, unregisters on destroy
 * and becomes the current activity on start. The Application must be a CoreApplication, or the
 * casts throw ClassCastException.
 */
public abstract class TKActivity extends Activity
{
    protected abstract void findViews();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CoreApplication coreApp = (CoreApplication) getApplication();
        // Registration runs after super.onCreate, so the activity is fully initialised when the
        // application sees it.
        coreApp.onActivityRegistered(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ((CoreApplication) getApplication()).onActivityUnregistered(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent(intent);
    }

    /**
     * 获取TaskScheduler
     * 
     * @return TaskScheduler
     */
    private CoreApplication.TaskScheduler getTaskScheduler()
    {
        CoreApplication coreApp = (CoreApplication) this.getApplication();
        return coreApp.getTaskScheduler();
    }

    /**
     * 启动任务
     * 
     * @param task
     *                具体任务
     */
    public void startTask( Tasks.Task task )
    {
        getTaskScheduler().submitTask(task);
    }

    /**
     * 对该操作注册监听
     * 
     * @param operationType
     *                操作的类型
     * @param operation
     *                操作的对象
     * @param viewListener
     *                事件监听
     */
    public void registerListener( int operationType, View operation, ViewListener viewListener )
    {
        viewListener.setTaskScheduler(getTaskScheduler());
        viewListener.register(operationType, operation);
        viewListener.setContext(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every return to the foreground, so the current activity is always the most
        // recently started one.
        CoreApplication coreApp = (CoreApplication) this.getApplication();
        coreApp.setCurrentActivity(this);
    }

}
