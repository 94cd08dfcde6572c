package com.app.loading;

/**
 * 空数据视图：界面只声明了字段，还没有地方用到它.
 */
public class EmptyView {
}
