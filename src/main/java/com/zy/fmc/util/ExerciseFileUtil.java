package com.zy.fmc.util;

import java.io.File;

/**
 * One answer file of an exercise and the form field it is uploaded under.
 */
public class ExerciseFileUtil {

	private final File file;
	private final String fileName;

	/**
	 * Both values are kept as given; neither is checked for null.
	 */
	public ExerciseFileUtil(File file, String fileName) {
		this.file = file;
		this.fileName = fileName;
	}

	public File getFile() {
		return file;
	}

	public String getFileName() {
		return fileName;
	}
}
