/*
 * Points each online, living hunter's compass at the nearest living speedrunner, routing through
 * recorded portal locations when the two are in different worlds. findTarget walks Hunters and
 * calls updateCompass, which picks a speedrunner through getNearestSpeedrunner (built on
 * getAllDistances and GetDistance) and asks GetTargetLocation where to point. In the overworld the
 * player's compass target is set; elsewhere each compass gets a lodestone position instead. The
 * portal maps from References are shared state read here, and playerUpdated/theLoc let a caller
 * substitute one named player's position for their live location.
 */
package org.talsatra.plugins.manhunt.compass;

import static org.talsatra.plugins.manhunt.data.References.Hunters;
import static org.talsatra.plugins.manhunt.data.References.HuntersPortalEndTo;
import static org.talsatra.plugins.manhunt.data.References.HuntersPortalFrom;
import static org.talsatra.plugins.manhunt.data.References.HuntersPortalTo;
import static org.talsatra.plugins.manhunt.data.References.PortalEndFrom;
import static org.talsatra.plugins.manhunt.data.References.PortalEndTo;
import static org.talsatra.plugins.manhunt.data.References.PortalFrom;
import static org.talsatra.plugins.manhunt.data.References.PortalTo;
import static org.talsatra.plugins.manhunt.data.References.Speedrunners;
import static org.talsatra.plugins.manhunt.util.SimpleLogger.debug;
import static org.talsatra.plugins.manhunt.util.SimpleLogger.log;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.talsatra.plugins.manhunt.classes.PairStringDouble;
import org.talsatra.plugins.manhunt.data.Resources;
import org.talsatra.plugins.manhunt.main.Main;

/**
 * Stateless helpers; every method is static and reads the shared player lists and portal maps from
 * References.
 */
public class CompassUpdating {
    public static void findTarget(){
        // Null name and location mean every player's live location is used.
        findTarget(null, null);
    }
    public static void findTarget(String playerUpdated, Location theLoc) {
        for (String hunter : Hunters) {
            Player h = Bukkit.getPlayerExact(hunter);
            // Offline (null) or dead hunters get no update.
            if (h == null || h.isDead())
                continue;
            updateCompass(h, hunter, playerUpdated, theLoc);
        }
    }
    public static void updateCompass(Player h, String hunter, String playerUpdated, Location theLoc) {
        String speedrunner = getNearestSpeedrunner(h, hunter, playerUpdated, theLoc);
        // No target when getNearestSpeedrunner returns no name.
        if (speedrunner == null) return;
        Player s = Bukkit.getPlayerExact(speedrunner);
        if (s == null) {
            debug("Speedrunner-target is null");
            return;
        }
        Location target = GetTargetLocation(h, s, playerUpdated, theLoc);
        // GetTargetLocation returns null when the portal map it reads has no entry for this pair.
        if (target == null) return;
        // Overworld target: plain compasses follow the player's compass target.
        if (target.getWorld().getEnvironment() == World.Environment.NORMAL){
            boolean hasCompass = false;
            for (int i = 0; i < h.getInventory().getSize(); i++){
                ItemStack currentItem = h.getInventory().getItem(i);
                if (currentItem != null && currentItem.getType().equals(Material.COMPASS)){
                    hasCompass = true;
                    CompassMeta meta = (CompassMeta) currentItem.getItemMeta();
                    // A lodestone compass would ignore setCompassTarget, so it is replaced by a
                    // new copy of Resources.compassItem with the same stack size.
                    if (meta.getLodestone() != null) {
                        ItemStack is = new ItemStack(Resources.compassItem);
                        is.setAmount(currentItem.getAmount());
                        h.getInventory().setItem(i, is);
                    }
                }
            }
            // The target is set only if at least one compass was found in the inventory.
            if (hasCompass) {
                // With a position override the target is applied one server tick later through the
                // scheduler, and the Runnable keeps h and target; without one it is set at once.
                if (playerUpdated != null) {
                    Bukkit.getScheduler().runTaskLater(Main.getInstance().plugin, new Runnable() {
                        @Override
                        public void run() {
                            h.setCompassTarget(target);
                        }
                    }, 1);
                }
                else h.setCompassTarget(target);
            }
        }
        else{
            // Nether or End target: while a compass is held in either hand, no compass in the
            // inventory is rewritten on this call.
            boolean isHoldingCompass = isPlayerHoldingACompass(h);
            for (int i = 0; i < h.getInventory().getSize(); i++){
                ItemStack currentItem = h.getInventory().getItem(i);
                if (currentItem != null && currentItem.getType().equals(Material.COMPASS) && !isHoldingCompass){
                    CompassMeta meta = (CompassMeta) currentItem.getItemMeta();
                    if (meta.getLodestone() == null) {
                        // Only a compass getting its first lodestone has tracking switched off, so
                        // it does not need a real lodestone block at the target.
                        meta.setLodestoneTracked(false);
                    }
                    meta.setLodestone(target);
                    currentItem.setItemMeta(meta);
                }
            }
        }
    }
    /**
     * Block coordinates, e.g. world "world" at 10.7, 64.0, -3.2 gives "world 10 64 -4".
     */
    public static String shortLocation(Location l) {
        return l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }
    public static boolean isPlayerHoldingACompass(Player p) {
        return (p.getInventory().getItemInMainHand() != null && p.getInventory().getItemInMainHand().getType() == Material.COMPASS) || (p.getInventory().getItemInOffHand() != null && p.getInventory().getItemInOffHand().getType() == Material.COMPASS);
    }
    /**
     * Linear minimum over getAllDistances; e.g. {A=30.0, B=12.5} returns B. On equal distances the
     * first one met in HashMap order wins, and that order is not fixed.
     */
    public static String getNearestSpeedrunner(Player h, String hunter, String playerUpdated, Location theLoc) {
        Map<String, Double> distances = getAllDistances(h, hunter, playerUpdated, theLoc);
        PairStringDouble best = new PairStringDouble();
        boolean firstValue = true;
        for (String sp : distances.keySet()){
            double value = distances.get(sp);
            if (firstValue){
                best.setDouble(value);
                best.setString(sp);
                firstValue = false;
                continue;
            }
            if (best.getDouble() > value) {
                best.setDouble(value);
                best.setString(sp);
            }
        }
        return best.getString();
    }
    /**
     * Offline or dead speedrunners are left out, as is any speedrunner whose GetDistance result is
     * negative, so the map may be empty.
     */
    public static Map<String, Double> getAllDistances(Player h, String hunter, String playerUpdated, Location theLoc) {
        Map<String, Double> distances = new HashMap<>();
        for (String speedrunner : Speedrunners) {
            Player s = Bukkit.getPlayerExact(speedrunner);
            if (s == null || s.isDead()) continue;

            double distance = GetDistance(h, s, playerUpdated, theLoc);
            if (distance < 0) {
                debug("distance < 0, h = " + hunter + ", s = " + speedrunner);
                continue;
            }
            distances.put(speedrunner, distance);
        }
        return distances;
    }
    /**
     * Single-pass variant with position overrides always null; a negative distance for any
     * speedrunner ends the whole method rather than skipping that speedrunner.
     */
    @Deprecated
    public static void findTarget_(){
        for (String hunter : Hunters)
        {
            Player plHunter = Bukkit.getPlayerExact(hunter);
            if (plHunter == null || plHunter.isDead())
                continue;
            Map<String, Double> distances = new HashMap<>();

            for (String speedrunner : Speedrunners)
            {
                Player speedrunnerPl = Bukkit.getPlayerExact(speedrunner);
                if (speedrunnerPl == null || speedrunnerPl.isDead())
                    continue;

                double distance = GetDistance(plHunter, speedrunnerPl, null, null);
                if (distance < 0)
                {
                    log("skipped");
                    return;
                }
                distances.put(speedrunner, distance);
            }

            // First pass finds the smallest distance; the second pass matches speedrunners back to
            // it with Double.equals, so every speedrunner tied at that distance is processed.
            double nearest = -1;
            int times = 0;
            for (double dist : distances.values()) {
                if (times == 0) {
                    nearest = dist;
                    times++;
                    continue;
                }
                if (nearest > dist)
                    nearest = dist;
            }

            for (String sp : Speedrunners) {
                Player plSp = Bukkit.getPlayerExact(sp);
                if (Bukkit.getPlayerExact(sp).isDead())
                    continue;

                if (distances.get(sp).equals(nearest)) {
                    Location target = GetTargetLocation(plHunter, plSp, null, null);
                    if (target.getWorld().getEnvironment().equals(World.Environment.NETHER) || target.getWorld().getEnvironment().equals(World.Environment.THE_END))
                        for (int i = 0; i < plHunter.getInventory().getSize(); i++) {
                            ItemStack CompassItem = plHunter.getInventory().getItem(i);
                            if (CompassItem != null && CompassItem.getType().equals(Material.COMPASS))
                                if (!(plHunter.getInventory().getItem(plHunter.getInventory().getHeldItemSlot()) != null && plHunter.getInventory().getItem(plHunter.getInventory().getHeldItemSlot()).getType().equals(Material.COMPASS)))
                                    if (plHunter.getWorld().getEnvironment() == plSp.getWorld().getEnvironment()) {
                                        CompassMeta meta = (CompassMeta) CompassItem.getItemMeta();
                                        if (meta.getLodestone() == null)
                                            meta.setLodestoneTracked(false);
                                        meta.setLodestone(target);
                                        CompassItem.setItemMeta(meta);
                                    }
                        }
                    if (target.getWorld().getEnvironment().equals(World.Environment.NORMAL)) {
                        boolean hasCompass = false;
                        for (int i = 0; i < plHunter.getInventory().getSize(); i++) {
                            ItemStack CompassItem = plHunter.getInventory().getItem(i);
                            if (CompassItem != null && CompassItem.getType().equals(Material.COMPASS)) {
                                hasCompass = true;
                                CompassMeta meta = (CompassMeta) CompassItem.getItemMeta();
                                CompassItem.setItemMeta(meta);
                                if (meta.getLodestone() != null)
                                    plHunter.getInventory().setItem(i, new ItemStack(Material.COMPASS, CompassItem.getAmount()));
                            }
                        }
                        if (hasCompass) plHunter.setCompassTarget(target);
                    }
                }
            }
        }
    }

    /**
     * True when no speedrunner is in the hunter's current world, whichever world that is.
     */
    public static boolean noSpInEnd(Player h)
    {
        boolean result = true;
        for (Player p : h.getWorld().getPlayers()){
            String pName = p.getName();
            if (Speedrunners.contains(pName)){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Approximate travel distance used only for ranking; -1 means skip this speedrunner, 999999
     * ranks it behind any real distance.
     */
    public static double GetDistance(Player hunter, Player speedrunner, String playerUpdated, Location theLoc)
    {
        String nameH = hunter.getName();
        String nameS = speedrunner.getName();
        Location spLocation = null;
        if (speedrunner.getName().equals(playerUpdated))
            spLocation = theLoc;
        if (spLocation == null)
            spLocation = speedrunner.getLocation();

        Location hLocation = null;
        if (hunter.getName().equals(playerUpdated))
            hLocation = theLoc;
        if (hLocation == null)
            hLocation = hunter.getLocation();

        double result = -1;
        // Same world: straight-line distance.
        if (hLocation.getWorld().equals(spLocation.getWorld()))
        {
            result = 0;
            result = hLocation.distance(spLocation);
        }
        else if (getEnvironment(spLocation) == World.Environment.THE_END && getEnvironment(hLocation) == World.Environment.NORMAL)
        {
            result = 0;
            result += hLocation.distance(PortalEndFrom.get(nameS));
        }
        else if ((getEnvironment(hLocation) == World.Environment.THE_END && !PortalEndTo.containsKey(nameS)) || ((getEnvironment(hLocation) == World.Environment.THE_END && PortalEndTo.containsKey(nameS)) && (getEnvironment(spLocation) != World.Environment.THE_END))) {
            result = 0;
            if (HuntersPortalEndTo.containsKey(nameH)) {
                if (noSpInEnd(hunter)) {
                    result += hLocation.distance(HuntersPortalEndTo.get(nameH));
                } else
                {
                    result = 999999;
                }

            } else {
                // Without a HuntersPortalEndTo entry the result stays 0, which ranks this
                // speedrunner as nearest.
                log("Error code: 0002");
            }
        }
        else if (PortalFrom.containsKey(nameS)){
            result = 0;
            if (hLocation.getWorld().getEnvironment().equals(PortalFrom.get(nameS).getWorld().getEnvironment()) &&
                    spLocation.getWorld().getEnvironment().equals(PortalTo.get(nameS).getWorld().getEnvironment())){
                result += hLocation.distance(PortalFrom.get(nameS));
                result += spLocation.distance(PortalTo.get(nameS));
            }
        }
        else if (HuntersPortalTo.containsKey(nameH) && HuntersPortalFrom.containsKey(nameH)){
            result = 0;
            if (HuntersPortalTo.get(nameH).getWorld().getEnvironment().equals(hLocation.getWorld().getEnvironment())){
                result += hLocation.distance(HuntersPortalTo.get(nameH));
                if (HuntersPortalFrom.get(nameH).getWorld().getEnvironment().equals(spLocation.getWorld().getEnvironment())){
                    result += spLocation.distance(HuntersPortalFrom.get(nameH));
                }
                else{
                    debug("skipped2");
                    return -1;
                }
            }
            else{

                debug("HuntersPortalFrom: " + HuntersPortalFrom);
                debug("HuntersPortalTo: " + HuntersPortalTo);
                debug("hLocation: " + hLocation);
                debug("skipped1");
                return -1;
            }
        }
        else
        {
            // No branch matched; the result stays -1, so getAllDistances skips this speedrunner.
            log(ChatColor.RED + "ERROR! A hunter got into another dimension without plugin seeing this (or some other weird thing happened)");
        }
        return result;
    }
    /**
     * Mirrors GetDistance's cases but returns the point the compass should aim at; it defaults to
     * the hunter's own location when no case applies.
     */
    public static Location GetTargetLocation(Player hunter, Player speedrunner, String playerUpdated, Location theLoc)
    {
        String h = hunter.getName();
        String s = speedrunner.getName();
        Location spLocation = null;
        if (speedrunner.getName().equals(playerUpdated))
            spLocation = theLoc;
        if (spLocation == null)
            spLocation = speedrunner.getLocation();

        Location hLocation = null;
        if (hunter.getName().equals(playerUpdated))
            hLocation = theLoc;
        if (hLocation == null)
            hLocation = hunter.getLocation();

        Location result = hLocation;
        if (hLocation.getWorld().equals(spLocation.getWorld()))
        {
            result = spLocation;
        }
        else if (getEnvironment(spLocation) == World.Environment.THE_END && getEnvironment(hLocation) == World.Environment.NORMAL)
        {
            // Speedrunner's End entry point; null if none is recorded.
            result = PortalEndFrom.get(s);
        }
        else if (getEnvironment(spLocation) != World.Environment.THE_END && getEnvironment(hLocation) == World.Environment.THE_END)
        {
            result = PortalEndTo.get(s);
            // Falls back to the hunter's own End arrival point when the speedrunner has no End
            // exit recorded.
            if (result == null) result = HuntersPortalEndTo.get(h);
        }
        else if (getEnvironment(hLocation) == World.Environment.NETHER && !PortalFrom.containsKey(s)){
            result = HuntersPortalTo.get(h);
        }
        else if (PortalFrom.containsKey(s))
        {
            // The speedrunner's portal entry point, in the world they left.
            result = PortalFrom.get(s);
        }
        else if (HuntersPortalTo.containsKey(h))
        {
            result = HuntersPortalTo.get(h);
        }
        else{
            log(ChatColor.RED + "Error code: 0001");
        }
        // A null result is only logged here; updateCompass stops on it.
        if (result == null)
            debug("result is null!");
        else
            debug(h + " to " + s + ": " + shortLocation(result));
        return result;
    }
    /**
     * Both overloads read the environment of the current world, one from a player and one from a
     * location.
     */
    public static World.Environment getEnvironment(Player p)
    {
        return p.getWorld().getEnvironment();
    }
    public static World.Environment getEnvironment(Location l){
        return l.getWorld().getEnvironment();
    }
}
