/*
 * Covers the start and problems commands with two online players. It checks what freezing allows
 * during a game start, how start arguments are refused, and how a hunter gets back a lost compass.
 */
package org.talsatra.plugins.manhunt.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.talsatra.plugins.manhunt.StandInRun.assertLines;

import java.io.File;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talsatra.plugins.manhunt.StandInRun;

class ManhuntCommandsTest {
	@TempDir
	File folder;
	StandInRun run;

	@BeforeEach
	void start() throws Exception {
		run = new StandInRun(folder);
		run.run("join Alice", "join Bob");
	}

	@Test
	void startFreezesEveryoneThenLetsTheSpeedrunnersAndThenTheHuntersGo() {
		run.run("/mhhunter add Alice", "/mhspeedrunner add Bob", "wait 2");
		// The argument 2 sets only the hunters' delay. The 5 seconds in the messages come from the
		// 5000 ms speedrunner default. Until then both players stay at 0 64 0, and Bob takes no
		// damage.
		String out = run.run("/mhstart 2", "move Alice 5 64 0", "move Bob 5 64 0", "damage Bob 5", "show Alice", "show Bob");
		assertLines(out, "[Bob] You have 5 seconds to prepare", "[Alice] The speedrunners have 5 seconds to prepare..", "[Alice title] Wait.. |",
				"Bob took no damage", "Alice: world 0 64 0", "Bob: world 0 64 0, SURVIVAL, health 20.0");
		// Once the wait passes the speedrunner delay, Bob can move and be hurt while Alice is
		// still held.
		out = run.run("wait 100", "move Bob 5 64 0", "move Alice 5 64 0", "damage Bob 5", "show Bob", "show Alice");
		assertLines(out, "[Bob] Now run!", "Bob took 5.0 damage", "Bob: world 5 64 0", "Alice: world 0 64 0");
		// The hunter countdown shows 2, then 1, then Go, after which Alice can move.
		out = run.run("wait 40", "move Alice 5 64 0", "show Alice");
		assertLines(out, "[Alice title] The game starts in | 2", "[Alice title] The game starts in | 1", "[Alice title] Go! |", "Alice: world 5 64 0");
	}

	@Test
	void startNeedsANumberAndASpeedrunner() {
		// A missing, non-numeric or extra argument is refused, and a valid delay with no roles at
		// all is refused too.
		assertLines(run.run("/mhstart", "/mhstart x", "/mhstart 1", "/mhstart 1 2"), "Insert the delay in seconds. /mhstart <seconds>", "Use a number as the argument",
				"You didn't add a single hunter or speedrunner!", "Incorrect arguments. /mhstart <seconds>");
		run.run("/mhhunter add Alice");
		// With only a hunter, the message names the missing speedrunners.
		assertLines(run.run("/mhstart 1"), "You didn't add a single speedrunner!");
	}

	@Test
	void stopIsNotCodedYet() {
		assertLines(run.run("Alice /mhstop"), "[Alice] This command is not coded yet");
		assertEquals("This command is not coded yet", run.run("/mhstop").trim());
	}

	@Test
	void problemsCommandGivesAHunterTheLostCompass() {
		run.run("/mhhunter add Alice", "/mhspeedrunner add Bob");
		assertLines(run.run("Alice /mhproblems give_compass"), "[Alice] You already have a compass!");
		// Clears the inventory through the server API, so the next request puts a new compass into
		// slot 8.
		Bukkit.getPlayerExact("Alice").getInventory().clear();
		assertLines(run.run("Alice /mhproblems give_compass", "show Alice"), "[Alice] You been given a compass", "slot 8: COMPASS x1 \"Hunter's Compass\"");
		// A speedrunner, the console and a call without the option are each refused.
		assertLines(run.run("Bob /mhproblems give_compass", "/mhproblems give_compass", "Alice /mhproblems"), "[Bob] You must be a hunter to use this command!",
				"You can't do it via console!", "[Alice] Wrong arguments");
	}
}
