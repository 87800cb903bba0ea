package com.zenvolix.lib.system.proxy.hook;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a hook class: it answers the hooked service's method of this name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProxyMethod {
    /**
     * Runtime retention is needed because the hook classes are found by reflection.
     */
    String value();
}
