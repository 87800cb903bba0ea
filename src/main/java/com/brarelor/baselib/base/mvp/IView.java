/*
 * Marker interface with no members; it serves as the presenter's view type bound.
 */
package com.brarelor.baselib.base.mvp;

public interface IView {
}
