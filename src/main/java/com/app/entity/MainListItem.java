/*
 * Holds only the category name, which the category list adapter reads.
 */
package com.app.entity;

/**
 * 分类实体类：GetAppClassList 回复中 "appclass" 数组的一项，由 JsonUtils 按同名 key 填入。
 * classtitle 是分类列表显示的名称.
 */
public class MainListItem {

	public String classtitle;
}
