/*
 * Carries one parsed command request. Entry points fill sender, type, additionalType, targetName
 * and, for game mode changes, gm. They then call completeInitialisation before handing the request
 * to UniversalCommands.universalCommand, which reads the resolved players and names.
 */
package org.talsatra.plugins.manhunt.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class AbstractCommand
{
	public CommandActionType type;
	public AdditionalCommandActionType additionalType;
	
	public GameMode gm;
	public CommandSender sender;
	public String targetName;
	public String senderName;
	public String senderDecorName;
	
	public Player senderPlayer;
	public Player targetPlayer;
	
	public List<String> targetsList = new ArrayList<String>();
	
	public String removeFrom = null;
	
	public boolean lessInfoLotsOfPlayers = false;
	
	public void completeInitialisation()
	{
		if (targetName != null)
		{
			targetPlayer = Bukkit.getPlayerExact(targetName);
		}
		if (sender != null)
		{
			senderName = sender.getName();
			if (sender instanceof ConsoleCommandSender) {
				senderDecorName = "[CONSOLE]";
			}
			else
			{
				senderDecorName = senderName;
				if (sender instanceof Player) {
					senderPlayer = (Player) sender;
				}
			}
		}
		if (senderPlayer == null)
		{
			senderPlayer = Bukkit.getPlayerExact(senderName);
		}
		// Only OTHER_PLAYER keeps a null target when the named player is offline. Every other kind
		// falls back to the sender, so a SELF request from a player targets that player.
		if (targetPlayer == null && additionalType != AdditionalCommandActionType.OTHER_PLAYER)
		{
			targetPlayer = senderPlayer;
		}
		if (targetPlayer != null && targetName == null)
		{
			targetName = targetPlayer.getName();
		}
	}
}
