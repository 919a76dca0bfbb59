/*
 * Guards EventBus registration for a page: register subscribes only a page that has a public
 * onEvent-prefixed method and is not yet registered, so repeated calls do nothing; unregister
 * likewise does nothing for a page that was never registered.
 */
package com.raldeto.maiysdk.net;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * Registers a page on the EventBus when it has an onEvent method, such as
 * onEventMainThread(String) for the "refreshMine" event; EventBus refuses a page without one.
 */
class EventSubscribers {

    static void register(Object page) {
        if (hasEventMethod(page) && !EventBus.getDefault().isRegistered(page)) {
            EventBus.getDefault().register(page);
        }
    }

    static void unregister(Object page) {
        if (EventBus.getDefault().isRegistered(page)) {
            EventBus.getDefault().unregister(page);
        }
    }

    private static boolean hasEventMethod(Object page) {
        // getMethods lists public methods only, inherited ones included, so a non-public onEvent
        // method is not found here.
        for (Method method : page.getClass().getMethods()) {
            if (method.getName().startsWith("onEvent")) {
                return true;
            }
        }
        return false;
    }
}
