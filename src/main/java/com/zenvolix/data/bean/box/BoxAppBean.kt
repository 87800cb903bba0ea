package com.zenvolix.data.bean.box

/** An app installed in a box user (the permission states carry it; no page shows them yet). */
class BoxAppBean
