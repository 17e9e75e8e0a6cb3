/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: builds an
 * instance of the asked class through the public constructor that takes the given arguments.
 */
package com.jalrinor.basic.registry;

import java.lang.reflect.Constructor;

public final class InjectionRegistry {

    private InjectionRegistry() {
    }

    public static <T> T get(final Class<T> type, final Object... args) {
        for (Constructor<?> constructor : type.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length != args.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < parameters.length; i++) {
                matches &= args[i] == null || parameters[i].isInstance(args[i]);
            }
            if (matches) {
                try {
                    return type.cast(constructor.newInstance(args));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("No constructor of " + type.getName() + " takes these arguments");
    }
}
