/*
 * Checks that processMessage wraps text around embedded image JSON in div tags, turns the JSON
 * into an img tag carrying its src and width, and returns an empty string for null.
 */
package com.brivovo.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConsultContentUtilTest {

	@Test
	public void processMessageTurnsImageJsonIntoImgTagsBetweenTextDivs() {
		String html = ConsultContentUtil.processMessage(
				"look{\"img\":\"http://h/a.png\",\"width\":\"20\"}done");
		assertEquals("<div>look</div><img src=\"http://h/a.png\" width=\"20\"/><div>done</div>", html);
		assertEquals("", ConsultContentUtil.processMessage(null));
	}
}
