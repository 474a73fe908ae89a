/*
 * Keeps a process-wide, insertion-ordered list of activities plus a count per class name, both
 * reached through the instance from getInstance. addActivity appends and counts up; finishActivity
 * and removeActivity take one entry out, finish it and count down; finishAll finishes every listed
 * activity and clears the counts. Counts are keyed by fully qualified class name and never go
 * below zero.
 */
package com.galviro.note.action;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ActivityStack class represents a stack of activity
 * 
 */
public final class ActivityStack {
	
	/**
	 * Oldest first; the last element is what getTopActivity returns.
	 */
	private List<Activity> activities;
	/**
	 * Keyed by getClass().getName(); getActivityCount and getClassCount read it and give 0 for a
	 * name that is absent.
	 */
	private Map<String, Integer> activityCounts;
	private static ActivityStack instance = null;
	
	private ActivityStack() {
		activities = new ArrayList<Activity>();
		activityCounts = new HashMap<String, Integer>();
	}
	
	public static ActivityStack getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	/**
	 * add an activity into stack
	 */
	public void addActivity(Activity activity) {
		if (activity != null) {
			incrementActivityCount(activity);
			activities.add(activity);
		}
	}
	
	/**
	 * finish a specified activity from stack
	 */
	@SuppressWarnings("rawtypes")
	public void finishActivity(Class cls) {
		// The count drops even when no matching activity is found in the list.
		decrementClassCount(cls);
		
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			// Exact class-name match, so subclasses don't match; only the first, oldest match is
			// finished.
			if (activity.getClass().getName().equals(cls.getName())) {
				// Removing through the list invalidates the iterator, so the break is needed:
				// advancing it after this would throw ConcurrentModificationException.
				activities.remove(activity);
				activity.finish();
				break;
			}
		}
	}
	/**
	 * get all activity for specify class
	 */
	@SuppressWarnings("rawtypes")
	public List<Activity> getActivitiesOf(Class cls) {
		Iterator<Activity> iterator = activities.iterator();
		List<Activity> ret = new ArrayList<Activity>();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity.getClass().getName().equals(cls.getName())) {
				ret.add(activity);
			}
		}
		return ret;
	}
	
	/**
	 * remove an activity from stack and activityCounts, and finish it
	 */
	public void removeActivity(Activity target) {
		// Decremented before the search, so the count drops even when target is not in the list.
		decrementActivityCount(target);
		
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity == target) {
				activities.remove(target);
				activity.finish();
				break;
			}
		}
	}
	
	/**
	 * finish all activity from stack
	 */
	
	public void finishAll() {
			// Only the counts are cleared; the finished activities stay in the list, so
			// getStackSize and getTopActivity still report them afterwards.
			for (Activity activity : activities){	
					if (activity != null) {
					Log.e("finish", activities.size()+ "size with current finish"+ activity.getClass().getName());
					activity.finish();
				}
			}
			if (activityCounts != null) {
				activityCounts.clear();
			}
			
			Log.e("finish", activities.size()+ " size with end finish");
	}

	
	/**
	 * get the top activity in stack
	 */
	public Activity getTopActivity() {
		// Null when the list is empty.
		return (activities.size() > 0) ? activities.get(activities.size() - 1) : null;
	}
	
	/**
	 * get the stack size
	 */
	public int getStackSize() {
		return activities.size();
	}
	
	private void incrementActivityCount(Activity activity) {
		if(activity != null) {
			String activityName = activity.getClass().getName();
			if (activityCounts.containsKey(activityName)) {
				Integer activityCount = activityCounts.get(activityName);
				activityCounts.put(activityName, activityCount + 1);
			} else {
				activityCounts.put(activityName, 1);
			}
		}
	}
	
	private void decrementActivityCount(Activity activity) {
		if(activity != null) {
			String activityName = activity.getClass().getName();
			if (activityCounts.containsKey(activityName)) {
				Integer activityCount = activityCounts.get(activityName);
				// A count already at 0 stays 0, and names never added stay absent.
				if(activityCount > 0) {
					activityCounts.put(activityName, activityCount - 1);
				}
			}
		}
	}
	
	private void decrementClassCount(@SuppressWarnings("rawtypes") Class cls) {
		if(cls != null) {
			String className = cls.getName();
			if (activityCounts.containsKey(className)) {
				Integer classCount = activityCounts.get(className);
				if(classCount > 0) {
					activityCounts.put(className, classCount - 1);
				}
			}
		}
	}
	
	
	/**
	 * get the activity's count in stack
	 */
	public int getActivityCount(Activity activity) {
		int ret = 0;
		if(activity != null) {
			String activityName = activity.getClass().getName();
			if (activityCounts.containsKey(activityName)) {
				ret = activityCounts.get(activityName);
			}
		}
		return ret;
	}
	
	/**
	 * get the activity's count in stack
	 */
	@SuppressWarnings("rawtypes")
	public int getClassCount(Class cls) {
		int ret = 0;
		if(cls != null) {
			String className = cls.getName();
			if (activityCounts.containsKey(className)) {
				ret = activityCounts.get(className);
			}
		}
		return ret;
	}
}
