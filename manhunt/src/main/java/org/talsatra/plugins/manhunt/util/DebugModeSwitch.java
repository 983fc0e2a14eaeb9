package org.talsatra.plugins.manhunt.util;

import java.io.File;

import org.talsatra.plugins.manhunt.data.References;

public class DebugModeSwitch {
	
	//Debug output is on while a file named "debug" stands in the plugin's config folder
	public static void init() {
		// Checked once at enable; adding or removing the file takes effect only on the next init.
		SimpleLogger.debugOutputEnabled = new File(References.pluginConfigDirectory, "debug").exists();
	}
}
