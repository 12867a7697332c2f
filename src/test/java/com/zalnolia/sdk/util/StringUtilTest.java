/*
 * Checks that StringUtil.VersionComparison gives 1, -1 or 0.
 */
package com.zalnolia.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void versionComparisonIsNumericPartByPart() {
		assertEquals(1, StringUtil.VersionComparison("2.0", "1.0"));
		// Parts are compared as numbers, so 9 < 10 puts "1.9" below "1.10", and a trailing 0 part
		// equals a missing one.
		assertEquals(-1, StringUtil.VersionComparison("1.9", "1.10"));
		assertEquals(0, StringUtil.VersionComparison("1.2", "1.2"));
		assertEquals(1, StringUtil.VersionComparison("1.2.1", "1.2"));
		assertEquals(-1, StringUtil.VersionComparison("1.2", "1.2.1"));
		assertEquals(0, StringUtil.VersionComparison("1.2.0", "1.2"));
	}
}
