// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
	/**
	 * No null checks, unlike Bukkit's IllegalArgumentException.
	 */
	public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
		for (String s : originals) {
			if (s.regionMatches(true, 0, token, 0, token.length())) collection.add(s);
		}
		return collection;
	}
}
