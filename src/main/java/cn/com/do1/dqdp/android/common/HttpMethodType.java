package cn.com.do1.dqdp.android.common;

/**
 * How {@link HttpHelper#callHttp} sends its parameters.
 */
public enum HttpMethodType {
    /** multipart/form-data post: File values go as file parts, the others as text fields */
    FILE
}
