/*
 * Caches application-info lookups in Android's PropertyInvalidatedCache and answers misses by
 * routing each query to one of two package managers. On a miss the cache calls recompute with the
 * platform's opaque query object. Its package name, flags and user id are read through a
 * reflection mirror. Packages that the engine provider reports as contained are answered by the
 * engine's own package manager. All others go to the system package manager interface held in pms.
 */
package com.zenvolix.lib

import android.app.PropertyInvalidatedCache
import android.os.IInterface
import android.os.RemoteException
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.pm.IPackageManagerContext
import com.zenvolix.mirror.android.content.pm.IPackageManagerTContext
import com.zenvolix.mirror.android.content.pm.PackageManagerApplicationInfoQueryContext
import com.zenvolix.mirror.android.content.pm.PackageManagerApplicationInfoQueryTContext
import top.niunaijun.blackreflection.BlackReflection
import unnamed.ActivityManagerProvider

/**
 * Holds up to 16 entries. The cache key name is the same one PackageInfoCache uses, so
 * invalidating that property clears both caches.
 */
class ApplicationInfoCache(private val pms: IInterface) :
    PropertyInvalidatedCache<Any, Any>(
        16,
        "cache_key.package_info"
    ) {

  @Throws(RemoteException::class)
  override fun recompute(query: Any): Any? {
    // The query object's layout differs from Android 13 (T) on, so a matching mirror class is
    // chosen. On T the flags are read as a long.
    return if (BuildCompat.isT()) {
      val o = BlackReflection.create(
          PackageManagerApplicationInfoQueryTContext::class.java,
          query, false
      )

      if (ActivityManagerProvider.provider().containsPackage(o.packageName())) {
          // The engine's package manager takes Int flags, so the long flags are narrowed here, and
          // bits above 32 are dropped.
          ActivityManagerProvider.packageManager().getApplicationInfo(o.packageName(), o.flags().toInt(),
              o.userId()
          )
      } else {
          val pm = BlackReflection.create(
              IPackageManagerTContext::class.java,
              pms,
              false
          )
          // The system interface on T receives the flags without narrowing.
          pm.getApplicationInfo(o.packageName(), o.flags(), o.userId())
      }


    } else {
      val o = BlackReflection.create(
          PackageManagerApplicationInfoQueryContext::class.java,
          query, false
      )

      if (ActivityManagerProvider.provider().containsPackage(o.packageName())) {
          ActivityManagerProvider.packageManager().getApplicationInfo(o.packageName(), o.flags(),
              o.userId()
          )
      } else {
          val pm = BlackReflection.create(
              IPackageManagerContext::class.java,
              pms,
              false
          )
          pm.getApplicationInfo(o.packageName(), o.flags(), o.userId())
      }
    }
  }
}
