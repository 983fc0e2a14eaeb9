/*
 * Role clearing and game start logic working on the shared lists and maps in References. mhStart
 * puts every online speedrunner and hunter into survival and freezes them. It then schedules a
 * task that releases the speedrunners after the speedrunner delay and starts a per-hunter
 * countdown, releasing each hunter after a further delay seconds. The delayed steps go through the
 * Bukkit scheduler and run on the main server thread.
 */
package org.talsatra.plugins.manhunt.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.talsatra.plugins.manhunt.config.ConfigData;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.main.Main;
import org.talsatra.plugins.manhunt.util.Stash;

public class ManhuntCommandActions {
	
	
	/**
	 * Drops the player from at most one role list, hunters checked first, and from all five portal
	 * maps; the compass is removed only when the player is online.
	 */
	public static void doNoRole(Player p, String pName) {
		if (References.Hunters.contains(pName)) {
			References.Hunters.remove(pName);
		} else if (References.Speedrunners.contains(pName)) {
			References.Speedrunners.remove(pName);
		}
		if(References.PortalEndTo.containsKey(pName)) {
			References.PortalEndTo.remove(pName);
		}
		if(References.PortalFrom.containsKey(pName)) {
			References.PortalFrom.remove(pName);
		}
		if(References.PortalTo.containsKey(pName)) {
			References.PortalTo.remove(pName);
		}
		if(References.HuntersPortalFrom.containsKey(pName)) {
			References.HuntersPortalFrom.remove(pName);
		}
		if(References.HuntersPortalTo.containsKey(pName)) {
			References.HuntersPortalTo.remove(pName);
		}
		if(p != null) {
			Stash.RemoveMaterial(p, Material.COMPASS);
		}
	}
	
	
	
	public static void mhStart(int delay) {
		mhStart(delay, ConfigData.speedrunnerDelayMilliseconds);
	}
	
	@Deprecated
	public static void mhStart(int delay, int speedrunnerDelay) {
		// Displayed seconds come from the config value, not the speedrunnerDelay argument: 2500 ms
		// shows 2 seconds, while 500 ms truncates to 0 and the float branch shows 0.5.
		int delayInSecondsInt = ConfigData.speedrunnerDelayMilliseconds / 1000;

        for (String speedrunner : References.Speedrunners) {
        	Player spPl = Bukkit.getPlayerExact(speedrunner);
        	if(spPl == null) {
        		continue;
        	}
        	spPl.setGameMode(GameMode.SURVIVAL);
        	if(ConfigData.clearItemsOnStart) {
        		spPl.getInventory().clear();
        	}
        	// The player's name goes into Frozen, and the Player with its current location into
        	// FrozenLocs; the delayed task below takes both back out.
        	References.Frozen.add(speedrunner);
        	References.FrozenLocs.put(spPl, spPl.getLocation());
        	if( (spPl.getGameMode().equals(GameMode.SURVIVAL) || spPl.getGameMode().equals(GameMode.ADVENTURE)) && spPl.getGameMode().equals(GameMode.CREATIVE) == false && spPl.getGameMode().equals(GameMode.SPECTATOR) == false ) {
        		spPl.setFlying(false);
        		spPl.setAllowFlight(false);
        	}
        	if(delayInSecondsInt > 0) {
        		spPl.sendMessage(ChatColor.YELLOW + "You have " + delayInSecondsInt + " seconds to prepare");
        	
        	}
        	else {
        		spPl.sendMessage(ChatColor.YELLOW + "You have " + (float)ConfigData.speedrunnerDelayMilliseconds / 1000 + " seconds to prepare");
        	}
        }
		
        for(String hunter : References.Hunters) {
        	Player pHunter = Bukkit.getPlayerExact(hunter);
        	if(pHunter == null) {
        		continue;
        	}
        	pHunter.setGameMode(GameMode.SURVIVAL);
        	if(ConfigData.clearItemsOnStart) {
        		//Clear all items except compasses
				ItemStack[] all = pHunter.getInventory().getContents();
				// Empties every slot whose item is not a compass by setting air, so hunters keep
				// their compasses.
				for(int i = 0; i < all.length; i++) {
					ItemStack is = all[i];
					
					if(is != null && is.getType() != Material.COMPASS) {
						pHunter.getInventory().setItem(i, new ItemStack(Material.AIR));
					}
				}
        	}
        	References.Frozen.add(hunter);
        	References.FrozenLocs.put(pHunter, pHunter.getLocation());
        	if( (pHunter.getGameMode().equals(GameMode.SURVIVAL) || pHunter.getGameMode().equals(GameMode.ADVENTURE)) && pHunter.getGameMode().equals(GameMode.CREATIVE) == false && pHunter.getGameMode().equals(GameMode.SPECTATOR) == false ) {
        		pHunter.setFlying(false);
        		pHunter.setAllowFlight(false);
        	}
			
			if(delayInSecondsInt > 0) {
				pHunter.sendMessage(ChatColor.GRAY + "The speedrunners have " + delayInSecondsInt + " seconds to prepare..");
        	
				// Stay time is 18 ticks per second of delay: 10000 ms gives 18 * 10000 / 1000 =
				// 180 ticks.
				pHunter.sendTitle(ChatColor.GRAY + "Wait..", "", 5, 18 * speedrunnerDelay / 1000, 4);
			}
			
        }
        // Milliseconds become ticks at 20 per second, so 10000 ms waits 200 ticks and 500 ms waits
        // 10.
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				//Unfreeze the speedrunners, then start the hunters' countdown
				for (String speedrunner : References.Speedrunners) {
		        	// Names are unfrozen before the online check, so offline speedrunners are
		        	// released as well.
		        	References.Frozen.remove(speedrunner);
		        	Player spPl = Bukkit.getPlayerExact(speedrunner);
		        	References.FrozenLocs.remove(spPl);
		        	if(spPl == null) {
		        		continue;
		        	}
		        	spPl.sendMessage(ChatColor.YELLOW + "Now run!");
		        	
		        	if(spPl.getGameMode().equals(GameMode.CREATIVE) == false && spPl.getGameMode().equals(GameMode.SPECTATOR) == false) {
		        		spPl.setFlying(false);
		        		spPl.setAllowFlight(false);
		        	}
		        }
				
		        for(String hunter : References.Hunters) {
		        	Player pHunter = Bukkit.getPlayerExact(hunter);
		        	if(pHunter == null) {
		        		// Offline hunters are unfrozen at once; online ones stay frozen until the
		        		// task below runs delay seconds later.
		        		References.Frozen.remove(hunter);
		        		continue;
		        	}
		        	
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
						@Override
						public void run() {
							References.Frozen.remove(pHunter.getName());
							References.FrozenLocs.remove(pHunter);
				        	
				        	if(pHunter.getGameMode().equals(GameMode.CREATIVE) == false && pHunter.getGameMode().equals(GameMode.SPECTATOR) == false) {
				        		pHunter.setFlying(false);
				        		pHunter.setAllowFlight(false);
				        	}
						}
					}, 20 * (delay));
		        	
		        	// One title per second counts down: with delay 3, i = 3, 2, 1, 0 fires after
		        	// 0, 1, 2 and 3 seconds, showing 3, 2, 1 and then Go!, with only the first
		        	// number fading in. iCopy gives the inner class a fixed copy of i.
		        	for(int i = delay; i >= 0; i--) {
		        		int iCopy = i;
		        		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
							@Override
							public void run() {
								if(iCopy > 0) {
									if(iCopy == delay) {
										// Each number stays 21 ticks, one more than the 20-tick
										// spacing, so it is still showing when the next one
										// replaces it.
										pHunter.sendTitle(ChatColor.GRAY + "The game starts in", ChatColor.GREEN + "" + iCopy, 5, 21, 0);
									}
									else {
										pHunter.sendTitle(ChatColor.GRAY + "The game starts in", ChatColor.GREEN + "" + iCopy, 0, 21, 0);
									}
								}
								else {
									pHunter.sendTitle(ChatColor.GREEN + "Go!", "", 5, 4, 7);
								}
							}
						}, 20 * (delay - i));
		        	}
		        }
			}
		}, 20 * (speedrunnerDelay) / 1000);
    }
	
	public static void disableFlightIfSurv(Player p) {
		disableFlightIfSurv(p, false);
	}
	
	//fastMode forces disabling flight even if gamemode is not survival or adventure
	public static void disableFlightIfSurv(Player p, boolean fastMode) {
		// Flight permission is cleared only in survival or adventure unless fastMode is set, but
		// active flying is stopped in every mode.
		if(fastMode ||  p.getGameMode() == GameMode.SURVIVAL ||   p.getGameMode() == GameMode.ADVENTURE) {
			p.setAllowFlight(false);
		}
		
		p.setFlying(false);
	}
}
