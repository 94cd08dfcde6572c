/*
 * Holds process-wide flags, a list scroll position and shared view references as static fields on
 * the Application subclass, so any screen can read or set them directly without passing references
 * between screens.
 */
package com.app.base;

import android.app.Application;
import android.widget.RadioGroup;

import com.app.utils.SlidingMenu;

public class MyApplication extends Application {

	public static boolean isscrollok = false;  //更新基类中listview的scrollstate
	
	public static boolean isupdateInfo= false; //是否是删除、更新、下载状态改变
	
	public static boolean refreshdata= false;  //跳转到下载管理页
	
	public static boolean iscopy= false;		//软件升级
	
	public static boolean config= false;		//是否是第一次开启
	
	public static int Sckoll = 0;		//listview的位置

	//新的二级滚动菜单
	public static SlidingMenu slidingMenu;
	public static SlidingMenu slidingMenu1;
	
	public static RadioGroup radiogroup;
	
	public static String versionName;
}
