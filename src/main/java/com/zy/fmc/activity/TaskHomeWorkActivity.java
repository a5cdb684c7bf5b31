/*
 * Declares an empty class that holds no state or behaviour.
 */
package com.zy.fmc.activity;

public class TaskHomeWorkActivity {}
