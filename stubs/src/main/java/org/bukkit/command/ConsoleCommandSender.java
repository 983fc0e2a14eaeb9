// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
