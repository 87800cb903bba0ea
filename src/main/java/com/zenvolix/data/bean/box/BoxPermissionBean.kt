package com.zenvolix.data.bean.box

/** One permission entry of a box app (the permission states carry it; no page shows them yet). */
class BoxPermissionBean
