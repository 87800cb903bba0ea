/*
 * Empty marker interface; it declares no event names or members.
 */
package com.brarelor.baselib;

public interface CommonEventName {
}
