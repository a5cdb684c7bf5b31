package com.zy.fmc.util;

/**
 * Text checks and the mm:ss form of play times.
 */
public class StringUtil {

	/** Null, empty or only white space. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Null or empty. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Null, empty, or the text "null" that a missing JSON value turns into. */
	public static boolean isEmpty1(String str) {
		// isBlank runs first so trim never meets null; " NULL " counts as empty too.
		return isBlank(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
	public static String stringForTime(int timeMs) {
		// Negative times show as 00:00; 3725000 ms gives 1:02:05 and 65000 gives 01:05.
		int totalSeconds = Math.max(timeMs, 0) / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%02d:%02d", minutes, seconds);
	}
}
