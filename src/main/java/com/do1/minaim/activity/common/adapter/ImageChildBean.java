package com.do1.minaim.activity.common.adapter;

import java.io.File;
import java.io.Serializable;

/**
 * One picture on the phone: its path, file name and size, whether it is chosen, and the file that
 * is sent for it (the compressed copy, unless the original is sent).
 */
public class ImageChildBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String picPath;
	private File picFile;
	private boolean selected;

	public ImageChildBean(String picPath) {
		this.picPath = picPath;
		this.picFile = new File(picPath);
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPicName() {
		return new File(picPath).getName();
	}

	/** The size of the picture file in bytes, as text. */
	public String getPicSize() {
		return String.valueOf(new File(picPath).length());
	}

	public File getPicFile() {
		return picFile;
	}

	public void setPicFile(File picFile) {
		this.picFile = picFile;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
