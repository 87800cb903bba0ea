package com.android.dx;

import com.android.dx.rop.type.Type;

/**
 * Part of the DexMaker stand-in (the engine's DexMaker fork is not served): a Java type by its
 * descriptor, with its dx type.
 */
public final class TypeId<T> {
    public final String name;
    public final Type ropType;

    private TypeId(String name) {
        this.name = name;
        this.ropType = Type.internReturnType(name);
    }

    public static <T> TypeId<T> get(Class<T> type) {
        return new TypeId<>(descriptor(type));
    }

    static String descriptor(Class<?> type) {
        if (type == void.class) {
            return "V";
        }
        if (type.isPrimitive()) {
            return java.lang.reflect.Array.newInstance(type, 0).getClass().getName().substring(1);
        }
        String name = type.getName().replace('.', '/');
        return type.isArray() ? name : "L" + name + ";";
    }
}
