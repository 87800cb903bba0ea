package com.android.dx;

/** Part of the DexMaker stand-in (the engine's DexMaker fork is not served): a local variable slot of a method. */
public final class Local<T> {
    final TypeId<T> type;
    final int slot;

    Local(TypeId<T> type, int slot) {
        this.type = type;
        this.slot = slot;
    }
}
