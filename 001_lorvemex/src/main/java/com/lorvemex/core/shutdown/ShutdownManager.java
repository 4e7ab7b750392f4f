package com.lorvemex.core.shutdown;

import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registered shutdown hooks when the JVM ends, the last registered first; a failing hook
 * is logged and the others still run.
 */
public final class ShutdownManager {

    private static final Logger logger = Logger.getLogger(ShutdownManager.class);

    private static final List<Runnable> hooks = new ArrayList<Runnable>();

    private static boolean installed;

    private ShutdownManager() {
    }

    /**
     * Registers a hook to run when the JVM ends.
     */
    public static synchronized void registerShutdownHook(Runnable hook) {
        if (!installed) {
            Runtime.getRuntime().addShutdownHook(new Thread(ShutdownManager::runHooks, "ShutdownManager"));
            installed = true;
        }
        hooks.add(hook);
    }

    private static void runHooks() {
        List<Runnable> toRun;
        synchronized (ShutdownManager.class) {
            toRun = new ArrayList<Runnable>(hooks);
            hooks.clear();
        }
        for (int i = toRun.size() - 1; i >= 0; i--) {
            try {
                toRun.get(i).run();
            }
            catch (Throwable t) {
                logger.log(1000, "Shutdown hook failed: " + toRun.get(i), t);
            }
        }
    }
}
