/*
 * Adapter for the search result grid, one cell per GameDetailItem in the given list. It keeps that
 * list by reference. Each getView reuses or inflates a cell and starts an ImageLoadUtils load of
 * IMGURL plus the item's icon file name into the cell's image. It then sets the app name and the
 * category name.
 */
package com.app.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.entity.GameDetailItem;
import com.app.utils.ImageLoadUtils;

import java.util.List;

/**
 * 搜索结果适配器：每个搜到的应用一格，显示商店里的图标、应用名称和分类名称.
 */
public class SearchGridViewAdapter extends BaseAdapter implements Constant {

	List<GameDetailItem> list;
	Context context;

	public SearchGridViewAdapter(Context context, List<GameDetailItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is not copied, so changes to the caller's list appear once notifyDataSetChanged
		// is called.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_grid_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.search_icon);
		TextView name = (TextView) convertView.findViewById(R.id.search_name);
		TextView type = (TextView) convertView.findViewById(R.id.search_type);
		GameDetailItem item = list.get(position);
		// A new ImageLoadUtils is built on every bind. Only its constructor is called, and the
		// object is not kept.
		new ImageLoadUtils(context, IMGURL + item.getIconfilename(), icon);
		name.setText(item.getApp_title());
		type.setText(item.getClasstitle());
		return convertView;
	}
}
