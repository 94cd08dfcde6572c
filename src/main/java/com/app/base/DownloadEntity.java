package com.app.base;

/**
 * 下载记录：MyListAdapter 只创建它，还没有地方读写.
 */
public class DownloadEntity {
}
