// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.inventory.meta;

import org.bukkit.Location;

public interface CompassMeta extends ItemMeta {
	Location getLodestone();
	void setLodestone(Location lodestone);
	void setLodestoneTracked(boolean tracked);
}
