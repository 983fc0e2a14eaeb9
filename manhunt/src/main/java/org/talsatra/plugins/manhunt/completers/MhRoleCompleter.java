/*
 * Completes role command arguments: the first from an action list chosen by the command name, the
 * second from online player names. The second applies only to actions that name one player.
 * playerNames is shared with the game mode completer.
 */
package org.talsatra.plugins.manhunt.completers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class MhRoleCompleter implements TabCompleter {
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		if (args.length == 1) {
			// The no-role command takes only the two apply actions; every other command using this
			// completer gets the four add/remove actions.
			if (cmd.getName().equalsIgnoreCase("mhnorole")) {
				return StringUtil.copyPartialMatches(args[0], Arrays.asList("apply", "apply-to-remaining"), new ArrayList<String>());
			}
			return StringUtil.copyPartialMatches(args[0], Arrays.asList("add", "remove", "add-remaining", "remove-all"), new ArrayList<String>());
		}
		// contains is case-sensitive, so "Add" gets no names. add-remaining and remove-all take no
		// player, so they get none either.
		if (args.length == 2 && Arrays.asList("add", "remove", "apply").contains(args[0])) {
			return StringUtil.copyPartialMatches(args[1], playerNames(), new ArrayList<String>());
		}
		return new ArrayList<String>();
	}
	
	public static List<String> playerNames() {
		List<String> names = new ArrayList<String>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			names.add(p.getName());
		}
		return names;
	}
}
