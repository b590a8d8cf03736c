// Stand-in for the server API's Player: permissions (any case) and the messages sent.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * Grants only the listed permissions, ignoring operator and default rules, and messages are only
 * recorded.
 */
public class Player extends LivingEntity implements CommandSender {
	final String name;
	final Set<String> permissions = new HashSet<>();
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Location location, String... permissions) {
		super(EntityType.PLAYER, location);
		this.name = name;
		for (String permission : permissions)
			this.permissions.add(permission.toLowerCase());
	}

	public String getName() { return name; }
	public boolean hasPermission(String permission) { return permissions.contains(permission.toLowerCase()); }
	public void sendMessage(String message) { messages.add(message); }
}
