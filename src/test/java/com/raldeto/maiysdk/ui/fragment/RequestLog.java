/*
 * Wraps the SDK's ApiService in a dynamic proxy that records each call's method name and first
 * argument and then forwards the call to the real service. The proxy is written into Api's private
 * static service field, so every later request goes through it. methods and fields grow together,
 * so entry i of one pairs with entry i of the other, and count and last read them that way. The
 * field stays set until remove runs, so each test must call remove.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.Context;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.ApiService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records the SDK's requests (ApiService method and fields) on their way to the stand-in server. */
final class RequestLog {
    private final List<String> methods = new ArrayList<>();
    private final List<Map<String, String>> fields = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static RequestLog install(Context context) throws Exception {
        RequestLog log = new RequestLog();
        // The real service is fetched before the field is replaced, so forwarding reaches the
        // client Api built and not the proxy itself.
        ApiService real = Api.getDefault(context);
        Object spy = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> {
                    log.methods.add(method.getName());
                    // Every ApiService method is expected to take its field map as the first
                    // argument; a method with no arguments would throw here, because the proxy
                    // gets a null args array for it.
                    log.fields.add((Map<String, String>) args[0]);
                    try {
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping the InvocationTargetException lets callers see the real
                        // service's own exception, as they would without the proxy.
                        throw e.getCause();
                    }
                });
        service().set(null, spy);
        return log;
    }

    /** Api builds its client again on the next request. */
    static void remove() throws Exception {
        service().set(null, null);
    }

    private static Field service() throws NoSuchFieldException {
        Field field = Api.class.getDeclaredField("service");
        field.setAccessible(true);
        return field;
    }

    int count(String method) {
        int n = 0;
        for (String m : methods) if (m.equals(method)) n++;
        return n;
    }

    /** The fields of the last request of this method, or null. */
    Map<String, String> last(String method) {
        // Walks backwards so the newest matching request wins; for example, with methods [a, b,
        // a], last("a") returns the fields at index 2.
        for (int i = methods.size() - 1; i >= 0; i--) {
            if (methods.get(i).equals(method)) return fields.get(i);
        }
        return null;
    }
}
