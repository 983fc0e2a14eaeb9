// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private Meta meta = new Meta();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount);
		meta = stack.meta.clone();
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }

	public ItemMeta getItemMeta() {
		// Every item but air gets this one meta, which is also a CompassMeta; Bukkit gives
		// CompassMeta only to compasses.
		return type == Material.AIR ? null : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		// Takes only this stub's own meta and always answers true; Bukkit answers false for meta
		// that does not fit the item.
		meta = ((Meta) itemMeta).clone();
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ItemStack)) return false;
		ItemStack o = (ItemStack) obj;
		return o.type == type && o.amount == amount && o.meta.equals(meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount);
	}

	@Override
	public String toString() {
		return type + " x" + amount + (meta.name == null ? "" : " \"" + meta.name + "\"") + (meta.lodestone == null ? "" : " lodestone " + meta.lodestone);
	}

	private static class Meta implements CompassMeta {
		String name;
		Location lodestone;
		boolean tracked = true;

		public void setDisplayName(String name) { this.name = name; }
		public Location getLodestone() { return lodestone; }
		public void setLodestone(Location lodestone) { this.lodestone = lodestone == null ? null : lodestone.clone(); }
		public void setLodestoneTracked(boolean tracked) { this.tracked = tracked; }

		@Override
		public Meta clone() {
			Meta m = new Meta();
			m.name = name;
			m.setLodestone(lodestone);
			m.tracked = tracked;
			return m;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Meta)) return false;
			Meta o = (Meta) obj;
			return Objects.equals(o.name, name) && Objects.equals(o.lodestone, lodestone) && o.tracked == tracked;
		}

		@Override
		public int hashCode() {
			return Objects.hash(name, lodestone);
		}
	}
}
