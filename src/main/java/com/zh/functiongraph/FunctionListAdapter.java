/*
 * Feeds the expandable function list from two parallel lists: groups holds FunctionGroup entries,
 * and childrenByGroup holds, at the same index, that group's list of Function objects. reload
 * fills both from the database and appends a last group for the functions currently drawn. The
 * getters only read these lists, so reload must run before the list is shown, since both start as
 * null.
 */
package com.zh.functiongraph;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**函数列表适配器 */
public final class FunctionListAdapter extends BaseExpandableListAdapter{
	public List groups;
	public List childrenByGroup;
	private int lastGroupPosition;
	private int lastChildPosition;
	private FunctionGraphActivity activity;
	private LayoutInflater inflater;
	private LayoutInflater childInflater;

	public FunctionListAdapter(FunctionGraphActivity owner) {
		groups = null;
		childrenByGroup = null;
		lastGroupPosition = 0;
		lastChildPosition = 0;
        activity = owner;
		inflater = LayoutInflater.from(owner);
		childInflater = LayoutInflater.from(owner);
	}

	/** 重新加载所有函数函数与块的对应关系 */
	public final void reload(GraphDatabase database) {
		groups = database.listGraphs();
		childrenByGroup = new ArrayList();
		for (Iterator it = groups.iterator(); it.hasNext();) {
			FunctionGroup group = (FunctionGroup) it.next();
			childrenByGroup.add(database.loadByType(group.id));
		}
	    // 单独给当前函数作一个分组
		FunctionGroup current = new FunctionGroup();
        current.name = activity.getResources().getString(R.string.current_draw_graphic);// 当前绘制
        current.id = -1;
		groups.add(current);
		// The graph view's own functions list is added here as it is, so any change made through
		// this group's list is a change to functionGraphView.functions.
		childrenByGroup.add(activity.functionGraphView.functions);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) childrenByGroup.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		lastGroupPosition = groupPosition;
		lastChildPosition = childPosition;
		return childPosition;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return ((List) childrenByGroup.get(groupPosition)).size();
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A new label is built for every row and convertView is not reused; the describe text
		// spans two lines, so child rows are 88 high against 36 for group rows.
		String describe = ((Function) ((List) childrenByGroup
				.get(groupPosition)).get(childPosition)).describe();
		TextView label = createLabel(describe,88);
		label.setTextColor(Color.WHITE);
		return label;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView label = createLabel(((FunctionGroup) groups
				.get(groupPosition)).name,36);
        label.setBackgroundColor(Color.parseColor("#F88807"));
		return label;
	}

	/** 创建指定高度的列表项标签 */
	private TextView createLabel(String title, int height) {
		// The 64 passed to the constructor is overwritten by the height argument two lines below.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 64);
		layoutParams.height = height;
		TextView view = new TextView(activity);
		view.setLayoutParams(layoutParams);
		view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		view.setPadding(56, 0, 0, 0);
		view.setTextColor(Color.WHITE);
		view.setText(title);
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
