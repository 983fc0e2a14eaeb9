/*
 * Checks where the hunter's compass points as speedrunners move through dimensions, and which
 * portal points are recorded. Setup makes Alice a hunter and Bob a speedrunner; Carl has no role
 * until a test adds him.
 */
package org.talsatra.plugins.manhunt.compass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.talsatra.plugins.manhunt.StandInRun.assertLines;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talsatra.plugins.manhunt.StandInRun;
import org.talsatra.plugins.manhunt.data.References;

class CompassUpdatingTest {
	@TempDir
	File folder;
	StandInRun run;

	@BeforeEach
	void start() throws Exception {
		run = new StandInRun(folder);
		run.run("join Alice", "join Bob", "join Carl", "/mhhunter add Alice", "/mhspeedrunner add Bob");
	}

	@Test
	void compassPointsAtTheNearestSpeedrunnerThroughPortals() {
		run.run("/mhspeedrunner add Carl");
		// The compass picks the nearer speedrunner: Carl at 20 before Bob at 100, and Bob once
		// Carl moves to 300.
		assertLines(run.run("move Bob 100 64 0", "move Carl 20 64 0", "show Alice"), "compass target world 20 64 0");
		assertLines(run.run("move Carl 300 64 0", "show Alice"), "compass target world 100 64 0");
		// Bob's way to the hunter goes through his portal at 100
		assertLines(run.run("portal Bob world_nether 12 70 0", "wait 2", "move Bob 500 70 0", "show Alice"), "compass target world 300 64 0");
		// From 13, Bob is 1 from his Nether portal at 12, so his route to Alice, through the
		// portal at 100, is 101. Carl's 300 is longer, so Bob's portal wins again. At 500, Bob's
		// route was 488 + 100 = 588, so Carl won.
		assertLines(run.run("move Bob 13 70 0", "show Alice"), "compass target world 100 64 0");
		// In the Nether, the compass holds a lodestone position, here Bob's last Nether spot.
		assertLines(run.run("portal Alice world_nether 0 70 0", "wait 2", "show Alice"), "slot 8: COMPASS x1 \"Hunter's Compass\" lodestone world_nether 13 70 0");
		assertLines(run.run("hold Alice 8"), "[Alice] Sorry, but the compass will not update while you are holding it in the Nether (or End)");
		// The compass is not among the drops, and respawning gives a new one without a lodestone.
		assertLines(run.run("give Alice dirt", "die Alice"), "Alice died, drops: [DIRT x1]");
		String out = run.run("respawn Alice", "show Alice");
		assertLines(out, "slot 8: COMPASS x1 \"Hunter's Compass\"");
		assertFalse(out.contains("lodestone"));
	}

	@Test
	void portalRecordsFollowTheEndAndADeathInTheNether() {
		// Bob dies in the Nether, yet his records stay: PortalFrom holds the Nether point and
		// PortalTo the overworld point he left from.
		run.run("move Bob 50 64 0", "portal Bob world_nether 6 70 0", "wait 2", "die Bob");
		assertEquals("world_nether 6 70 0", References.PortalFrom.get("Bob").toString());
		assertEquals("world 50 64 0", References.PortalTo.get("Bob").toString());
		// Once Bob is in the End, the compass points at world 0 64 0, and his End entry point is
		// recorded.
		assertLines(run.run("respawn Bob", "portal Bob world_the_end 100 49 0", "wait 2", "show Alice"), "compass target world 0 64 0");
		assertEquals("world_the_end 100 49 0", References.PortalEndTo.get("Bob").toString());
	}
}
