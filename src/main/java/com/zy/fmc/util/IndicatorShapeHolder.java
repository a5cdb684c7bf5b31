/*
 * Keeps an x/y position beside a ShapeDrawable, starting at 0,0. Size and colour are read and
 * written through the drawable's own shape and paint, so the holder stores no copy of them.
 */
package com.zy.fmc.util;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

/**
 * One item of the question indicator: a shape with its place, size and colour.
 */
public class IndicatorShapeHolder {

	private float x = 0;
	private float y = 0;
	private final ShapeDrawable shape;

	public IndicatorShapeHolder(ShapeDrawable shape) {
		this.shape = shape;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public ShapeDrawable getShape() {
		return shape;
	}

	public float getWidth() {
		return shape.getShape().getWidth();
	}

	public float getHeight() {
		return shape.getShape().getHeight();
	}

	/**
	 * This resizes the shape itself, so getWidth and getHeight report the new size afterwards.
	 */
	public void resizeShape(float width, float height) {
		shape.getShape().resize(width, height);
	}

	public void setColor(int color) {
		shape.getPaint().setColor(color);
	}

	/**
	 * This copies the given paint's settings into the drawable's paint instead of replacing it, so
	 * a later setColor changes only the drawable's copy.
	 */
	public void setPaint(Paint paint) {
		shape.getPaint().set(paint);
	}
}
