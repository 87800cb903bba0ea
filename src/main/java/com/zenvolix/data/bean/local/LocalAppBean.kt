package com.zenvolix.data.bean.local

import android.graphics.drawable.Drawable

/** An app installed on the device, which can be installed into a box user. */
data class LocalAppBean(
    val name: String,
    val icon: Drawable,
    val packageName: String,
)
