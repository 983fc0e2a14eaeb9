/*
 * Holds shared strings: the main config file name and chat messages for features that are switched
 * off or not supported on the host OS.
 */
package org.talsatra.plugins.manhunt.data;

public class Lines {
	
	public static String mainConfigName = "mainconfig.yml";
	
	public static String featureDisabledByConfig = "This feature was disabled in the config";
	public static String featureDisabledByDevs = "This feature was disabled by developers";
	public static String operationNotSupportedOnSystem = "This feature is currently not supported for your Operating System (on which the server is running on)";
}
