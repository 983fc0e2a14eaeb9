// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender {
	World getWorld();
	Location getLocation();
	boolean teleport(Location location);
	boolean isDead();
	GameMode getGameMode();
	void setGameMode(GameMode mode);
	void setHealth(double health);
	void setFoodLevel(int value);
	void setAllowFlight(boolean flight);
	void setFlying(boolean value);
	void setCompassTarget(Location location);
	PlayerInventory getInventory();
	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
