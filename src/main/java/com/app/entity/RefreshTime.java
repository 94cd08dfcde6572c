package com.app.entity;

/**
 * 下载次数更新结果 (updatedowncount, DownUtil): times is "0" when the store counted the download.
 */
public class RefreshTime {

	public String times;

	public String getTimes() {
		return times;
	}
}
