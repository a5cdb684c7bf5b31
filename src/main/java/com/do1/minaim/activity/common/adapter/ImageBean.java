package com.do1.minaim.activity.common.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures chosen to send, passed between the picture screens.
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ImageChildBean> childPicList = new ArrayList<ImageChildBean>();

	public List<ImageChildBean> getChildPicList() {
		return childPicList;
	}

	public void setChildPicList(List<ImageChildBean> childPicList) {
		this.childPicList = childPicList;
	}
}
