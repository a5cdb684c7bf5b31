/*
 * Holds the request and result code constants for course planning.
 */
package com.zy.fmc.util;

public class Const {
	
	public final static int COURSE_REQUEST_CODE = 111; //规划教学
	public final static int COURSE_RESULT_CODE = 112; //规划教学
}
