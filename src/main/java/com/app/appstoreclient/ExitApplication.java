/*
 * Keeps one shared list of opened activities. getInstance creates the holder lazily under the
 * class lock, and addActivity appends callers in arrival order.
 */
package com.app.appstoreclient;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记下应用打开过的 Activity.
 */
public class ExitApplication {

	private static ExitApplication instance;

	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
