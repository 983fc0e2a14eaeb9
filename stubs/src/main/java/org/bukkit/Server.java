// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Only eight methods, unlike Bukkit's Server, which declares many more.
 */
public interface Server {
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	File getWorldContainer();
	Player getPlayerExact(String name);
	Collection<? extends Player> getOnlinePlayers();
	ConsoleCommandSender getConsoleSender();
	PluginCommand getPluginCommand(String name);
	void shutdown();
}
