package com.zenvolix.data

import android.content.Context
import android.content.pm.ApplicationInfo
import com.zenvolix.R
import com.zenvolix.data.bean.box.BoxUserInfo
import com.zenvolix.data.bean.local.LocalAppBean
import com.zenvolix.data.state.BoxInstallUserState
import com.zenvolix.data.state.LocalAppState
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.util.Log
import unnamed.IUserManager
import unnamed.PackageManagerService

/** What the install screen asks of the device and of the engine. */
object BoxRepository {

    /** The device's own (not system) apps, but for this app. */
    fun localApps(context: Context): LocalAppState {
        val pm = context.packageManager
        // Flags 0 gives the base info only. Label and icon are loaded for each kept app, then the
        // list is sorted by label.
        val apps = pm.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .map { LocalAppBean(it.loadLabel(pm).toString(), it.loadIcon(pm), it.packageName) }
            .sortedBy { it.name }
        // An empty list is Empty, not a Success with no apps.
        return if (apps.isEmpty()) LocalAppState.Empty else LocalAppState.Success(apps)
    }

    /**
     * The engine's box users to install the apps into. The engine makes a user when it is first
     * asked for one, so the first start makes user 0. Empty when there are no apps or no users.
     */
    fun installUsers(context: Context, apps: LocalAppState): BoxInstallUserState {
        // With no apps there is nothing to install, so the engine is not asked for users.
        if (apps !is LocalAppState.Success) return BoxInstallUserState.Empty
        // Waits until the engine's start is done, so its services can be looked up; if startUp
        // never ran, initTask is null and this does not wait.
        FCore.get().initTask?.get()
        val binder = FCore.get().getService("user_manager") ?: return BoxInstallUserState.Empty
        val users = IUserManager.UserManagerStub.UserManagerProxy(binder)
        // An engine with no users is asked for user 0, which makes it; a null answer leaves the
        // list empty. Example: first start, no users, gives [user 0].
        val list = users.getUserInfos().ifEmpty { listOfNotNull(users.getUserInfo(0)) }
            .map { BoxUserInfo(it.id, context.getString(R.string.home_box_user, it.id)) }
        return if (list.isEmpty()) BoxInstallUserState.Empty else BoxInstallUserState.LoadSuccess(apps.list, list)
    }

    /**
     * Installs the device app into the box user (in place, from its own APK) and launches it there,
     * through the engine's package manager and FCore; false when either is not done.
     */
    fun installAndLaunch(app: LocalAppBean, user: BoxUserInfo): Boolean {
        // 0 means installed; any other code is logged and the launch is skipped.
        val result = PackageManagerService.get()
            .installPackageAsUser(app.packageName, InstallOption(InstallOption.FLAG_SYSTEM), user.userId)
        Log.e("install ${app.packageName} into box user ${user.userId}: $result")
        return result == 0 && FCore.get().launchApk(app.packageName, user.userId)
    }
}
