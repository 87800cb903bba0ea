package com.zenvolix.lib.system.proxy.provider

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * The engine's file provider (authority FManifest.proxyFileProvider): shares a box app's files as
 * content URIs. forAuthority(context, authority) gives the URI maker of an authority; its getUri(file) the URI.
 */
class FileProvider : androidx.core.content.FileProvider() {
    class UriMaker(private val context: Context, private val authority: String) {
        /** The content URI of the file; null when no path of the provider covers it. */
        fun getUri(file: File): Uri? = runCatching { getUriForFile(context, authority, file) }.getOrNull()
    }

    companion object {
        @JvmStatic
        fun forAuthority(context: Context, authority: String): UriMaker = UriMaker(context, authority)
    }
}
