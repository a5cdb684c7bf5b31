package com.do1.minaim.session;

/**
 * The state of a screen that processes replies: in front, in the background, or destroyed.
 */
public enum ProcessActivityType {
	/**
	 * Activity means process runs; backgroud means processBackground runs.
	 */
	Activity, backgroud, Destroy
}
