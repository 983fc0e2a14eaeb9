// Stand-in for a player of a Bukkit (Spigot 1.16) server: what the plug-in reads and sets, and the events that
// the console's lines make it fire.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean op;
	private final StandInInventory inventory = new StandInInventory();
	private Location location;
	private Location compassTarget;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int food = 20;
	private boolean allowFlight, flying, dead;

	StandInPlayer(StandInServer server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName() { return name; }
	public boolean isOp() { return op; }
	public void sendMessage(String message) { server.print("[" + name + "] " + message); }
	public Spigot spigot() { return server.new Links(this, "[" + name + " link] "); }
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { server.print("[" + name + " title] " + title + " | " + subtitle); }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	public boolean isDead() { return dead; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public void setHealth(double health) { this.health = health; }
	public void setFoodLevel(int value) { food = value; }
	public void setAllowFlight(boolean flight) { allowFlight = flight; }
	public void setFlying(boolean value) { flying = value; }
	public void setCompassTarget(Location location) { compassTarget = location.clone(); }
	public PlayerInventory getInventory() { return inventory; }

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	// The player stands at the new place when the event fires
	void move(Location to) {
		Location from = location;
		location = to;
		// The event's cancellation is not checked; Bukkit moves the player back when a handler
		// cancels the move.
		server.fire(new PlayerMoveEvent(this, from.clone(), to.clone()));
	}

	// The player still stands at the portal when the event fires, and goes through after it
	void portal(Location to) {
		// The player always goes to the given place; Bukkit honours a cancelled event or a
		// destination changed by a handler.
		server.fire(new PlayerPortalEvent(this, location.clone(), to));
		location = to.clone();
	}

	void die() {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack item : inventory.getContents()) if (item != null) drops.add(item);
		dead = true;
		health = 0;
		server.fire(new PlayerDeathEvent(this, drops));
		// Cleared whatever the handlers did; on Bukkit, setKeepInventory on the event keeps the
		// items.
		inventory.clear();
		server.print(name + " died, drops: " + drops);
	}

	void respawn() {
		dead = false;
		health = 20;
		food = 20;
		location = server.spawn();
		// The event carries no respawn location, so no handler can choose where the player
		// respawns, as one can on Bukkit.
		server.fire(new PlayerRespawnEvent(this));
	}

	void hold(int slot) {
		server.fire(new PlayerItemHeldEvent(this, slot));
		inventory.held = slot;
	}

	void damage(double amount) {
		if (server.fire(new EntityDamageEvent(this)).isCancelled()) {
			server.print(name + " took no damage");
			return;
		}
		health = Math.max(0, health - amount);
		server.print(name + " took " + amount + " damage");
		if (health == 0) die();
	}

	void show() {
		server.print(name + ": " + location + ", " + gameMode + ", health " + health + ", food " + food + ", flying " + flying
				+ ", allow flight " + allowFlight + ", compass target " + compassTarget + (dead ? ", dead" : ""));
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) if (contents[i] != null) server.print("  slot " + i + ": " + contents[i]);
	}
}
