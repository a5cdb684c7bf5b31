/*
 * Empty class in the same package as the database helper.
 */
package com.zy.fmc.jpushmessage;

public class BaseNetDataHelper {
}
