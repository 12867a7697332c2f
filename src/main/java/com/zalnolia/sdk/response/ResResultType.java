/*
 * Two outcomes a request can report: success, or any kind of failure.
 */
package com.zalnolia.sdk.response;

public enum ResResultType {
	SUCCESS, EXCEPTION
}
