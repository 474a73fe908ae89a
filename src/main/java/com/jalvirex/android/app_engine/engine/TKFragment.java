/*
 * Base fragment with abstract view setup steps, whose startTask hands background tasks to the
 * hosting activity so they reach the application's task scheduler.
 */
package com.jalvirex.android.app_engine.engine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalvirex.adf.core.Tasks;

public abstract class TKFragment extends Fragment
{
    protected abstract void findViews();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setListeners();

    /**
     * 启动任务
     * 
     * @param task
     *                具体任务
     */
    public void startTask( Tasks.Task task )
    {
        FragmentActivity activity = getActivity();
        // If the host is any other activity, or there is none because the fragment is detached,
        // the task is dropped without error.
        if (activity instanceof TKFragmentActivity)
        {
            ((TKFragmentActivity) activity).startTask(task);
        }
    }

}
