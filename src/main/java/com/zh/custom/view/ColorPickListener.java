package com.zh.custom.view;

/**
 * 颜色选择事件
 */
public interface ColorPickListener {

	/**
	 * 颜色发生变化后，处理选择事件
	 * @param color 选中的颜色
	 */
	public void onColorChanged(final int color);
}
