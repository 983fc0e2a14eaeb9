/*
 * Detects the host operating system and checks whether the stored system is one an operation
 * supports, telling the sender when it is not. checkSystemSupported compares against References.os
 * rather than detecting again, so that field must already hold getSystemType's result.
 */
package org.talsatra.plugins.manhunt.util;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.talsatra.plugins.manhunt.data.Lines;
import org.talsatra.plugins.manhunt.data.References;

public class OsDependent {

    public static OsType getSystemType() {
        final String os = System.getProperty("os.name");

        // The check ignores case, and any name without "windows" counts as LINUX.
        if (os.toLowerCase().contains("windows"))
            return OsType.WINDOWS;
        else
            return OsType.LINUX;
    }

    public static boolean checkSystemSupported(final OsType... osTypes) {
        return checkSystemSupported(null, osTypes);
    }

    public static boolean checkSystemSupported(final CommandSender sender, final OsType... osTypes) {
        for (int i = 0; i < osTypes.length; i++)
            if (References.os == osTypes[i])
                return true;

        if (sender != null)
            sender.sendMessage(ChatColor.RED + Lines.operationNotSupportedOnSystem);

        return false;
    }
}
