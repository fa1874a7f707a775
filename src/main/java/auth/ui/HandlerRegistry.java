/*
 * A process-wide singleton that maps string keys to ViewActionHandler objects, created lazily
 * through a holder class.
 */
package auth.ui;

import java.util.HashMap;

public class HandlerRegistry {

    HashMap<String, ViewActionHandler> handlers = new HashMap<String, ViewActionHandler>();
    HashMap<String, ViewActionHandler> pendingHandlers = new HashMap<String, ViewActionHandler>();

    public static HandlerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HandlerRegistry() {
    }

    public void register(String key, ViewActionHandler handler) {
        // Registering again under the same key replaces the earlier handler.
        handlers.put(key, handler);
    }

    /**
     * Returns the map field itself, so changes made by callers show up in the registry.
     */
    public HashMap<String, ViewActionHandler> getHandlers() {
        return handlers;
    }

    public void init() {

    }

    public static class InstanceHolder {
        public static final HandlerRegistry INSTANCE = new HandlerRegistry();
    }
}
