/*
 * Turns a parsed manhunt command (heal, gamemode, join hunters or speedrunners, leave role) into
 * its effects and its chat notices. universalCommand is the entry point. It checks the target,
 * resolves the online player, sends personal and broadcast messages, and then runs doAction, which
 * changes the player and the shared References.Hunters and References.Speedrunners name lists. For
 * ALL_PLAYERS and REMAINING_PLAYERS it gathers names into targetsList, and applyToTargets
 * re-enters universalCommand once per name with a new single-target command. The other methods
 * build colored strings, and several of them read the team lists, so their colors show membership
 * as it was before doAction changes it.
 */
package org.talsatra.plugins.manhunt.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.talsatra.plugins.manhunt.compass.CompassUpdating;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.data.Resources;
import org.talsatra.plugins.manhunt.main.Main;
import org.talsatra.plugins.manhunt.util.SimpleLogger;
import org.talsatra.plugins.manhunt.util.Stash;

public class UniversalCommands {

	
	/**
	 * Applies the command's effect to ac.targetPlayer, which must be non-null here. Role changes
	 * happen only in the overworld; elsewhere only error messages are sent. A role change first
	 * strips the opposite role through doNoRole, then adds the name only if it is absent, so
	 * repeating a command never puts a name in a list twice.
	 */
	public static void doAction(AbstractCommand ac) {
		// Built up front because both role branches send it when a target outside the overworld is
		// someone other than the sender.
		String msgFromNotNormalEnv = ChatColor.RED+"The player must be in the overworld for you to use this command. (There would be problems with missing portal location. Later this will be avaliable) Requested to apply to "+ac.targetName;
		if (ac.type == CommandActionType.GM) {
			ac.targetPlayer.setGameMode(ac.gm);
		} else if (ac.type == CommandActionType.HEAL) {
			// Sets health and food to 20 each.
			ac.targetPlayer.setHealth(20);
			ac.targetPlayer.setFoodLevel(20);
		} else if (ac.type == CommandActionType.MAKE_HUNTER) {
			// Stops early when another player's target is outside the overworld, and only the
			// sender is told. A player changing their own role in another dimension gets past this
			// check and reaches the personal message in the else branch below.
			if (!ac.targetPlayer.getWorld().getEnvironment().equals(World.Environment.NORMAL) && !ac.targetPlayer.equals(ac.senderPlayer)) {
				ac.sender.sendMessage(msgFromNotNormalEnv);
				return;
			}
			
			// Falls back to the typed ac.targetName when the player reports no name.
			String pName = ac.targetPlayer.getName();
			if (pName == null) {
				pName = ac.targetName;
			}
			// A speedrunner who becomes a hunter goes through doNoRole first, so the name is never
			// left in both lists. The overworld check matches the gate below, so nothing is
			// removed when the role cannot be granted.
			if (References.Speedrunners.contains(pName) && ac.targetPlayer.getWorld().getEnvironment().equals(World.Environment.NORMAL)) {
				ManhuntCommandActions.doNoRole(ac.targetPlayer, pName);

			}
			
			if (ac.targetPlayer.getWorld().getEnvironment().equals(World.Environment.NORMAL)) {
				if (!References.Hunters.contains(pName)) {
					References.Hunters.add(pName);
					// Old compasses are removed before a copy of Resources.compassItem is handed
					// to Stash for this player.
					ac.targetPlayer.getInventory().remove(Material.COMPASS);

					Stash.AddItemStack(ac.targetPlayer, new ItemStack(Resources.compassItem), 8);
					// Hunter membership has just changed, so compass targets are worked out again
					// at once.
					CompassUpdating.findTarget();
					
					if (!ac.targetPlayer.equals(ac.senderPlayer)) {
					}
					
					
					// Sent 2 ticks later, so the role line reaches the player after the notices
					// that universalCommand sends at once or after 1 tick.
					Bukkit.getScheduler().runTaskLater(Main.getInstance().plugin, new Runnable() {
						
						@Override
						public void run() {
							ac.targetPlayer.sendMessage(ChatColor.WHITE+"Now you are a "+ChatColor.RESET+""+ChatColor.RED+""+ChatColor.BOLD+"hunter");
							
						}
					}, 2);

				} else if (ac.targetPlayer.equals(ac.senderPlayer)) {
					ac.targetPlayer.sendMessage(ChatColor.RED+"You are already a hunter");
				} else {
					ac.targetPlayer.sendMessage(ChatColor.RED+"The player is already a hunter");
				}
			} else {
				if (ac.targetPlayer.equals(ac.senderPlayer)) {
					ac.targetPlayer.sendMessage(ChatColor.RED+"You must be in the overworld to use this command. (There would be problems with missing portal location. Later this will be avaliable)");	
				} else {
					ac.targetPlayer.sendMessage(ChatColor.RED+"You must be in the overworld to get the role. ("+ac.senderPlayer.getName()+" tried to change it for you)");
					ac.senderPlayer.sendMessage(msgFromNotNormalEnv);
				}
			}
		} else if (ac.type == CommandActionType.MAKE_SPEEDRUNNER) {
			// Mirrors the hunter branch with the roles swapped, except that no compass is given.
			if (!ac.targetPlayer.getWorld().getEnvironment().equals(World.Environment.NORMAL) && !ac.targetPlayer.equals(ac.senderPlayer)) {
				ac.sender.sendMessage(msgFromNotNormalEnv);
				return;
			}
			
			String pName = ac.targetPlayer.getName();
			if (pName == null) {
				pName = ac.targetName;
			}
			if (References.Hunters.contains(pName) && ac.targetPlayer.getWorld().getEnvironment().equals(World.Environment.NORMAL)) {
				ManhuntCommandActions.doNoRole(ac.targetPlayer, pName);

			}
			
			if (ac.targetPlayer.getWorld().getEnvironment().equals(World.Environment.NORMAL)) {
				if (!References.Speedrunners.contains(pName)) {
					References.Speedrunners.add(pName);
					// Speedrunners lose any compass they held.
					ac.targetPlayer.getInventory().remove(Material.COMPASS);
					
					// Speedrunner membership changed, so the tracked target may be different now.
					CompassUpdating.findTarget();
					
					if (!ac.targetPlayer.equals(ac.senderPlayer)) {
					}
					
					
					Bukkit.getScheduler().runTaskLater(Main.getInstance().plugin, new Runnable() {
						
						@Override
						public void run() {
							ac.targetPlayer.sendMessage(ChatColor.WHITE+"Now you are a "+ChatColor.RESET+""+ChatColor.GREEN+""+ChatColor.BOLD+"speedrunner");
							
						}
					}, 2);

				} else if (ac.targetPlayer.equals(ac.senderPlayer)) {
					ac.targetPlayer.sendMessage(ChatColor.RED+"You are already a speedrunner");
				} else {
					ac.targetPlayer.sendMessage(ChatColor.RED+"The player is already a speedrunner");
				}
			} else {
				if (ac.targetPlayer.equals(ac.senderPlayer)) {
					ac.targetPlayer.sendMessage(ChatColor.RED+"You must be in the overworld to use this command. (There would be problems with missing portal location. Later this will be avaliable)");	
				} else {
					ac.targetPlayer.sendMessage(ChatColor.RED+"You must be in the overworld to get the role. ("+ac.sender.getName()+" tried to change it for you)");
					ac.senderPlayer.sendMessage(msgFromNotNormalEnv);
				}
			}
		} else if (ac.type == CommandActionType.MAKE_NOROLE) {
			// Uses the typed target name rather than the player's own name.
			ManhuntCommandActions.doNoRole(ac.targetPlayer, ac.targetName);
		}

	}
	
	/**
	 * True only when both names exist and differ, meaning the command was aimed at someone else;
	 * ("A","A") gives false, (null,"A") gives false, ("A","B") gives true.
	 */
	public static boolean stringsNotSameAndNotNull(String s1, String s2) {
		if (s1 == null || s2 == null || s1.equals(s2)) {return false;}
		else {return true;}
	}
	
	/**
	 * Delegates with wrongDimension set to false; the three-argument body never reads that flag.
	 */
	public static String getNotifToThatOne(AbstractCommand ac, String colorNameFrom) {
		return getNotifToThatOne(ac, colorNameFrom, false);
	}
	
	/**
	 * Builds the message for the affected player when someone else acted. It returns null for
	 * self-targeted or nameless calls, except MAKE_NOROLE, which always returns text. For role
	 * changes, a target outside the overworld gets the wrongEnvMessage text instead of a success
	 * line. Any other type throws IllegalArgumentException.
	 */
	public static String getNotifToThatOne(AbstractCommand ac, String colorNameFrom, boolean wrongDimension) {
		
		switch(ac.type) {
		case HEAL:
			if (!stringsNotSameAndNotNull(ac.senderName, ac.targetName)) {
				return null;
			}
			if (colorNameFrom != null) {
				return ChatColor.GRAY+"You have been healed by "+colorNameFrom;
			} else {
				return ChatColor.GRAY+"You have been healed";
			}
		case GM:
			if (!stringsNotSameAndNotNull(ac.senderName, ac.targetName)) {
				return null;
			}
			if (colorNameFrom != null) {
				return ChatColor.GRAY+"Your gamemode has been set to "+getGamemodeName(ac.gm)+ " by "+colorNameFrom;
			} else {
				return ChatColor.GRAY+"Your gamemode has been set to "+getGamemodeName(ac.gm);
			}
		case MAKE_HUNTER:
			if (!stringsNotSameAndNotNull(ac.senderName, ac.targetName)) {
				return null;
			}
			if (colorNameFrom != null) {
				String message = wrongEnvMessage(ac);
				if (message == null) {
					message = ChatColor.GRAY+"You have been added to hunters team by "+colorNameFrom;
				}
				return message;
			} else {
				return null;
			}
		case MAKE_SPEEDRUNNER:
			if (!stringsNotSameAndNotNull(ac.senderName, ac.targetName)) {
				return null;
			}
			if (colorNameFrom != null) {
					String message = wrongEnvMessage(ac);
					if (message == null) {
						message = ChatColor.GRAY+"You have been added to speedrunners team by "+colorNameFrom;
					}
					return message;
			} else {
				return null;
			}
		case MAKE_NOROLE:
			// When sender and target differ, colorNameFrom is joined as is, so a null value would
			// show up as the text "null".
			if (stringsNotSameAndNotNull(ac.senderName, ac.targetName)) {
					return ChatColor.GRAY+"You have been removed from your team by "+colorNameFrom;
			} else {
				return ChatColor.GRAY+"You have left your team";
			}
		}
		throw new IllegalArgumentException(
			       "Unexpected value: " + ac.type);
	}
	
	/**
	 * Returns null when the target is in the overworld, and callers read null as meaning there is
	 * no dimension problem. It dereferences ac.targetPlayer, so that must be set.
	 */
	public static String wrongEnvMessage(AbstractCommand ac) {
		if (!ac.targetPlayer.getWorld().getEnvironment().equals(World.Environment.NORMAL)) {
			if (ac.targetPlayer.equals(ac.senderPlayer)) {
				return ChatColor.RED+"You must be in the overworld to use this command. (There would be problems with missing portal location. Later this will be avaliable)";
			} else {
				
				return ChatColor.RED+"You must be in the overworld to get the role. ("+ac.senderDecorName+" tried to change it for you)";
			}
		}
		return null;
	}
	
	/**
	 * Builds the confirmation the sender sees about NameTo. A null NameTo gives null for every
	 * type except MAKE_NOROLE, which then tells the sender that they left their team.
	 */
	public static String getNotifToTheSender(AbstractCommand ac, String NameTo) {
		switch(ac.type) {
		case HEAL:
			if (NameTo != null) {
				return ChatColor.GRAY+"You have healed "+coloredName(NameTo);
			} else {
				return null;
			}
		case GM:
			if (NameTo != null) {
				return ChatColor.GRAY+"You have set "+coloredName(NameTo)+"'s"+ChatColor.GRAY+" gamemode to "+getGamemodeName(ac.gm);
			} else {
				return null;
			}
		case MAKE_HUNTER:
			if (NameTo != null) {
				return ChatColor.GRAY+"You have added "+ChatColor.RED+""+ChatColor.BOLD+NameTo+ChatColor.GRAY+" to hunters team";
			} else {
				return null;
			}
		case MAKE_SPEEDRUNNER:
			if (NameTo != null) {
				return ChatColor.GRAY+"You have added "+ChatColor.GREEN+""+ChatColor.BOLD+NameTo+ChatColor.GRAY+" to speedrunners team";
			} else {
				return null;
			}
		case MAKE_NOROLE:
			// Sets the removed player's name color: "h" gives bold red, "s" gives bold green, and
			// anything else stays bold white. At most one of the two checks can match, since
			// removeFrom holds a single value.
			String c = whiteBold();
			if (ac.removeFrom != null) {
				if (ac.removeFrom.equals("h")) {
					c = red();
				}
			} 
			if (ac.removeFrom != null) {
				if (ac.removeFrom.equals("s")) {
					c = green();
				}
			} 
			if (NameTo != null) {
				return ChatColor.GRAY+"You have removed "+c+NameTo+ChatColor.GRAY+" from their team";
			} else {
				return ChatColor.GRAY+"You have left your team";
			}
		}
		throw new IllegalArgumentException(
			       "Unexpected value: " + ac.type);
	}
	
	/**
	 * Each of these helpers starts with RESET, so color or bold from an earlier segment of the
	 * same message does not run into the next one.
	 */
	public static String whiteBold() {
		return ChatColor.RESET+""+ChatColor.WHITE+ChatColor.BOLD;
	}
	
	public static String white() {
		return ChatColor.RESET+""+ChatColor.WHITE;
	}
	
	public static String red() {
		return ChatColor.RESET+""+ChatColor.RED+ChatColor.BOLD;
	}
	public static String green() {
		return ChatColor.RESET+""+ChatColor.GREEN+ChatColor.BOLD;
	}
	
	/**
	 * Builds the broadcast line for other players. It calls equals on ac.senderName, so senderName
	 * must be non-null. HEAL leads with the target's colored name; the other types lead with the
	 * sender's decorated name run through coloredName.
	 */
	public static String getNotifToTheOthers(AbstractCommand ac, String NameTo) {
		switch(ac.type) {
		case HEAL:
			if (!ac.senderName.equals(ac.targetName)) {
				return coloredName(NameTo)+white()+" was healed by "+(ac.senderDecorName);
			} else {
				return coloredName(NameTo)+white()+" was healed ";
			}
		case GM:
			if (!ac.senderName.equals(ac.targetName)) {
				return coloredName(ac.senderDecorName)+white()+" has set "+coloredName(NameTo)+"'s"+white()+" gamemode to "+ChatColor.GRAY+""+ChatColor.BOLD+getGamemodeName(ac.gm);
			} else {
				return coloredName(ac.senderDecorName)+white()+" has set own gamemode to "+ChatColor.GRAY+ChatColor.BOLD+getGamemodeName(ac.gm);
			}
		case MAKE_HUNTER:
			if (!ac.senderName.equals(ac.targetName)) {
				return coloredName(ac.senderDecorName)+white()+" has added "+ChatColor.RED+""+ChatColor.BOLD+NameTo+white()+" to hunters team";
			} else {
				return ChatColor.RED+""+ChatColor.BOLD+ac.senderDecorName+white()+" has joined the hunters team";
			}
		case MAKE_SPEEDRUNNER:
			if (!ac.senderName.equals(ac.targetName)) {
				return coloredName(ac.senderDecorName)+white()+" has added "+ChatColor.GREEN+""+ChatColor.BOLD+NameTo+" to speedrunners team";
			} else {
				return ChatColor.GREEN+""+ChatColor.BOLD+ac.senderDecorName+white()+" has joined the speedrunners team";
			}
		case MAKE_NOROLE:
			if (!ac.senderName.equals(ac.targetName)) {
				return coloredName(ac.senderDecorName)+white()+" has removed "+coloredName(NameTo)+" from their team";
			} else {
				return coloredName(ac.senderDecorName)+white()+" has left their team";
			}
		}
		throw new IllegalArgumentException(
			       "Unexpected value: " + ac.type);
	}

	/**
	 * Entry point for each command, and for each expanded target through applyToTargets. It
	 * rejects a missing target unless the console issued a group mode, then branches on
	 * additionalType. The real change runs last through finalActions, so every notice is built
	 * from the state before it. newMessageListeners holds extra names that should also get the
	 * broadcast; it is null on direct calls.
	 */
	public static void universalCommand(AbstractCommand ac, List<String> newMessageListeners) {
		SimpleLogger.debug(ac.targetPlayer + " " + ac.type + " " + ac.additionalType);
		// Only the console in ALL_PLAYERS or REMAINING_PLAYERS mode may go on with no
		// targetPlayer; a player issuing a group mode with a null targetPlayer is stopped here.
		if (ac.targetPlayer == null && ((ac.sender instanceof ConsoleCommandSender) && (ac.additionalType == AdditionalCommandActionType.REMAINING_PLAYERS || ac.additionalType == AdditionalCommandActionType.ALL_PLAYERS)) == false) {
			ac.sender.sendMessage(ChatColor.RED+"Can't find such player!");
			return;
		}
		
		
		if (ac.type == CommandActionType.MAKE_NOROLE) {
			// The ternary picks the "nothing to remove" test. For group modes it checks that both
			// lists are empty; for single targets it checks that a non-null name is in neither
			// list. For example, removing the role of a name in neither list ends here with a
			// message.
			if (ac.additionalType == AdditionalCommandActionType.REMAINING_PLAYERS || ac.additionalType == AdditionalCommandActionType.ALL_PLAYERS ? References.Speedrunners.isEmpty() && References.Hunters.isEmpty() : ac.targetName != null && !References.Speedrunners.contains(ac.targetName) && !References.Hunters.contains(ac.targetName)) {
				if (ac.additionalType == null) {SimpleLogger.debug(ChatColor.RED+"addition type is null, maybe command was not initialized correctly");}
				// The console never gets "You have no role"; a player gets it when using SELF, or
				// OTHER_PLAYER with their own name.
				if (!(ac.sender instanceof ConsoleCommandSender) && (((ac.additionalType == AdditionalCommandActionType.SELF)) || (ac.additionalType == AdditionalCommandActionType.OTHER_PLAYER && ac.senderName.equals(ac.targetName)))) {
					ac.sender.sendMessage(ChatColor.RED+"You have no role already");
				} else if (ac.additionalType == AdditionalCommandActionType.OTHER_PLAYER) {
					ac.sender.sendMessage(ChatColor.RED+"The player doesn't have a role already");
				} else if (ac.additionalType == AdditionalCommandActionType.REMAINING_PLAYERS || ac.additionalType == AdditionalCommandActionType.ALL_PLAYERS) {
					ac.sender.sendMessage(ChatColor.RED+"No one has a role already");
				}
				return;
			}
			
		}
		
		Runnable finalActions = null;
		
		
		// Looks the target up again by exact name, so a name that is offline leaves targetPlayer
		// null here.
		if (ac.targetName != null) {
			ac.targetPlayer = Bukkit.getPlayerExact(ac.targetName);
		}
		
		// Every mode except OTHER_PLAYER falls back to the sender's own player when the name
		// lookup finds nobody.
		if (ac.targetPlayer == null) {
			SimpleLogger.debug("targetPlayer null "+ ac.type + " "+ ac.additionalType);
			if (ac.additionalType != AdditionalCommandActionType.OTHER_PLAYER) {
				ac.targetPlayer = Bukkit.getPlayerExact(ac.sender.getName());
			}
		}
		
		// coloredName reads the team lists now, so the sender's color reflects their role before
		// this command; senderDecorName must be non-null because coloredName calls equals on it.
		String colorNameFrom = coloredName(ac.senderDecorName);
		// Stays true for SELF, ALL_PLAYERS and REMAINING_PLAYERS; only the OTHER_PLAYER branch
		// works it out again.
		boolean atLeastOneImportantPlayer = true;
		SimpleLogger.debug(ac.additionalType);
		SimpleLogger.debug(ac.removeFrom);
		if (ac.additionalType == AdditionalCommandActionType.SELF) {
			if (ac.sender instanceof ConsoleCommandSender) {
				ac.sender.sendMessage(ChatColor.RED+"You can't apply the result to yourself as the console!");
				return;
			}
			// Held back so that doAction runs after the messages below have been built and sent;
			// it is run at the end of this method.
			finalActions = new Runnable() {
				
				@Override
				public void run() {
					doAction(ac);
					
				}
			};
			
			// With SELF, sender and target normally share a name, so getNotifToThatOne returns
			// null for HEAL, GM and joins, and only MAKE_NOROLE gives "You have left your team".
			String notifpersonal = getNotifToThatOne(ac, ac.targetName);
			String notifOthers = getNotifToTheOthers(ac, ac.targetName);
			SimpleLogger.debug(notifOthers);
			if (ac.targetPlayer != null) {
				if (notifpersonal != null) {
					ac.targetPlayer.sendMessage(notifpersonal);
				}
			}
			if (ExtraCommands.logCommandInfo) {
				SimpleLogger.debug("notifpersonal1: "+notifpersonal);
			}
			// Broadcasts only when the target is on a team or the command changes roles, so a self
			// heal by a player without a role is announced to nobody. sendOthersTheAlert skips the
			// target's own name.
			if (References.Hunters.contains(ac.targetName) || References.Speedrunners.contains(ac.targetName) || ac.type == CommandActionType.MAKE_HUNTER || ac.type == CommandActionType.MAKE_SPEEDRUNNER || ac.type == CommandActionType.MAKE_NOROLE) {
				if (ExtraCommands.logCommandInfo) {
					SimpleLogger.debug("notifOthers: "+notifOthers);
				}
				for (String pAlert: References.Hunters) {
					sendOthersTheAlert(pAlert, ac.targetName, notifOthers);
				}
				for (String pAlert: References.Speedrunners) {
					sendOthersTheAlert(pAlert, ac.targetName, notifOthers);
				}
			}
		} else if (ac.additionalType == AdditionalCommandActionType.OTHER_PLAYER) {

			if (ac.targetPlayer == null && !ExtraCommands.logCommandInfo) {
				String problem = ChatColor.RED+"Such player isn't online";
				if (ExtraCommands.logCommandInfo) {
					SimpleLogger.debug("personal error to "+ac.senderDecorName+": "+problem);
				}
				if (ac.senderPlayer != null) {
					ac.senderPlayer.sendMessage(problem);
				}
			} else {
				// Taken before doAction, so the color shows the target's old team.
				String colorNameTo = coloredName(ac.targetName);
				// Others are told if the sender or the target is on a team, or if the command
				// changes roles. For example, one player without a role healing another player
				// without a role notifies nobody else.
				atLeastOneImportantPlayer = References.Hunters.contains(ac.senderName) || References.Speedrunners.contains(ac.senderName) || References.Hunters.contains(ac.targetName) || References.Speedrunners.contains(ac.targetName) || ac.type == CommandActionType.MAKE_HUNTER || ac.type == CommandActionType.MAKE_SPEEDRUNNER || ac.type == CommandActionType.MAKE_NOROLE;
				if (ac.targetPlayer != null) {
					finalActions = new Runnable() {
						
						@Override
						public void run() {
							doAction(ac);
							
						}
					};
				}
				String notifpersonal, notifOthers;
				// The target is the sender, named explicitly: the sender gets their personal
				// notice one tick later, skipped while in the End, and the others get the
				// getNotifToTheOthers line.
				if (ac.targetName.equals(ac.senderName)) {
					notifpersonal = getNotifToThatOne(ac, colorNameFrom);
					if (ac.senderPlayer != null) {
						// A one-tick delay makes the message go out after this method, and with it
						// doAction, has finished.
						Bukkit.getScheduler().runTaskLater(Main.getInstance().plugin, new Runnable() {
							
							@Override
							public void run() {
								if (notifpersonal != null) {
									if (ac.senderPlayer != null) {
										if (ac.senderPlayer.getWorld().getEnvironment() != World.Environment.THE_END) {
											ac.senderPlayer.sendMessage(notifpersonal);
										}
										
									}
								}
								
							}
						}, 1);
					}
					notifOthers = getNotifToTheOthers(ac, ac.targetName);
					SimpleLogger.debug("OTTHERS; "+notifOthers);
				} else {

					// Another player was targeted. The target gets notifToThatOne one tick later.
					// The sender gets the getNotifToTheSender text at once, but only while the
					// target is online in the overworld. The others get coloredActionSentence.
					String notifToThatOne = getNotifToThatOne(ac, colorNameFrom);
					 notifpersonal = getNotifToTheSender(ac, ac.targetName);
					if (ac.targetPlayer != null) {
						Bukkit.getScheduler().runTaskLater(Main.getInstance().plugin, new Runnable() {
							
							@Override
							public void run() {
								if (notifpersonal != null) {
									if (ac.targetPlayer != null) {
										if (ac.targetPlayer.getWorld().getEnvironment() == World.Environment.NORMAL) {
											ac.targetPlayer.sendMessage(notifToThatOne);	
											
										} else {
											ac.targetPlayer.sendMessage(notifToThatOne);	
										}
									}
								}
								
							}
						}, 1);
						if (ExtraCommands.logCommandInfo) {
							SimpleLogger.debug("notifToThatOne: "+notifToThatOne);
						}
					}
					if (ac.sender != null) {
						if (notifpersonal != null) {
							if ((ac.targetPlayer != null && ac.targetPlayer.getWorld().getEnvironment() == World.Environment.NORMAL)) {
								ac.sender.sendMessage(notifpersonal);
							}	
									
						}
					}
					// This branch broadcasts the third-person sentence from coloredActionSentence
					// instead of getNotifToTheOthers.
					notifOthers = coloredActionSentence(colorNameFrom, colorNameTo, ac);
				}
				if (ExtraCommands.logCommandInfo) {
					SimpleLogger.debug("notifpersonal2: "+notifpersonal);
				}
				if (atLeastOneImportantPlayer) {
					if (ExtraCommands.logCommandInfo) {
						SimpleLogger.debug("notifOthers: "+notifOthers);
					}
					// applyTo starts as a copy of newMessageListeners. Each team member alerted in
					// the loops below is taken out of it, so the last loop reaches only listeners
					// who are on no team, and nobody gets the line twice. sendOthersTheAlert also
					// skips a name equal to senderDecorName.
					List<String> applyTo = new ArrayList<String>();
					if (newMessageListeners != null) {
						applyTo.addAll(newMessageListeners);						
					}
					
					for (String pAlert: References.Hunters) {
						if (!pAlert.equals(ac.targetName)) {
							sendOthersTheAlert(pAlert, ac.senderDecorName, notifOthers);
							applyTo.remove(pAlert);
						}
						
					}
					for (String pAlert: References.Speedrunners) {
						if (!pAlert.equals(ac.targetName)) {
							sendOthersTheAlert(pAlert, ac.senderDecorName, notifOthers);
							applyTo.remove(pAlert);
						}
					}
					for (String pAlert: applyTo) {
						if (!pAlert.equals(ac.targetName)) {
							sendOthersTheAlert(pAlert, ac.senderDecorName, notifOthers);
						}
					}
				}
			}
			
		} else if (ac.additionalType == AdditionalCommandActionType.ALL_PLAYERS) {
			// Collects online players by removeFrom: "s" picks speedrunners, "h" picks hunters,
			// and "" picks anyone with a role. A null removeFrom picks nobody. Each continue stops
			// a name from being added more than once.
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (ac.removeFrom != null) {
					if (ac.removeFrom.equals("s") && References.Speedrunners.contains(p.getName())) {
						ac.targetsList.add(p.getName());
						continue;
					}
				}
				if (ac.removeFrom != null) {
					if (ac.removeFrom.equals("h") && References.Hunters.contains(p.getName())) {
						ac.targetsList.add(p.getName());
						continue;
					}
				}
				if (ac.removeFrom != null) {
					if (ac.removeFrom.equals("") && (References.Hunters.contains(p.getName()) || References.Speedrunners.contains(p.getName()))) {
						ac.targetsList.add(p.getName());
						continue;
					}
				}
			}
			// An empty selection ends with a message before any per-target call.
			if (ac.targetsList.size() == 0) {
				ac.sender.sendMessage(ChatColor.RED+"There are no targets to apply the action on");
				return;
			}
			applyToTargets(ac);
		} else if (ac.additionalType == AdditionalCommandActionType.REMAINING_PLAYERS) {
			// MAKE_HUNTER and MAKE_SPEEDRUNNER both pick only players with no role, and
			// MAKE_NOROLE picks players with any role. Other types collect nothing and end with
			// the no-targets message.
			if (ac.type == CommandActionType.MAKE_HUNTER) {
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (!References.Hunters.contains(p.getName()) && !References.Speedrunners.contains(p.getName())) {
						ac.targetsList.add(p.getName());	
					}
				}
			} else if (ac.type == CommandActionType.MAKE_SPEEDRUNNER) {
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (!References.Hunters.contains(p.getName()) && !References.Speedrunners.contains(p.getName())) {
						ac.targetsList.add(p.getName());	
					}
				}
			} else if (ac.type == CommandActionType.MAKE_NOROLE) {
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (References.Hunters.contains(p.getName()) || References.Speedrunners.contains(p.getName())) {
						ac.targetsList.add(p.getName());	
					}
				}
			}
			if (ac.targetsList.size() == 0) {
				ac.sender.sendMessage(ChatColor.RED+"There are no targets to apply the action on");
				return;
			}
			applyToTargets(ac);
		}
		// Set only on the SELF path and on the OTHER_PLAYER path when the target is online; group
		// modes have already acted through the per-target calls.
		if (finalActions != null) {
			finalActions.run();
		}
	}
	
	/**
	 * Expands a group command. For each collected name it builds a new single-target
	 * AbstractCommand, marked SELF when the name equals the sender's, and records the team being
	 * left in removeFrom; "s" wins for a name in both lists because it is assigned last. It passes
	 * the whole targetsList as newMessageListeners, so every other target also hears the
	 * broadcast, even one on no team.
	 */
	public static void applyToTargets(AbstractCommand ac) {
		for (String s : ac.targetsList) {
			AbstractCommand ac2 = new AbstractCommand();
			ac2.type = ac.type;
			ac2.sender = ac.sender;
			
			if (s.equals(ac.senderName)) {
				ac2.additionalType = AdditionalCommandActionType.SELF;
			} else {
				ac2.additionalType = AdditionalCommandActionType.OTHER_PLAYER;
			}
			
			ac2.targetName = s; 
			
			if (ac2.targetName != null) {
				if (References.Hunters.contains(ac2.targetName)) {
					ac2.removeFrom = "h";
				}
			}
			if (ac2.targetName != null) {
				if (References.Speedrunners.contains(ac2.targetName)) {
					ac2.removeFrom = "s";
				}
			}

			// Run after type, sender, target and removeFrom are set, so it can fill the remaining
			// fields from them.
			ac2.completeInitialisation();
			
			SimpleLogger.debug(ac2.targetName);
			
			UniversalCommands.universalCommand(ac2, ac.targetsList);
		}
		
		
	}
	
	/**
	 * Colors a name: bold gold for "[CONSOLE]", bold red for hunters, bold green for speedrunners,
	 * bold white otherwise, with the console checked first. The name must be non-null since equals
	 * is called on it.
	 */
	public static String coloredName(String name) {
		String s = "";
		if (name.equals("[CONSOLE]")) {
			s = s + ChatColor.GOLD+""+ChatColor.BOLD+name;				
		} else if (References.Hunters.contains(name)) {
			s = s + ChatColor.RED+""+ChatColor.BOLD+name;
		} else if (References.Speedrunners.contains(name)) {
			s = s + ChatColor.GREEN+""+ChatColor.BOLD+name;
		} else {
			s = s + ChatColor.WHITE+""+ChatColor.BOLD+name;
		}
		return s;
	}
	
	/**
	 * Builds the third-person broadcast for the OTHER_PLAYER path. The target's color also looks
	 * at the command type and removeFrom, so a player being added to hunters shows red even though
	 * the list has not changed yet. The sender's color is set only when from and to differ;
	 * otherwise part2 carries no color prefix.
	 */
	public static String coloredActionSentence(String from, String to, AbstractCommand ac) {
		String s = "";
		String color1 = "";
		if (to.equals("[CONSOLE]")) {
			color1 = ChatColor.GOLD+""+ChatColor.BOLD;			
		} else if (References.Hunters.contains(to) || ac.type == CommandActionType.MAKE_HUNTER || (ac.removeFrom != null && ac.removeFrom.equals("h"))) {
			color1 = ChatColor.RED+""+ChatColor.BOLD;
		} else if (References.Speedrunners.contains(to) || ac.type == CommandActionType.MAKE_SPEEDRUNNER || (ac.removeFrom != null && ac.removeFrom.equals("s"))) {
			color1 = ChatColor.GREEN+""+ChatColor.BOLD;	
		} else {
			color1 = ChatColor.WHITE+""+ChatColor.BOLD;	
		}
		
		String part1 = color1+to;
		
		String color2 = "";
		if (to != null && !from.equals(to)) {
			if (from.equals("[CONSOLE]")) {
				color2 = ChatColor.GOLD+""+ChatColor.BOLD;
			}
			if (!(References.Hunters.contains(from) || (ac.removeFrom != null && ac.removeFrom.equals("h")))) {
				
				if (References.Speedrunners.contains(from) || (ac.removeFrom != null && ac.removeFrom.equals("s"))) {

					color2 = ChatColor.GREEN+""+ChatColor.BOLD;
				} else {

					color2 = ChatColor.WHITE+""+ChatColor.BOLD;	
				}
			} else {
				color2 = ChatColor.RED+""+ChatColor.BOLD;
			}
		}
		
		// A trailing RESET keeps text after the sender's name uncolored.
		String part2 = color2 + from + ChatColor.RESET;
		
		// Each case has a SELF form that leaves out the sender and an other-player form ending in
		// "by" plus the sender. A type outside these five throws.
		switch(ac.type) {
		case HEAL:
			if (ac.additionalType == AdditionalCommandActionType.SELF) {
				s = part1+ChatColor.RESET+" was healed";
			} else {
				s = part1+ChatColor.RESET+" was healed by "+part2;
			}
			break;
		case GM:
			if (ac.additionalType == AdditionalCommandActionType.SELF) {
				s = part1+ChatColor.RESET+" has set own gamemode to " + getGamemodeName(ac.gm)+" mode";
			} else {
				// The "'s" sits inside the target's color, and RESET comes only after it.
				s = part1+"'s"+ChatColor.RESET+" gamemode was set to "+getGamemodeName(ac.gm)+" by "+part2;
			}
			break;
		case MAKE_HUNTER:
			if (ac.additionalType == AdditionalCommandActionType.SELF) {
				s = part1+ChatColor.RESET+" joined the hunters team";
			} else {
				s = part1+ChatColor.RESET+" was added to the hunters team by "+part2;
			}
			break;
		case MAKE_SPEEDRUNNER:
			if (ac.additionalType == AdditionalCommandActionType.SELF) {
				s = part1+ChatColor.RESET+" joined the speedrunners team";
			} else {
				s = part1+ChatColor.RESET+" was added to the speedrunners team by "+part2;
			}
			break;
		case MAKE_NOROLE:
			if (ac.additionalType == AdditionalCommandActionType.SELF) {
				s = part1+ChatColor.RESET+" has left their team";
			} else {
				s = part1+ChatColor.RESET+" was removed from their team by "+part2;
			}
			break;
		default:
			throw new IllegalArgumentException(
				       "Unexpected value: " + ac.type);
		}
		return s;
	}
	
	/**
	 * Maps the four GameMode constants to display names; any other value throws
	 * IllegalArgumentException, and gm must be non-null for the switch.
	 */
	public static String getGamemodeName(GameMode gm) {
		switch(gm) {
		case SURVIVAL: return "Survival";
		case CREATIVE: return "Creative";
		case ADVENTURE: return "Adventure";
		case SPECTATOR: return "Spectator";
		}
		throw new IllegalArgumentException(
			       "Unexpected value: " + gm);
	}
	
	
	/**
	 * Sends notifOthers to the online player named pAlert unless pAlert equals pName; names not
	 * online are skipped because getPlayerExact returns null for them.
	 */
	public static void sendOthersTheAlert(String pAlert, String pName, String notifOthers) {
		if (!pAlert.equals(pName)) {
			Player pAlertP = Bukkit.getPlayerExact(pAlert);
			if (pAlertP != null) {
				pAlertP.sendMessage(notifOthers);
			}
		}
		
	}
	
}
