package com.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Static helpers that list a directory and read an APK's package name.
 */
public class FileUtils {
	
	/**
	 * Set only by the one-argument constructor, so getPackageName needs such an instance to have
	 * been created first.
	 */
	static Context context;
	public FileUtils() {
	}		
	public FileUtils(Context aContext) {
		this.context = aContext;
	}
	
	public static File[] getFiles(String path) {
		File dir = new File(path);
		return dir.listFiles();
	}
	
	public static String getPackageName(File file) {
		String packageName = "";
	    final PackageManager pm = context.getPackageManager();
	    // Returns "" when the archive cannot be parsed.
	    PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
	    if(info != null) {
	        packageName = info.applicationInfo.packageName;
	    }
	    return packageName;
	}
}
