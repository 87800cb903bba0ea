/*
 * Intercepts activity-manager calls made by an app running inside a user space and either rewrites
 * their arguments or answers them from this library's own activity manager. Each nested class is a
 * ProxyMethodHook bound by @ProxyMethod to one call name; its hook gets the UserSpace, the
 * reflected Method, the raw argument array and a MethodResultHandler, and passes the call on
 * through callBack.getResult when it does not answer itself. Activity starts are resolved through
 * PackageManagerService and launched through ActivityManagerProvider rather than passed on.
 * Lifecycle calls report the token to the provider first and are then still passed on. Task
 * queries are answered by the provider alone, and task descriptions are rebuilt before being
 * passed on.
 */
package com.zenvolix.lib.system.proxy

import android.app.ActivityManager
import android.app.ActivityManager.TaskDescription
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.ChooseActivity
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.system.proxy.provider.FileProvider
import com.zenvolix.lib.utils.compat.BuildCompat
import java.io.File
import java.lang.reflect.Method
import java.util.Locale.CHINA
import unnamed.ActivityManagerProvider
import unnamed.ClassReflector
import unnamed.HookArgs
import unnamed.EngineUtils
import unnamed.ProxyMethodHook
import unnamed.MethodResultHandler
import unnamed.PackageAccessChecker
import unnamed.PackageManagerService

/**
 * Holds no state of its own; the hooks are plain nested classes and share nothing but the
 * singletons they call.
 */
class FActivityCommon {

    /** 启动Activity */
    @ProxyMethod("startActivity")
    class StartActivity : ProxyMethodHook() {

        /**
         * Steps run in a fixed order: rewrite the camera output, map APK and content URIs to
         * local-file URIs, swap the app's own package URI for the host's, then resolve inside the
         * space. Several matches open the chooser, none may go to the system, and one is launched
         * by the provider. Every path that does not pass the call on returns 0.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler
        ): Any? {
            // The intent is the same object held in args, so every change made to it below is also
            // seen by any passed-on call.
            val intent = getIntent(args)
            EngineUtils.logInfo("FActivityCommon", "Hook in : $intent")
            // Throws here if args is null or holds no Intent.
            intent!!
            FInvocationHandler.replaceAppPkg(userSpace, args)
            // 处理下intent
            handleIntent(intent, userSpace)
            // 检查下是不是apk文件
            var path = userSpace.activityThread?.getMimeType(intent.data)
            // An APK install is handled only when both an activity thread exists and the type is
            // exactly the package-archive MIME type; an empty path ends the call with 0 without
            // passing it on.
            if (userSpace.activityThread != null && intent.type == "application/vnd.android.package-archive") {
                if (path.isNullOrEmpty()) {
                    return 0
                }
                runCatching {
                    val uri = path?.let {
                        if (BuildCompat.isN()) {
                            FileProvider.forAuthority(
                                FCore.get().context, FManifest.proxyFileProvider
                            ).getUri(File(it))
                        } else {
                            Uri.fromFile(File(it))
                        }
                    }
                    // This return leaves hook itself, since the runCatching lambda is inline; only
                    // a thrown exception reaches the return 0 after it.
                    return if (uri != null) {
                        intent.data = uri
                        callBack.getResult(userSpace, method, args)
                    } else {
                        0
                    }
                }.onFailure {
                    it.printStackTrace()
                }
                return 0
            }

            val data = intent.dataString
            // Only content: data with a known local path is rewritten; if no URI can be built the
            // start is dropped with 0.
            if (data != null && path != null && data.startsWith(ContentResolver.SCHEME_CONTENT)) {
                path?.let {
                    val uri = if (BuildCompat.isN()) {
                        FileProvider.forAuthority(
                            FCore.get().context, FManifest.proxyFileProvider
                        ).getUri(File(it))
                    } else {
                        Uri.fromFile(File(it))
                    }
                    if (uri != null) {
                        intent.data = uri
                    } else {
                        return 0
                    }
                }
            }
            val newData = intent.dataString
            if (newData != null) {
                // Only an exact match is rewritten: for a space package "com.example.a",
                // "package:com.example.a" becomes "package:" plus the host package, while any
                // other package URI is left as is.
                if (newData == "package:${userSpace.packageName}") {
                    intent.data = Uri.parse("package:${FCore.hostPkg}")
                }
            }

            // 搞个resolve先
            val resolved = PackageManagerService.get().queryIntentActivities(
                intent, PackageManager.GET_META_DATA, HookArgs.resolveType(args), userSpace.userId
            )
            // 多个匹配的，去选择页面

            if (!resolved.isNullOrEmpty() && resolved.size > 1) {
                // go choose
                ChooseActivity.start(
                    userSpace.userId, intent, HookArgs.resolveType(args)
                )
                return 0
            } else {
                // When nothing resolves in the space, pkg keeps the caller's package (null if the
                // intent had neither package nor component); the space package is set on the
                // intent only for the resolveActivity check.
                val target = resolved?.firstOrNull()
                if (target == null) {
                    var pkg = intent.`package`
                    if (intent.`package` == null && intent.component == null) {
                        intent.`package` = userSpace.packageName
                    } else {
                        pkg = intent.`package`
                    }
                    // 空间内无法解析时，看是否允许交给系统
                    val allowSystem = PackageManagerService.get().resolveActivity(
                        intent, PackageManager.GET_META_DATA, HookArgs.resolveType(args), userSpace.userId
                    ) == null && FCore.get().allowSystemInteraction(
                        userSpace.userId, userSpace.packageName, userSpace.processName
                    )
                    // allowSystemInteraction is asked only when resolveActivity also finds
                    // nothing, because && stops at the first false operand.
                    val hostAllowed = PackageAccessChecker.isAllowed(userSpace.userId, pkg)
                    if (allowSystem || hostAllowed) {
                        // The caller's package, possibly null, is put back before the call is
                        // passed on.
                        intent.`package` = pkg
                        return callBack.getResult(userSpace, method, args)
                    }
                    return 0
                }
                // Uses the loader of the ResolveInfo class, not the app's own loader, for reading
                // extras.
                intent.setExtrasClassLoader(target.javaClass.classLoader)
                // Makes the intent explicit for the single match, so the provider starts exactly
                // the resolved activity.
                target.activityInfo?.let {
                    intent.component = ComponentName(it.packageName, it.name)
                }

                // A missing request code or start flags falls back to -1, and any failure is
                // logged and still returns 0.
                runCatching {
                    // 交给自己的ams启动
                    ActivityManagerProvider.provider().startActivity(
                        userSpace.userId,
                        intent,
                        HookArgs.resolveType(args),
                        HookArgs.afterIntent(args, HookArgs.RESULT_TO) as IBinder?,
                        HookArgs.afterIntent(args, HookArgs.RESULT_WHO) as String?,
                        (HookArgs.afterIntent(args, HookArgs.REQUEST_CODE) as Int?) ?: -1,
                        (HookArgs.afterIntent(args, HookArgs.START_FLAGS) as Int?) ?: -1,
                        HookArgs.afterIntent(args, HookArgs.OPTIONS) as Bundle?
                    )
                }.onFailure {
                    EngineUtils.logErrorWithThrowable("FActivityCommon", "startActivityAms error.", it)
                }
                // The provider's result is not returned; the caller always gets 0.
                return 0
            }
        }

        /**
         * Finds the intent argument by its position for the platform level, then by scanning.
         * Returns null only when args is null or holds no Intent.
         */
        private fun getIntent(args: Array<Any?>?): Intent? {
            if (args == null) return null
            // R 及以上 intent 参数后移一位
            val index = if (BuildCompat.isR()) 3 else 2
            val targetIndexIntent = args[index]
            if (targetIndexIntent is Intent) {
                return targetIndexIntent
            }

            // Falls back to the first Intent found anywhere in args when the expected slot holds
            // something else.
            args.forEach {
                if (it is Intent) return it
            }
            return null
        }

        /**
         * Only ACTION_IMAGE_CAPTURE is changed. Its EXTRA_OUTPUT and any clip-data item URIs that
         * map to a local path are replaced by file or provider URIs. Any exception is swallowed by
         * runCatching, which can leave the intent partly updated.
         */
        private fun handleIntent(intent: Intent, userSpace: UserSpace) {
            when (intent.action) {
                MediaStore.ACTION_IMAGE_CAPTURE -> {
                    runCatching {
                        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                        var path = userSpace.activityThread?.getMimeType(output)
                        val outUri = path?.let {
                            if (BuildCompat.isN()) {
                                FileProvider.forAuthority(
                                    FCore.get().context, FManifest.proxyFileProvider
                                ).getUri(File(it))
                            } else {
                                Uri.fromFile(File(it))
                            }
                        }

                        // An output with no local path is left as the app gave it.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri ?: output)
                        // 额外处理一下 clipData
                        val clipData = intent.clipData
                        if (clipData != null) {
                            repeat(clipData.itemCount) {
                                val uri = clipData.getItemAt(it).uri
                                // path is reused for each item; an item with no local path keeps
                                // its URI.
                                path = userSpace.activityThread?.getMimeType(uri)
                                if (path != null) {
                                    // hack uri
                                    val itemProxy = ClassReflector.of(clipData.getItemAt(it))
                                    val uriField = itemProxy.field("mUri")
                                    val newValue = path?.let {
                                        if (BuildCompat.isN()) {
                                            FileProvider.forAuthority(
                                                FCore.get().context, FManifest.proxyFileProvider
                                            ).getUri(File(it))
                                        } else {
                                            Uri.fromFile(File(it))
                                        }
                                    }
                                    uriField.set(uriField.target, newValue)
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    @ProxyMethod("startActivities")
    class StartActivities : ProxyMethodHook() {

        /**
         * Never passes the call on. It casts args by position: the intents, then the resolved
         * types, then resultTo two slots after the intents and options three slots after them.
         * Throws if args is null or a slot holds another type.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler
        ): Any {
            args!!
            // 交给自己的ams处理
            return ActivityManagerProvider.provider().startActivities(
                userSpace.userId,
                args[getIntents()] as Array<Intent>?,
                args[getIntents() + 1] as Array<String>?,
                args[getIntents() + 2 + 0] as IBinder?,
                args[getIntents() + 2 + 1] as Bundle?
            )
        }

        /**
         * Same platform-dependent offset as getIntent in StartActivity, since the intents argument
         * moves by one on R and later.
         */
        fun getIntents(): Int {
            return if (BuildCompat.isR()) 3 else 2
        }

    }

    @ProxyMethod("activityResumed")
    class ActivityResumed : ProxyMethodHook() {

        /**
         * Reports the resumed token to the provider only when the first argument is an IBinder,
         * then always passes the call on.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            if (args != null && args[0] is IBinder) {
                ActivityManagerProvider.provider().activityResumed(args[0] as IBinder)
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("activityDestroyed")
    class ActivityDestroyed : ProxyMethodHook() {

        /**
         * Tells the provider the token's activity is destroyed before the real call runs;
         * non-token first arguments skip the report.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            if (args != null && args[0] is IBinder) {
                ActivityManagerProvider.provider().activityDestroyed(args[0] as IBinder)
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("activityPaused")
    class ActivityPaused : ProxyMethodHook() {

        /**
         * Same pattern as the other lifecycle hooks: report the pause by token, then pass on.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            if (args != null && args[0] is IBinder) {
                ActivityManagerProvider.provider().activityPaused(args[0] as IBinder)
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("finishActivity")
    class FinishActivity : ProxyMethodHook() {

        /**
         * The provider learns of the finish first; the real finishActivity call is still made
         * afterwards.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            if (args != null && args[0] is IBinder) {
                ActivityManagerProvider.provider().finishActivity(args[0] as IBinder)
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("overridePendingTransition")
    class OverridePendingTransition : ProxyMethodHook() {

        /**
         * Drops the transition with 0 only when isSamePkg is true and the given package is the
         * host package; all other calls pass on. args[1] must be a non-null String or the cast
         * throws.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            args!!
            val pkg = args[1] as String
            if (FCore.get().isSamePkg()) {
                //过滤对于宿主包名的动画处理
                if (FCore.hostPkg == pkg) {
                    return 0
                }
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    /** 获取APP任务 */
    @ProxyMethod("getAppTasks")
    class GetAppTasks : ProxyMethodHook() {

        /**
         * Differs from the other passing-on hooks only in calling getResultAndReplace instead of
         * getResult.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    /** 获取Activity的栈*/
    @ProxyMethod("getTaskForActivity")
    class GetTaskForActivity : ProxyMethodHook() {

        /**
         * Answered only by the provider from the token in args[0] and the onlyRoot flag in
         * args[1], within the caller's user; never passed on.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any {
            args!!
            val token = args[0] as IBinder
            val onlyRoot = args[1] as Boolean
            return ActivityManagerProvider.provider().getTaskForActivity(token, onlyRoot, userSpace.userId)
        }
    }

    /** 获取任务栈信息 */
    @ProxyMethod("getTasks")
    class GetTasks : ProxyMethodHook() {

        /**
         * Passes the first argument, taken as the maximum task count, with the space's package and
         * user to the provider; never passed on.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any {
            args!!
            return ActivityManagerProvider.provider().getTasks(
                args[0] as Int, userSpace.packageName, userSpace.userId
            )
        }
    }

    /** 获取调用包名 */
    @ProxyMethod("getCallingPackage")
    class GetCallingPackage : ProxyMethodHook() {

        /**
         * The token in args[0] is looked up by the provider within the caller's user; the real
         * call is never made.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            args!!
            val token = args[0] as IBinder
            return ActivityManagerProvider.provider().getCallingPackage(token, userSpace.userId)
        }
    }

    /** 获取调用页面 */
    @ProxyMethod("getCallingActivity")
    class GetCallingActivity : ProxyMethodHook() {

        /**
         * Same lookup as GetCallingPackage, returning the calling activity instead of its package.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler
        ): Any? {
            args!!
            val token = args[0] as IBinder
            return ActivityManagerProvider.provider().getCallingActivity(token, userSpace.userId)
        }
    }

    /** 设置最近使用中显示的名称 */
    @ProxyMethod("setTaskDescription")
    class SetTaskDescription : ProxyMethodHook() {

        /**
         * Rebuilds the description only when its label or icon is missing. Then both are
         * recomputed from the package: label and icon come from the host package manager, or else
         * from FCore.getPackageInfo. The label gets the space prefix, and a non-bitmap icon is
         * drawn at the launcher large-icon size. Example: label "Notes" with a null icon still
         * gets a new, prefixed label from the package.
         */
        override fun hook(
            userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler,
        ): Any? {
            args!!
            args[1]?.let {
                var description = it as TaskDescription
                val pkg = userSpace.packageName
                val userId=userSpace.userId
                var appName: CharSequence? = description.label
                var icon: Bitmap? = description.icon
                if (appName == null || icon == null) {
                    var iconDrawable: Drawable? = null
                    try {
                        val pm = FCore.get().context.packageManager
                        appName = pm.getApplicationLabel(
                            pm.getApplicationInfo(pkg, 0)
                        )
                    } catch (e: NameNotFoundException) {
                        try {
                            val packageInfo = FCore.get().getPackageInfo(pkg, 0, userId)!!
                            val pm = FCore.get().context.packageManager
                            appName = packageInfo.applicationInfo.loadLabel(pm)
                        } catch (_: Throwable) {
                            appName = null
                        }
                    }
                    // The prefix comes first: a prefix "P" and label "Notes" give "PNotes".
                    appName = String.format(
                        CHINA, "%s%s",
                        FCore.get().getSpaceTaskDescriptionPrefix(userId , pkg,null),
                            appName
                    )
                    try {
                        iconDrawable =
                            FCore.get().context.packageManager.getApplicationIcon(pkg)
                    } catch (e: NameNotFoundException) {
                        try {
                            val packageInfo = FCore.get().getPackageInfo(pkg, 0, userId)!!
                            val pmTemp = FCore.get().context.packageManager
                            iconDrawable =
                                packageInfo.applicationInfo.loadIcon(pmTemp)
                        } catch (_: Throwable) {
                        }
                    }
                    if (iconDrawable != null) {
                        val prevDrawableIconSize =
                            (FCore.get().context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).launcherLargeIconSize
                        // A BitmapDrawable's bitmap is used at its own size; any other drawable is
                        // drawn into a square of the launcher size, with alpha unless it is
                        // opaque.
                        icon = if (iconDrawable is BitmapDrawable) {
                            iconDrawable.bitmap
                        } else {
                            val bitmap = Bitmap.createBitmap(prevDrawableIconSize,
                                prevDrawableIconSize,
                                if (iconDrawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
                            val canvas = Canvas(bitmap)
                            iconDrawable.setBounds(
                                0, 0, prevDrawableIconSize, prevDrawableIconSize
                            )
                            iconDrawable.draw(canvas)
                            bitmap
                        }
                        // Built only when an icon was found; otherwise the computed label is
                        // dropped and the original description is kept. The primary color is
                        // always carried over.
                        description = TaskDescription(
                            appName.toString(), icon, description.primaryColor
                        )
                    }
                }
                // Written back into args so the passed-on call carries the new description; a null
                // args[1] is passed on unchanged.
                args[1] = description
            }
            return callBack.getResult(userSpace, method, args)
        }
    }
}
