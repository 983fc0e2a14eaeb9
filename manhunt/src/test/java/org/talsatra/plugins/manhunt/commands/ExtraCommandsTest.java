/*
 * Drives the gm, heal and about commands and the tab completers through console lines on a fresh
 * server in a temporary folder. It checks the printed chat and the player state printed by show.
 * Each test begins with an op player, Alice, and a non-op, Bob.
 */
package org.talsatra.plugins.manhunt.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.talsatra.plugins.manhunt.StandInRun.assertLines;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talsatra.plugins.manhunt.StandInRun;

class ExtraCommandsTest {
	@TempDir
	File folder;
	StandInRun run;

	@BeforeEach
	void start() throws Exception {
		run = new StandInRun(folder);
		// Bob joins without op, which the permission refusals below rely on.
		run.run("join Alice op", "join Bob");
	}

	@Test
	void gmSetsTheGameModeOfTheSenderOrAnotherPlayer() {
		// A line starting with a player name is sent by that player, and a bare slash line by the
		// console. Mode 1 gives creative and 3 spectator, and when another player is named, both
		// sender and target get a message.
		assertLines(run.run("Alice /gm 1", "Alice /gm 3 Bob", "wait 2", "show Alice", "show Bob"), "[Alice] You have set Bob's gamemode to Spectator",
				"[Bob] Your gamemode has been set to Spectator by Alice", "Alice: world 0 64 0, CREATIVE", "Bob: world 0 64 0, SPECTATOR");
		// Console messages print without a bracketed name, and from the console the player
		// argument is needed.
		assertLines(run.run("/gm 2 Bob", "show Bob"), "You have set Bob's gamemode to Adventure", "Bob: world 0 64 0, ADVENTURE");
	}

	@Test
	void gmRefusesPlayersWhoAreNotOpsAndWrongArguments() {
		// Each command line here should be refused; the final show confirms Bob is still in
		// survival.
		String out = run.run("Bob /gm 1", "Alice /gm", "Alice /gm x", "Alice /gm 7", "Alice /gm 1 Nobody", "Alice /gm 1 2", "Alice /gm 1 Bob x", "/gm 1", "show Bob");
		assertLines(out, "[Bob] You can't use this command", "[Alice] Please, insert gamemode number", "[Alice] You should specify a number there",
				"[Alice] Please, insert correct gamemode number", "[Alice] Such player isn't online", "[Alice] Usage for other players: /gm <number 0-3> <player>",
				"[Alice] Please, type the command in such order", "You can only change the players' gamemodes from console!", "Bob: world 0 64 0, SURVIVAL");
	}

	@Test
	void healRestoresHealth() {
		// Both players lose health first, so health 20.0 afterwards shows that heal with a name
		// heals that player and without one heals the sender.
		String out = run.run("damage Bob 6", "damage Alice 2", "Alice /heal Bob", "Alice /heal", "wait 2", "show Bob", "show Alice");
		assertLines(out, "[Alice] You have healed Bob", "[Bob] You have been healed by Alice", "Bob: world 0 64 0, SURVIVAL, health 20.0", "Alice: world 0 64 0, SURVIVAL, health 20.0");
	}

	@Test
	void aboutShowsTheAuthorWithClickableLinks() {
		assertLines(run.run("Alice /mhw-about"), "Author: Sample Author", "[Alice link] https://discord.gg/example",
				"[Alice link] https://www.curseforge.com/minecraft/bukkit-plugins/example-plugin");
	}

	@Test
	void completersSuggestWhatTheCommandsTake() {
		// Each tab line prints its completions space-separated on one line, or (no completions). A
		// trailing space completes an empty argument.
		String out = run.run("tab Alice /mhhunter a", "tab Alice /mhspeedrunner remove B", "tab console /mhnorole ", "tab Alice /mhnorole apply ", "tab Alice /gm ",
				"tab Alice /gm 1 A", "tab Alice /mhproblems ", "tab Alice /mhstart 3", "tab Alice /mhreloadconfig ", "tab Alice /mhhunter remove-all ");
		// Entries match the tab lines in order. For example, mhhunter a gives add and
		// add-remaining, while remove-all plus a space gives nothing, since only add, remove and
		// apply take a name.
		assertEquals(Arrays.asList("add add-remaining", "Bob", "apply apply-to-remaining", "Alice Bob", "0 1 2 3", "Alice", "give_compass", "30", "(no completions)",
				"(no completions)"), Arrays.asList(out.split("\\R")));
	}
}
