package com.do1.minaim.apptool;

import java.util.regex.Pattern;

public class ValidUtil {

	/** True for null and for text that is empty or only blanks. */
	public static boolean isNullOrEmpty(String value) {
		// trim() strips only characters up to the space character, so a full-width space still
		// counts as content.
		return value == null || value.trim().length() == 0;
	}

	/** True for a non-empty run of digits. */
	public static boolean isNumeric(String value) {
		return value != null && Pattern.matches("[0-9]+", value);
	}

	/** A mainland mobile number: 11 digits starting with 1, nothing around them. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("1[0-9]{10}", mobile);
	}

	/**
	 * Same check under a second name, so both names always give the same answer.
	 */
	public static boolean isMoble(String mobile) {
		return isMobileNO(mobile);
	}
}
