/*
 * Decides how intercepted system-service calls are answered, using a table keyed by interface name
 * or "interface#method". Constructing an instance registers every entry into the shared companion
 * map. hasHook tells the proxy layer whether a method is covered. invokeHook, which needs hasHook
 * to be true, picks the rule, optionally rewrites package and uid arguments, and then either
 * returns a fixed value or passes the call on. Entries from addRule go to the callback's client
 * binder, and entries from addClientRule go to the callback's getResult.
 */
package unnamed

import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import top.niunaijun.blackreflection.BlackReflection
import java.lang.reflect.Method

/**
 * 服务方法黑白名单
 */
class ServiceHookRules : ProxyManager(){
    /**
     * Both the registrar and the map live in the companion, so all instances share one table, and
     * re-registering a key replaces its earlier entry.
     */
    companion object{
        private val registrar = RuleRegistrar()
        /**
         * A bare interface name covers all its methods, while "interface#method" covers one method
         * and wins when both exist.
         */
        val rules: MutableMap<String, MethodRule> = mutableMapOf()
    }

    init {
        // With no fixed value, these entries invoke the call on the client binder, and
        // replace=true also rewrites arguments up front.
        registrar.addRule("android.hardware.ICameraService", true)
        registrar.addRule("android.location.ILocationManager", true)
        registrar.addRule("android.view.IGraphicsStats", true)
        registrar.addRule("com.android.internal.view.IInputMethodManager", true)
        registrar.addRule("android.media.IAudioService", true)
        registrar.addRule("android.media.session.ISessionManager", true)

        //region<--server -> process -->client
        registrar.addClientRule("android.os.IPowerManager#updateWakeLockWorkSource", returnValue = 0)
        registrar.addClientRule("android.os.IPowerManager#acquireWakeLock", returnValue = 0)
        registrar.addClientRule("android.os.IPowerManager")

        // Without returnValue or isReturnDefaultValue, a rule never answers on its own; it only
        // rewrites arguments (replace defaults to true) and then delegates to getResult.
        registrar.addClientRule("android.net.INetworkStatsService")
        registrar.addClientRule("com.android.internal.telephony.ITelephonyRegistry")
        registrar.addClientRule("com.android.internal.telephony.IPhoneSubInfo")
        registrar.addClientRule("com.android.internal.telephony.ISub#getActiveSubscriptionInfo")
        registrar.addClientRule("android.net.wifi.IWifiManager#startScan")

        registrar.addClientRule("android.app.IAlarmManager")
        registrar.addClientRule("android.hardware.fingerprint.IFingerprintService#hasEnrolledFingerprints")
        registrar.addClientRule("android.os.IDeviceIdentifiersPolicyService")
        registrar.addClientRule("android.app.IUriGrantsManager#getUriPermissions")
        registrar.addClientRule("com.android.internal.telephony.ITelephony")
        registrar.addClientRule("android.app.usage.IUsageStatsManager#queryUsageStats")
        registrar.addClientRule("android.os.IVibratorService")

        registrar.addClientRule("android.hardware.location.IContextHubService#registerCallback", returnValue = 0)
        // Fixed values are returned as is, so each must match the method's declared return type,
        // here an empty int array.
        registrar.addClientRule("android.hardware.location.IContextHubService#getContextHubHandles", returnValue = intArrayOf())
        //endregion

        //region 小组件
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#updateAppWidgetProvider",
            returnValue = 0
        )
        // On Android N and later, startListening gets an empty ParceledListSlice built by
        // reflection; older versions get an empty int array.
        val slice: Any = if (BuildCompat.isN()) {
            val list = emptyList<Any>()
            // If the list constructor yields null, a slice made with the no-argument constructor
            // gets the list's items appended and is flagged as the last slice.
            BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(list) ?: run {
                // fall back to filling an empty slice by hand
                val emptySlice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                for (item in list) {
                    EngineUtils.wrapParceledListSlice(emptySlice).append(item)
                }
                EngineUtils.wrapParceledListSlice(emptySlice).setLastSlice(true)
                emptySlice
            }
        } else {
            intArrayOf()
        }
        // The slice is built once at registration, so the same object answers every startListening
        // call.
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#startListening",
            returnValue = slice
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#stopListening",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#allocateAppWidgetId",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#deleteAppWidgetId",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#deleteHost",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#deleteAllHosts",
            returnValue = 0
        )
        // isReturnDefaultValue=true with no returnValue makes invokeHook return null without
        // calling anything.
        registrar.addClientRule("com.android.internal.appwidget.IAppWidgetService#getAppWidgetViews", isReturnDefaultValue = true)
        registrar.addClientRule("com.android.internal.appwidget.IAppWidgetService#getAppWidgetIdsForHost", isReturnDefaultValue = true)
        registrar.addClientRule("com.android.internal.appwidget.IAppWidgetService#createAppWidgetConfigIntentSender", isReturnDefaultValue = true)
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#updateAppWidgetIds",
            returnValue = 0
        )
        registrar.addClientRule("com.android.internal.appwidget.IAppWidgetService#getAppWidgetOptions", isReturnDefaultValue = true)
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#partiallyUpdateAppWidgetIds",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#notifyAppWidgetViewDataChanged",
            returnValue = 0
        )
        registrar.addClientRule("com.android.internal.appwidget.IAppWidgetService#getInstalledProvidersForProfile", isReturnDefaultValue = true)
        registrar.addClientRule("com.android.internal.appwidget.IAppWidgetService#getAppWidgetInfo", isReturnDefaultValue = true)
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#hasBindAppWidgetPermission",
            returnValue = false
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#setBindAppWidgetPermission",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#bindAppWidgetId",
            returnValue = false
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#bindRemoteViewsService",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#unbindRemoteViewsService",
            returnValue = 0
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#getAppWidgetIds",
            returnValue = intArrayOf()
        )
        registrar.addClientRule(
            "com.android.internal.appwidget.IAppWidgetService#isBoundWidgetPackage",
            returnValue = false
        )
        //endregion

        registrar.addClientRule("miui.telephony.IMiuiTelephony")
        registrar.addClientRule("android.app.IWallpaperManager")
        registrar.addClientRule("android.content.IClipboard")
        registrar.addClientRule("android.net.IConnectivityManager")
        registrar.addClientRule("android.net.wifi.IWifiManager")
        registrar.addClientRule(
            "android.content.integrity.IAppIntegrityManager#getCurrentRuleSetProvider",
            returnValue = ""
        )
        // Method-level rules like these affect only the named methods; other IUserManager methods
        // match no rule.
        registrar.addClientRule("android.os.IUserManager#getApplicationRestrictions")
        registrar.addClientRule("android.os.IUserManager#isUserUnlockingOrUnlocked")
        registrar.addClientRule("android.os.INetworkManagementService")
        registrar.addClientRule("android.hardware.fingerprint.IFingerprintService#hasEnrolledFingerprintsDeprecated")
        registrar.addClientRule("android.media.IMediaRouterService#registerClientAsUser")
        registrar.addClientRule("android.os.IVibratorManagerService")
        registrar.addClientRule("android.app.IActivityManager#isBackgroundRestricted")
        registrar.addClientRule("android.app.role.IRoleManager#isRoleHeld")
        registrar.addClientRule("android.app.usage.IStorageStatsManager#queryStatsForPackage")
        registrar.addClientRule("android.content.IRestrictionsManager#getApplicationRestrictions")
        registrar.addClientRule("android.media.IMediaRouterService#registerRouter2")

        //region 持久化扩展数据
        registrar.addClientRule(
            "android.service.persistentdata.IPersistentDataBlockService#write",
            returnValue = -1
        )
        // Fixed answers here never reach the service: read gets an empty byte array and the size
        // queries get 0.
        registrar.addClientRule(
            "android.service.persistentdata.IPersistentDataBlockService#read",
            returnValue = byteArrayOf()
        )
        // A null returnValue with isReturnDefaultValue left false counts as no fixed answer, so
        // this call is forwarded to getResult.
        registrar.addClientRule(
            "android.service.persistentdata.IPersistentDataBlockService#wipe",
            returnValue = null
        )
        registrar.addClientRule(
            "android.service.persistentdata.IPersistentDataBlockService#getDataBlockSize",
            returnValue = 0
        )
        registrar.addClientRule(
            "android.service.persistentdata.IPersistentDataBlockService#getMaximumDataBlockSize",
            returnValue = 0
        )
        registrar.addClientRule(
            "android.service.persistentdata.IPersistentDataBlockService#setOemUnlockEnabled",
            returnValue = 0
        )
        registrar.addClientRule(
            "android.service.persistentdata.IPersistentDataBlockService#getOemUnlockEnabled",
            returnValue = false
        )
        //endregion

        registrar.addClientRule("android.app.slice.ISliceManager")
        registrar.addClientRule(
            "android.app.IUriGrantsManager#takePersistableUriPermission",
            returnValue = 0
        )
        registrar.addClientRule("android.cameracovered.IMiuiCameraCoveredManager")

    }

    /**
     * The key is built from the method's declaring class name plus its name, then from the class
     * name alone.
     */
    override fun hasHook(method: Method): Boolean {
        return rules.containsKey("${method.declaringClass.name}#${method.name}") || rules.containsKey(method.declaringClass.name)
    }

    override fun invokeHook(
        userSpace: FInvocationHandler.UserSpace,
        method: Method,
        args: Array<Any?>?,
        callBack: MethodResultHandler
    ): Any? {
        // The !! relies on hasHook having returned true for this method; the method-level rule is
        // preferred.
        val rule = rules["${method.declaringClass.name}#${method.name}"]
            ?: rules[method.declaringClass.name]!!

        // The rewrites run before any branch, even when a fixed value is returned afterwards.
        if (rule.replace) {
            FInvocationHandler.replaceAppPkg(userSpace, args)
            FInvocationHandler.replaceUid(userSpace, args)
        }

        return if (rule.clientCall) {
            var result = rule.returnValue
            // A non-null returnValue is returned directly, and isNullValue lets a null count as
            // the answer too.
            if (result != null || rule.isNullValue) {
                result
            } else {
                // The cast assumes the handler is a ServerBinderInvocation; any other
                // MethodResultHandler throws ClassCastException.
                callBack as ServerBinderInvocation
                callBack.replacePackageNames(args)
                FInvocationHandler.replaceAppPkg(userSpace, args)
                FInvocationHandler.replaceUid(userSpace, args)
                // After package names, app package and uid are rewritten, the method runs
                // reflectively on the client binder. A null args becomes an empty array, and
                // target exceptions arrive wrapped in InvocationTargetException.
                result = method.invoke(callBack.clientBinder, *(args ?: emptyArray()))
                result
            }
        } else {
            val result = rule.returnValue
            if (result != null || rule.isNullValue) {
                result
            } else {
                callBack as ServerBinderInvocation
                callBack.getResult(userSpace, method, args)
            }
        }
    }

    /**
     * rule repeats the map key, replace enables argument rewriting, clientCall chooses the client
     * binder over getResult, and isNullValue lets a null returnValue be returned.
     */
    data class MethodRule(
        var rule: String,
        var replace: Boolean,
        var clientCall: Boolean,
        var returnValue: Any?,
        var isNullValue: Boolean = false
    ) {
        override fun toString(): String {
            return "FastMethod(rule=$rule, replace=$replace, clientCall=$clientCall, returnValue=$returnValue, isNullValue=$isNullValue)"
        }
    }

    class RuleRegistrar {
        @JvmOverloads
        fun addRule(
            rule: String,
            replace: Boolean = false,
            returnValue: Any? = null,
            isReturnDefaultValue: Boolean = false
        ) {
            // addRule marks entries clientCall=true and by default does not rewrite arguments.
            rules[rule] = MethodRule(
                rule = rule,
                replace = replace,
                clientCall = true,
                returnValue = returnValue,
                isNullValue = isReturnDefaultValue
            )
        }

        @JvmOverloads
        fun addClientRule(
            rule: String,
            replace: Boolean = true,
            returnValue: Any? = null,
            isReturnDefaultValue: Boolean = false
        ) {
            // addClientRule marks entries clientCall=false and rewrites arguments by default.
            rules[rule] = MethodRule(
                rule = rule,
                replace = replace,
                clientCall = false,
                returnValue = returnValue,
                isNullValue = isReturnDefaultValue
            )
        }
    }
}
