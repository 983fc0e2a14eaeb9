// Stand-in for the Bukkit API (Spigot 1.16): only the members Advanced Manhunt calls.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface PlayerInventory {
	int getSize();
	ItemStack getItem(int index);
	void setItem(int index, ItemStack item);
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
	ItemStack[] getContents();
	boolean contains(Material material);
	boolean contains(ItemStack item);
	void remove(Material material);
	void clear();
	int getHeldItemSlot();
	ItemStack getItemInMainHand();
	ItemStack getItemInOffHand();
}
