// Stand-in for the server API's HandlerList; the server finds handlers by parameter type.
package org.bukkit.event;

public class HandlerList {
}
