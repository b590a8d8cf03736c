// Stand-in for the Minecraft server: plug-in manager and loader, scheduler and commands.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {}
	public record Task(Plugin plugin, Runnable task, long period, long[] next) {}

	final Map<String, Plugin> plugins = new LinkedHashMap<>();
	final List<Handler> handlers = new ArrayList<>();
	public final Map<String, PluginCommand> commands = new HashMap<>();
	public final List<Task> tasks = new ArrayList<>();
	long tick;
	public final CommandSender console = new CommandSender() {
		public String getName() { return "CONSOLE"; }
		public boolean hasPermission(String permission) { return true; }
		public void sendMessage(String message) { System.out.println(message); }
	};

	public Server() { Bukkit.server = this; }

	public Plugin load(String resource) throws Exception {
		return load(new Yaml().<Map<String, ?>>load(Server.class.getResourceAsStream("/" + resource)));
	}

	public Plugin load(Map<String, ?> yml) throws Exception {
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		plugin.server = this;
		plugin.description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")));
		plugins.put(plugin.description.getName(), plugin);
		if (yml.get("commands") instanceof Map<?, ?> names)
			for (Object name : names.keySet())
				commands.put((String) name, new PluginCommand());
		// Calls onEnable straight away; Bukkit calls onLoad first and enables later.
		plugin.onEnable();
		return plugin;
	}

	public Server getPluginManager() { return this; }
	public Server getScheduler() { return this; }
	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(new Handler(plugin, listener, method, method.getAnnotation(EventHandler.class)));
	}

	public void callEvent(Event event) {
		handlers.sort(Comparator.comparing(handler -> handler.info.priority()));
		for (Handler h : List.copyOf(handlers))
			if (h.method.getParameterTypes()[0].isInstance(event)
					&& !(h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()))
				try {
					h.method.invoke(h.listener, event);
				} catch (ReflectiveOperationException e) {
					// A throwing handler aborts the whole call here; Bukkit logs the exception and
					// goes on to the remaining handlers.
					throw new RuntimeException(e);
				}
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, period, new long[] { tick + delay }));
		return tasks.size();
	}

	public void tick(int ticks) {
		for (; ticks > 0; ticks--) {
			tick++;
			for (Task t : List.copyOf(tasks))
				if (t.next[0] == tick) {
					t.next[0] += t.period;
					t.task.run();
				}
		}
	}

	public void disablePlugin(Plugin plugin) {
		// Runs onDisable even for a plug-in already disabled; Bukkit's disablePlugin skips one
		// that is not enabled.
		plugin.onDisable();
		handlers.removeIf(h -> h.plugin == plugin);
		tasks.removeIf(t -> t.plugin == plugin);
	}

	public void enablePlugin(Plugin plugin) { plugin.onEnable(); }

	public void shutdown() { plugins.values().forEach(this::disablePlugin); }

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0]);
		// An unknown command name ends in a NullPointerException here, where Bukkit's
		// dispatchCommand returns false.
		return command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		PluginCommand command = commands.get(words[0]);
		return command.completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
