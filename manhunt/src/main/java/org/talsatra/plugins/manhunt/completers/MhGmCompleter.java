/*
 * Suggests arguments for the game mode command: the first argument from the mode numbers 0 to 3,
 * the second from online player names. Any later argument gets an empty list.
 */
package org.talsatra.plugins.manhunt.completers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class MhGmCompleter implements TabCompleter {
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		if (args.length == 1) {
			// copyPartialMatches keeps candidates that start with the typed text, ignoring case,
			// so an empty argument keeps all four.
			return StringUtil.copyPartialMatches(args[0], Arrays.asList("0", "1", "2", "3"), new ArrayList<String>());
		}
		if (args.length == 2) {
			return StringUtil.copyPartialMatches(args[1], MhRoleCompleter.playerNames(), new ArrayList<String>());
		}
		return new ArrayList<String>();
	}
}
