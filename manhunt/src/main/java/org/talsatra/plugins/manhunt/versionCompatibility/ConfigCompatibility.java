/*
 * Migrates the main YAML config from old flat keys to the nested "settings." layout and writes the
 * file only when something changed. updateConfig loads the file twice, keeping one copy to edit
 * and one untouched for comparison. It then runs the 1.3-to-1.4 step, catching any throwable from
 * it, and hands both copies to ConfigOperations.saveConfigIfHasChanges.
 */
package org.talsatra.plugins.manhunt.versionCompatibility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.talsatra.plugins.manhunt.config.ConfigOperations;
import org.talsatra.plugins.manhunt.data.Lines;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.util.SimpleLogger;

public class ConfigCompatibility {

    public static void updateConfig() {
        final File configFile = getConfigFile();

        // Creates the config directory so a later save can write the file; a missing file loads as
        // an empty configuration.
        configFile.getParentFile().mkdirs();
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        final YamlConfiguration oldConfig = YamlConfiguration.loadConfiguration(configFile);

        String currentKey = null;

        try {
            updateConfigFrom1_3To1_4(config, currentKey);
        } catch (final Throwable t) {
            SimpleLogger.log("Error while updating \"" + currentKey + "\" from the config");
        }

        ConfigOperations.saveConfigIfHasChanges(config, oldConfig, configFile);
    }

    /**
     * Each key moves under a section; for example, "allow-gm-command-for-ops" becomes
     * "settings.commands.allow-gm-command-for-ops".
     */
    private static void updateConfigFrom1_3To1_4(final YamlConfiguration c, String currentKey) {
        final String newPrefixString = "settings.";

        currentKey = "launch-server-script-name";
        moveValue(c, currentKey, newPrefixString + "world-resetting." + currentKey);

        currentKey = "allow-gm-command-for-ops";
        moveValue(c, currentKey, newPrefixString + "commands." + currentKey);

        currentKey = "allow-heal-command-for-ops";
        moveValue(c, currentKey, newPrefixString + "commands." + currentKey);
    }

    private static File getConfigFile() {
        return new File(References.pluginConfigDirectory, Lines.mainConfigName);
    }

    /**
     * Malformed YAML is only logged and the configuration is still returned, while file read
     * errors propagate to the caller.
     */
    @Deprecated
    private static YamlConfiguration getConfigYaml(final File f) throws FileNotFoundException, IOException {
        final YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(f);
        } catch (final InvalidConfigurationException e) {
            SimpleLogger.log(ChatColor.RED + "The config file is invalid! Make sure it's edited the right way");
        }
        return c;
    }

    /**
     * Copies the old value across only when the new key is unset and the old one has a value; a
     * null read falls back to ConfigOperations' default for the new key. The old key is cleared in
     * every case, so a value already at the new key wins and the old one is dropped.
     */
    private static void moveValue(final YamlConfiguration c, final String oldKey, final String newKey) {
        if (c.get(newKey) == null && c.get(oldKey) != null) {
            Object currentValue = null;
            try {
                currentValue = c.get(oldKey);
            } catch (final ClassCastException e) {}
            if (currentValue != null)
                c.set(newKey, currentValue);
            else
                c.set(newKey, ConfigOperations.getDefaultValue(newKey));
        }
        c.set(oldKey, null);
    }
}
