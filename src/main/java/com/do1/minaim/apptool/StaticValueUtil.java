package com.do1.minaim.apptool;

/**
 * Sizes (pixels) of chat rows: picture thumbnails (ARG1 x ARG2, swapped for a landscape picture),
 * the voice bubble per second and at most, and the least width of an important message.
 */
public class StaticValueUtil {
	/**
	 * These are not final, so code may reassign them. Read them where they are used rather than
	 * copying them once.
	 */
	public static int IMAGE_ARG1 = 160;
	public static int IMAGE_ARG2 = 220;
	public static int INIT_VOICE_A_SECOND_WIDTH = 8;
	public static int INIT_VOICE_MAX_WIDTH = 248;
	public static int IMP_WIDTH = 240;
	public static int IMP_WIDTH_FOR_DIALOG = 200;
}
