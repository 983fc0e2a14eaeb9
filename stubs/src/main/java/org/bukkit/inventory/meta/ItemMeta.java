// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.inventory.meta;

public interface ItemMeta {
	void setDisplayName(String name);
}
