package com.app.entity;

/**
 * 下载次数更新结果 (updatedowncount, DownUtil), 同 UpdateDownTimes.
 */
public class RefreshTime extends UpdateDownTimes {
}
