package com.do1.minaim.activity.contact;

/**
 * What a row of the contact lists is: a person or a department (node).
 */
public enum ElementType {
	PERSON, NODE
}
