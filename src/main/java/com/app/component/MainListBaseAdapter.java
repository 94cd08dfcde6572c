/*
 * Adapter for the category list. It copies the given items when built and draws each row's
 * classtitle. setNowSelectedIndex records one highlighted position and redraws the list. getView
 * colours that row differently from the rest, and an index outside the list highlights nothing.
 */
package com.app.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.appstoreclient.R;
import com.app.entity.MainListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表适配器：每个分类一行，显示分类名称；选中的分类（没点别的之前是第一个）白底蓝字，其余灰底.
 */
public class MainListBaseAdapter extends BaseAdapter {

	List<MainListItem> items = new ArrayList<MainListItem>();
	private int nowSelectedIndex = 0;
	Context context;

	public MainListBaseAdapter(Context c, List<MainListItem> item) {
		this.context = c;
		// addAll copies the references into the adapter's own list, so later adds or removes on
		// the caller's list do not change the rows.
		this.items.addAll(item);
	}

	public void setNowSelectedIndex(int index) {
		this.nowSelectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sequence_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.classify_name);
		name.setText(items.get(position).classtitle);
		// Both branches set the background and the text colour, because a recycled row may still
		// carry the other style.
		if (position == nowSelectedIndex) {
			convertView.setBackgroundColor(Color.WHITE);
			name.setTextColor(0xff0079ff);
		} else {
			convertView.setBackgroundColor(0xffececec);
			name.setTextColor(0xff2c2c2c);
		}
		return convertView;
	}
}
