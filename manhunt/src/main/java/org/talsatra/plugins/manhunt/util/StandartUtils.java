/*
 * isInteger is true only if Integer.parseInt accepts the string; null, empty or out-of-range text
 * gives false.
 */
package org.talsatra.plugins.manhunt.util;

public class StandartUtils {
	
	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
