/*
 * Sends an info message with two link lines to a command sender. When the bungee chat classes
 * load, it goes as a clickable chat component; otherwise it goes as plain colored text. A
 * NoClassDefFoundError from building a TextComponent sets simpleText to an empty string. Each
 * later branch then tests simpleText for null to pick the clickable path or the plain one.
 */
package org.talsatra.plugins.manhunt.coreDependent;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class NonBukkit {
	
	/**
	 * Main's about command calls this, and falls back to a plain version if a NoClassDefFoundError
	 * escapes from here.
	 */
	public static void authors(CommandSender sender) {
		String discordLinkText = "https://discord.gg/example";
		String curseforgeLinkText = "https://www.curseforge.com/minecraft/bukkit-plugins/example-plugin";
		String line = "------------------------------------------------------------------------------------";
		
		// The closing red separator on its own line, shared by the clickable and the plain
		// message.
		String endLine = "\n" + ChatColor.RED + line;
		try {
			TextComponent test = new TextComponent();
		} catch (NoClassDefFoundError e) {
			System.out.println("Catch");
		}
		
		
		

		TextComponent entireMessage = null;
		// simpleText serves only as a flag here: it stays null while clickable components are
		// available.
		String simpleText = null;
		try {
			entireMessage = new TextComponent();
		} catch (NoClassDefFoundError e) {
			simpleText = "";
		}
		
		String part1 = ChatColor.RED + line + ChatColor.RESET + "\n"
		+ ChatColor.WHITE + "" + ChatColor.BOLD + "Info about Advanced Manhunt plugin" + ChatColor.RESET + "\n"
		+ ChatColor.WHITE + "Author: " + ChatColor.RED + ""+ ChatColor.BOLD +"Sample Author" + ChatColor.RESET + "\n"
		+ ChatColor.GRAY + "Social links: " + ChatColor.RESET + "\n"
		+ ChatColor.WHITE + "Discord server: " + ChatColor.RESET;
		
		String discordPartText = ChatColor.GRAY + "" + ChatColor.BOLD + "" + ChatColor.ITALIC + discordLinkText;
		TextComponent discordLink = null;
		if (simpleText == null) {
			discordLink = new TextComponent(discordPartText);
			// The click action opens the bare link text, while the shown text carries color codes
			// in front of it.
			discordLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, discordLinkText));
		}
		
		
		String part2 = ChatColor.GRAY + "\nDownload links: " + ChatColor.RESET + "\n"
		+ ChatColor.WHITE + "CurseForge: " + ChatColor.RESET;
		
		String curseforgePartText = ChatColor.GRAY + "" + ChatColor.BOLD + "" + ChatColor.ITALIC + curseforgeLinkText;
		TextComponent curseforgeLink = null;
		if (simpleText == null) {
			curseforgeLink = new TextComponent(curseforgePartText);
			curseforgeLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, curseforgeLinkText));
		}
		
		if (simpleText == null) {
			// The order of the pieces matches the plain concatenation below: header, first link,
			// second heading, second link, closing line.
			entireMessage.addExtra(part1);
			entireMessage.addExtra(discordLink);
			entireMessage.addExtra(part2);
			entireMessage.addExtra(curseforgeLink);
			entireMessage.addExtra(endLine);
			sender.spigot().sendMessage(entireMessage);
		} else {
			sender.sendMessage(part1 + discordLinkText + part2 + curseforgeLinkText + "\n"
					+ ChatColor.GRAY + "Your server doesnt' support clickable text in chat" + endLine);
		}
		
	}
	
	

}
