// Stand-in for the server API's PluginDescriptionFile.
package org.bukkit.plugin;

/**
 * Keeps only name and version.
 */
public class PluginDescriptionFile {
	final String name, version;

	public PluginDescriptionFile(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() { return name; }
	public String getFullName() { return name + " v" + version; }
}
