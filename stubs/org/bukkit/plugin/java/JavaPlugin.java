// Stand-in for the server API's JavaPlugin, with plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;

/**
 * getPluginLoader returns the server itself, and getConfig never applies the jar's bundled
 * config.yml as defaults.
 */
public class JavaPlugin implements Plugin {
	public Server server;
	public PluginDescriptionFile description;
	FileConfiguration configuration;

	public void onEnable() {}
	public void onDisable() {}
	public Server getServer() { return server; }
	public Server getPluginLoader() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public Logger getLogger() { return Logger.getLogger(description.getName()); }
	public PluginCommand getCommand(String name) { return server.commands.get(name); }
	File configFile() { return new File("plugins/" + description.getName(), "config.yml"); }

	public FileConfiguration getConfig() {
		if (configuration == null)
			reloadConfig();
		return configuration;
	}

	public void reloadConfig() { configuration = new FileConfiguration(configFile()); }
	public void saveConfig() { getConfig().save(configFile()); }
}
