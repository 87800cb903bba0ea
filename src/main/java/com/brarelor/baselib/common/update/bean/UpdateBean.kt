package com.brarelor.baselib.common.update.bean

/** A new app version: its name, what changed (HTML) and where the apk is. */
data class UpdateBean(val name: String, val content: String, val url: String) : java.io.Serializable
