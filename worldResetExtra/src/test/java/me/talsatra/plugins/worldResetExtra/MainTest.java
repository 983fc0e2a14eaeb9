/*
 * Tests a standalone helper (Main) by starting it as a separate JVM inside a temporary fake server
 * tree, then checking what it prints and which files it leaves behind. Before each test, the setup
 * writes a config that names a launch script, a server.properties with level-name "lvl", a launch
 * script that creates started.txt, a log file and the three world folders. The first test expects
 * the worlds to be deleted and the script to run. The second removes inputs one at a time and
 * expects a specific message from each run, with the worlds still in place.
 */
package me.talsatra.plugins.worldResetExtra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class MainTest {
	@TempDir
	Path server;

	@BeforeEach
	void serverFolder() throws Exception {
		Files.createDirectories(server.resolve("plugins/configs/ManhuntAndWorldReset"));
		Files.writeString(server.resolve("plugins/configs/ManhuntAndWorldReset/mainconfig.yml"),
				"settings:\n  world-resetting:\n    launch-server-script-name: Start.bat\n    use-halt-for-instant-server-stopping: true\n");
		// The level name "lvl" fixes the folder names created below: lvl, lvl_nether and
		// lvl_the_end.
		Files.writeString(server.resolve("server.properties"), "level-name=lvl\n");
		// The test looks for started.txt in the server root as its only sign that the script ran.
		Files.writeString(server.resolve("Start.bat"), "echo started > started.txt\n");
		Files.createDirectories(server.resolve("logs"));
		Files.createFile(server.resolve("logs/latest.log"));
		for (String world : new String[] { "lvl", "lvl_nether", "lvl_the_end" }) Files.createDirectories(server.resolve(world));
	}

	// Runs the helper as its own process in plugins/FilesForResetingWorld, as cmd.exe starts it, with stubs/bin on PATH
	String runHelper() throws Exception {
		Path dir = Files.createDirectories(server.resolve("plugins/FilesForResetingWorld"));
		// The child JVM needs the compiled helper plus the SnakeYAML jar, joined with the
		// platform's path separator.
		String classPath = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
				+ new File(Yaml.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, Main.class.getName())
				.directory(dir.toFile()).redirectErrorStream(true).start();
		// Reading to the end blocks until the child closes its output; stderr is merged, so error
		// text is checked too.
		return new String(process.getInputStream().readAllBytes());
	}

	@Test
	void deletesTheWorldsOnceTheServerIsDownAndRunsTheLaunchScript() throws Exception {
		String out = runHelper();
		assertTrue(out.contains("Deleting the files...") && out.contains("Starting the server back..."), out);
		// The config sets use-halt-for-instant-server-stopping to true, so the halt hint must not
		// appear.
		assertFalse(out.contains("You can allow \"halt\" usage"), out);
		// The script may finish after the helper exits, so this polls up to 100 times at 100 ms,
		// about 10 seconds.
		for (int i = 0; i < 100 && !Files.exists(server.resolve("started.txt")); i++) Thread.sleep(100);
		assertTrue(Files.exists(server.resolve("started.txt")), "Start.bat did not run");
		assertFalse(Files.exists(server.resolve("lvl")) || Files.exists(server.resolve("lvl_nether")) || Files.exists(server.resolve("lvl_the_end")));
	}

	@Test
	void deletesNothingWithoutItsFiles() throws Exception {
		// No folder matches "other", so the helper finds no worlds to delete.
		Files.writeString(server.resolve("server.properties"), "level-name=other\n");
		assertTrue(runHelper().contains("THE CODE WAS EXECUTED IN WORNG LOCATION OR THE WORLDS ARE ALREADY DELETED!"));
		Files.writeString(server.resolve("server.properties"), "level-name=lvl\n");
		// Deletions accumulate, so each message shows the check order: the config is checked
		// before server.properties, which is checked before the launch script.
		Files.delete(server.resolve("Start.bat"));
		assertTrue(runHelper().contains("The server launch script is missing"));
		Files.delete(server.resolve("server.properties"));
		assertTrue(runHelper().contains("\"server.properties\" file is missing"));
		Files.delete(server.resolve("plugins/configs/ManhuntAndWorldReset/mainconfig.yml"));
		assertTrue(runHelper().contains("Cannot find the config!"));
		// None of the four failed runs touched the world folders.
		assertTrue(Files.exists(server.resolve("lvl")) && Files.exists(server.resolve("lvl_nether")) && Files.exists(server.resolve("lvl_the_end")));
	}
}
