// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.plugin;

public interface Plugin {
	void onEnable();
	void onDisable();
}
