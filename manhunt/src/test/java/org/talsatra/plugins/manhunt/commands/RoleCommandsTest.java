/*
 * Exercises the hunter, speedrunner and no-role commands with an op, Alice, and two other players.
 * It checks the messages and the role lists in References. It also checks the hunter compass and
 * the portal records a role change clears. The lists are compared with assertEquals, so the order
 * players are added in is part of each check.
 */
package org.talsatra.plugins.manhunt.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.talsatra.plugins.manhunt.StandInRun.assertLines;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talsatra.plugins.manhunt.StandInRun;
import org.talsatra.plugins.manhunt.data.References;

class RoleCommandsTest {
	@TempDir
	File folder;
	StandInRun run;

	@BeforeEach
	void start() throws Exception {
		run = new StandInRun(folder);
		run.run("join Alice op", "join Bob", "join Carl");
	}

	@Test
	void hunterCommandAddsAndRemovesHuntersWithTheirCompass() {
		// A new hunter gets the compass in slot 8, which show lists among the inventory.
		String out = run.run("Alice /mhhunter add Bob", "wait 2", "show Bob");
		assertLines(out, "[Alice] You have added Bob to hunters team", "[Bob] You have been added to hunters team by Alice", "[Bob] Now you are a hunter",
				"slot 8: COMPASS x1 \"Hunter's Compass\"");
		run.run("Alice /mhhunter add-remaining");
		// add-remaining appends only players without the role, so Bob stays first and Alice and
		// Carl follow.
		assertEquals(Arrays.asList("Bob", "Alice", "Carl"), References.Hunters);
		// After remove-all, the compass must also be gone, which is checked on Bob below.
		run.run("/mhhunter remove Alice", "/mhhunter remove-all");
		assertTrue(References.Hunters.isEmpty());
		assertFalse(run.run("show Bob").contains("COMPASS"));
	}

	@Test
	void speedrunnerCommandTellsThePlayersWithRoles() {
		run.run("/mhhunter add Bob");
		String out = run.run("/mhspeedrunner add Carl", "wait 2");
		assertLines(out, "You have added Carl to speedrunners team", "[Bob] Carl was added to the speedrunners team by [CONSOLE]", "[Carl] Now you are a speedrunner");
		// Only players with a role hear about the change, so Alice, who has none, gets no message.
		assertFalse(out.contains("[Alice]"));
		// With no arguments Bob takes the speedrunner role himself. That moves him out of the
		// hunters and takes his compass.
		out = run.run("Bob /mhspeedrunner", "wait 2", "show Bob");
		assertEquals(Arrays.asList("Carl", "Bob"), References.Speedrunners);
		assertTrue(References.Hunters.isEmpty());
		assertFalse(out.contains("COMPASS"));
	}

	@Test
	void noRoleCommandTakesTheRoleTheCompassAndThePortalRecords() {
		// Going to the Nether and back creates Bob's hunter portal records before he loses his
		// role.
		run.run("/mhhunter add Bob", "/mhspeedrunner add Carl", "portal Bob world_nether 0 70 0", "wait 2", "portal Bob world 0 64 0", "wait 2");
		assertTrue(References.HuntersPortalTo.containsKey("Bob"));
		// apply removes the named player's role, tells the remaining speedrunner, and clears Bob's
		// hunter portal entries.
		String out = run.run("Alice /mhnorole apply Bob", "wait 2", "show Bob");
		assertLines(out, "[Alice] You have removed Bob from their team", "[Bob] You have been removed from your team by Alice", "[Carl] Bob was removed from their team by Alice");
		assertFalse(out.contains("COMPASS"));
		assertTrue(References.Hunters.isEmpty() && References.HuntersPortalFrom.isEmpty() && References.HuntersPortalTo.isEmpty());
		// Without arguments the no-role command applies to the sender.
		assertLines(run.run("Carl /mhnorole"), "[Carl] You have left your team");
		assertTrue(References.Speedrunners.isEmpty());
	}

	@Test
	void roleCommandsAnswerWrongArgumentsAndMissingPlayers() {
		// Each line is one wrong usage; the final check shows that none of them changed the role
		// lists.
		String out = run.run("Alice /mhhunter foo", "Alice /mhspeedrunner add", "Alice /mhnorole apply-to-remaining x", "Alice /mhhunter add Nobody",
				"/mhhunter", "Bob /mhnorole", "Alice /mhnorole apply Bob", "Alice /mhhunter a b c");
		assertLines(out, "[Alice] Unknown argument \"foo\"", "[Alice] You should specify the player to apply the action to!", "[Alice] You shouldn't put any extra arguments there!",
				"[Alice] Can't find such player!", "You can't apply this to yourself as the console!", "[Bob] You have no role already",
				"[Alice] The player doesn't have a role already", "[Alice] Wrong command usage");
		assertTrue(References.Hunters.isEmpty() && References.Speedrunners.isEmpty());
	}

	@Test
	void aRoleIsOnlyGivenInTheOverworldAndTheOldOneStays() {
		// Bob is left in the Nether, so both his own attempt and the console's attempt to make him
		// a hunter are refused.
		run.run("/mhspeedrunner add Bob", "portal Bob world_nether 0 70 0", "wait 2");
		String out = run.run("Bob /mhhunter", "/mhhunter add Bob", "wait 2");
		assertLines(out, "[Bob] You must be in the overworld to use this command.", "The player must be in the overworld for you to use this command.",
				"[Bob] You must be in the overworld to get the role. ([CONSOLE] tried to change it for you)");
		// A refused change keeps the old role.
		assertEquals(Arrays.asList("Bob"), References.Speedrunners);
		assertTrue(References.Hunters.isEmpty());
	}

	@Test
	void aPlayerWithoutARoleCanTakeEveryonesRole() {
		// remove-all empties the hunters and apply-to-remaining then empties the speedrunners.
		// After that, remove-all on an empty list reports that nobody has a role.
		run.run("/mhhunter add Bob", "/mhspeedrunner add Carl", "Alice /mhhunter remove-all");
		assertTrue(References.Hunters.isEmpty());
		run.run("Alice /mhnorole apply-to-remaining");
		assertTrue(References.Speedrunners.isEmpty());
		assertLines(run.run("Alice /mhspeedrunner remove-all"), "[Alice] No one has a role already");
	}
}
