// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Keeps the plug-ins' event handlers and calls them, in the order registered, for each event. */
public class PluginManager {
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method) {
    }

    /** Registers each public @EventHandler method of the listener. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public <T extends Event> T callEvent(T event) {
        for (Handler handler : handlers) {
            Method method = handler.method();
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Handler " + method + " failed", e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        return event;
    }
}
