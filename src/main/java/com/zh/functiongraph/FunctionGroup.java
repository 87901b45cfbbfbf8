/*
 * Plain record of a function group's display name and numeric id.
 */
package com.zh.functiongraph;

/**
 * 函数组别对象，与数据库同步的一个pojo
 */
public final class FunctionGroup {
	public String name;
	public int id;
}
