package com.torvalio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：子类给出条目的 View 并填充它
 */
public abstract class LibraryBaseAdapter extends BaseAdapter {
	protected Context ctx;
	protected List datas = new ArrayList();
	private boolean inited = false;

	public LibraryBaseAdapter(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Runs once, before the first item is shown; subclasses read their resources here and call super.init().
	 */
	public void init() {
		inited = true;
	}

	/** A new item view. */
	public abstract View getItemView();

	/** Fills convertView with the item at position. */
	public abstract void initItemView(int position, View convertView, ViewGroup parent);

	/**
	 * Replaces the items; null leaves the list empty.
	 */
	public void setDatas(List list) {
		datas.clear();
		addMoreDatas(list);
	}

	public void addMoreDatas(List list) {
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!inited) {
			init();
		}
		if (convertView == null) {
			convertView = getItemView();
		}
		initItemView(position, convertView, parent);
		return convertView;
	}
}
