/*
 * Gathers stateless helpers used across the engine on one object. Most members bind
 * BlackReflection mirror interfaces, either to a given framework instance or, with null, to a
 * class's statics. The log helpers pass a level and message to the logger that
 * LoggerFactory.forTag returns; enableLoggerTag edits LoggerFactory's enabled-tag map and tag
 * cache, and throws until LoggerFactory is initialized. dumpClass drives dumpConstructors,
 * dumpMethods and dumpFields, which share appendTypeName for type names, while appendIntent and
 * bundleToString share appendBundle, which recurses into nested bundles. The dx helpers turn
 * values and class-file attributes into constant and annotation objects, and the rest run a shell
 * command or hand work to the main thread or a background executor.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.android.dx.TypeId
import com.android.dx.cf.attrib.AttInnerClasses
import com.android.dx.cf.attrib.AttRuntimeInvisibleAnnotations
import com.android.dx.cf.attrib.AttRuntimeVisibleAnnotations
import com.android.dx.cf.attrib.AttSignature
import com.android.dx.cf.attrib.AttSourceDebugExtension
import com.android.dx.cf.attrib.BaseAnnotations
import com.android.dx.cf.attrib.InnerClassList
import com.android.dx.cf.iface.AttributeList
import com.android.dx.dex.file.AnnotationUtils
import com.android.dx.rop.annotation.Annotation
import com.android.dx.rop.annotation.Annotations
import com.android.dx.rop.cst.CstBoolean
import com.android.dx.rop.cst.CstByte
import com.android.dx.rop.cst.CstChar
import com.android.dx.rop.cst.CstDouble
import com.android.dx.rop.cst.CstFloat
import com.android.dx.rop.cst.CstInteger
import com.android.dx.rop.cst.CstKnownNull
import com.android.dx.rop.cst.CstLong
import com.android.dx.rop.cst.CstShort
import com.android.dx.rop.cst.CstString
import com.android.dx.rop.cst.CstType
import com.android.dx.rop.cst.TypedConstant
import com.android.dx.rop.type.StdTypeList
import com.android.dx.rop.type.Type
import com.android.dx.util.Warning
import com.zenvolix.mirror.android.app.ActivityManagerNativeStatic
import com.zenvolix.mirror.android.app.ActivityThreadActivityClientRecordContext
import com.zenvolix.mirror.android.app.ActivityThreadContext
import com.zenvolix.mirror.android.app.ActivityThreadHStatic
import com.zenvolix.mirror.android.app.ActivityThreadStatic
import com.zenvolix.mirror.android.app.ContextImplContext
import com.zenvolix.mirror.android.app.IActivityManagerContext
import com.zenvolix.mirror.android.app.IServiceConnectionOContext
import com.zenvolix.mirror.android.app.LoadedApkContext
import com.zenvolix.mirror.android.app.job.JobInfoContext
import com.zenvolix.mirror.android.app.job.JobParametersContext
import com.zenvolix.mirror.android.app.servertransaction.ClientTransactionContext
import com.zenvolix.mirror.android.app.servertransaction.LaunchActivityItemContext
import com.zenvolix.mirror.android.content.AttributionSourceContext
import com.zenvolix.mirror.android.content.BroadcastReceiverPendingResultContext
import com.zenvolix.mirror.android.content.BroadcastReceiverPendingResultMContext
import com.zenvolix.mirror.android.content.ContentProviderClientContext
import com.zenvolix.mirror.android.content.pm.ApplicationInfoLContext
import com.zenvolix.mirror.android.content.pm.ApplicationInfoNContext
import com.zenvolix.mirror.android.content.pm.PackageManagerStatic
import com.zenvolix.mirror.android.content.pm.ParceledListSliceContext
import com.zenvolix.mirror.android.net.NetworkCapabilitiesContext
import com.zenvolix.mirror.android.os.HandlerContext
import com.zenvolix.mirror.android.os.ServiceManagerStatic
import com.zenvolix.mirror.android.os.StrictModeStatic
import com.zenvolix.mirror.android.providers.SettingsContentProviderHolderContext
import com.zenvolix.mirror.android.providers.SettingsNameValueCacheContext
import com.zenvolix.mirror.android.util.SingletonContext
import com.zenvolix.mirror.com.android.internal.RstyleableStatic
import com.zenvolix.mirror.libcore.io.LibcoreStatic
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.Future
import kotlin.concurrent.thread
import top.niunaijun.blackreflection.BlackReflection

/**
 * The engine's shared helpers: BlackReflection mirrors of framework objects, the log calls (over
 * LoggerFactory), dx annotation helpers for the generated stubs, text dumps of classes, intents and
 * bundles, a shell command, and tasks on the main thread or a worker.
 */
object EngineUtils {
    /**
     * Each wrap helper binds a BlackReflection mirror interface to the framework object it is
     * given, with false as the third argument, so that calls on the returned mirror are carried
     * out by reflection against that instance.
     */
    fun wrapActivityThreadContext(any: Any?): ActivityThreadContext {
        return BlackReflection.create(ActivityThreadContext::class.java, any, false)
    }

    fun wrapLoadedApk(any: Any?): LoadedApkContext {
        return BlackReflection.create(LoadedApkContext::class.java, any, false)
    }

    fun wrapIServiceConnection(any: Any?): IServiceConnectionOContext {
        return BlackReflection.create(IServiceConnectionOContext::class.java, any, false)
    }

    fun wrapClientTransaction(any: Any?): ClientTransactionContext {
        return BlackReflection.create(ClientTransactionContext::class.java, any, false)
    }

    fun wrapSingleton(any: Any?): SingletonContext {
        return BlackReflection.create(SingletonContext::class.java, any, false)
    }

    fun wrapApplicationInfoL(any: Any?): ApplicationInfoLContext {
        return BlackReflection.create(ApplicationInfoLContext::class.java, any, false)
    }

    fun wrapApplicationInfoN(any: Any?): ApplicationInfoNContext {
        return BlackReflection.create(ApplicationInfoNContext::class.java, any, false)
    }

    fun wrapLaunchActivityItem(any: Any?): LaunchActivityItemContext {
        return BlackReflection.create(LaunchActivityItemContext::class.java, any, false)
    }

    fun wrapContentProviderClient(any: Any?): ContentProviderClientContext {
        return BlackReflection.create(ContentProviderClientContext::class.java, any, false)
    }

    fun wrapBroadcastReceiverPendingResult(any: Any?): BroadcastReceiverPendingResultContext {
        return BlackReflection.create(BroadcastReceiverPendingResultContext::class.java, any, false)
    }

    fun wrapHandler(any: Any?): HandlerContext {
        return BlackReflection.create(HandlerContext::class.java, any, false)
    }

    fun wrapContextImpl(any: Any?): ContextImplContext {
        return BlackReflection.create(ContextImplContext::class.java, any, false)
    }

    fun wrapSettingsContentProviderHolder(any: Any?): SettingsContentProviderHolderContext {
        return BlackReflection.create(SettingsContentProviderHolderContext::class.java, any, false)
    }

    fun wrapBroadcastReceiverPendingResultM(any: Any?): BroadcastReceiverPendingResultMContext {
        return BlackReflection.create(BroadcastReceiverPendingResultMContext::class.java, any, false)
    }

    fun wrapSettingsNameValueCache(any: Any?): SettingsNameValueCacheContext {
        return BlackReflection.create(SettingsNameValueCacheContext::class.java, any, false)
    }

    fun wrapIActivityManager(any: Any?): IActivityManagerContext {
        return BlackReflection.create(IActivityManagerContext::class.java, any, false)
    }

    fun wrapNetworkCapabilities(any: Any?): NetworkCapabilitiesContext {
        return BlackReflection.create(NetworkCapabilitiesContext::class.java, any, false)
    }

    fun wrapAttributionSource(any: Any?): AttributionSourceContext {
        return BlackReflection.create(AttributionSourceContext::class.java, any, false)
    }

    fun wrapJobParameters(any: Any?): JobParametersContext {
        return BlackReflection.create(JobParametersContext::class.java, any, false)
    }

    fun wrapJobInfo(any: Any?): JobInfoContext {
        return BlackReflection.create(JobInfoContext::class.java, any, false)
    }

    fun wrapParceledListSlice(any: Any?): ParceledListSliceContext {
        return BlackReflection.create(ParceledListSliceContext::class.java, any, false)
    }

    /**
     * The argument-free mirror helpers pass null as the instance, which matches the Static mirror
     * types they create for class-level members.
     */
    fun mirrorStrictMode(): StrictModeStatic {
        return BlackReflection.create(StrictModeStatic::class.java, null, false)
    }

    fun mirrorActivityThreadH(): ActivityThreadHStatic {
        return BlackReflection.create(ActivityThreadHStatic::class.java, null, false)
    }

    fun mirrorPackageManager(): PackageManagerStatic {
        return BlackReflection.create(PackageManagerStatic::class.java, null, false)
    }

    fun mirrorServiceManager(): ServiceManagerStatic {
        return BlackReflection.create(ServiceManagerStatic::class.java, null, false)
    }

    fun mirrorActivityManagerNative(): ActivityManagerNativeStatic {
        return BlackReflection.create(ActivityManagerNativeStatic::class.java, null, false)
    }

    fun mirrorActivityThread(): ActivityThreadStatic {
        return BlackReflection.create(ActivityThreadStatic::class.java, null, false)
    }

    fun mirrorLibcore(): LibcoreStatic {
        return BlackReflection.create(LibcoreStatic::class.java, null, false)
    }

    /**
     * Unlike the other mirror helpers, this one binds to the given activity record instance rather
     * than to null.
     */
    fun mirrorActivityClientRecord(any: Any?): ActivityThreadActivityClientRecordContext {
        return BlackReflection.create(ActivityThreadActivityClientRecordContext::class.java, any, false)
    }

    fun mirrorRstyleable(): RstyleableStatic {
        return BlackReflection.create(RstyleableStatic::class.java, null, false)
    }

    /**
     * Sends the message and throwable at VERBOSE level to the logger LoggerFactory.forTag gives
     * for the tag; the other log helpers differ only in level and in whether a throwable is
     * passed.
     */
    fun logVerboseWithThrowable(tag: String, msg: String, tr: Throwable) {
        LoggerFactory.forTag(tag).log(Log.VERBOSE, msg, tr)
    }

    fun logWarningWithThrowable(tag: String, msg: String, tr: Throwable) {
        LoggerFactory.forTag(tag).log(Log.WARN, msg, tr)
    }

    fun logInfo(tag: String, msg: String) {
        LoggerFactory.forTag(tag).log(Log.INFO, msg)
    }

    /**
     * Turns a tag on in LoggerFactory.enabledTags, throwing IllegalStateException if LoggerFactory
     * has not been initialized yet.
     */
    fun enableLoggerTag(tag: String) {
        if (!LoggerFactory.initialized) {
            throw IllegalStateException("Do you forget to initialize LoggerFactory?")
        }
        // An empty tag stands for LoggerFactory.defaultTag, so enabling with an empty tag enables
        // the default one.
        val t: String = if (tag.isEmpty()) LoggerFactory.defaultTag else tag
        val enabledTags = LoggerFactory.enabledTags
        // A tag that is already enabled returns here without touching tagCache, so repeated calls
        // change nothing.
        if (enabledTags.containsKey(t) && enabledTags[t] == true) {
            return
        }
        // The tag's tagCache entry is removed only after the flag is set, so no entry made before
        // enabling stays in the cache.
        enabledTags[t] = true
        LoggerFactory.tagCache.remove(t)
    }

    /**
     * Appends a short type name to sb; a null class appends nothing, which dumpClass relies on
     * when a superclass chain ends in null.
     */
    fun appendTypeName(cls: Class<*>?, sb: StringBuilder) {
        if (cls == null) {
            return
        }

        val n = cls.name
        // Names not starting with '[' are not arrays, so only the text after the last dot is kept:
        // java.util.HashMap gives HashMap, and java.util.Map$Entry gives Map$Entry.
        if (!n.startsWith("[")) {
            sb.append(n.substring(n.lastIndexOf(".") + 1))
        } else if (n.startsWith("")) {
            sb.append("char[]")
        } else if (n.startsWith("")) {
            sb.append("byte[]")
        } else if (n.startsWith("")) {
            sb.append("short[]")
        } else if (n.startsWith("")) {
            sb.append("int[]")
        } else if (n.startsWith("")) {
            sb.append("long[]")
        } else if (n.startsWith("")) {
            sb.append("float[]")
        } else if (n.startsWith("")) {
            sb.append("double[]")
        } else if (n.startsWith("")) {
            sb.append("boolean[]")
        } else if (n.startsWith("")) {
            sb.append(n.substring(n.lastIndexOf(".") + 1, n.length - 1) + "[]")
        }
    }

    /**
     * Writes one line per method declared by cls itself, so inherited methods are absent, in
     * whatever order reflection returns them; for example, Math.max(int, int) prints as '
     * public static int max(int, int);'.
     */
    fun dumpMethods(cls: Class<*>, sb: StringBuilder) {
        val methods: Array<Method> = cls.getDeclaredMethods()
        for (method in methods) {
            val returnType = method.getReturnType()
            val name = method.getName()
            val modifiers = method.getModifiers()
            sb.append("    ")
            var modifiersString = Modifier.toString(modifiers)
            // Package-private methods have no modifier text, so no trailing space is added and the
            // line starts with the return type.
            if (modifiersString.length > 0) {
                sb.append(modifiersString).append(" ")
            }
            appendTypeName(returnType, sb)
            sb.append(" ").append(name).append("(")
            val parameterTypes = method.getParameterTypes()
            for (k in parameterTypes.indices) {
                if (k > 0) {
                    sb.append(", ")
                }
                appendTypeName(parameterTypes[k], sb)
            }
            sb.append(")")
            val exceptionTypes = method.getExceptionTypes()
            if (exceptionTypes.size > 0) {
                sb.append(" throws ")
                for (l in exceptionTypes.indices) {
                    if (l > 0) {
                        sb.append(", ")
                    }
                    appendTypeName(exceptionTypes[l], sb)
                }
            }
            sb.append(";\n")
        }
    }

    fun logVerbose(tag: String, msg: String) {
        LoggerFactory.forTag(tag).log(Log.VERBOSE, msg)
    }

    // Runs the command in a shell process and collects its exit code and standard output
    fun execShell(cmd: String?, isSu: Boolean): ShellResult {
        // When the process cannot be started, responseCode stays -1 and response stays null; if a
        // failure comes after reading has begun, the partial output is returned with code -1.
        var response: String? = null
        var responseCode = -1
        var outputStream: DataOutputStream? = null
        var responseStream: BufferedReader? = null
        var process: Process? = null
        var result: StringBuilder? = null
        try {
            val su = if (isSu) "" else ""
            // The shell is started without the command; the command is written to its standard
            // input afterwards.
            process = Runtime.getRuntime().exec(su)
            // The error stream is drained on its own thread, so a command that writes much to it
            // does not block on the full pipe.
            process.errorStream.let { err -> thread { err.use { it.readBytes() } } }
            outputStream = DataOutputStream(process.outputStream)
            // With a null cmd nothing but exit is sent, so the shell just ends.
            if (cmd != null) {
                val cmdBytes = cmd.toByteArray()
                outputStream.write(cmdBytes)
                outputStream.writeBytes("\n")
                outputStream.flush()
            }
            // Sending exit makes the shell end after the command, which closes its stdout; without
            // it the readLine loop below would keep waiting for more output.
            val exitCommand = "exit\n"
            outputStream.writeBytes(exitCommand)
            outputStream.flush()
            result = StringBuilder()
            responseStream = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                // Every line gets a newline added back, so the output 'a' then 'b' returns as
                // 'a\nb\n' whether or not the last line had one.
                val line = responseStream.readLine() ?: break
                val outputLine = "$line\n"
                result.append(outputLine)
            }
            // Waited for once the output is read, so the command never blocks on a full pipe.
            responseCode = process.waitFor()
        } catch (e: IOException) {
            // Failures are only printed, so callers learn of them through responseCode -1 or a
            // null response, never through an exception.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
                responseStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // destroy runs on every path after the streams are closed, so the child process is
            // always told to stop before the method returns.
            process?.destroy()
        }
        if (result != null) {
            response = result.toString()
        }
        return ShellResult(responseCode, response)
    }

    /**
     * Maps a boxed Kotlin value to the dx constant of the matching type. Double and Float are
     * stored as bit patterns from toBits, which maps every NaN to one canonical pattern. Class and
     * TypeId both become a CstType from the rop type, and any other type throws
     * UnsupportedOperationException.
     */
    fun toTypedConstant(any: Any?): TypedConstant {
        return when (any) {
            // null must be handled here, because none of the is-checks below match null.
            null -> CstKnownNull.THE_ONE

            is Boolean -> CstBoolean.make(any)

            is Byte -> CstByte.make(any)

            is Char -> CstChar.make(any)

            is Double -> CstDouble.make(any.toBits())

            is Float -> CstFloat.make(any.toBits())

            is Int -> CstInteger.make(any)

            is Long -> CstLong.make(any)

            is Short -> CstShort.make(any)

            is String -> CstString(any)

            is Class<*> -> CstType(TypeId.get(any).ropType)
            is TypeId<*> -> CstType(any.ropType)
            else -> throw UnsupportedOperationException("Not a constant: $any")
        }
    }

    /**
     * Builds the InnerClass, EnclosingClass and MemberClasses annotations for type from its
     * InnerClasses attribute. It returns null when that attribute is absent, or when the attribute
     * names neither type itself nor any class whose outer class is type.
     */
    fun buildInnerClassAnnotations(type: CstType, attributes: AttributeList, visible: Boolean): Annotations? {
        val attInnerClasses: AttInnerClasses = attributes.findFirst("InnerClasses") as AttInnerClasses? ?: return null

        val innerClasses: InnerClassList = attInnerClasses.innerClasses
        val innerClassCount = innerClasses.size()
        val memberClasses: ArrayList<Type?> = ArrayList()
        var thisClassItem: InnerClassList.Item? = null
        // One pass sorts the entries. For Outer with entries Outer$A and Outer$B that both name
        // Outer as their outer class, memberClasses becomes [Outer$A, Outer$B] and thisClassItem
        // stays null, so only MemberClasses is produced.
        for (i in 0 until innerClassCount) {
            val item: InnerClassList.Item = innerClasses.get(i)
            val innerCstType: CstType = item.innerClass
            // If type is listed as an inner class more than once, the last such entry is the one
            // used.
            if (innerCstType == type) {
                thisClassItem = item
            } else if (type == item.outerClass) {
                memberClasses.add(innerCstType.classType)
            }
        }

        val memberCount = memberClasses.size
        if (thisClassItem == null && memberCount == 0) {
            return null
        }

        val annotations = Annotations()
        if (thisClassItem != null) {
            annotations.add(
                AnnotationUtils.makeInnerClass(
                    thisClassItem.innerName, thisClassItem.accessFlags
                )
            )
            // The enclosing-class annotation is added only when visible is true; with visible
            // false, this class gets just the InnerClass annotation.
            if (visible) {
                // Here a null outer class ends the call with a thrown Warning instead of a return
                // value, so the caller gets none of the annotations built so far.
                if (thisClassItem.outerClass == null) {
                    throw Warning(
                        "Ignoring InnerClasses attribute for an anonymous inner class\n" + "(" + type.toHuman() + ") that doesn't come with an\n" + "associated EnclosingMethod attribute. This class was probably produced by a\n" + "compiler that did not target the modern .class file format. The recommended\n" + "solution is to recompile the class from source, using an up-to-date compiler\n" + "and without specifying any \"-target\" type options. The consequence of ignoring\n" + "this warning is that reflective operations on this class will incorrectly\n" + "indicate that it is *not* an inner class."
                    )
                }
                annotations.add(AnnotationUtils.makeEnclosingClass(thisClassItem.outerClass))
            }
        }

        if (memberCount != 0) {
            // Member classes are copied in order into a StdTypeList sized memberCount, which is
            // made immutable before it is wrapped in the annotation.
            val innerClassesArray: StdTypeList = StdTypeList(memberCount)
            for (i in 0 until memberCount) {
                innerClassesArray[i] = memberClasses[i]
            }
            innerClassesArray.setImmutable()
            annotations.add(AnnotationUtils.makeMemberClasses(innerClassesArray))
        }

        // The result is frozen before return, so later additions by callers fail.
        annotations.setImmutable()
        return annotations
    }

    /**
     * Merges the runtime-visible and runtime-invisible annotation attributes, then appends a
     * Signature annotation and a SourceDebugExtension annotation when those attributes exist. It
     * never returns null.
     */
    fun collectAnnotations(attributes: AttributeList): Annotations {
        val visible: BaseAnnotations? =
            attributes.findFirst("RuntimeVisibleAnnotations") as AttRuntimeVisibleAnnotations?
        val invisible: BaseAnnotations? =
            attributes.findFirst("RuntimeInvisibleAnnotations") as AttRuntimeInvisibleAnnotations?
        val annotations =
            if (visible == null) if (invisible == null) Annotations.EMPTY else invisible.getAnnotations()
            else if (invisible == null) visible.getAnnotations()
            else Annotations.combine(visible.getAnnotations(), invisible.getAnnotations())

        val signature: AttSignature? = attributes.findFirst("Signature") as AttSignature?
        val sig: Annotation? = if (signature != null) AnnotationUtils.makeSignature(signature.getSignature()) else null

        val smap: AttSourceDebugExtension? =
            attributes.findFirst("SourceDebugExtension") as AttSourceDebugExtension?
        val defaultSmap: Annotation? =
            if (smap != null) AnnotationUtils.makeSourceDebugExtension(smap.getSmapString()) else null

        // Combination order is visible plus invisible first, then the signature, then the source
        // debug extension; a list with none of these attributes yields Annotations.EMPTY
        // unchanged.
        val result = if (sig == null) annotations else Annotations.combine(annotations, sig)

        return if (defaultSmap == null) result else Annotations.combine(result, defaultSmap)
    }

    /**
     * Two nulls count as equal; otherwise Kotlin == calls a.equals(b), so a null b with a non-null
     * a gives whatever a's equals returns.
     */
    fun equalsNullSafe(a: Any?, b: Any?): Boolean {
        return if (a == null) {
            b == null
        } else {
            a == b
        }
    }

    fun isEmptyText(text: CharSequence?): Boolean {
        return text == null || text.isEmpty()
    }

    /**
     * Produces text of the form Bundle[{k1=v1, k2=v2}] through appendBundle, and the literal text
     * null for a null bundle; 128 is only the starting buffer capacity.
     */
    fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) {
            return "null"
        }
        val sb = StringBuilder(128)
        sb.append("Bundle[{")
        appendBundle(bundle, sb)
        sb.append("}]")
        return sb.toString()
    }

    /**
     * Renders a Java-like declaration of the named class, followed by its superclass chain. If the
     * name cannot be loaded, the stack trace is printed and the result is an empty string.
     */
    fun dumpClass(clsName: String): String {
        val result = StringBuilder()
        try {
            val cls = Class.forName(clsName)
            val superClass = cls.getSuperclass()
            val interfaces = cls.interfaces
            val modifiers = Modifier.toString(cls.modifiers)
            if (modifiers.isNotEmpty()) {
                result.append(modifiers)
                result.append(" ")
            }
            // The ' class ' word is written only for non-interfaces, because Modifier.toString
            // already includes 'interface' in an interface's modifiers.
            if (!cls.isInterface()) {
                result.append(" class ")
            }
            appendTypeName(cls, result)
            // A superclass of Object is not printed, and neither is a null one, as with interfaces
            // and primitives.
            if (superClass != null && superClass != Any::class.java) {
                result.append(" extends ")
                appendTypeName(superClass, result)
            }
            if (interfaces.isNotEmpty()) {
                result.append(" implements ")
                for (i in interfaces.indices) {
                    if (i > 0) {
                        result.append(", ")
                    }
                    appendTypeName(interfaces[i], result)
                }
            }
            result.append(" {\n")

            // The body lists constructors, then methods, then fields, with a blank line after each
            // of the first two groups.
            dumpConstructors(cls, result)
            result.append('\n')
            dumpMethods(cls, result)
            result.append('\n')
            dumpFields(cls, result)
            result.append("}\n")

            var parent = cls.superclass
            result.append("\n\nExtends chain:\n    ")
            appendTypeName(cls, result)
            // Walks up superclasses until it reaches Object or null; java.util.ArrayList yields
            // ArrayList --> AbstractList --> AbstractCollection --> Object.
            while (parent != Any::class.java && parent != null) {
                result.append(" --> ")
                appendTypeName(parent, result)
                parent = parent.superclass
            }
            // The final arrow and name cover the node that stopped the loop: Object is printed,
            // while a null parent, as for an interface, leaves nothing after the arrow.
            result.append(" --> ")
            appendTypeName(parent, result)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return result.toString()
    }

    fun logError(tag: String, msg: String) {
        LoggerFactory.forTag(tag).log(Log.ERROR, msg)
    }

    /**
     * The five standard levels from VERBOSE to ERROR get a fixed label; levels outside that range
     * get a label ending in their distance past the nearer end of the range.
     */
    fun levelLabel(level: Int): String {
        return when (level) {
            Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR,
            -> {
                ""
            }

            else -> {
                // Below VERBOSE (2), the number is VERBOSE - level; above ERROR (6), it is level -
                // ERROR. So level 0 gives 2, Log.ASSERT (7) gives 1 and level 9 gives 3.
                if (level < Log.VERBOSE) {
                    "" + (Log.VERBOSE - level)
                } else {
                    "" + (level - Log.ERROR)
                }
            }
        }
    }

    fun logDebug(tag: String, msg: String) {
        LoggerFactory.forTag(tag).log(Log.DEBUG, msg)
    }

    fun logDebugWithThrowable(tag: String, msg: String, tr: Throwable) {
        LoggerFactory.forTag(tag).log(Log.DEBUG, msg, tr)
    }

    fun isEmptyCollection(collection: Collection<Any?>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * Both a null array and a zero-length array give false.
     */
    fun <T> hasElements(arr: Array<T>?): Boolean {
        return arr != null && arr.size > 0
    }

    /**
     * On the main thread the task runs at once and synchronously. From any other thread it is
     * wrapped in CallbackRunnable and posted to MainThreadHolder.handler, so it runs later and
     * this call returns before the task finishes.
     */
    fun runOnMainThread(context: Context, task: Function1<in Context, Unit?>) {
        if (MainThreadHolder.mainThread == Thread.currentThread()) {
            task.invoke(context)
        } else {
            val runnable = CallbackRunnable(context, task)
            MainThreadHolder.handler.post(runnable)
        }
    }

    /**
     * Returns false without consulting CacheHost unless tag and pkg are non-empty and key is
     * non-null; an empty key still passes this check.
     */
    fun matchesKeyPair(tag: String?, pkg: String?, key: String?): Boolean {
        return !tag.isNullOrEmpty() && !pkg.isNullOrEmpty() && key != null && CacheHost.matches(tag, "" + pkg + "" + key + "")
    }

    fun logErrorWithThrowable(tag: String, msg: String, tr: Throwable) {
        LoggerFactory.forTag(tag).log(Log.ERROR, msg, tr)
    }

    fun logWarning(tag: String, msg: String) {
        LoggerFactory.forTag(tag).log(Log.WARN, msg)
    }

    /**
     * The submitted GuardedAction reaches target only through a WeakReference, so a queued task
     * does not keep target reachable; the Future returned is the one from TaskExecutor.submit.
     */
    fun <T> submitWeakTask(target: T?, on404: Function1<T?, Unit?>? = null, task: Function1<T, Unit?>): Future<*> {
        val guard = WeakRefHolder(WeakReference(target))

        val guardedTask = GuardedAction(task, guard, null)

        return TaskExecutor.submit(guardedTask)
    }

    /**
     * Appends a one-line summary of the intent to sb, covering action, categories, data, type,
     * flags, package, component, source bounds, clip presence, extras and selector in that order.
     * Only the parts that are present are written.
     */
    fun appendIntent(intent: Intent, sb: StringBuilder) {
        // empty records whether anything has been written yet, so each part from categories
        // through extras gets exactly one leading space unless it is the first.
        var empty = true
        val action = intent.action
        if (action != null) {
            sb.append("act=").append(action)
            empty = false
        }
        val categories = intent.categories
        if (categories != null) {
            if (!empty) {
                sb.append(' ')
            }
            sb.append("")
            var first = true
            for (category in categories) {
                if (!first) {
                    sb.append(',')
                }
                sb.append(category)
                first = false
            }
            sb.append("]")
            empty = false
        }
        val data = intent.data
        if (data != null) {
            if (!empty) {
                sb.append(' ')
            }
            sb.append("")
            var safeToString: String?
            try {
                // Uri's toSafeString is looked up and called by reflection; if it is missing,
                // throws, or cannot be accessed, the Uri's plain toString is used instead.
                val toSafeString = Uri::class.java.getDeclaredMethod("toSafeString")
                toSafeString.isAccessible = true
                safeToString = toSafeString.invoke(data) as String?
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                safeToString = data.toString()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
                safeToString = data.toString()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                safeToString = data.toString()
            }
            sb.append(safeToString)
            empty = false
        }
        val type = intent.type
        if (type != null) {
            if (!empty) {
                sb.append(' ')
            }
            sb.append("").append(type)
            empty = false
        }
        val flags = intent.flags
        if (flags != 0) {
            if (!empty) {
                sb.append(' ')
            }
            // Flags are written in hex, so 268435456 appears as 10000000.
            sb.append("").append(Integer.toHexString(flags))
            empty = false
        }
        val pkg = intent.getPackage()
        if (pkg != null) {
            if (!empty) {
                sb.append(' ')
            }
            sb.append("pkg=").append(pkg)
            empty = false
        }
        val comp = intent.component
        if (comp != null) {
            if (!empty) {
                sb.append(' ')
            }
            sb.append("").append(comp.flattenToShortString())
            empty = false
        }
        val sourceBounds = intent.sourceBounds
        if (sourceBounds != null) {
            if (!empty) {
                sb.append(' ')
            }
            sb.append("").append(sourceBounds.toShortString())
            empty = false
        }
        // Only the fact that ClipData is present is shown, never its contents.
        if (intent.clipData != null) {
            if (!empty) {
                sb.append(' ')
            }
            empty = false
            sb.append("(has clip)")
        }
        // getExtras returns a copy of the intent's extras, so formatting it leaves the intent
        // itself unchanged.
        val extras = intent.extras
        if (extras != null) {
            if (!empty) {
                sb.append(' ')
            }
            sb.append("extras={")
            appendBundle(extras, sb)
            sb.append('}')
        }
        // The selector is formatted by calling appendIntent on it recursively, with the result
        // placed inside the braces.
        val selector = intent.selector
        if (selector != null) {
            sb.append("")
            appendIntent(selector, sb)
            sb.append("}")
        }
    }

    /**
     * Writes key=value pairs separated by ', ' in keySet order. Primitive arrays and String,
     * CharSequence or Parcelable arrays list their elements through contentToString, nested
     * Bundles recurse through bundleToString, and anything else, including null, goes to
     * StringBuilder.append. For example, id=[1, 2], name=x.
     */
    fun appendBundle(bundle: Bundle, sb: StringBuilder) {
        var first = true
        val keys: Iterator<String> = bundle.keySet().iterator()
        while (keys.hasNext()) {
            val key = keys.next()
            if (!first) {
                sb.append(", ")
            }
            first = false
            sb.append(key).append('=')
            val value = bundle[key]
            if (value is IntArray) {
                sb.append(value.contentToString())
            } else if (value is ByteArray) {
                sb.append(value.contentToString())
            } else if (value is BooleanArray) {
                sb.append(value.contentToString())
            } else if (value is ShortArray) {
                sb.append(value.contentToString())
            } else if (value is LongArray) {
                sb.append(value.contentToString())
            } else if (value is FloatArray) {
                sb.append(value.contentToString())
            } else if (value is DoubleArray) {
                sb.append(value.contentToString())
            } else if (value is Array<*> && value.isArrayOf<String>()) {
                sb.append(value.contentToString())
            } else if (value is Array<*> && value.isArrayOf<CharSequence>()) {
                sb.append(value.contentToString())
            } else if (value is Array<*> && value.isArrayOf<Parcelable>()) {
                sb.append(value.contentToString())
            } else if (value is Bundle) {
                sb.append(bundleToString(value))
            } else {
                sb.append(value)
            }
        }
    }

    /**
     * Writes one line per field declared by cls itself, as modifiers, short type name and field
     * name, such as '    private static final long serialVersionUID;'. No field values are
     * printed.
     */
    fun dumpFields(cls: Class<*>, sb: StringBuilder) {
        val fields = cls.declaredFields
        for (field in fields) {
            val ftype = field.type
            val n = field.name
            val modifiers = field.modifiers
            sb.append("    ")
            val modifiersString = Modifier.toString(modifiers)
            if (!modifiersString.isEmpty()) {
                sb.append(modifiersString + ' ')
            }
            appendTypeName(ftype, sb)
            sb.append(" " + n + ";\n")
        }
    }

    /**
     * Writes one line per declared constructor as modifiers, simple name, a space and the
     * parameter list, such as '    public ArrayList (int);'. The constructor of a non-static inner
     * class lists the outer instance as its first parameter.
     */
    fun dumpConstructors(cls: Class<*>, sb: StringBuilder) {
        val constructors = cls.declaredConstructors
        for (constructor in constructors) {
            val name = constructor.name
            sb.append("    ")
            val modifiers = Modifier.toString(constructor.modifiers)
            if (!modifiers.isEmpty()) {
                sb.append(modifiers + ' ')
            }
            sb.append(name.substring(name.lastIndexOf(".") + 1) + " (")
            val parameterTypes = constructor.parameterTypes
            for (i in parameterTypes.indices) {
                if (i > 0) {
                    sb.append(", ")
                }
                appendTypeName(parameterTypes[i], sb)
            }
            sb.append(")")
            val exceptionTypes = constructor.exceptionTypes
            if (exceptionTypes.isNotEmpty()) {
                sb.append(" throws ")
                for (i in exceptionTypes.indices) {
                    if (i > 0) {
                        sb.append(", ")
                    }
                    appendTypeName(exceptionTypes[i], sb)
                }
            }
            sb.append(";\n")
        }
    }
}
