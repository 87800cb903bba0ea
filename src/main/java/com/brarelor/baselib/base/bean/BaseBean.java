package com.brarelor.baselib.base.bean;

import java.io.Serializable;

/** Base of the data beans that are passed between screens. */
public class BaseBean implements Serializable {
}
