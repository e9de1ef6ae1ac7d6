/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zennorel.baselib.bean;

public class NullBean {
}
