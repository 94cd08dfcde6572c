package com.app.entity;

/**
 * 分类实体类: one category of GetAppClassList's "appclass" array, filled by JsonUtils from the
 * same-named key. classtitle is the name the category list shows.
 */
public class MainListItem {

	public String classtitle;
}
