package com.app.pullrefresh;

/**
 * 旧的下拉刷新视图：HomeActivity 只声明了字段，下拉刷新由 com.app.push.PullToRefreshLayout 完成.
 */
public class RefreshableView {
}
