/*
 * Keeps compass tracking current for players in the hunter and speedrunner lists, and applies
 * freeze, portal-memory and death rules to them. Portal use records departure and arrival points
 * one tick later, once the player has arrived. A death in the Nether swaps a stored portal pair,
 * and hunters lose their compasses. On respawn, hunters get a fresh compass in slot 8. Holding a
 * compass in the Nether or End sends a chat warning.
 */
package org.talsatra.plugins.manhunt.events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.talsatra.plugins.manhunt.compass.CompassUpdating;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.data.Resources;
import org.talsatra.plugins.manhunt.main.Main;
import org.talsatra.plugins.manhunt.util.SimpleLogger;
import org.talsatra.plugins.manhunt.util.Stash;

public class ManhuntEvents implements Listener {
	
	@EventHandler
	public void Move(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		String pName = p.getName();
		
		// Every move event from a hunter or speedrunner runs the full, argument-less target
		// refresh.
		if (References.Speedrunners.contains(pName) || References.Hunters.contains(pName)) {
			CompassUpdating.findTarget();
		}
		
		// Freezing applies to any name in Frozen, whether or not the player has a role.
		if (References.Frozen.contains(p.getName())) {
			cancelMovement(e);
		}
	}
	
	/**
	 * Leaves moves between worlds alone. Otherwise it teleports the player back to the stored x, y
	 * and z but keeps the yaw and pitch of the event's target, so a frozen player can still look
	 * around. Flight is turned on so a midair hold doesn't make them fall. This needs an entry for
	 * p in FrozenLocs.
	 */
	private static void cancelMovement(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (!e.getFrom().getWorld().equals(e.getTo().getWorld())) {
			return;
		}
		Location loc = e.getTo().clone();
		p.setAllowFlight(true);
		p.setFlying(true);
		loc.setWorld(References.FrozenLocs.get(p).getWorld());
		loc.setX(References.FrozenLocs.get(p).getX());
		loc.setY(References.FrozenLocs.get(p).getY());
		loc.setZ(References.FrozenLocs.get(p).getZ());
		p.teleport(loc);
	}
	
	
	@EventHandler
    public void PlayerPortalEvent(final PlayerPortalEvent e) {
		final Player p = e.getPlayer();
		final String pName = p.getName();
		
		// The one-tick delay matters: during the event the player has not moved yet, so
		// p.getLocation() in the task is the arrival point and e.getFrom() is the departure. For
		// example, a speedrunner going from the overworld to the Nether gets PortalFrom as the
		// overworld spot and PortalTo as the Nether arrival.
		Bukkit.getScheduler().runTaskLater(Main.getInstance().plugin, new Runnable() {
			@Override
			public void run() {
				if (References.Speedrunners.contains(pName)) {
					if (CompassUpdating.getEnvironment(p.getLocation()) == World.Environment.THE_END) {
						References.PortalEndFrom.put(pName, e.getFrom());
						References.PortalEndTo.put(pName, p.getLocation()); 
					} else {
						References.PortalFrom.put(pName, e.getFrom());
						References.PortalTo.put(pName, p.getLocation());
					}
				}
				
				if (References.Hunters.contains(pName)) {
					if (CompassUpdating.getEnvironment(p.getLocation()) == World.Environment.THE_END) {
						References.HuntersPortalEndFrom.put(pName, e.getFrom());
						References.HuntersPortalEndTo.put(pName, p.getLocation()); 
					} else {
						References.HuntersPortalFrom.put(pName, e.getFrom());
						References.HuntersPortalTo.put(pName, p.getLocation());
					}
				}
			}
		}, 1);
		
		
		// This runs at once with the location before the teleport and checkMeta false. So any
		// compass in the held slot warns if the player is already in the Nether or End.
		checkNetherCompassInHand(p, p.getLocation(), p.getInventory().getHeldItemSlot(), false, p.getInventory().getItemInOffHand());
		
		
		// A second delayed task refreshes this player's target from the new location; the debug
		// lines log the current location twice and the event's destination.
		Bukkit.getScheduler().runTaskLater(Main.getInstance().plugin, new Runnable() {
			@Override
			public void run() {
				SimpleLogger.debug(CompassUpdating.shortLocation(p.getLocation()));
				SimpleLogger.debug(CompassUpdating.shortLocation(e.getPlayer().getLocation()));
				SimpleLogger.debug(CompassUpdating.shortLocation(e.getTo()));
				CompassUpdating.findTarget(p.getName(), p.getLocation());
			}
		}, 1);
		
		
	}
	
	@EventHandler
	public void PlayerDies(PlayerDeathEvent e) {
		Player p = e.getEntity();
		String pName = p.getName();
		
		// In the Nether with both points stored, the pair is swapped: from overworld and to nether
		// becomes from nether and to overworld. The hunter and End maps are left untouched.
		if (References.PortalFrom.containsKey(pName) && References.PortalTo.containsKey(pName) && p.getWorld().getEnvironment().equals(World.Environment.NETHER)) {
			Location from = References.PortalFrom.get(pName).clone();
			References.PortalFrom.put(pName, References.PortalTo.get(pName));
			References.PortalTo.put(pName, from);
		}
		
		if (References.Hunters.contains(pName)) {
			clearCompassItems(e,p);
		}
	}
	
	
	/**
	 * First removes compasses from the live inventory, then checks the drop list by index up to
	 * the inventory size. Indices past the end of the drop list throw IndexOutOfBoundsException,
	 * which is ignored.
	 */
	public static void clearCompassItems(PlayerDeathEvent e, Player p) {
		p.getInventory().remove(Material.COMPASS);
		for (int i = 0;i < p.getInventory().getSize();i++) {
			try {
				if (e.getDrops().get(i).getType().equals(Material.COMPASS)) {
	    			e.getDrops().remove(i);
	    		}
			} catch (IndexOutOfBoundsException exception) {}
		}
	}
	
	
	
	@EventHandler
	public void Respawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		String nameP = p.getName();
		
		if (References.Hunters.contains(nameP)) {
			// Copies the template so each hunter gets a separate stack, which Stash.AddItemStack
			// is given with slot 8.
			Stash.AddItemStack(p, new ItemStack(Resources.compassItem), 8);
			CompassUpdating.findTarget();
		}
	}
	
	
	@EventHandler
	public void onScroll(PlayerItemHeldEvent e) {
		// Uses the new slot, since the held item has not switched yet when this event fires.
		checkNetherCompassInHand(e.getPlayer(), e.getNewSlot());
	}
	
	public static void checkNetherCompassInHand(Player p, int slot) {
		checkNetherCompassInHand(p, p.getLocation(), slot);
	}
	
	public static void checkNetherCompassInHand(Player p, Location loc, int slot) {
		checkNetherCompassInHand(p, loc, slot, true, null);
	}
	
	/**
	 * Acts only in the Nether or End when the given slot holds a compass. With checkMeta true,
	 * only a lodestone-bound compass warns; with false, any compass warns. A compass in is, such
	 * as the off hand passed by the portal handler, also warns. Example: scrolling to a plain
	 * compass in the Nether gives checkMeta true and no lodestone, so no message.
	 */
	public static void checkNetherCompassInHand(Player p, Location loc, int slot, boolean checkMeta, ItemStack is) {
		if (loc.getWorld().getEnvironment().equals(World.Environment.THE_END) || loc.getWorld().getEnvironment().equals(World.Environment.NETHER)) {
			if (p.getInventory().getItem(slot) != null) {
				ItemStack maybeCompass = p.getInventory().getItem(slot);
				
				if (maybeCompass.getType().equals(Material.COMPASS)) {
					boolean warn = false;
					if (checkMeta) {
						CompassMeta meta = (CompassMeta) maybeCompass.getItemMeta();
						
						if (meta.getLodestone() != null) {
							warn = true;
						}
					} else {
						warn = true;
					}
					
					if (is != null) {
						if (is.getType() == Material.COMPASS) {
							warn = true;
						}
					}
					
					if (warn) {
						p.sendMessage(ChatColor.RED + "Sorry, but the compass will not update while you are holding it in the Nether (or End)");
					}
					
				}
			}
		}
	}
	
	public void dsgsd() {}
}
