/*
 * Declares an empty serializable type with no fields or behaviour of its own.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

public class PdfNameList implements Serializable {
}
