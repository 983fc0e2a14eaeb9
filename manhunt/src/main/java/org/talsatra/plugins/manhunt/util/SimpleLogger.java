/*
 * Writes messages to the server console. Debug messages get a [Debug] prefix and are dropped while
 * debugOutputEnabled is false.
 */
package org.talsatra.plugins.manhunt.util;

import org.bukkit.Bukkit;

public class SimpleLogger {
	
	public static boolean debugOutputEnabled = false;
	
	public static void log(String message) {
		Bukkit.getConsoleSender().sendMessage(message);
	}
	
	public static void debug(Object message) {
		if (debugOutputEnabled) {
			log("[Debug] " + message);
		}
	}
}
