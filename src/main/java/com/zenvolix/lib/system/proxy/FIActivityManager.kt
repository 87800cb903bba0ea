package com.zenvolix.lib.system.proxy

import android.app.ActivityManager
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.IIntentReceiver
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
import unnamed.ActivityManagerHolder
import unnamed.ArrayTypeFinder
import unnamed.ConnectionForwarder
import unnamed.HookedService
import unnamed.MethodHook
import unnamed.MethodResultHandler
import unnamed.PackageAccessChecker
import unnamed.PackageManagerService
import unnamed.ParceledListSlice
import unnamed.PermissionManagerService
import unnamed.ProviderBlackList
import unnamed.ProxyIntentReceiver
import unnamed.ProxyManager
import unnamed.ProxyTarget
import unnamed.Reflector
import unnamed.doAsync
import unnamed.log

@ProxyTarget(FActivityCommon::class)
@HookedService("android.app.IActivityManager")
class FIActivityManager : ProxyManager() {
    @ProxyMethod("setRenderThread")
    class SetRenderThread : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return callBack.getClientResult(userSpace, method, os)
        }
    }

    @ProxyMethod("getContentProvider")
    class GetContentProvider : MethodHook() {

        private val authIndex get() = if (BuildCompat.isQ()) 2 else 1
        private val userIndex get() = authIndex + 1
        private fun isBlack(userId: Int, info: ProviderInfo): Boolean {
            return ProviderBlackList.isBlocked(userId, info.packageName, info.processName, info.name)
        }

        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            if (os == null) return null
            val auth = os[authIndex] ?: return null
            if (BuildCompat.isQ()) {
                os[1] = FCore.hostPkg
            }
            log(TAG, "getContentProvider: $auth, caller: ${userSpace.callerPackage}")
            val pm = FCore.get().getPackageManager()
            val originInfo = pm.resolveContentProvider(auth as String, 0)
            if (PackageAccessChecker.shouldIgnoreFileProvider(auth)
                || (originInfo != null && originInfo.packageName == FCore.hostPkg)) {
                val clientResult = callBack.getClientResult(userSpace, method, os)
                log(TAG, "getContentProvider > getClientResult: $clientResult")
                if (clientResult == null) return null
                val providerObj = Reflector.ofClass(clientResult.javaClass).bindTarget(clientResult).field("provider").get<IInterface>()
                val info = Reflector.ofClass(clientResult.javaClass).bindTarget(clientResult).field("info").get<ProviderInfo>()
                if (isBlack(userSpace.userId, info)) return null
                val remoteContentProvider = FIContentProvider.getProxy(providerObj.asBinder(), info, true)
                val contentProviderNative = BlackReflection.create(ContentProviderNativeStatic::class.java, null, false).asInterface(remoteContentProvider)
                Reflector.ofClass(clientResult.javaClass).bindTarget(clientResult).field("provider").set(clientResult, contentProviderNative)
                return clientResult
            }
            return if (FManifest.systemProviderAuth == auth) {
                callBack.getResult(userSpace, method, os)
            } else {
                val info = PackageManagerService.get().resolveContentProvider(auth, 128, userSpace.userId)
                if (info == null) {
                    null
                } else {
                    if (isBlack(userSpace.userId, info)) return null
                    val config = ActivityManagerHolder.get().getAppConfig(info.packageName, info.processName, userSpace.userId)
                    if (config == null) {
                        null
                    } else {
                        os[authIndex] = FManifest.getProxyAuthorities(config.fpid)
                        os[userIndex] = FCore.hostUserId1
                        val clientResult = callBack.getResult(userSpace, method, os)
                        if (config.fpid != userSpace.fpid) {
                            val remoteContentProvider = ActivityManagerHolder.get().getContentProviderBinder(info) ?: return null
                            val contentProvider = FIContentProvider.getProxy(remoteContentProvider, info, false)
                            Reflector.on(clientResult).field("info").set(clientResult, info)
                            val provider = BlackReflection.create(ContentProviderNativeStatic::class.java, null, false).asInterface(contentProvider)
                            Reflector.ofClass(clientResult!!.javaClass).bindTarget(clientResult).field("provider").set(clientResult, provider)
                            clientResult
                        } else {
                            null
                        }
                    }
                }
            }
        }
    }

    @ProxyMethod("getRunningAppProcesses")
    class GetRunningAppProcesses : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val  processes = ActivityManagerHolder.get().getRunningAppProcesses(userSpace.callerPackage, userSpace.userId)
            return processes.mAppProcessInfoList!!
        }
    }

    @ProxyMethod("getServices")
    class GetServices : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val serviceInfo = ActivityManagerHolder.get().getServices(userSpace.callerPackage, userSpace.userId)
            return serviceInfo.mRunningServiceInfoList
        }
    }

    @ProxyMethod("startService")
    class StartService : MethodHook() {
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
                    ActivityManagerHolder.get().startService(intent, resolveType, userSpace.userId)
                }
                null
            } else callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("bindService")
    open class BindService : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val intent = os!![2] as Intent
            val resolvedType = os[3] as String?
            var conn = os[4] as IServiceConnection?
            val service = ActivityManagerHolder.get().bindService(intent, conn, resolvedType, userSpace.userId)
                ?: return 1
            if (conn != null) {
                log(TAG, "call System bindService: $service")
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
    class StopService : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val service = os!![1] as Intent
            val resolvedType = os[2] as String?
            return ActivityManagerHolder.get().stopService(service, resolvedType, userSpace.userId)
        }
    }

    @ProxyMethod("stopServiceToken")
    class StopServiceToken : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val className = os!![0] ?: return true
            val token = os[1] ?: return true
            val startId = os[ArrayTypeFinder.lastIndexOfType(os, Int::class.javaObjectType)]
            ActivityManagerHolder.get().stopServiceToken(className as ComponentName, token as IBinder, startId as Int, userSpace.userId)
            return true
        }
    }

    @ProxyMethod("bindIsolatedService")
    class BindIsolatedService : BindService()

    @ProxyMethod("bindServiceInstance")
    class BindServiceInstance : BindService()

    @ProxyMethod("unbindService")
    class UnbindService : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val realConn = os!![0] as IServiceConnection?
            if (realConn == null) {
                return callBack.getResult(userSpace, method, os)
            }
            ActivityManagerHolder.get().unbindService(realConn, userSpace.userId)
            val delegate = FIServiceConnection.getDelegate(realConn) ?: return true
            os[0] = delegate
            log(TAG, "unbindService: $delegate")
            callBack.getResult(userSpace, method, os)
            return true
        }
    }

    @ProxyMethod("updateServiceGroup")
    class UpdateServiceGroup : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("broadcastIntentWithFeature")
    class BroadcastIntentWithFeature : BroadcastIntent()

    @ProxyMethod("broadcastIntent")
    open class BroadcastIntent : MethodHook() {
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
            if (FCore.get().allowSystemInteraction(userSpace.userId, userSpace.callerPackage, userSpace.callerPid)) {
                callBack.getResult(userSpace, method, os)
            }
            val proxyIntent = ActivityManagerHolder.get().proxyBroadcastIntent(intent, resolvedType, userSpace.userId) ?: return 0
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
    open class RegisterReceiver : MethodHook() {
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
            val i = receiverIndex
            var iir = os!![i] as IIntentReceiver?
            iir = ProxyIntentReceiver.get(iir)
            os[i] = iir
            if (os[permissionIndex] != null) {
                os[permissionIndex] = null
            }
            return callBack.getResultAndReplace(userSpace, method, os)
        }
    }

    @ProxyMethod("unregisterReceiver")
    class UnregisterReceiver : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val receiver = os!![0] ?: return callBack.getClientResult(userSpace, method, os)
            val prev = ProxyIntentReceiver.getPrev((receiver as IInterface).asBinder())
            os[0] = prev
            return callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("finishReceiver")
    class FinishReceiver : MethodHook() {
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
    open class GetIntentSender : MethodHook() {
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
                        val proxyIntent = ActivityManagerHolder.get().proxyBroadcastIntent(intent, null, userSpace.userId)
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
            val res = callBack.getResultAndReplace(userSpace, method, os)
                ?: return null
            val ss = PackageManagerService.get().getPackagesForUid(userSpace.uid, userSpace.userId)
            val packages = if (ss.size == 0) arrayOf(FCore.hostPkg) else ss
            ActivityManagerHolder.get().recordIntentSender((res as IInterface).asBinder(), packages[0], type, intents, userSpace.uid, userSpace.userId)
            return res
        }
    }

    @ProxyMethod("getPackageForIntentSender")
    class GetPackageForIntentSender : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val res = os!![0] ?: return null
            return ActivityManagerHolder.get().getPackageForIntentSender((res as IInterface).asBinder(), userSpace.userId)
        }
    }

    @ProxyMethod("getUidForIntentSender")
    class GetUidForIntentSender : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val res = os!![0] ?: return null
            return ActivityManagerHolder.get().getUidForIntentSender((res as IInterface).asBinder(), userSpace.userId)
        }
    }

    @ProxyMethod("peekService")
    class PeekService : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val service = os!![0] as Intent
            val resolvedType = os[1] as String?
            return ActivityManagerHolder.get().peekService(service, resolvedType, userSpace.userId)
        }
    }

    @ProxyMethod("setServiceForeground")
    class SetServiceForeground : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("serviceDoneExecuting")
    class ServiceDoneExecuting : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("checkPermission")
    class CheckPermission : MethodHook() {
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
                "android.permission.GET_ACCOUNTS" -> return 0
                else -> {
                    val permissionGranted = PermissionManagerService.get().checkPermission(userSpace.userId, userSpace.callerPackage, permission)
                    log(TAG, "checkPermission: $permission => $permissionGranted")
                    return permissionGranted
                }
            }
        }
    }

    @ProxyMethod("checkPermissionWithToken")
    class CheckPermissionWithToken : MethodHook() {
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
                "android.permission.GET_ACCOUNTS" -> return 0
                else -> {
                    val permissionGranted = PermissionManagerService.get().checkPermission(userSpace.userId, userSpace.callerPackage, permission)
                    log(TAG, "checkPermissionWithToken: $permission => $permissionGranted")
                    return permissionGranted
                }
            }
        }
    }

    @ProxyMethod("grantUriPermission")
    class GrantUriPermission : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("takePersistableUriPermission")
    class TakePersistableUriPermission : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("getHistoricalProcessExitReasons")
    class GetHistoricalProcessExitReasons : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val emptyList = mutableListOf<Any>()
            var slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(emptyList)
            if (slice == null) {
                slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                emptyList.forEach {
                    slice!!.ParceledListSlice().append(it)
                }
                slice!!.ParceledListSlice().setLastSlice(true)
            }
            return slice
        }
    }

    @ProxyMethod("getCurrentUser")
    class GetCurrentUser : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return BlackReflection.create(UserInfoStatic::class.java, null, false)._new(userSpace.userId, "-", BlackReflection.create(UserInfoStatic::class.java, null, false).FLAG_PRIMARY())
        }
    }

    @ProxyMethod("checkUriPermission")
    class CheckUriPermission : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return PackageManager.PERMISSION_GRANTED
        }
    }

    @ProxyMethod("registerUidObserver")
    class RegisterUidObserver : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("unregisterUidObserver")
    class UnregisterUidObserver : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("updateConfiguration")
    class UpdateConfiguration : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("sendIntentSender")
    class SendIntentSender : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            val target = os!![0] as IInterface? ?: return 0
            ActivityManagerHolder.get().sendIntentSender(target.asBinder(), userSpace.userId)
            return 0
        }
    }

    @ProxyMethod("handleApplicationCrash")
    class HandleApplicationCrash : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return 0
        }
    }

    @ProxyMethod("clearApplicationUserData")
    class ClearApplicationUserData : MethodHook() {
        override fun hook(userSpace: UserSpace, method: Method, os: Array<Any?>?, callBack: MethodResultHandler): Any? {
            return true
        }
    }

    companion object {
        private const val TAG = "FIActivityManager"
    }
}
