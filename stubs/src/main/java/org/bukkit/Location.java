// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit;

import java.util.Objects;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public void setWorld(World world) { this.world = world; }
	public double getX() { return x; }
	public void setX(double x) { this.x = x; }
	public double getY() { return y; }
	public void setY(double y) { this.y = y; }
	public double getZ() { return z; }
	public void setZ(double z) { this.z = z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }

	public double distance(Location o) {
		// Two locations whose worlds are both null get a distance here; Bukkit throws
		// IllegalArgumentException for a null world.
		if (o == null || o.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between " + (world == null ? null : world.getName()) + " and " + (o == null || o.world == null ? null : o.world.getName()));
		}
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) return false;
		Location o = (Location) obj;
		return o.world == world && o.x == x && o.y == y && o.z == z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}

	@Override
	public String toString() {
		// Gives the world name and block coordinates only; Bukkit prints exact coordinates, yaw
		// and pitch.
		return (world == null ? null : world.getName()) + " " + getBlockX() + " " + getBlockY() + " " + getBlockZ();
	}
}
