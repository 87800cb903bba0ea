package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA SDK's id callback. */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
