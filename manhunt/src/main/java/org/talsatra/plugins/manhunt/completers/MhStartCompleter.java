/*
 * Offers 10, 20, 30 and 60 as prefix matches for the first start argument, so typing 3 gives only
 * 30. Any later argument gets an empty list.
 */
package org.talsatra.plugins.manhunt.completers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class MhStartCompleter implements TabCompleter {
	
	//The delay in seconds before the hunters can move
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		if (args.length == 1) {
			return StringUtil.copyPartialMatches(args[0], Arrays.asList("10", "20", "30", "60"), new ArrayList<String>());
		}
		return new ArrayList<String>();
	}
}
