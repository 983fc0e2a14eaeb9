/*
 * Parses the manhunt chat commands. The role commands translate their subcommands into an
 * AbstractCommand, with a target kind and sometimes a removeFrom tag. They complete its
 * initialisation and pass it to UniversalCommands.universalCommand, and role removal is always
 * sent as MAKE_NOROLE. The remaining handlers check their arguments and then call the start logic,
 * the config loader or the world reset directly, or reply with fixed text.
 */
package org.talsatra.plugins.manhunt.commands;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.talsatra.plugins.manhunt.config.ConfigOperations;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.data.Resources;
import org.talsatra.plugins.manhunt.util.StandartUtils;
import org.talsatra.plugins.manhunt.util.Stash;
import org.talsatra.plugins.manhunt.worldManagement.WorldResetting;

public class ManhuntCommands {
	
	/**
	 * Shared replies for argument errors in the three role commands.
	 */
	private static String msgWrongUsage = String.valueOf(ChatColor.RED) + "Wrong command usage";
	private static String msgSpecifyPlayer = String.valueOf(ChatColor.RED) + "You should specify the player to apply the action to!";
	private static String msgShouldntArgs = String.valueOf(ChatColor.RED) + "You shouldn't put any extra arguments there!";
	private static String msgCantSelfConsole = String.valueOf(ChatColor.RED) + "You can't apply this to yourself as the console!";
	
	
	
	/**
	 * Accepts add <player>, remove <player>, add-remaining, remove-all, or no arguments to make
	 * the sender a hunter. A known subcommand with the wrong count gets a specific hint, an
	 * unknown one is echoed back, and three or more arguments are rejected.
	 */
	public static void hunterCommand(CommandSender sender, String[] args) {
		AbstractCommand ac = new AbstractCommand();
		ac.sender = sender;
		ac.type = CommandActionType.MAKE_HUNTER;
		if (args.length == 2) {
			ac.targetName = args[1];
			if (args[0].equals("add")) {
				ac.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
			}
			else if (args[0].equals("remove")){
				// Removing a single player is a no-role action on that player, not a hunter
				// action.
				ac.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
				ac.type = CommandActionType.MAKE_NOROLE;
			}
			else if (args[0].equals("remove-all") || args[0].equals("add-remaining")){
				sender.sendMessage(msgShouldntArgs);
				return;
			}
			else {
				sender.sendMessage(String.valueOf(ChatColor.RED) + "Unknown argument \"" + args[0] + "\"");
				return;
			}
		}
		else if (args.length == 1) {
			if (args[0].equals("add-remaining")) {
				ac.additionalType = AdditionalCommandActionType.REMAINING_PLAYERS;
			}
			else if (args[0].equals("remove-all")) {
				ac.additionalType = AdditionalCommandActionType.ALL_PLAYERS;
				// For remove-all the action covers all players and carries the tag h, which
				// distinguishes it from the s set by speedrunnerCommand for the same subcommand.
				ac.removeFrom = "h";
				ac.type = CommandActionType.MAKE_NOROLE;
			}
			else if (args[0].equals("remove") || args[0].equals("add")){
				sender.sendMessage(msgSpecifyPlayer);
				return;
			}
			else {
				sender.sendMessage(String.valueOf(ChatColor.RED) + "Unknown argument \"" + args[0] + "\"");
				return;
			}
		}
		else if (args.length == 0) {
			// With no arguments the sender is the target, which the console cannot be, so it is
			// turned away before initialisation.
			if (sender instanceof ConsoleCommandSender) {
				sender.sendMessage(msgCantSelfConsole);
				return;
			}
			ac.additionalType = AdditionalCommandActionType.SELF;
		}
		else {
			sender.sendMessage(msgWrongUsage);
			return;
		}
		
		ac.completeInitialisation();
		UniversalCommands.universalCommand(ac, null);
	}
	
	
	
	/**
	 * Same argument grammar and errors as hunterCommand, but the add forms make speedrunners and
	 * remove-all carries the tag s.
	 */
	public static void speedrunnerCommand(CommandSender sender, String[] args) {
		AbstractCommand ac = new AbstractCommand();
		ac.sender = sender;
		ac.type = CommandActionType.MAKE_SPEEDRUNNER;
		
		if (args.length == 2) {
			ac.targetName = args[1];
			if (args[0].equals("add")) {
				ac.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
			}
			else if (args[0].equals("remove")){
				ac.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
				ac.type = CommandActionType.MAKE_NOROLE;
			}
			else if (args[0].equals("remove-all") || args[0].equals("add-remaining")){
				sender.sendMessage(msgShouldntArgs);
				return;
			}
			else {
				sender.sendMessage(String.valueOf(ChatColor.RED) + "Unknown argument \"" + args[0] + "\"");
				return;
			}
		}
		else if (args.length == 1) {
			if (args[0].equals("add-remaining")) {
				ac.additionalType = AdditionalCommandActionType.REMAINING_PLAYERS;
			}
			else if (args[0].equals("remove-all")) {
				ac.additionalType = AdditionalCommandActionType.ALL_PLAYERS;
				ac.removeFrom = "s";
				ac.type = CommandActionType.MAKE_NOROLE;
			}
			else if (args[0].equals("remove") || args[0].equals("add")){
				sender.sendMessage(msgSpecifyPlayer);
				return;
			}
			else {
				sender.sendMessage(String.valueOf(ChatColor.RED) + "Unknown argument \"" + args[0] + "\"");
				return;
			}
		}
		else if (args.length == 0) {
			if (sender instanceof ConsoleCommandSender) {
				sender.sendMessage(msgCantSelfConsole);
				return;
			}
			ac.additionalType = AdditionalCommandActionType.SELF;
		}
		else {
			sender.sendMessage(msgWrongUsage);
			return;
		}
		ac.completeInitialisation();
		UniversalCommands.universalCommand(ac, null);
	}
	
	
	
	/**
	 * Accepts apply <player>, apply-to-remaining, or no arguments for the sender; unlike the role
	 * commands there is no remove form.
	 */
	public static void noRoleCommand(CommandSender sender, String[] args) {
		AbstractCommand ac = new AbstractCommand();
		ac.sender = sender;
		ac.type = CommandActionType.MAKE_NOROLE;
		
		if (args.length == 2) {
			ac.targetName = args[1];
			if (args[0].equals("apply")) {
				ac.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
			}
			else if (args[0].equals("apply-to-remaining")){
				sender.sendMessage(msgShouldntArgs);
				return;
			}
			else {
				sender.sendMessage(String.valueOf(ChatColor.RED) + "Unknown argument \"" + args[0] + "\"");
				return;
			}
		}
		else if (args.length == 1) {
			if (args[0].equals("apply-to-remaining")) {
				ac.additionalType = AdditionalCommandActionType.REMAINING_PLAYERS;
				// An empty removeFrom tag here, where the role commands leave it null for their
				// remaining-players form.
				ac.removeFrom = "";
			}
			else if (args[0].equals("apply")){
				sender.sendMessage(msgSpecifyPlayer);
				return;
			}
			else {
				sender.sendMessage(String.valueOf(ChatColor.RED) + "Unknown argument \"" + args[0] + "\"");
				return;
			}
		}
		else if (args.length == 0) {
			// SELF is set before the console check, which is harmless because the console returns
			// before the request is built further.
			ac.additionalType = AdditionalCommandActionType.SELF;
			if (sender instanceof ConsoleCommandSender) {
				sender.sendMessage(msgCantSelfConsole);
				return;
			}
		}
		else {
			sender.sendMessage(msgWrongUsage);
			return;
		}
		ac.completeInitialisation();
		UniversalCommands.universalCommand(ac, null);
	}
	
	
	
	/**
	 * Starts the game with /mhstart <seconds>. isInteger guards the later parseInt, and the role
	 * checks run in order: an empty game reports no players, no speedrunners blocks the start, and
	 * no hunters only warns.
	 */
	public static void startGameCommand(CommandSender sender, String[] args) {
		if (args.length < 1) {
    		sender.sendMessage(
                    String.valueOf(ChatColor.RED) + "Insert the delay in seconds. /mhstart <seconds>");
    		return;
    	}
		if (args.length == 1) {
	    	if(!(StandartUtils.isInteger(args[0]))) {
	    		sender.sendMessage(
	                    String.valueOf(ChatColor.RED) + "Use a number as the argument");
	    		return;
	    	}
	    	else {
	    		int totalPlayers = References.Speedrunners.size() + References.Hunters.size();
				if(totalPlayers == 0) {
					sender.sendMessage(String.valueOf(ChatColor.RED) + "You didn't add a single hunter or speedrunner!");
					return;
				}
				// With 0 speedrunners and 2 hunters the total is 2, so this check is the one that
				// stops the start.
				if(References.Speedrunners.size() == 0) {
					sender.sendMessage(String.valueOf(ChatColor.RED) + "You didn't add a single speedrunner!");
					return;
				}
				if(References.Hunters.size() == 0) {
					sender.sendMessage(String.valueOf(ChatColor.YELLOW) + "You are starting the game against NO HUNTERS");
				}
				ManhuntCommandActions.mhStart(Integer.parseInt(args[0]));
	    	}
		}
    	// Reached also after a successful one-argument start, but then the length test is false
    	// and nothing more happens.
    	if (args.length > 1) {
    		sender.sendMessage(
                    String.valueOf(ChatColor.RED) + "Incorrect arguments. /mhstart <seconds>");
    		return;
    	}
	}
	
	
	
	//Stopping the game is not implemented
	public static void stopGameCommand(CommandSender sender, String[] args) {
		sender.sendMessage(String.valueOf(ChatColor.RED) + "This command is not coded yet");
	}
	
	
	
	/**
	 * Hunter-only helper: give_compass hands out a copy of Resources.compassItem through
	 * Stash.AddItemStack with 8, unless a compass is already carried. Any other single argument
	 * does nothing, and any other argument count gets an error.
	 */
	public static void problemsCommand(Player p, String[] args) {
		if (!References.Hunters.contains(p.getName())) {
			p.sendMessage(String.valueOf(ChatColor.RED) + "You must be a hunter to use this command!");
			return;
		}
		if (args.length == 1) {
			if (args[0].equals("give_compass")) {
				if (p.getInventory().contains(Material.COMPASS)) {
					p.sendMessage(String.valueOf(ChatColor.RED) + "You already have a compass!");
					return;
				}
				Stash.AddItemStack(p, new ItemStack(Resources.compassItem), 8);
				p.sendMessage(String.valueOf(ChatColor.GREEN) + "You been given a compass");
			}
		} else {
			p.sendMessage(String.valueOf(ChatColor.RED) + "Wrong arguments");
		}
	}
	
	
	
	/**
	 * Reloads the config through ConfigOperations, then always sends the success line.
	 */
	public static void reloadConfigCommand(CommandSender sender) {
		ConfigOperations.updateAndLoadConfig();
		sender.sendMessage(String.valueOf(ChatColor.GREEN) + "Successfully reloaded the config");
	}
	
	
	
	/**
	 * Passes the sender and raw arguments straight to WorldResetting.resetWorld without checking
	 * them here.
	 */
	public static void resetWorldCommand(CommandSender sender, String[] args) {
		WorldResetting.resetWorld(sender, args);
	}
	
	
	/**
	 * Builds one multi-line chat message: a red rule, the plugin info, then the two link lines
	 * spliced between the text parts, and a closing red rule.
	 */
	public static void authors(CommandSender sender) {
		String discordLinkText = "https://chat.example/invite";
		String curseforgeLinkText = "https://downloads.example/plugin";
		
		String line = "------------------------------------------------------------------------------------";
		String endLine = "\n" + ChatColor.RED + line;
		String part1 = ChatColor.RED + line + ChatColor.RESET + "\n";
		part1 += ChatColor.WHITE + "" + ChatColor.BOLD + "Info about Advanced Manhunt plugin" + ChatColor.RESET + "\n";
		part1 += ChatColor.WHITE + "Author: " + ChatColor.RED + "" + ChatColor.BOLD + "Sam Sample" + ChatColor.RESET + "\n";
		part1 += ChatColor.GRAY + "Social links: \n" + ChatColor.RESET;
		part1 += ChatColor.WHITE + "Discord server: " + ChatColor.RESET;
		String discordPartText = ChatColor.GRAY + "" + ChatColor.BOLD + "" + ChatColor.ITALIC + "" + discordLinkText;
		
		// Starts with a newline so the download heading begins below the Discord link.
		String part2 = ChatColor.GRAY + "\nDownload links: " + ChatColor.RESET + "\n";
		part2 += ChatColor.WHITE + "CurseForge: " + ChatColor.RESET;
		String curseforgePartText = ChatColor.GRAY + "" + ChatColor.BOLD + "" + ChatColor.ITALIC + "" + curseforgeLinkText;
		
		sender.sendMessage(part1 + discordPartText + part2 + curseforgePartText + endLine);
		
	}
}
