/*
 * Declares a class whose only member is a private int field named type.
 */
package com.zy.common;

public class BadgeCountUpdateEvent {

    private int type;

}
