/*
 * Cancels every damage event whose target is a player named in References.Frozen; other entities
 * and other players are unaffected.
 */
package org.talsatra.plugins.manhunt.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.talsatra.plugins.manhunt.data.References;

public class FrozenEvents implements Listener {
	
	@EventHandler
	public void Damage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player && References.Frozen.contains(((Player) e.getEntity()).getName())) {
			e.setCancelled(true);
		}
	}
}
