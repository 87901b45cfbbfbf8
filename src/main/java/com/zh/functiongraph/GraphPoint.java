/*
 * A sampling range from x to y for one function, stepped by the static scale that every range
 * shares; reset and advance move a cursor through it for Function.draw.
 */
package com.zh.functiongraph;

/**
 * 每一个绘点对象
 */
public final class GraphPoint {
	public static double scale=1.0;
	public double x;
	public double y;
    private double current;

	/**
	 * Parses "x,y", so "0.5,10" gives 0.5 and 10.0; text with no comma throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public GraphPoint(final String point) {
		String[] xAndY = point.split(",");
		x = Double.parseDouble(xAndY[0]);
		y = Double.parseDouble(xAndY[1]);
	}

	/** 判断坐标是否相同 */
	public final boolean sameAs(final GraphPoint otherPoint) {
		return x == otherPoint.x && y == otherPoint.y && scale == scale;
	}
    
    public final double advance(){
    	current+=scale;
    	return current;
    }
    
	@Override
	public final String toString() {
		StringBuilder pointState = new StringBuilder();
		pointState.append("(").append(x).append(",").append(y).append("):")
				.append(scale);
		return pointState.toString();
	}

	public final void reset() {
		current = x;
	}
}
