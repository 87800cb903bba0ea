package com.android.dx;

/** Part of the DexMaker stand-in (the engine's DexMaker fork is not served): a field of a type. */
public final class FieldId {
    final TypeId<?> declaringType;
    public final TypeId<?> type;
    final String name;

    FieldId(TypeId<?> declaringType, TypeId<?> type, String name) {
        this.declaringType = declaringType;
        this.type = type;
        this.name = name;
    }
}
