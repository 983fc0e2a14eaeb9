/*
 * Keeps the main YAML config complete and copies it into shared static fields. updateAndLoadConfig
 * first calls the compatibility step and then loads the file. It fills each missing key from the
 * ordered default map and saves only if the text changed. Last, it reads every key into ConfigData
 * or References. getDefaultValue exposes a default by its full dotted key.
 */
package org.talsatra.plugins.manhunt.config;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.talsatra.plugins.manhunt.data.Lines;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.util.SimpleLogger;
import org.talsatra.plugins.manhunt.versionCompatibility.ConfigCompatibility;

public class ConfigOperations {
	
	/**
	 * LinkedHashMap keeps insertion order, so missing keys are written in this order, which fixes
	 * the section layout of a new file.
	 */
	private static final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	
	static {
		defaults.put("settings.world-resetting.allow-world-resetting", true);
		defaults.put("settings.world-resetting.require-confirmation", true);
		defaults.put("settings.world-resetting.launch-server-script-name", "Run.bat");
		defaults.put("settings.world-resetting.use-halt-for-instant-server-stopping", false);
		defaults.put("settings.commands.allow-gm-command-for-ops", true);
		defaults.put("settings.commands.allow-heal-command-for-ops", true);
		defaults.put("settings.game.speedrunner-delay-milliseconds", 5000);
		defaults.put("settings.game.clear-items-on-start", false);
	}
	
	public static void updateAndLoadConfig() {
		// Called before loading, so anything it writes to the file is seen by both loads below.
		ConfigCompatibility.updateConfig();
		
		File file = new File(References.pluginConfigDirectory, Lines.mainConfigName);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		// Untouched second copy of the same file, used only to tell whether filling in defaults
		// changed anything.
		YamlConfiguration oldConfig = YamlConfiguration.loadConfiguration(file);
		
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			// Only absent keys get a default; a key holding any value, even false or 0, keeps it.
			if (config.get(entry.getKey()) == null) {
				config.set(entry.getKey(), entry.getValue());
			}
		}
		saveConfigIfHasChanges(config, oldConfig, file);
		
		// After the fill every key exists. A value of the wrong type still reads as the getter's
		// fallback, false or 0, not as the default.
		ConfigData.allowWorldResetting = config.getBoolean("settings.world-resetting.allow-world-resetting");
		ConfigData.requireConfirmationForWorldResetting = config.getBoolean("settings.world-resetting.require-confirmation");
		References.runFileString = config.getString("settings.world-resetting.launch-server-script-name");
		ConfigData.useHaltForWorldResettings = config.getBoolean("settings.world-resetting.use-halt-for-instant-server-stopping");
		ConfigData.allowGmCommandForOps = config.getBoolean("settings.commands.allow-gm-command-for-ops");
		ConfigData.allowHealCommandForOps = config.getBoolean("settings.commands.allow-heal-command-for-ops");
		ConfigData.speedrunnerDelayMilliseconds = config.getInt("settings.game.speedrunner-delay-milliseconds");
		ConfigData.clearItemsOnStart = config.getBoolean("settings.game.clear-items-on-start");
	}
	
	/**
	 * Compares the serialized YAML text, so the file is rewritten only when content or key order
	 * differs. A failed save is only logged in red.
	 */
	public static void saveConfigIfHasChanges(YamlConfiguration config, YamlConfiguration oldConfig, File file) {
		if (config.saveToString().equals(oldConfig.saveToString())) {
			return;
		}
		try {
			config.save(file);
		} catch (IOException e) {
			SimpleLogger.log(ChatColor.RED + "Can't save the config file \"" + file + "\"");
		}
	}
	
	/**
	 * Gives null for any key not in the map.
	 */
	public static Object getDefaultValue(String key) {
		return defaults.get(key);
	}
}
