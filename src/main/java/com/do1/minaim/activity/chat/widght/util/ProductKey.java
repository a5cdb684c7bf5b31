package com.do1.minaim.activity.chat.widght.util;

/**
 * The chat screens' name for the app's product keys (PRONAME, TIP_TYPE_HTML, TIPTEMPFORME...).
 */
public class ProductKey extends cn.com.do1.zxjy.util.ProductKey {
}
