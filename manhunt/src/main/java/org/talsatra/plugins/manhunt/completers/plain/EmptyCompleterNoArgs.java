/*
 * Tab completer that returns a new empty list for every argument, so the commands it is set on
 * suggest nothing.
 */
package org.talsatra.plugins.manhunt.completers.plain;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class EmptyCompleterNoArgs implements TabCompleter {
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		return new ArrayList<String>();
	}
}
