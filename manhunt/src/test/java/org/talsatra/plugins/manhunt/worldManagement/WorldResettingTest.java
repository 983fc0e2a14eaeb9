/*
 * Checks the world reset command. It is first refused on the host system. After
 * StandInServer.windows() it is refused for a non-op, without confirm, when disabled and with a
 * missing script. Finally it must disable the plugin, extract the helper jar, run Run.bat and
 * leave no world folder.
 */
package org.talsatra.plugins.manhunt.worldManagement;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.talsatra.plugins.manhunt.StandInRun.assertLines;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talsatra.plugins.manhunt.StandInRun;
import org.talsatra.plugins.manhunt.data.Lines;

import standin.StandInServer;

class WorldResettingTest {
	@TempDir
	File folder;

	@Test
	void resetWorldStartsTheHelperOnWindowsOnceConfirmed() throws Exception {
		Files.writeString(folder.toPath().resolve("Run.bat"), "echo restarted > restarted.txt\n");
		// Expects the unsupported-system message, so this line passes only on a host that is not
		// Windows.
		assertLines(new StandInRun(folder).run("/resetworld confirm"), Lines.operationNotSupportedOnSystem);
		// Restored in finally, so later tests see the host value even when an assertion fails.
		String osName = System.getProperty("os.name");
		try {
			StandInServer.windows();
			StandInRun run = new StandInRun(folder);
			assertLines(run.run("join Bob", "Bob /resetworld confirm", "/resetworld", "/resetworld x"), "[Bob] You don't have enough permissions to do this",
					"You need to confirm the world resetting. Use /resetworld confirm", "To confirm the world resetting, use /resetworld confirm");
			Path config = folder.toPath().resolve("plugins/configs/ManhuntAndWorldReset/mainconfig.yml");
			String text = Files.readString(config);
			// Each edit is followed by mhreloadconfig, and the original text is written back
			// before the next case, so only one setting differs at a time.
			Files.writeString(config, text.replace("allow-world-resetting: true", "allow-world-resetting: false"));
			assertLines(run.run("/mhreloadconfig", "/resetworld confirm"), Lines.featureDisabledByConfig);
			// The script name points at a file that does not exist.
			Files.writeString(config, text.replace("Run.bat", "Missing.bat"));
			assertLines(run.run("/mhreloadconfig", "/resetworld confirm"), "You haven't specified a valid server start script file name in the config!");
			Files.writeString(config, text);

			assertLines(run.run("/mhreloadconfig", "/resetworld confirm"), "Advanced Manhunt plugin has been disabled");
			File jar = new File(folder, "plugins/FilesForResetingWorld/ResetWorldAndRestart.jar");
			// The helper jar must match the test resource byte for byte.
			assertArrayEquals(getClass().getResourceAsStream("/extraFiles/ResetWorldAndRestart.jar").readAllBytes(), Files.readAllBytes(jar.toPath()));
			File restarted = new File(folder, "restarted.txt");
			// The helper runs apart from the test, so this polls up to 200 times, 100 ms apart,
			// about 20 seconds, for the file Run.bat writes.
			for (int i = 0; i < 200 && !restarted.exists(); i++) Thread.sleep(100);
			assertTrue(restarted.exists(), "the helper did not run Run.bat");
			assertFalse(new File(folder, "world").exists() || new File(folder, "world_nether").exists() || new File(folder, "world_the_end").exists());
		} finally {
			System.setProperty("os.name", osName);
		}
	}
}
