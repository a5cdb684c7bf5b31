package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * A conversation whose new messages neither ring nor vibrate (table close_ring).
 */
public class CloseRing implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String targetId;
	/**
	 * Flags are kept as text to match the TEXT columns of close_ring.
	 */
	public String isRing;
	public String isShake;
}
