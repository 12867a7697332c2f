/*
 * Declares two checks a view answers: whether a downward pull and whether an upward pull may start
 * now.
 */
package com.zalnolia.business.pulltorefresh;

public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
