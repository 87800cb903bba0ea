/*
 * Reacts to the screen turning off by tearing down running virtual apps. In the server process it
 * kills all packages. In the host process it finishes every activity the activity thread tracks.
 * Other actions, and processes that are neither server nor host, are ignored.
 */
package com.zenvolix.lib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ActivityManagerProvider
import unnamed.ClassReflector
import unnamed.FakeActivityThread
import unnamed.EngineUtils
import unnamed.SystemConfig

class FCoreInitPrivateSecurityReceiver : BroadcastReceiver() {


  override fun onReceive(context: Context?, intent: Intent?) {
    val action = intent?.action ?: return
    if (Intent.ACTION_SCREEN_OFF == action) {
      if (FCore.isServer()) {
        EngineUtils.logInfo("FCore", "ACTION_SCREEN_OFF by server.")
        // Forces kill-with-task-removal for this one call, then restores the previous setting so
        // that later kills behave as before.
        val killPackageAndRemoveTask = SystemConfig.killPackageAndRemoveTask
        SystemConfig.killPackageAndRemoveTask = true
        ActivityManagerProvider.provider().killAllPackages()
        SystemConfig.killPackageAndRemoveTask = killPackageAndRemoveTask

      } else if (FCore.isHost()) {
        // Any failure during the reflective walk is swallowed, so the receiver does not throw.
        kotlin.runCatching {
          EngineUtils.logInfo("FCore", "ACTION_SCREEN_OFF by host.")
          // Walks the activity thread's record map. Records with no activity attached are skipped.
          FakeActivityThread.accessor.getActivityThread().mActivities()?.values?.forEach { any ->
            (EngineUtils.mirrorActivityClientRecord(any).activity() ?: return@forEach).run {
              // Invokes the finish(int) overload reflectively, passing 1.
              ClassReflector.of(javaClass).target(this)
                  .method("finish", Int::class.javaPrimitiveType!!)
                  .invoke(1)
            }
          }
        }
      }
    }
  }
}
