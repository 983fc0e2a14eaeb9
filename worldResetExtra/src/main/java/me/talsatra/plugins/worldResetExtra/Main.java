/*
 * Resets a Minecraft-style server's worlds from outside the server process. The program locates
 * the server root two folders above its working directory and reads a YAML config and
 * `server.properties`. It waits for the server to release its log file, then deletes the three
 * world folders and runs the launch script again. The steps share state through static fields, so
 * `main` must run them in order: `loadConfig` needs `serverDirectory`, and `checkConditions` needs
 * `worldMainName`.
 */
package me.talsatra.plugins.worldResetExtra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.yaml.snakeyaml.Yaml;

public class Main {
	public static File serverDirectory;
	public static File configsDirectory;
	public static File mainConfigDirectory;
	
	public static File world; 
	public static File worldNether;
	public static File worldTheEnd; 
	
	public static String worldMainName = "world";
	public static String launchServerFileName = "Run.bat";
	public static boolean usedHalt = false;
	
	/**
	 * Deletes children before the folder itself, because `File.delete` fails on a non-empty
	 * directory. `listFiles` returns null for a plain file or a missing path, so recursion stops
	 * there. Only the top-level delete result is returned.
	 */
	public static boolean deleteDirectory(File directoryToBeDeleted) {
	    File[] allContents = directoryToBeDeleted.listFiles();
	    if (allContents != null) {
	        for (File file : allContents) deleteDirectory(file);
	    }
	    return directoryToBeDeleted.delete();
	}
	public static void main(String[] args) {try { Thread.sleep(500); } catch (InterruptedException e1) {e1.printStackTrace();}
		System.out.println("This is extra java programm required to reset the server worlds");
		System.out.println("If it does show up (sometimes it doesn't), then everything is working fine");
		
		File executionDir = new File(System.getProperty("user.dir"));
		// Refuses to run when the working directory is the Windows system folder, since the
		// grandparent lookup below would then point outside any server.
		if (executionDir.getAbsolutePath().equals("C:\\Windows\\System32")) {
			System.out.println("You cannot start this application in your System32 directory!"); return; }
		
		// For example, running from `C:\srv\plugins\x` makes the server root `C:\srv`.
		serverDirectory = executionDir.getParentFile().getParentFile(); 
		
		if (!loadConfig()) { System.out.println("Cannot find the config!"); return; }
		if (!usedHalt) System.out.println("You can allow \"halt\" usage (in config) to stop the server instantly");
		if (!loadWorldName()) return;
		
		if (!checkConditions()) return;
		
		waitForTheServerToStopAndDeleteWorlds();
	}
	

	private static boolean loadWorldName() {
		File f = new File(serverDirectory, "server.properties");
		Properties pr = new Properties();
		FileInputStream is = null;
		try {
			is = new FileInputStream(f);
		} catch (FileNotFoundException e1) {
			System.out.println("\"server.properties\" file is missing");
			return false;
		}
		try {
			pr.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs in `finally`, so the world name is read even if loading failed partway.
				worldMainName = pr.getProperty("level-name");
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}

	private static boolean checkConditions() {
		System.out.println("Searching for server files in \"" + serverDirectory.getPath() + "\"");
		
		// With `level-name` set to `world`, these are `world`, `world_nether` and `world_the_end`.
		// The check below fails only when all three are absent.
		world = new File(serverDirectory, worldMainName);
		worldNether = new File(serverDirectory, worldMainName + "_nether");
		worldTheEnd = new File(serverDirectory, worldMainName + "_the_end");
		
		if (!world.exists() && !worldNether.exists() && !worldTheEnd.exists()) {
			System.out.println("THE CODE WAS EXECUTED IN WORNG LOCATION OR THE WORLDS ARE ALREADY DELETED!");
			return false;
		}
		// The launch script must exist here because `startServer` runs it by name after the worlds
		// are gone.
		if (!new File(serverDirectory, launchServerFileName).exists()) {
			System.out.println("The server launch script is missing"); return false; }
		
		return true;
	}

	// The log file can't be moved while the running server holds it, so a failed move means the server is on
	private static boolean isServerOn() {
		File latestLog = new File(serverDirectory, "logs/latest.log");
		File newLocation = new File(latestLog.getParentFile(), "testfolder/" + "latest.log");
		newLocation.getParentFile().mkdirs();
		boolean result = false;
		try {
            Files.move(latestLog.toPath(), newLocation.toPath(), StandardCopyOption.REPLACE_EXISTING);
            result = false;
            Files.move(newLocation.toPath(), latestLog.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (FileSystemException noaccess) {
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The temporary `testfolder` is removed whether or not the move succeeded.
			deleteDirectory(newLocation.getParentFile());
		}
		return result;
	}
	
	private static void waitForTheServerToStopAndDeleteWorlds() {
		boolean serverStopped = false; int failedAtts = 0;
		// Polling is one second apart, so the wait lasts about 10 seconds when halt is allowed and
		// about 60 otherwise.
		int maxFailedAttempts = 10; if (!usedHalt) maxFailedAttempts = 60;
		while (!serverStopped && failedAtts < maxFailedAttempts) {
			try { Thread.sleep(1000); } catch (InterruptedException e) {e.printStackTrace();}
			serverStopped = !isServerOn();
			if (serverStopped) { System.out.println("Deleting the files..."); break; }
			failedAtts++;
			// Printed only after the first failed check, not on every retry.
			if (failedAtts == 1) System.out.println("Waiting for the server to stop...");
		}

		if (!serverStopped) System.out.println("The server is still running (cannot delete files), so the app got the waiting limit");
		else {
			deleteFiles();
			System.out.println("Starting the server back...");
			try { Thread.sleep(400); } catch (InterruptedException e) {e.printStackTrace();}
			startServer();
		}
	}
	
	private static void deleteFiles() {
		deleteDirectory(world);
		deleteDirectory(worldNether);
		deleteDirectory(worldTheEnd);
	}
	
	private static void startServer() {
		AtomicReference<Process> ps = new AtomicReference<Process>();
		
		Thread serverThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// `pushd` switches into the server root so the script runs with that working
					// directory. `start` then opens the script in a separate cmd window.
					ps.set(Runtime.getRuntime().exec("cmd.exe /c \"pushd \"" + serverDirectory.getPath() + "\"" + " && start cmd /c " + launchServerFileName + "\""));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		serverThread.start();
	}
	public static boolean loadConfig() {
		configsDirectory = new File(serverDirectory, "plugins/configs");
		// The config folder is created even when the file is missing, and the method then returns
		// false.
		mainConfigDirectory = new File(configsDirectory, "ManhuntAndWorldReset"); mainConfigDirectory.mkdirs();
		File config1 = new File(mainConfigDirectory, "mainconfig.yml");
		
		if (!config1.exists()) return false;
		
		//DESERIALIZING CONTENCT OF THE FILE
		Yaml yaml = new Yaml();
		HashMap<String, Object> yamlMap = null;
		// The expected layout nests `launch-server-script-name` and
		// `use-halt-for-instant-server-stopping` under `settings`, then `world-resetting`. The
		// casts below assume maps at the first two levels, a string for the script name and a
		// boolean for halt.
		try { yamlMap = yaml.load(new FileInputStream(config1)); } catch (FileNotFoundException e) {e.printStackTrace();}
		
		for (Map.Entry<String, Object> entry : yamlMap.entrySet()) {//1 layer
			if (entry.getKey().equals("settings")) { Map<String, Object> settings = (HashMap<String, Object>)entry.getValue();//2 layer
				for (Map.Entry<String, Object> entry2 : settings.entrySet()) {//2 layer
					if (entry2.getKey().equals("world-resetting")) { Map<String, Object> worldResetting = (HashMap<String, Object>)entry2.getValue();//3 layer
						for (Map.Entry<String, Object> entry3 : worldResetting.entrySet()) {//3 layer
							if (entry3.getKey().equals("launch-server-script-name")) { launchServerFileName = (String)entry3.getValue(); }
							if (entry3.getKey().equals("use-halt-for-instant-server-stopping")) { usedHalt = (boolean)entry3.getValue(); }
			}}}}}
		
		// Keys not found leave the defaults in place: `Run.bat` and no halt.
		return true;
	}
}
