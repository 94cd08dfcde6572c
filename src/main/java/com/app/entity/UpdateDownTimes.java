/*
 * Carries one text field, times, readable directly or through getTimes; RefreshTime extends it.
 */
package com.app.entity;

/**
 * 下载次数更新结果 (updatedowncount, DownloadUtils): times is "0" when the store counted the download.
 */
public class UpdateDownTimes {

	public String times;

	public String getTimes() {
		return times;
	}
}
