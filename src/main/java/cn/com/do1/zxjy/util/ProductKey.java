/*
 * Holds six public static String values that are not final, so any code can reassign them at run
 * time.
 */
package cn.com.do1.zxjy.util;

public class ProductKey {

	public static String PROID = "proId";
	public static String PRONAME = "proName";
	public static String PROURL = "proUrl";

	public static String TIP_TYPE_HTML = "HTML";

	public static String TIPTEMPFORME = "tipTempForMe";
	public static String TIPTEMPFOROTHER = "tipTempForOther";
}
