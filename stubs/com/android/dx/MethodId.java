package com.android.dx;

/** Part of the DexMaker stand-in (the engine's DexMaker fork is not served): a method of a type. */
public final class MethodId {
    final TypeId<?> declaringType;
    final TypeId<?> returnType;
    final String name;
    final TypeId<?>[] parameters;

    MethodId(TypeId<?> declaringType, TypeId<?> returnType, String name, TypeId<?>[] parameters) {
        this.declaringType = declaringType;
        this.returnType = returnType;
        this.name = name;
        this.parameters = parameters;
    }

    String descriptor() {
        StringBuilder sb = new StringBuilder("(");
        for (TypeId<?> p : parameters) sb.append(p.name);
        return sb.append(')').append(returnType.name).toString();
    }
}
