package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA SDK's id answer. */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
