/*
 * Three modes whose string form is their ordinal; valuesOf maps an ordinal back and gives null for
 * anything outside 0 to 2.
 */
package cn.com.do1.zxjy.util;

public enum DataMode {
	_0, _1, _2;
	@Override
	public String toString() {
		return "" + this.ordinal();
	}

	public static DataMode valuesOf(int index) {
		for (DataMode mode : DataMode.values()) {
			if (mode.ordinal() == index)
				return mode;
		}
		return null;
	}
}
