/*
 * Public static fields hold the game state that listeners and commands share. This covers the
 * hunter and speedrunner name lists and per-name portal departure and arrival points, split by
 * role and by End versus other worlds. It also covers freeze data, the directories set during
 * Main's init and the detected OS.
 */
package org.talsatra.plugins.manhunt.data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.talsatra.plugins.manhunt.util.OsType;

public class References {
	
	public static ArrayList<String> Hunters = new ArrayList<String>();
	public static ArrayList<String> Speedrunners = new ArrayList<String>();
	
	/**
	 * ManhuntEvents fills these one tick after a hunter uses a portal leading anywhere but the
	 * End.
	 */
	public static Map<String, Location> HuntersPortalFrom = new HashMap<String, Location>();
	public static Map<String, Location> HuntersPortalTo = new HashMap<String, Location>();
	public static Map<String, Location> PortalFrom = new HashMap<String, Location>();
	public static Map<String, Location> PortalTo = new HashMap<String, Location>();
	
	public static Map<String, Location> PortalEndFrom = new HashMap<String, Location>();
	public static Map<String, Location> PortalEndTo = new HashMap<String, Location>();
	public static Map<String, Location> HuntersPortalEndFrom = new HashMap<String, Location>();
	public static Map<String, Location> HuntersPortalEndTo = new HashMap<String, Location>();
	
	public static ArrayList<String> Frozen = new ArrayList<String>();
	/**
	 * Unlike Frozen, which holds names, this map is keyed by the Player object; ManhuntEvents
	 * reads it for every name found in Frozen.
	 */
	public static Map<Player, Location> FrozenLocs = new HashMap<Player, Location>();
	public static Map<Player, Integer> FrozenAir = new HashMap<Player, Integer>();
	
	
	/**
	 * Set in Main.initFiles during onEnable; null before that.
	 */
	public static File serverDirectory;
	public static File configsDirectory;
	public static File pluginConfigDirectory;
	
	
	
	public static String runFileString = "asdgsdfgsd";
	public static String javaString = "java";
	
	public static OsType os;
	
}
