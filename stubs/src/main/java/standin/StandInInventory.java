// Stand-in for a player's inventory on a Bukkit (Spigot 1.16) server: slots 0-35, 36-39 armour, 40 the off hand.
package standin;

import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInInventory implements PlayerInventory {
	private final ItemStack[] items = new ItemStack[41];
	int held;

	public int getSize() { return items.length; }
	public ItemStack getItem(int index) { return items[index]; }
	public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType() == Material.AIR ? null : item; }
	public ItemStack[] getContents() { return items.clone(); }
	public int getHeldItemSlot() { return held; }
	public ItemStack getItemInMainHand() { return items[held] == null ? new ItemStack(Material.AIR, 0) : items[held]; }
	public ItemStack getItemInOffHand() { return items[40] == null ? new ItemStack(Material.AIR, 0) : items[40]; }

	// A stack joins a like one (same type and meta), else the first empty slot
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < add.length; n++) {
			int slot = -1;
			// Stacks grow past the material's maximum stack size here, and a new stack fills one
			// slot whole; Bukkit splits the amount across slots at that maximum.
			for (int i = 0; i < 36 && slot < 0; i++) {
				if (items[i] != null && items[i].getType() == add[n].getType() && Objects.equals(items[i].getItemMeta(), add[n].getItemMeta())) slot = i;
			}
			for (int i = 0; i < 36 && slot < 0; i++) if (items[i] == null) slot = i;
			if (slot < 0) left.put(n, add[n]);
			else if (items[slot] == null) items[slot] = new ItemStack(add[n]);
			else items[slot].setAmount(items[slot].getAmount() + add[n].getAmount());
		}
		return left;
	}

	public boolean contains(Material material) {
		for (ItemStack item : items) if (item != null && item.getType() == material) return true;
		return false;
	}

	public boolean contains(ItemStack stack) {
		for (ItemStack item : items) if (stack != null && stack.equals(item)) return true;
		return false;
	}

	public void remove(Material material) {
		for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].getType() == material) items[i] = null;
	}

	public void clear() {
		for (int i = 0; i < items.length; i++) items[i] = null;
	}
}
