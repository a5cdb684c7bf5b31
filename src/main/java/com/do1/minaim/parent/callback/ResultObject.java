package com.do1.minaim.parent.callback;

/**
 * A parsed line of the chat link: the app's result (success, description, the object under "data"
 * in getDataMap, the array under "data" in getListMap) with the command type, the code (0 is
 * success) and one free value (other) that handlers pass along.
 */
public class ResultObject extends cn.com.do1.component.parse.ResultObject {
	private String cmdType;
	/**
	 * This stays -1 until a code is parsed, so an empty or unparsable line never reads as code 0,
	 * which is success.
	 */
	private int code = -1;
	private Object other;

	public ResultObject() {
		// The description starts empty rather than null, so callers can show it without a null
		// check.
		setDesc("");
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getOther() {
		return other;
	}

	public void setOther(Object other) {
		this.other = other;
	}
}
