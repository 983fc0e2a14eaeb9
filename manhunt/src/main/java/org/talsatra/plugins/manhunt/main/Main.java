/*
 * The plugin entry point. onEnable builds the compass template, sets directories, debug mode and
 * OS type, and registers three listeners and the tab completers. It then loads the config and
 * publishes the instance. onCommand checks the sender and routes each command name to
 * ExtraCommands, ManhuntCommands or NonBukkit. getInstance is how ManhuntEvents reaches the plugin
 * as the owner of scheduled tasks.
 */
package org.talsatra.plugins.manhunt.main;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.talsatra.plugins.manhunt.commands.ExtraCommands;
import org.talsatra.plugins.manhunt.commands.ManhuntCommands;
import org.talsatra.plugins.manhunt.completers.MhGmCompleter;
import org.talsatra.plugins.manhunt.completers.MhProblemsCompleter;
import org.talsatra.plugins.manhunt.completers.MhRoleCompleter;
import org.talsatra.plugins.manhunt.completers.MhStartCompleter;
import org.talsatra.plugins.manhunt.completers.plain.EmptyCompleterNoArgs;
import org.talsatra.plugins.manhunt.config.ConfigOperations;
import org.talsatra.plugins.manhunt.coreDependent.NonBukkit;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.data.Resources;
import org.talsatra.plugins.manhunt.events.FrozenEvents;
import org.talsatra.plugins.manhunt.events.ManhuntEvents;
import org.talsatra.plugins.manhunt.util.DebugModeSwitch;
import org.talsatra.plugins.manhunt.util.OsDependent;
import org.talsatra.plugins.manhunt.util.SimpleLogger;
import org.talsatra.plugins.manhunt.util.Stash;

public class Main extends JavaPlugin implements Listener {
	/**
	 * This plugin as a Plugin; ManhuntEvents passes it to the scheduler for its delayed tasks.
	 */
	public Plugin plugin = this;

	private static Main instance;
	
	/**
	 * Returns null until onEnable finishes, because instance is assigned as its last step.
	 */
	public static Main getInstance() {
		return instance;
	}
	
	public void onEnable() {
		SimpleLogger.log(ChatColor.GREEN + "Advanced Manhunt plugin has been enabled!");
		
		// initAll sets the References directories, compass template and listeners before the
		// config is loaded.
		initAll();
		
		ConfigOperations.updateAndLoadConfig();
		
		finishInit();
		
		instance = this;
	}
	
	public void onDisable() {
		SimpleLogger.log("Advanced Manhunt plugin has been disabled");
	}
	
	
	
	//------------------------------------------- Commands -------------------------------------------
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// p stays null when the cast fails, for instance for the console; of the handlers here,
		// only heal and mhproblems receive p.
		Player p = null;
		
		try {
			p = (Player) sender;
		} catch (ClassCastException e) {}
		
		
		// The gm and heal chain is separate from the mh chain below, so each command name is
		// tested against both chains.
		if (cmd.getName().equalsIgnoreCase("gm")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ExtraCommands.GmCommand(sender, args);
			}
		}
		else if (cmd.getName().equalsIgnoreCase("heal")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ExtraCommands.HealCommand(sender, p, null, args);
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("mhhunter")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ManhuntCommands.hunterCommand(sender, args);
			} else {
				return true;
			}
		}
		else if (cmd.getName().equalsIgnoreCase("mhspeedrunner")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ManhuntCommands.speedrunnerCommand(sender, args);
			} else {
				return true;
			}
		}
		else if (cmd.getName().equalsIgnoreCase("mhnorole")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ManhuntCommands.noRoleCommand(sender, args);
			} else {
				return true;
			}
		}
		else if (cmd.getName().equalsIgnoreCase("mhstart")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ManhuntCommands.startGameCommand(sender, args);
			} else {
				return true;
			}
		}
		else if (cmd.getName().equalsIgnoreCase("mhstop")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ManhuntCommands.stopGameCommand(sender, args);
			} else {
				return true;
			}
		}
		else if (cmd.getName().equalsIgnoreCase("mhproblems")) {
			// mhproblems requires a player, while the other commands here use the
			// player-or-console check.
			if (Stash.isSenderAPlayer(sender)) {
				ManhuntCommands.problemsCommand(p, args);
			} else {
				return true;
			}
		}
		else if (cmd.getName().equalsIgnoreCase("resetworld")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ManhuntCommands.resetWorldCommand(sender, args);
			} else {
				return true;
			}			
		}
		else if (cmd.getName().equalsIgnoreCase("mhreloadconfig")) {
			if (Stash.isSenderAPlayerOrConsole(sender)) {
				ManhuntCommands.reloadConfigCommand(sender);
			} else {
				return true;
			}
		}
		else if (cmd.getName().equalsIgnoreCase("mhw-about")) {
			// Tries the clickable version first. A NoClassDefFoundError from NonBukkit falls back
			// to the plain ManhuntCommands.authors.
			try {
				NonBukkit.authors(sender);
			} catch (NoClassDefFoundError e) {
				ManhuntCommands.authors(sender);
			}
			
		}
		
		
		// Returning true for every name means Bukkit never prints the command's usage text.
		return true;
	}
	
	public static void sendActionBar(Player player, String message) {
	}

	
	//------------------------------------------- Init -------------------------------------------
	
	private void initAll() {
		// The compass template is built before the listeners that copy it are registered.
		initItemstacks();
		initFiles();
		DebugModeSwitch.init();
		References.os = OsDependent.getSystemType();
		registerListeners();
		RegisterAllCommands();
	}
	
	private void initItemstacks() {
		Resources.compassItem = Stash.createCompassItem();
		
	}
	
	private void registerListeners() {
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getPluginManager().registerEvents(new FrozenEvents(), this);
		Bukkit.getPluginManager().registerEvents(new ManhuntEvents(), this);
	}
	
	private void RegisterAllCommands() {
		// Each name must be declared in the plugin's command descriptor; getCommand returns null
		// for an undeclared one, and this chain would then throw.
		getCommand("mhproblems").setTabCompleter(new MhProblemsCompleter());
		getCommand("mhhunter").setTabCompleter(new MhRoleCompleter());
		getCommand("mhspeedrunner").setTabCompleter(new MhRoleCompleter());
		getCommand("mhnorole").setTabCompleter(new MhRoleCompleter());
		getCommand("gm").setTabCompleter(new MhGmCompleter());
		getCommand("mhstart").setTabCompleter(new MhStartCompleter());
		getCommand("mhreloadconfig").setTabCompleter(new EmptyCompleterNoArgs());
		getCommand("resetworld").setTabCompleter(new EmptyCompleterNoArgs());
		getCommand("mhw-about").setTabCompleter(new EmptyCompleterNoArgs());
		
	}
	
	private void initFiles() {
		References.serverDirectory = Bukkit.getWorldContainer();
		// Resolves to plugins/configs/ManhuntAndWorldReset under the world container; mkdirs
		// creates any missing parents and does nothing if the folder exists.
		References.configsDirectory = new File( References.serverDirectory , "plugins/configs" );
		References.pluginConfigDirectory = new File( References.configsDirectory, "ManhuntAndWorldReset" );
		References.pluginConfigDirectory.mkdirs();
		
	}
	
	private void finishInit() {
		// This runs after the config load, so the message shows the debug flag as it stands once
		// loading is done.
		if (SimpleLogger.debugOutputEnabled) {
			SimpleLogger.log(ChatColor.AQUA + "Debug mode is enabled");
		}
	}
}
