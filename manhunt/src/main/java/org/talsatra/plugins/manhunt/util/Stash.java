/*
 * Static helpers for player inventories, the hunter compass item and command-sender checks. There
 * is also an instance method that seeds the References team lists and runs
 * ExtraCommands.HealCommand over a grid of sender names and targets, logging a separator between
 * runs. The sender checks send their own red error message, so callers only need to return on
 * false.
 */
package org.talsatra.plugins.manhunt.util;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talsatra.plugins.manhunt.commands.ExtraCommands;
import org.talsatra.plugins.manhunt.data.References;

public class Stash {

    /**
     * Builds a single compass named "Hunter's Compass" in aqua; edits to the meta take effect only
     * once it is passed back through setItemMeta.
     */
    public static ItemStack createCompassItem() {
        final ItemStack itemStack = new ItemStack(Material.COMPASS, 1);
        final ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + "Hunter's Compass");
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * Gives the stack only if the inventory holds no equal stack (same item and amount). It goes
     * into the requested slot when that slot is empty, and otherwise addItem places it wherever
     * there is room.
     */
    public static void AddItemStack(Player player, ItemStack itemStack, int slot) {
        if (!player.getInventory().contains(itemStack))
            if (player.getInventory().getItem(slot) == null)
                player.getInventory().setItem(slot, itemStack);
            else
                player.getInventory().addItem(itemStack);
    }

    /**
     * Removes every stack of the material; the contains check only skips the call when there is
     * none.
     */
    public static void RemoveMaterial(Player player, Material material) {
        if (player.getInventory().contains(material))
            player.getInventory().remove(material);
    }

    /**
     * Empties the slot by writing an AIR stack over whatever it held.
     */
    public static void RemoveMaterial(Player player, int slot) {
        player.getInventory().setItem(slot, new ItemStack(Material.AIR));
    }

    /**
     * The console and any other non-player sender get different refusal messages; only a Player
     * passes.
     */
    public static boolean isSenderAPlayer(final CommandSender sender) {
        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(ChatColor.RED + "You can't do it via console!");
            return false;

        } else if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "You can use it only as a player!");
            return false;
        }
        return true;
    }

    /**
     * Accepts players and the console; any other sender gets the player-only message.
     */
    public static boolean isSenderAPlayerOrConsole(final CommandSender sender) {
        if (!(sender instanceof Player) && !(sender instanceof ConsoleCommandSender)) {
            sender.sendMessage(ChatColor.RED + "You can use it only as a player!");
            return false;
        }
        return true;
    }

    // test to check that the healing system works correctly
    public void healTests() {
        // Seeds one speedrunner and one hunter so the calls below cover a speedrunner, a hunter
        // and an unlisted name as the sender name. Each is tried with no target, itself, the other
        // listed name and an unlisted one, passing null for sender and command.
        References.Speedrunners.add("PlayerOne");
        References.Hunters.add("PlayerTwo");

        ExtraCommands.HealCommand(null, null, "PlayerOne", new String[] {});
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerOne", new String[] { "PlayerOne" });
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerOne", new String[] { "PlayerTwo" });
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerOne", new String[] { "PlayerThree" });
        SimpleLogger.log("----------------------------------------------");


        ExtraCommands.HealCommand(null, null, "PlayerTwo", new String[] {});
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerTwo", new String[] { "PlayerTwo" });
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerTwo", new String[] { "PlayerOne" });
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerTwo", new String[] { "PlayerThree" });
        SimpleLogger.log("----------------------------------------------");


        ExtraCommands.HealCommand(null, null, "PlayerThree", new String[] {});
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerThree", new String[] { "PlayerThree" });
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerThree", new String[] { "PlayerOne" });
        SimpleLogger.log("-----");
        ExtraCommands.HealCommand(null, null, "PlayerThree", new String[] { "PlayerTwo" });
    }
}
