/*
 * Static settings overwritten from the main config on each load; until the first load they equal
 * the config defaults.
 */
package org.talsatra.plugins.manhunt.config;

public class ConfigData {
	
	public static boolean allowWorldResetting = true;
	public static boolean requireConfirmationForWorldResetting = true;
	public static boolean useHaltForWorldResettings = false;
	
	public static boolean allowGmCommandForOps = true;
	public static boolean allowHealCommandForOps = true;
	
	public static int speedrunnerDelayMilliseconds = 5000;
	public static boolean clearItemsOnStart = false;
	
}
