/*
 * Declares an empty type with no fields or methods.
 */
package com.zalnolia.business.merchantinformation.entity;

public class LeiMu {//类目
}
