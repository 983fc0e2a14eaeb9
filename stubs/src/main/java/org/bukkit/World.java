// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
	String getName();
	Environment getEnvironment();
	List<Player> getPlayers();

	enum Environment {
		NORMAL, NETHER, THE_END
	}
}
