/*
 * Entry points for the game mode and heal commands. Each checks its config switch, parses the
 * arguments into an AbstractCommand, completes its initialisation and passes it to
 * UniversalCommands.universalCommand, reporting bad input to the sender in red.
 */
package org.talsatra.plugins.manhunt.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.talsatra.plugins.manhunt.config.ConfigData;

public class ExtraCommands {
	
	public static boolean logCommandInfo = true;
	
	
	/**
	 * Accepts /gm <0-3> for the sender or /gm <0-3> <player> for an online player; ops and the
	 * console may use it, and the console must name a player.
	 */
	public static void GmCommand(CommandSender sender, String[] args) {
        if(!(ConfigData.allowGmCommandForOps))
		{
			sender.sendMessage(String.valueOf(ChatColor.RED) + "This command was disabled in the config");
			return;
		}
        
        AbstractCommand ac = new AbstractCommand();
		ac.sender = sender;
		ac.type = CommandActionType.GM;
		ac.additionalType = AdditionalCommandActionType.SELF;
        
        Player p = Bukkit.getPlayerExact(sender.getName());
        // The console skips the op check; any other sender is looked up by name as an online
        // player.
        if (!(sender instanceof ConsoleCommandSender)) {
            if (!p.isOp()) {
                sender.sendMessage(String.valueOf(ChatColor.RED) + "You can't use this command");
                return;
            }
        }
        if (args.length == 0) {
            sender.sendMessage(String.valueOf(ChatColor.RED) + "Please, insert gamemode number");
        } else if (args.length == 1) {
            if (sender instanceof ConsoleCommandSender) {
                sender.sendMessage(String.valueOf(ChatColor.RED) + "You can only change the players' gamemodes from console!");
                return;
            }
            int value = -1;
            try {
                value = Integer.parseInt(args[0]);
            } catch (NumberFormatException nfe) {
                sender.sendMessage(String.valueOf(ChatColor.RED) + "You should specify a number there");
                return;
            }
            // Numbers map in order: 0 survival, 1 creative, 2 adventure, 3 spectator; anything
            // else, such as 4 or -1, is rejected.
            if(value == 0) {
            	ac.gm = GameMode.SURVIVAL;
            }
            else if(value == 1) {
            	ac.gm = GameMode.CREATIVE;
            }
            else if(value == 2) {
            	ac.gm = GameMode.ADVENTURE;
            }
            else if(value == 3) {
            	ac.gm = GameMode.SPECTATOR;
            }
            else {
            	sender.sendMessage(String.valueOf(ChatColor.RED) + "Please, insert correct gamemode number");
                return;
            }
            ac.completeInitialisation();
			UniversalCommands.universalCommand(ac, null);
        } else if (args.length == 2) {
            int value = -1;
            try {
                value = Integer.parseInt(args[0]);
            } catch (NumberFormatException nfe) {
            	sender.sendMessage(String.valueOf(ChatColor.RED) + "You should specify a number there");
                return;
            }
            // The second argument must match an online player's name exactly; OTHER_PLAYER then
            // stops completeInitialisation from falling back to the sender.
            Player checkPlayer = Bukkit.getPlayerExact(args[1]);
            if (checkPlayer != null) {
            	ac.targetName = args[1];
            	ac.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
            	if(value == 0) {
                	ac.gm = GameMode.SURVIVAL;
                }
                else if(value == 1) {
                	ac.gm = GameMode.CREATIVE;
                }
                else if(value == 2) {
                	ac.gm = GameMode.ADVENTURE;
                }
                else if(value == 3) {
                	ac.gm = GameMode.SPECTATOR;
                }
                else {
                	sender.sendMessage(String.valueOf(ChatColor.RED) + "Please, insert correct gamemode number");
                    return;
                }
                ac.completeInitialisation();
    			UniversalCommands.universalCommand(ac, null);
            } else {
                // The player lookup failed, so the second argument is parsed to spot a second
                // number: for /gm 1 2 it gives 2, which is in 0 to 3, so the usage hint is sent
                // instead of the offline message.
                value = -1;
                try {
                    value = Integer.parseInt(args[1]);
                } catch (NumberFormatException nfe) {}
                if (value == 0 || value == 1 || value == 2 || value == 3) {
                    sender.sendMessage(String.valueOf(ChatColor.RED) + "Usage for other players: /gm <number 0-3> <player>");
                } else {
                	sender.sendMessage(String.valueOf(ChatColor.RED) + "Such player isn't online");
                }
            }
        } else {
            sender.sendMessage(String.valueOf(ChatColor.RED) + "Please, type the command in such order: /gm <number 0-3> <player>");
        }
    }
	
	
	
	/**
	 * Heals the sender, or with exactly one argument the named player. It returns false only when
	 * disabled in the config, and then the notice reaches just p, so a null p gets no message.
	 */
	public static boolean HealCommand(CommandSender sender, Player p, String pName, String[] args) {
        if(!(ConfigData.allowHealCommandForOps)) {
			if(p != null) {
				p.sendMessage(String.valueOf(ChatColor.RED) + "This command was disabled in the config");
			}
			return false;
		}
		
		AbstractCommand ac = new AbstractCommand();
		ac.sender = sender;
		ac.type = CommandActionType.HEAL;
		
		// Any argument count other than one, including two or more, falls back to the sender.
		if (args.length == 1) {
			ac.targetName = args[0];
			ac.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
		}
		else {
			ac.additionalType = AdditionalCommandActionType.SELF;
		}
		
		ac.completeInitialisation();
		UniversalCommands.universalCommand(ac, null);
		return true;
	}
}
