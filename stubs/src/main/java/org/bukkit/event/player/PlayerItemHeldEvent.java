// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerEvent {
	private final int current;

	public PlayerItemHeldEvent(Player player, int current) {
		super(player);
		this.current = current;
	}

	public int getNewSlot() {
		return current;
	}
}
