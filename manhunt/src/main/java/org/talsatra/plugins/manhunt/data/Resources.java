/*
 * Holds the compass item template, built once at enable and copied for each hunter on respawn.
 */
package org.talsatra.plugins.manhunt.data;

import org.bukkit.inventory.ItemStack;

public class Resources {
	
	
	public static ItemStack compassItem;
	
	
	

}
