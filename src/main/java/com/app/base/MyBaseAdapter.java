/*
 * Base for list adapters whose rows are maps. It holds the row list, an inflater made from the
 * context, and the image loader and display options for subclasses. Count, item and id are all
 * answered from the list. setData swaps in a whole new list and notifies the view, and getParse
 * hands out one shared Parse for reading map values as text.
 */
package com.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 列表适配器基类: 每行一个 Map, 子类只写 getView。
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected ArrayList<Map<String, Object>> list;
	protected LayoutInflater getInflater;
	protected Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private final Parse parse = new Parse();

	public MyBaseAdapter(ArrayList<Map<String, Object>> list, Context context,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.list = list;
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		getInflater = LayoutInflater.from(context);
	}

	/** 换上新数据并刷新列表 */
	public void setData(ArrayList<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public Parse getParse() {
		return parse;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built with null shows nothing until
		// setData.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 取值工具 */
	public static class Parse {
		/** null 给 "", 其余给 toString() */
		public String isNull(Object value) {
			return value == null ? "" : value.toString();
		}
	}
}
