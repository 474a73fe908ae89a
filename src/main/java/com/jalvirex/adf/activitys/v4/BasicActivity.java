/*
 * A base FragmentActivity that ties each screen into CoreApplication. It registers with the
 * application on creation, marks itself as the current activity on start, and unregisters on
 * destroy. It forwards task submission and listener binding to the application's shared
 * TaskScheduler. Subclasses must implement the four setup hooks, which this class never calls
 * itself.
 */
package com.jalvirex.adf.activitys.v4;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalvirex.adf.core.BasicTask;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.listeners.BasicListener;

/**
 * 描述:大部分应用都需要的基础任务Activity<br>
 */

@Deprecated
public abstract class BasicActivity extends FragmentActivity {
    
    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application must be a CoreApplication, or this cast throws ClassCastException.
        CoreApplication app = (CoreApplication)getApplication();
        app.onActivityRegistered(this);
    }
    
    private CoreApplication.TaskScheduler getTaskScheduler(){
        return ((CoreApplication)getApplication()).getTaskScheduler();
    }
    
    public void submitTask(BasicTask.Action child){
    	getTaskScheduler().submitTask(child);
    }
    
    /**
     * Gives the listener the shared scheduler before it registers on the target view, then sets
     * this activity as its context.
     */
    public void bindView(int listenerType, View target, BasicListener listener){
    	listener.setTaskScheduler(getTaskScheduler());
    	listener.register(listenerType, target);
    	listener.setContext(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CoreApplication)getApplication()).onActivityUnregistered(this);
    }
    
    /**
     * 记录当前处于激活状态的Activity
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	CoreApplication app = (CoreApplication)getApplication();
        // Matters for task submission, because TaskScheduler.submitTask stores the activity that
        // is current at that moment in the application's contextMap.
        app.setCurrentActivity(this);
    }
    
    /**
     * 数据的初始化
     */
    protected abstract void setupData();
    
    /**
     * 初始化视图
     */
    protected abstract void initViews();
    
    /**
     * 绑定监听器
     */
    protected abstract void bindListeners();
    
    /**
     * 加载数据
     */
    protected abstract void loadData();
    
}
