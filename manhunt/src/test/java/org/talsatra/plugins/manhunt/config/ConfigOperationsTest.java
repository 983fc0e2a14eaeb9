/*
 * Starts the plugin on a fresh temporary folder and reads the main config back. It checks the file
 * written on first start, how an old flat config moves under settings, and that reloading applies
 * edited values.
 */
package org.talsatra.plugins.manhunt.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.talsatra.plugins.manhunt.StandInRun.assertLines;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talsatra.plugins.manhunt.StandInRun;
import org.talsatra.plugins.manhunt.data.References;

class ConfigOperationsTest {
	@TempDir
	File folder;

	Path config() {
		return folder.toPath().resolve("plugins/configs/ManhuntAndWorldReset/mainconfig.yml");
	}

	@Test
	void enablingWritesTheConfigWithEveryKey() throws Exception {
		// run with no lines only returns what enabling printed.
		String out = new StandInRun(folder).run();
		assertLines(out, "Advanced Manhunt plugin has been enabled!");
		assertFalse(out.contains("Debug mode is enabled"));
		// The whole text is compared, so key order and nesting follow the insertion order of the
		// default map.
		assertEquals(String.join("\n", "settings:", "  world-resetting:", "    allow-world-resetting: true", "    require-confirmation: true",
				"    launch-server-script-name: Run.bat", "    use-halt-for-instant-server-stopping: false", "  commands:", "    allow-gm-command-for-ops: true",
				"    allow-heal-command-for-ops: true", "  game:", "    speedrunner-delay-milliseconds: 5000", "    clear-items-on-start: false", ""), Files.readString(config()));
	}

	@Test
	void anOldConfigKeepsItsValuesUnderSettings() throws Exception {
		Files.createDirectories(config().getParent());
		// A file named debug beside the config turns on debug output, shown by the debug notice.
		Files.createFile(config().resolveSibling("debug"));
		// Three keys at the top level, without the settings section.
		Files.writeString(config(), "launch-server-script-name: Start.bat\nallow-gm-command-for-ops: false\nallow-heal-command-for-ops: false\n");
		StandInRun run = new StandInRun(folder);
		// Both false values take effect, so the op's gm and heal are refused.
		assertLines(run.run("join Alice op", "Alice /gm 1", "Alice /heal"), "Debug mode is enabled", "[Alice] This command was disabled in the config");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config().toFile());
		assertEquals(false, yaml.get("settings.commands.allow-gm-command-for-ops"));
		assertEquals(false, yaml.get("settings.commands.allow-heal-command-for-ops"));
		assertEquals("Start.bat", yaml.get("settings.world-resetting.launch-server-script-name"));
		// The old top-level key is gone after loading, not kept beside its new copy.
		assertNull(yaml.get("allow-gm-command-for-ops"));
		assertEquals("Start.bat", References.runFileString);
	}

	@Test
	void reloadingUsesTheEditedValues() throws Exception {
		StandInRun run = new StandInRun(folder);
		run.run("join Alice op", "join Bob", "/mhhunter add Alice", "/mhspeedrunner add Bob", "give Alice dirt", "give Bob bread");
		// Edits the saved file while the plugin runs; nothing changes until mhreloadconfig.
		Files.writeString(config(), Files.readString(config()).replace("clear-items-on-start: false", "clear-items-on-start: true").replace("5000", "1000")
				.replace("allow-gm-command-for-ops: true", "allow-gm-command-for-ops: false"));
		// After the reload, the 1000 ms delay gives the 1 seconds message, and Bob is told to run
		// within wait 20.
		String out = run.run("/mhreloadconfig", "Alice /gm 1", "/mhstart 1", "show Alice", "show Bob", "wait 20");
		assertLines(out, "Successfully reloaded the config", "[Alice] This command was disabled in the config", "[Bob] You have 1 seconds to prepare",
				"slot 8: COMPASS", "[Bob] Now run!");
		// clear-items-on-start took the dirt and bread, while the hunter still got the compass.
		assertFalse(out.contains("DIRT") || out.contains("BREAD"));
	}
}
