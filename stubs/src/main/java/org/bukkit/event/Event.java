// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.event;

/** Something that happened on the server, handed to every registered handler of its type. */
public abstract class Event {
}
