// Stand-in for com.cydator.hook.HookHelper, which hooks methods of the game's classes inside
// Android's runtime (so that, say, moving a game SurfaceView between windows does not run its
// onDetachedFromWindow/onAttachedToWindow). That needs a runtime hook engine that no served package
// brings to the JVM; this stand-in finds the methods and records one Hook for each, whose unhook()
// has nothing to undo, without changing what the methods do.
package com.cydator.hook;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HookHelper {

    public static final List<Hook> hooks = new ArrayList<>();

    public static class Hook {

        Hook() {
        }

        public void unhook() {
        }
    }

    /**
     * Hooks the ";"-separated methods that the class named className declares, where that class
     * is typeClass or one of its superclasses.
     */
    public static void hook(Class<?> typeClass, String className, String methods) {
        if (className == null || methods == null) {
            return;
        }
        for (Class<?> c = typeClass; c != null; c = c.getSuperclass()) {
            if (!c.getName().equals(className)) {
                continue;
            }
            for (String name : methods.split(";")) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name)) {
                        hooks.add(new Hook());
                    }
                }
            }
            return;
        }
    }

    /** Undoes and forgets every hook. */
    public static void release() {
        for (Hook hook : hooks) {
            hook.unhook();
        }
        hooks.clear();
    }
}
