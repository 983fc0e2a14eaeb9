/*
 * Handles the world reset command. After permission, system, config, start-script and confirmation
 * checks, it places a fresh copy of the bundled ResetWorldAndRestart.jar under
 * plugins/FilesForResetingWorld and launches it in a separate Windows command window, then stops
 * this server. The launch runs on its own thread, which waits 200 ms while the main thread waits
 * 500 ms, giving the external process time to start before the halt or shutdown.
 */
package org.talsatra.plugins.manhunt.worldManagement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.talsatra.plugins.manhunt.config.ConfigData;
import org.talsatra.plugins.manhunt.data.Lines;
import org.talsatra.plugins.manhunt.data.References;
import org.talsatra.plugins.manhunt.main.Main;
import org.talsatra.plugins.manhunt.util.OsDependent;
import org.talsatra.plugins.manhunt.util.OsType;

public class WorldResetting {

    public static void resetWorld(final CommandSender sender, final String[] args) {
        // Only the console or an operator player may reset; any other sender is refused.
        if (!(sender instanceof ConsoleCommandSender || (sender instanceof Player && ((Player)sender).isOp())) ) {
            sender.sendMessage(ChatColor.RED + "You don't have enough permissions to do this");
            return;
        }

        if (!OsDependent.checkSystemSupported(sender, OsType.WINDOWS)) {
            return;
        }

        if (!ConfigData.allowWorldResetting) {
            sender.sendMessage(ChatColor.RED + Lines.featureDisabledByConfig);
            return;
        }

        // The configured start script must exist in the server directory before anything is
        // touched, so a bad setting fails without stopping the server.
        if (!new File(References.serverDirectory, References.runFileString).exists()) {
            sender.sendMessage(ChatColor.RED + "You haven't specified a valid server start script file name in the config! (at server/plugins/configs/ManhuntAndWorldReset/" + Lines.mainConfigName + ")");
            return;
        }

        // If confirmation is not required, allow starts true and arguments are ignored. Otherwise
        // exactly one argument equal to "confirm" is needed: "/resetworld confirm" passes, while
        // "/resetworld yes" or no argument only gets a usage message.
        boolean allow = !ConfigData.requireConfirmationForWorldResetting;
        final String usage = ChatColor.BOLD + "/resetworld confirm";
        if (args.length == 1 && !allow) {
            if (args[0].equals("confirm"))
                allow = true;
            else
                sender.sendMessage(ChatColor.RED + "To confirm the world resetting, use " + usage);
        } else if (args.length == 0 && !allow)
            sender.sendMessage(ChatColor.RED + "You need to confirm the world resetting. Use " + usage);
        else if (args.length > 1 && !allow)
            sender.sendMessage(ChatColor.RED + "You have entered too many arguments. Use " + usage);

        if (!allow)
            return;

        final File filesForResetingWorldDirectory = new File(new File(Bukkit.getWorldContainer(), "plugins"), "FilesForResetingWorld");
        final File previousJar = new File(filesForResetingWorldDirectory, "ResetWorldAndRestart.jar");

        // Deleting the old jar makes copyResetWorldJarFile write the bundled version again, since
        // it skips copying when the file exists.
        if (previousJar.exists())
            previousJar.delete();

        copyResetWorldJarFile();

        // The AtomicReference gives the anonymous thread a final holder in which to store the
        // launched Process.
        final AtomicReference<Process> process = new AtomicReference<Process>();
        final Thread jarThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try { Thread.sleep(200L); } catch (final InterruptedException e1) { e1.printStackTrace(); }
                try {
                    // pushd makes the jar's folder the working directory, and start runs the jar
                    // in its own console window.
                    process.set(Runtime.getRuntime().exec("cmd.exe /c \"pushd \"" + filesForResetingWorldDirectory + "\" && start cmd /c " + References.javaString + " -jar ResetWorldAndRestart.jar\""));
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        });

        jarThread.start();

        try {
            Thread.sleep(500L);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }

        // halt(0) ends the JVM at once without running shutdown hooks, while Bukkit.shutdown goes
        // through the normal server stop.
        if (ConfigData.useHaltForWorldResettings)
            Runtime.getRuntime().halt(0);
        else
            Bukkit.shutdown();
    }

    /**
     * Extracts the jar bundled at /extraFiles/ResetWorldAndRestart.jar into
     * plugins/FilesForResetingWorld, creating the folder first, and leaves an existing file
     * untouched.
     */
    public static void copyResetWorldJarFile() {
        final File pluginsDir = new File(References.serverDirectory, "plugins");
        final File filesForResetingWorldDirectory = new File(pluginsDir, "FilesForResetingWorld");
        filesForResetingWorldDirectory.mkdirs();
        final File jarFile = new File(filesForResetingWorldDirectory, "ResetWorldAndRestart.jar");

        if (!jarFile.exists()) {
            final InputStream inputStream = Main.getInstance().getClass().getResourceAsStream("/extraFiles/ResetWorldAndRestart.jar");
            OutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(jarFile);
            } catch (final FileNotFoundException e1) {
                e1.printStackTrace();
            }

            final byte[] buffer = new byte[4096];
            int length;
            try {
                // Copies in chunks of up to 4096 bytes until read returns no more data.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                outputStream.close();
                inputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }
}
