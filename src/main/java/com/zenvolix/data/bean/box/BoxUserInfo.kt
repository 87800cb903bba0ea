package com.zenvolix.data.bean.box

/** A box user of the engine, as the install screen shows it. */
data class BoxUserInfo(
    val userId: Int,
    val userName: String,
)
