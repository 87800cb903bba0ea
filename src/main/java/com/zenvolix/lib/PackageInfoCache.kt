/*
 * Caches package-info lookups in Android's PropertyInvalidatedCache. On a miss, recompute reads
 * the package name, flags and user id from the platform's opaque query through a reflection
 * mirror. Packages that the engine provider reports as contained are answered by the engine's
 * package manager. Others go to the wrapped system interface in pms.
 */
package com.zenvolix.lib

import android.app.PropertyInvalidatedCache
import android.os.IInterface
import android.os.RemoteException
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.pm.IPackageManagerContext
import com.zenvolix.mirror.android.content.pm.IPackageManagerTContext
import com.zenvolix.mirror.android.content.pm.PackageManagerPackageInfoQueryContext
import com.zenvolix.mirror.android.content.pm.PackageManagerPackageInfoQueryTContext
import top.niunaijun.blackreflection.BlackReflection
import unnamed.ActivityManagerProvider

/**
 * Holds up to 32 entries. It shares its invalidation key name with ApplicationInfoCache.
 */
class PackageInfoCache(private val pms: IInterface) :
    PropertyInvalidatedCache<Any, Any>(
        32,
        "cache_key.package_info"
    ) {

  @Throws(RemoteException::class)
  override fun recompute(query: Any): Any? {
    // From Android 13 (T) on, the query uses a different mirror and carries flags as a long.
    return if (BuildCompat.isT()) {
      val o = BlackReflection.create(
          PackageManagerPackageInfoQueryTContext::class.java,
          query, false
      )

      if (ActivityManagerProvider.provider().containsPackage(o.packageName())) {
          // The flags are narrowed to Int for the engine's package manager, so bits above 32 are
          // lost.
          ActivityManagerProvider.packageManager().getPackageInfo(o.packageName(), o.flags().toInt(),
              o.userId()
          )
      } else {
          val pm = BlackReflection.create(
              IPackageManagerTContext::class.java,
              pms,
              false
          )

          // The system interface on T gets the full long flags.
          pm.getPackageInfo(o.packageName(), o.flags(), o.userId())
      }
    } else {
      val o = BlackReflection.create(
          PackageManagerPackageInfoQueryContext::class.java,
          query, false
      )

      if (ActivityManagerProvider.provider().containsPackage(o.packageName())) {
          ActivityManagerProvider.packageManager().getPackageInfo(o.packageName(), o.flags(),
              o.userId()
          )
      } else {
          val pm = BlackReflection.create(
              IPackageManagerContext::class.java,
              pms,
              false
          )
          pm.getPackageInfo(o.packageName(), o.flags(), o.userId())
      }
    }
  }
}
