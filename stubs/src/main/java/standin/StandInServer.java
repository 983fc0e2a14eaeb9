// Stand-in for a Bukkit (Spigot 1.16) Minecraft server, not a Minecraft server: it loads the plug-ins in plugins/,
// keeps players, worlds and ticks only as far as a plug-in sees them, and takes the lines of its console (README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.StringUtil;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final File folder;
	private final PrintStream out;
	private final PrintStream log;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<Object[]> tasks = new ArrayList<Object[]>();
	private final ConsoleCommandSender console = new Console();
	private long tick;
	private int lastTaskId;
	private boolean stopped;

	public static void main(String[] args) throws Exception {
		if (Arrays.asList(args).contains("--windows")) windows();
		StandInServer server = new StandInServer(new File("").getAbsoluteFile(), System.out);
		File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) jars = new File[0];
		// Plug-ins load in file-name order; depend and softdepend in plugin.yml, which order
		// loading on a Bukkit server, are not read.
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				server.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
			} catch (Throwable t) {
				server.print("Could not load " + jar);
				t.printStackTrace(server.out);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; !server.stopped && (line = in.readLine()) != null;) server.console(line);
		server.shutdown();
	}

	// Makes the JVM report Windows. ProcessImpl is loaded first: once it has read a Windows os.name, no process can start.
	public static void windows() throws ClassNotFoundException {
		Class.forName("java.lang.ProcessImpl");
		System.setProperty("os.name", "Windows 10");
	}

	public StandInServer(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		new File(folder, "logs").mkdirs();
		log = new PrintStream(new FileOutputStream(new File(folder, "logs/latest.log")), true);
		Properties properties = new Properties();
		File file = new File(folder, "server.properties");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) { properties.load(in); }
		} else {
			properties.setProperty("level-name", "world");
			try (OutputStream o = new FileOutputStream(file)) { properties.store(o, "Minecraft server properties"); }
		}
		String level = properties.getProperty("level-name", "world");
		for (World.Environment environment : World.Environment.values()) {
			String name = level + (environment == World.Environment.NORMAL ? "" : "_" + environment.name().toLowerCase());
			new File(folder, name).mkdirs();
			worlds.put(name, new StandInWorld(name, environment));
		}
		Bukkit.setServer(this);
	}

	@SuppressWarnings("unchecked")
	public void loadPlugin(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) { description = new Yaml().load(in); }
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Object> names = (Map<String, Object>) description.get("commands");
		for (String name : names == null ? new ArrayList<String>() : names.keySet()) commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
		print("[" + description.get("name") + "] Enabling " + description.get("name") + " v" + description.get("version"));
		plugins.add(plugin);
		// No onLoad call comes first, unlike Bukkit, which calls onLoad for every plug-in before
		// enabling any.
		plugin.onEnable();
	}

	public void console(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "": break;
			case "join":
				players.put(w[1].toLowerCase(), new StandInPlayer(this, w[1], w.length > 2 && w[2].equals("op"), spawn()));
				print(w[1] + " joined the game");
				break;
			case "tab": tab(w[1].equalsIgnoreCase("console") ? console : player(w[1]), line.substring(line.indexOf('/') + 1)); break;
			case "move": player(w[1]).move(new Location(player(w[1]).getWorld(), d(w[2]), d(w[3]), d(w[4]))); break;
			case "portal": player(w[1]).portal(new Location(worlds.get(w[2]), d(w[3]), d(w[4]), d(w[5]))); break;
			case "die": player(w[1]).die(); break;
			case "respawn": player(w[1]).respawn(); break;
			case "hold": player(w[1]).hold(Integer.parseInt(w[2])); break;
			case "give": player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1)); break;
			case "damage": player(w[1]).damage(d(w[2])); break;
			case "show": player(w[1]).show(); break;
			case "wait": runTicks(Long.parseLong(w[1])); break;
			case "stop": shutdown(); break;
			default:
				if (w[0].startsWith("/")) dispatch(console, line.trim().substring(1));
				else if (w.length > 1 && w[1].startsWith("/")) dispatch(player(w[0]), line.trim().substring(w[0].length()).trim().substring(1));
				else print("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			print("Cannot do \"" + line + "\": " + e);
		}
	}

	private static double d(String number) {
		return Double.parseDouble(number);
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = players.get(name.toLowerCase());
		if (player == null) throw new IllegalArgumentException("no player " + name + " is online");
		return player;
	}

	Location spawn() {
		// Joins and respawns land at 0, 64, 0 in the first world made, not at a world's set spawn
		// point as on Bukkit.
		return new Location(worlds.values().iterator().next(), 0, 64, 0);
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// Calls the plug-in's onCommand directly and ignores its result; Bukkit checks the
			// command's permission, goes through its executor and sends the usage text when that
			// returns false.
			command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable t) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			t.printStackTrace(out);
		}
	}

	// Completes the last word; a command without a completer (or whose completer answers null) completes player names
	private void tab(CommandSender sender, String text) {
		String[] words = text.split(" ", -1);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = getPluginCommand(words[0]);
		// Only a completer set on the command is asked; Bukkit also asks the command's executor,
		// by default the plug-in, when it is a TabCompleter.
		List<String> result = command == null || command.getTabCompleter() == null ? null : command.getTabCompleter().onTabComplete(sender, command, words[0], args);
		if (result == null) {
			List<String> names = new ArrayList<String>();
			for (Player player : players.values()) names.add(player.getName());
			result = StringUtil.copyPartialMatches(args[args.length - 1], names, new ArrayList<String>());
		}
		print(result.isEmpty() ? "(no completions)" : String.join(" ", result));
	}

	void print(String line) {
		line = ChatColor.stripColor(line);
		out.println(line);
		log.println(line);
	}

	<T extends Event> T fire(T event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[1];
			// Handlers match by the event's exact class and run in the order registered; Bukkit
			// orders them by EventPriority and skips ignoreCancelled handlers for cancelled
			// events.
			if (method.getParameterTypes()[0] != event.getClass()) continue;
			try {
				method.invoke(handler[0], event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				print("Could not pass event " + event.getClass().getSimpleName() + " to the plug-in");
				(e.getCause() == null ? e : e.getCause()).printStackTrace(out);
			}
		}
		return event;
	}

	public void runTicks(long ticks) {
		for (long i = 0; i < ticks; i++) {
			tick++;
			for (Object[] task : new ArrayList<Object[]>(tasks)) {
				if ((Long) task[0] > tick) continue;
				tasks.remove(task);
				try {
					((Runnable) task[1]).run();
				} catch (Throwable t) {
					t.printStackTrace(out);
				}
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found; Bukkit also registers non-public handler methods.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.add(new Object[] { listener, method });
		}
	}

	// Tasks run on the ticks that "wait" lets pass, at the earliest on the next one, in the order they were scheduled
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { tick + Math.max(1, delay), task });
		return ++lastTaskId;
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		int id = scheduleSyncDelayedTask(plugin, task, delay);
		// The task answers only its id; Bukkit's BukkitTask also gives its owner and can be
		// cancelled.
		return () -> id;
	}

	public void shutdown() {
		if (stopped) return;
		stopped = true;
		print("Stopping the server");
		for (JavaPlugin plugin : plugins) plugin.onDisable();
		log.close();
	}

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public File getWorldContainer() { return folder; }
	public Player getPlayerExact(String name) { return name == null ? null : players.get(name.toLowerCase()); }
	/**
	 * A copy of the players at the call; Bukkit returns a live, unmodifiable view.
	 */
	public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<StandInPlayer>(players.values()); }
	public ConsoleCommandSender getConsoleSender() { return console; }
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	private class Console implements ConsoleCommandSender {
		public void sendMessage(String message) { print(message); }
		public String getName() { return "CONSOLE"; }
		public boolean isOp() { return true; }
		public Spigot spigot() { return new Links(this, "[link] "); }
	}

	// Chat components print as their text, then each link that a click opens
	class Links extends CommandSender.Spigot {
		private final CommandSender sender;
		private final String prefix;

		Links(CommandSender sender, String prefix) {
			this.sender = sender;
			this.prefix = prefix;
		}

		@Override
		public void sendMessage(BaseComponent component) {
			sender.sendMessage(component.toLegacyText());
			printLinks(component);
		}

		private void printLinks(BaseComponent component) {
			if (component.getClickEvent() != null) print(prefix + component.getClickEvent().getValue());
			for (BaseComponent extra : component.getExtra() == null ? new ArrayList<BaseComponent>() : component.getExtra()) printLinks(extra);
		}
	}

	private class StandInWorld implements World {
		private final String name;
		private final Environment environment;

		StandInWorld(String name, Environment environment) {
			this.name = name;
			this.environment = environment;
		}

		public String getName() { return name; }
		public Environment getEnvironment() { return environment; }

		public List<Player> getPlayers() {
			List<Player> result = new ArrayList<Player>();
			for (Player player : players.values()) if (player.getWorld() == this) result.add(player);
			return result;
		}
	}
}
