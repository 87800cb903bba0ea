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

    public static final TypeId<Void> VOID = new TypeId<>("V");
    public static final TypeId<Object> OBJECT = new TypeId<>("Ljava/lang/Object;");
    public static final TypeId<String> STRING = new TypeId<>("Ljava/lang/String;");

    /**
     * Unlike DexMaker's TypeId, this stub has no equals or hashCode, so two ids of one type are
     * not equal; DexMaker compares by name.
     */
    public static TypeId<?> get(String name) {
        return new TypeId<>(name);
    }

    public FieldId getField(TypeId<?> type, String name) {
        return new FieldId(this, type, name);
    }

    public MethodId getMethod(TypeId<?> returnType, String name, TypeId<?>... parameters) {
        return new MethodId(this, returnType, name, parameters);
    }

    /** The JVM internal name of a class type ("a/b/C"), or the descriptor of any other. */
    String internalName() {
        return name.startsWith("L") ? name.substring(1, name.length() - 1) : name;
    }

    public static TypeId<?> get(Class<?> type) {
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
