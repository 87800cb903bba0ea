package com.zenvolix.lib.system.proxy

import android.app.ActivityManager
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.IIntentReceiver
import android.content.IIntentSender
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.IBinder
import android.os.IInterface
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.client.proxy.record.ProxyBroadcastRecord
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord
import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace
import com.zenvolix.lib.system.proxy.content.FIContentProvider
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.ContentProviderNativeStatic
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import com.zenvolix.mirror.android.content.pm.UserInfoStatic
import java.lang.reflect.Method
import java.util.UUID
import top.niunaijun.blackreflection.BlackReflection
import unnamed.ActivityManagerProvider
import unnamed.ArrayTypeFinder
import unnamed.ClassReflector
import unnamed.ConnectionForwarder
import unnamed.HookedService
import unnamed.EngineUtils
import unnamed.ProxyMethodHook
import unnamed.MethodResultHandler
import unnamed.PackageAccessChecker
import unnamed.PackageManagerService
import unnamed.PermissionManagerService
import unnamed.FRuleManager
import unnamed.ProxyIntentReceiver
import unnamed.ProxyManager
import unnamed.ProxyTarget
import unnamed.doAsync

@ProxyTarget(FActivityCommon::class)
@HookedService("android.app.IActivityManager")
class FIActivityManager : ProxyManager() {
    @ProxyMethod("setRenderThread")
    class SetRenderThread : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return callBack.getClientResult(userSpace, method, os)
        }
    }

    @ProxyMethod("getContentProvider")
    class GetContentProvider : ProxyMethodHook() {

        private val authIndex get() = if (BuildCompat.isQ()) 2 else 1
        private val userIndex get() = authIndex + 1
        private fun isBlack(userId: Int, info: ProviderInfo): Boolean {
            return FRuleManager.INSTANCE.isBlackContentProvider(userId, info.packageName, info.processName, info.name)
        }

        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            if (os == null) return null
            val auth = os[authIndex] ?: return null
            if (BuildCompat.isQ()) {
                os[1] = FCore.hostPkg
            }
            EngineUtils.logInfo(TAG, "getContentProvider: $auth, caller: ${userSpace.packageName}")
            val pm = FCore.get().packageManager
            val originInfo = pm.resolveContentProvider(auth as String, 0)
            if (PackageAccessChecker.shouldIgnoreFileProvider(auth)
                || (originInfo != null && originInfo.packageName == FCore.hostPkg)) {
                val clientResult = callBack.getClientResult(userSpace, method, os)
                EngineUtils.logInfo(TAG, "getContentProvider > getClientResult: $clientResult")
                if (clientResult == null) return null
                val providerObj = ClassReflector.of(clientResult.javaClass).target(clientResult).field("provider").get<IInterface>()!!
                val info = ClassReflector.of(clientResult.javaClass).target(clientResult).field("info").get<ProviderInfo>()!!
                if (isBlack(userSpace.userId, info)) return null
                val remoteContentProvider = FIContentProvider.getProxy(providerObj.asBinder(), info, true)
                val contentProviderNative = BlackReflection.create(ContentProviderNativeStatic::class.java, null, false).asInterface(remoteContentProvider)
                ClassReflector.of(clientResult.javaClass).target(clientResult).field("provider").set(clientResult, contentProviderNative)
                return clientResult
            }
            return if (FManifest.systemProviderAuth == auth) {
                callBack.getResult(userSpace, method, os)
            } else {
                val info = PackageManagerService.get().resolveContentProvider(auth, PackageManager.GET_META_DATA, userSpace.userId)
                if (info == null) {
                    null
                } else {
                    if (isBlack(userSpace.userId, info)) return null
                    val config = ActivityManagerProvider.provider().getAppConfig(info.packageName, info.processName, userSpace.userId)
                    if (config == null) {
                        null
                    } else {
                        os[authIndex] = FManifest.getProxyAuthorities(config.fpid)
                        os[userIndex] = FCore.hostUserId
                        val clientResult = callBack.getResult(userSpace, method, os)
                        if (config.fpid != userSpace.fpid) {
                            val remoteContentProvider = ActivityManagerProvider.provider().getContentProviderBinder(info) ?: return null
                            val contentProvider = FIContentProvider.getProxy(remoteContentProvider, info, false)
                            ClassReflector.of(clientResult!!).field("info").set(clientResult, info)
                            val provider = BlackReflection.create(ContentProviderNativeStatic::class.java, null, false).asInterface(contentProvider)
                            ClassReflector.of(clientResult.javaClass).target(clientResult).field("provider").set(clientResult, provider)
                            clientResult
                        } else {
                            clientResult
                        }
                    }
                }
            }
        }
    }

    @ProxyMethod("getRunningAppProcesses")
    class GetRunningAppProcesses : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val  processes = ActivityManagerProvider.provider().getRunningAppProcesses(userSpace.packageName, userSpace.userId)
            return processes.mAppProcessInfoList!!
        }
    }

    @ProxyMethod("getServices")
    class GetServices : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val serviceInfo = ActivityManagerProvider.provider().getServices(userSpace.packageName, userSpace.userId)
            return serviceInfo.mRunningServiceInfoList
        }
    }

    @ProxyMethod("startService")
    class StartService : ProxyMethodHook() {
        private val requireForeground: Int get() {
            return if (BuildCompat.isOreo()) {
                3
            } else-1
        }

        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val intent = os!![1] as Intent
            val resolveType = os[2] as String?
            val info = PackageManagerService.get().resolveService(intent, 0, resolveType, userSpace.userId)
            return if (info != null) {
                doAsync {
                    ActivityManagerProvider.provider().startService(intent, resolveType, userSpace.userId)
                }
                null
            } else callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("bindService")
    open class BindService : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val intent = os!![2] as Intent
            val resolvedType = os[3] as String?
            var conn = os[4] as IServiceConnection?
            // A service that the box does not hold is bound by the system as the caller asked.
            val service = ActivityManagerProvider.provider().bindService(intent, conn, resolvedType, userSpace.userId)
                ?: intent
            if (conn != null) {
                EngineUtils.logInfo(TAG, "call System bindService: $service")
                if (intent.component?.className == "com.heytap.openid.IdentifyService") {
                    conn = ConnectionForwarder(conn, intent.component)
                } else {
                    conn = FIServiceConnection.createProxy(conn, service)
                }
                os[4] = conn
            }
            os[2] = service
            return callBack.getClientResult(userSpace, method, os)
        }
    }

    @ProxyMethod("stopService")
    class StopService : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val service = os!![1] as Intent
            val resolvedType = os[2] as String?
            return ActivityManagerProvider.provider().stopService(service, resolvedType, userSpace.userId)
        }
    }

    @ProxyMethod("stopServiceToken")
    class StopServiceToken : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val className = os!![0] ?: return true
            val token = os[1] ?: return true
            val startId = os[ArrayTypeFinder.lastIndexOfType(os, Int::class.javaObjectType)]
            ActivityManagerProvider.provider().stopServiceToken(className as ComponentName, token as IBinder, startId as Int, userSpace.userId)
            return true
        }
    }

    @ProxyMethod("bindIsolatedService")
    class BindIsolatedService : BindService()

    @ProxyMethod("bindServiceInstance")
    class BindServiceInstance : BindService()

    @ProxyMethod("unbindService")
    class UnbindService : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val realConn = os!![0] as IServiceConnection?
            if (realConn == null) {
                return callBack.getResult(userSpace, method, os)
            }
            ActivityManagerProvider.provider().unbindService(realConn, userSpace.userId)
            val delegate = FIServiceConnection.getDelegate(realConn) ?: return true
            os[0] = delegate
            EngineUtils.logInfo(TAG, "unbindService: $delegate")
            callBack.getResult(userSpace, method, os)
            return true
        }
    }

    @ProxyMethod("updateServiceGroup")
    class UpdateServiceGroup : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("broadcastIntentWithFeature")
    class BroadcastIntentWithFeature : BroadcastIntent()

    @ProxyMethod("broadcastIntent")
    open class BroadcastIntent : ProxyMethodHook() {
        private fun getIntentIndex(os: Array<Any?>): Int {
            os.forEachIndexed { index, any ->
                if (any is Intent) return index
            }
            return 1
        }

        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val intentIndex = getIntentIndex(os!!)
            val intent = os[intentIndex] as Intent
            val resolvedType = os[intentIndex + 1] as String?
            // A broadcast that the box does not take goes to the system as it is, if allowed.
            val proxyIntent = ActivityManagerProvider.provider().proxyBroadcastIntent(intent, resolvedType, userSpace.userId)
                ?: return if (FCore.get().allowSystemInteraction(userSpace.userId, userSpace.packageName, userSpace.processName)) callBack.getResult(userSpace, method, os) else 0
            ProxyBroadcastRecord.saveStub(proxyIntent, intent, userSpace.userId)
            os[intentIndex] = proxyIntent
            os.forEachIndexed { index, any ->
                if (any is Array<*>) {
                    os[index] = null
                }
            }
            return callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("registerReceiverWithFeature")
    class RegisterReceiverWithFeature : RegisterReceiver()

    @ProxyMethod("registerReceiver")
    open class RegisterReceiver : ProxyMethodHook() {
        private val permissionIndex: Int
            get() = when {
                BuildCompat.isS() -> 6
                BuildCompat.isR() -> 5
                else -> 4
            }

        private val receiverIndex: Int

            get() = when {
                BuildCompat.isS() -> 4
                BuildCompat.isR() -> 3
                else -> 2
            }

        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val index = receiverIndex
            var receiver = os!![index] as IIntentReceiver?
            receiver = ProxyIntentReceiver.get(receiver)
            os[index] = receiver
            if (os[permissionIndex] != null) {
                os[permissionIndex] = null
            }
            return callBack.getResultAndReplace(userSpace, method, os)
        }
    }

    @ProxyMethod("unregisterReceiver")
    class UnregisterReceiver : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val receiver = os!![0] ?: return callBack.getClientResult(userSpace, method, os)
            val prev = ProxyIntentReceiver.getPrev((receiver as IInterface).asBinder())
            os[0] = prev
            return callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("finishReceiver")
    class FinishReceiver : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val binder = os!![0] ?: return callBack.getClientResult(userSpace, method, os)
            os[0] = ProxyIntentReceiver.getPrev(binder as IBinder) ?: os[0]
            return callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("getIntentSenderWithSourceToken")
    class GetIntentSenderWithSourceToken : GetIntentSender()

    @ProxyMethod("getIntentSenderWithFeature")
    class GetIntentSenderWithFeature : GetIntentSender()

    @ProxyMethod("getIntentSender")
    open class GetIntentSender : ProxyMethodHook() {
        private fun getIntentsIndex(os: Array<Any?>): Int {
            os.forEachIndexed { index, any ->
                if (any is Array<*>) return index
            }
            return if (BuildCompat.isR()) {
                6
            } else 5
        }

        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val type = os!![0] as Int
            val intents = os[getIntentsIndex(os)] as Array<Intent>
            val length = intents.size
            for (i in 0 until length) {
                val intent = intents[i]
                when (type) {
                    ActivityManager.INTENT_SENDER_BROADCAST -> {
                        val proxyIntent = ActivityManagerProvider.provider().proxyBroadcastIntent(intent, null, userSpace.userId)
                                ?: break
                        ProxyBroadcastRecord.saveStub(proxyIntent, intents[i], userSpace.userId)
                        intents[i] = proxyIntent
                    }
                    ActivityManager.INTENT_SENDER_ACTIVITY -> {
                        val proxyIntent = Intent()
                        proxyIntent.component = ComponentName(FCore.hostPkg, FManifest.getProxyPendingActivity(userSpace.fpid))
                        ProxyPendingRecord.saveStub(proxyIntent, intents[i], userSpace.userId)
                        intents[i] = proxyIntent
                    }
                    ActivityManager.INTENT_SENDER_SERVICE -> {
                        val proxyIntent = Intent()
                        proxyIntent.action = UUID.randomUUID().toString()
                        proxyIntent.component = ComponentName(FCore.hostPkg, FManifest.getProxyPendingService())
                        ProxyPendingRecord.saveStub(proxyIntent, intents[i], userSpace.userId)
                        intents[i] = proxyIntent
                    }
                }
            }
            val sender = callBack.getResultAndReplace(userSpace, method, os)
                ?: return null
            val uidPackages = PackageManagerService.get().getPackagesForUid(userSpace.uid, userSpace.userId)
            val packages = if (uidPackages.size == 0) arrayOf(FCore.hostPkg) else uidPackages
            ActivityManagerProvider.provider().recordIntentSender((sender as IInterface).asBinder(), packages[0], type, intents, userSpace.uid, userSpace.userId)
            return sender
        }
    }

    @ProxyMethod("getPackageForIntentSender")
    class GetPackageForIntentSender : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val res = os!![0] ?: return null
            return ActivityManagerProvider.provider().getPackageForIntentSender((res as IInterface).asBinder(), userSpace.userId)
        }
    }

    @ProxyMethod("getUidForIntentSender")
    class GetUidForIntentSender : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val res = os!![0] ?: return null
            return ActivityManagerProvider.provider().getUidForIntentSender((res as IInterface).asBinder(), userSpace.userId)
        }
    }

    @ProxyMethod("peekService")
    class PeekService : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val service = os!![0] as Intent
            val resolvedType = os[1] as String?
            return ActivityManagerProvider.provider().peekService(service, resolvedType, userSpace.userId)
        }
    }

    @ProxyMethod("setServiceForeground")
    class SetServiceForeground : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("serviceDoneExecuting")
    class ServiceDoneExecuting : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("checkPermission")
    class CheckPermission : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val permission = os!![0] as String
            when (permission) {
                // reported as granted without asking the permission service
                "android.permission.WRITE_SETTINGS",
                "android.permission.ACCOUNT_MANAGER",
                "android.permission.INTERACT_ACROSS_USERS_FULL",
                "android.permission.WRITE_SECURE_SETTINGS",
                "android.permission.SEND_SMS",
                "com.google.android.providers.settings.permission.WRITE_GSETTINGS",
                "android.permission.INTERACT_ACROSS_USERS",
                "android.permission.GET_ACCOUNTS" -> return PackageManager.PERMISSION_GRANTED
                else -> {
                    val permissionGranted = PermissionManagerService.get().checkPermission(userSpace.userId, userSpace.packageName, permission)
                    EngineUtils.logInfo(TAG, "checkPermission: $permission => $permissionGranted")
                    return permissionGranted
                }
            }
        }
    }

    @ProxyMethod("checkPermissionWithToken")
    class CheckPermissionWithToken : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val permission = os!![0] as String
            when (permission) {
                // reported as granted without asking the permission service
                "android.permission.WRITE_SETTINGS",
                "android.permission.ACCOUNT_MANAGER",
                "android.permission.INTERACT_ACROSS_USERS_FULL",
                "android.permission.WRITE_SECURE_SETTINGS",
                "android.permission.SEND_SMS",
                "com.google.android.providers.settings.permission.WRITE_GSETTINGS",
                "android.permission.INTERACT_ACROSS_USERS",
                "android.permission.GET_ACCOUNTS" -> return PackageManager.PERMISSION_GRANTED
                else -> {
                    val permissionGranted = PermissionManagerService.get().checkPermission(userSpace.userId, userSpace.packageName, permission)
                    EngineUtils.logInfo(TAG, "checkPermissionWithToken: $permission => $permissionGranted")
                    return permissionGranted
                }
            }
        }
    }

    @ProxyMethod("grantUriPermission")
    class GrantUriPermission : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("takePersistableUriPermission")
    class TakePersistableUriPermission : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("getHistoricalProcessExitReasons")
    class GetHistoricalProcessExitReasons : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val emptyList = mutableListOf<Any>()
            var slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(emptyList)
            if (slice == null) {
                slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                emptyList.forEach {
                    EngineUtils.wrapParceledListSlice(slice).append(it)
                }
                EngineUtils.wrapParceledListSlice(slice).setLastSlice(true)
            }
            return slice
        }
    }

    @ProxyMethod("getCurrentUser")
    class GetCurrentUser : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return BlackReflection.create(UserInfoStatic::class.java, null, false)._new(userSpace.userId, "-", BlackReflection.create(UserInfoStatic::class.java, null, false).FLAG_PRIMARY())
        }
    }

    @ProxyMethod("checkUriPermission")
    class CheckUriPermission : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return PackageManager.PERMISSION_GRANTED
        }
    }

    @ProxyMethod("registerUidObserver")
    class RegisterUidObserver : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("unregisterUidObserver")
    class UnregisterUidObserver : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("updateConfiguration")
    class UpdateConfiguration : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("sendIntentSender")
    class SendIntentSender : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val target = os!!.firstOrNull { it is IIntentSender } as IInterface? ?: return 0
            ActivityManagerProvider.provider().sendIntentSender(target.asBinder(), userSpace.userId)
            return 0
        }
    }

    @ProxyMethod("handleApplicationCrash")
    class HandleApplicationCrash : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("clearApplicationUserData")
    class ClearApplicationUserData : ProxyMethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return true
        }
    }

    companion object {
        private const val TAG = "FIActivityManager"
    }
}
