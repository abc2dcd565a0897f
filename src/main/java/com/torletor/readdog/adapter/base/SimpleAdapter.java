/*
 * Base list adapter over a List<T> that serves the count, items and ids from that list. addData
 * and setData each run an optional updateData callback before notifyDataSetChanged. findViewById
 * can also register the adapter itself as a view's click listener.
 */
package com.torletor.readdog.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的Adapter
 *
 * @param <T>
 */
public abstract class SimpleAdapter<T> extends BaseAdapter implements View.OnClickListener {
	protected Context context;
	protected List<T> data;
	private updateData updateData;

	public SimpleAdapter(Context context, List<T> data) {
		this.context = context;
		// A null list becomes an empty one here; setData, by contrast, stores whatever it gets,
		// null included.
		this.data = data == null ? new ArrayList<T>() : data;
		// Runs from the base constructor, before any subclass field initializers or constructor
		// body.
		initData();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		// Positions past the end return null; negative positions are not checked.
		return position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/*添加新的数据集合到Adapter*/
	public void addData(List<T> data) {
		// Appends to the stored list itself, which is the same list object the caller passed in
		// earlier.
		this.data.addAll(data);
		if (updateData != null) {
			updateData.updateData();
		}
		notifyDataSetChanged();
	}

	/*设置数据集*/
	public void setData(List<T> data) {
		this.data = data;
		if (updateData != null) {
			updateData.updateData();
		}
		notifyDataSetChanged();
	}

	/*初始化*/
	public void initData() {

	}

	/**
	 * 返回集合对象
	 *
	 * @return
	 */
	public List<T> getData() {
		// For a null list this returns a new empty list that is not stored, so adding to it does
		// not change the adapter.
		return data == null ? new ArrayList<>() : data;
	}

	public void setUpdateData(updateData updateData) {
		this.updateData = updateData;
	}

	protected <T extends View> T findViewById(View v, int id, boolean isClick) {
		T view = (T) v.findViewById(id);
		if (isClick) {
			// Concrete subclasses must supply onClick, since this class declares
			// View.OnClickListener without implementing it; a missing id gives a null view here.
			view.setOnClickListener(this);
		}
		return view;
	}

	public static interface updateData {
		public void updateData();
	}
}
