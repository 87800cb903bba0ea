/*
 * Generates, caches and loads a dex jar of stub classes, each extending a platform binder stub
 * type and forwarding every method declared by a service interface to a wrapped instance set
 * through setRealInterface. getClassLoader runs the lazy loader, which either loads the jar named
 * by JarConfig from a per-version, per-SDK cache folder or calls buildClassLoader to generate it
 * again. buildClassLoader feeds each registered service, then a fixed list of
 * interface-to-superclass mappings, into generateStub on one shared DexMaker. It then writes the
 * jar, stores its name and copies it to patch.jar. generatedClasses is the shared state that keeps
 * a type from being declared twice.
 */
package unnamed

import android.os.Build
import android.os.IBinder
import com.android.dx.DexMaker
import com.android.dx.Local
import com.android.dx.TypeId
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.proxy.content.FIContentProvider
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier

object StubGenerator {

    /**
     * Maps a bare binder descriptor to a fully qualified class name, so that Class.forName can
     * find it; any other descriptor is used as it stands.
     */
    private val interfaceNames by lazy {
        hashMapOf(
            "IMountService" to "android.os.storage.IMountService",
        )
    }

    /**
     * Generated type names already declared into the current DexMaker: generateStub checks and
     * appends to it, and buildClassLoader clears it.
     */
    private val generatedClasses = arrayListOf<String>()

    /** What the queued tasks hold this by (weakly); kept while this lives. */
    private val weakSelf = WeakRefHolder(WeakReference(this))
    val stubCache = ClassNameRegistry()

    /**
     * 每个版本号都生成单独的文件夹以包含当前版本所需要的 generate 目录
     */
    private val cacheDirLazy = lazy {
        // The folder name joins the engine version and SDK level. For example, version 5 on SDK 33
        // gives "5_33", so an upgrade of either one starts from an empty folder instead of reusing
        // an older jar.
        File(FCore.get().context.cacheDir, "${FCore.get().version}_${Build.VERSION.SDK_INT}").also {
            FileUtils.ensureDir(it)
        }
    }

    // Made again when a failed load removed it.
    fun getCacheDir(): File = cacheDirLazy.value.also { FileUtils.ensureDir(it) }

    /**
     * 类加载器
     */
    private val classLoaderLazy = lazy {
        // This DexMaker is used only to load an existing jar, never to generate one.
        val dexMaker = DexMaker()
        val jarName = JarConfig.instance.jarName
        val dexFile = File(getCacheDir(), jarName)
        var classLoader: ClassLoader? = null

        try {
            if (FCore.isServer()) {
                // The cached jar is used only when a name has been recorded and the file exists
                // with non-zero length; otherwise a new jar is built.
                if (jarName.isNotBlank() && dexFile.exists() && dexFile.length() > 0) {
                    EngineUtils.logInfo(
                        "ServiceStubGenerate",
                        "use cache ${dexFile.absolutePath}"
                    )
                    classLoader = dexMaker.load(this::class.java.classLoader, getCacheDir(), jarName)
                        .apply {
                            // The cached loader is returned at once, and a StubGenerateTask is
                            // queued on the EngineUtils scheduler against the same jar name.
                            EngineUtils.submitWeakTask(weakSelf,
                                task = StubGenerateTask(this@StubGenerator, jarName))
                        }
                } else {
                    EngineUtils.logInfo(
                        "ServiceStubGenerate",
                        "generate classloader"
                    )
                    // StubState is marked as generating and its cacheManager emptied before the
                    // jar is built again.
                    StubState.generating.set(true)
                    StubState.cacheManager.clearAll()
                    classLoader = buildClassLoader()
                }
            } else {
                // Outside the server, a blank jar name or an absent or empty file triggers a
                // rebuild.
                if (jarName.isBlank() || !dexFile.exists() || dexFile.length() <= 0) {
                    EngineUtils.logInfo(
                        "ServiceStubGenerate",
                        "generate classloader"
                    )
                    StubState.generating.set(true)
                    StubState.cacheManager.clearAll()
                    classLoader = buildClassLoader()
                } else {
                    EngineUtils.logInfo(
                        "ServiceStubGenerate",
                        "use cache ${dexFile.absolutePath}"
                    )
                    classLoader = dexMaker.load(this::class.java.classLoader, getCacheDir(), jarName)
                }
            }
        } catch (e: Throwable) {
            // On any failure, the cache folder's contents are deleted so that the next attempt
            // cannot load the same jar.
            val cacheDirFile = getCacheDir().absoluteFile

            if (cacheDirFile.isDirectory) {
                // A folder whose canonical path, with its parent already resolved, differs from
                // its absolute path is itself a symbolic link; its contents are then left alone.
                val isLink = try {
                    val canonicalDir = if (cacheDirFile.parent == null) cacheDirFile else
                        File(cacheDirFile.parentFile.canonicalFile, cacheDirFile.name)
                    canonicalDir.canonicalFile != canonicalDir.absoluteFile
                } catch (_: Exception) {
                    false
                }
                if (!isLink) {
                    cacheDirFile.listFiles()?.forEach {
                        // The same link test runs for each entry: a linked entry is not descended
                        // into, but the entry itself is still deleted below.
                        val isFileLink = try {
                            val canonicalDir = if (it.parent == null) it else
                                File(it.parentFile.canonicalFile, it.name)
                            canonicalDir.canonicalFile != canonicalDir.absoluteFile
                        } catch (_: Exception) {
                            false
                        }
                        if (!isFileLink) {
                            if (it.isDirectory) {
                                // Only the direct children of a subfolder are removed here; the
                                // subfolder is removed by the delete that follows.
                                it.listFiles()?.forEach { file -> FileUtils.delete(file) }
                            }
                        }
                        it.delete()
                    }
                }
            }

            // This succeeds only when the folder is now empty; getCacheDir recreates it on the
            // next call.
            cacheDirFile.delete()
            EngineUtils.logWarningWithThrowable(
                "ServiceStubGenerate",
                "generateAndLoad fail.",
                e
            )
        }

        // When the catch block ran, classLoader is still null and this throws; Kotlin's lazy keeps
        // no value after a throwing initializer, so the next getClassLoader call runs the whole
        // block again.
        return@lazy classLoader!!
    }

    fun getClassLoader(): ClassLoader {
        return classLoaderLazy.value
    }

    /**
     * Returns the mapped class name when one exists, otherwise the descriptor itself, which is
     * null when the binder reports none.
     */
    fun getInterfaceName(iBinder: IBinder): String? {
        if (interfaceNames.containsKey(iBinder.interfaceDescriptor)) {
            return interfaceNames[iBinder.interfaceDescriptor]
        }
        return iBinder.interfaceDescriptor
    }

    internal fun buildClassLoader(): ClassLoader {
        // The Classes folder receives the list of successfully handled interface names.
        val dexDir = File(DataPaths.dataDir(), "Classes")
        val jarName = JarConfig.instance.jarName
        val file = File(getCacheDir(), jarName)
        val dexMaker = DexMaker()
        // A new DexMaker holds none of the classes an earlier, failed build declared.
        generatedClasses.clear()
        // The list is seeded with five framework class names that are not generated here, so they
        // are always recorded.
        val successInterfaces = arrayListOf<String>().apply {
            add("android.app.ActivityThread")
            add("android.app.ActivityManager")
            add("android.app.ContextImpl")
            add("android.app.LoadedApk")
            add("android.app.ApplicationPackageManager")
        }
        val manager = EngineUtils.mirrorServiceManager()
        val interfacesToGenerate = mutableListOf<InterfaceMapping>()

        val allServiceNames = ServiceNameCollector.listServiceNames()

        // Each registered service is skipped when its binder is null, its interface name is null
        // or blank, or the interface class cannot be loaded.
        allServiceNames.forEach { serviceName ->
            val service = manager.getService(serviceName) ?: return@forEach
            val interfaceName = getInterfaceName(service) ?: return@forEach

            if (interfaceName.isBlank()) {
                return@forEach
            }

            try {
                val realClass = loadClassOrNull(interfaceName) ?: return@forEach
                generateStub(
                    dexMaker,
                    realClass,
                    Class.forName("${realClass.name}\$Stub")
                )
                successInterfaces.add(interfaceName)
                EngineUtils.logInfo(
                    "ServiceStubGenerate",
                    "generate $interfaceName"
                )
            } catch (e: Throwable) {
                EngineUtils.logErrorWithThrowable(
                    "ServiceStubGenerate",
                    "generate fail $interfaceName",
                    e
                )
                try {
                    // When IActivityManager's own Stub fails, a fallback with
                    // ActivityManagerNative as the superclass is queued. It comes before the fixed
                    // IActivityManager entry, so it is tried first.
                    if (interfaceName == "android.app.IActivityManager") {
                        interfacesToGenerate.add(
                            InterfaceMapping(
                                "android.app.IActivityManager",
                                "android.app.ActivityManagerNative"
                            )
                        )
                    }
                } catch (_: Throwable) {
                }
            }
        }

        // These mappings are tried whether or not the service loop found them. An interface
        // already generated above is skipped inside generateStub, because the generated name
        // depends only on the real class.
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.content.IContentProvider",
                "android.content.ContentProviderNative"
            )
        )
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.view.IWindowSession",
                "android.view.IWindowSession\$Stub"
            )
        )
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.app.IActivityManager",
                "android.app.IActivityManager\$Stub"
            )
        )
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.app.IActivityTaskManager",
                "android.app.IActivityTaskManager\$Stub"
            )
        )
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.app.IActivityClientController",
                "android.app.IActivityClientController\$Stub"
            )
        )
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.location.ILocationListener",
                "android.location.ILocationListener\$Stub"
            )
        )

        // 生成蓝牙服务的桩文件
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.bluetooth.IBluetoothHeadset",
                "android.bluetooth.IBluetoothHeadset\$Stub"
            )
        )

        interfacesToGenerate.add(
            InterfaceMapping(
                "android.bluetooth.IBluetooth",
                "android.bluetooth.IBluetooth\$Stub"
            )
        )

        // The package installer is no registered service: the box app reaches it through the
        // package manager.
        interfacesToGenerate.add(
            InterfaceMapping(
                "android.content.pm.IPackageInstaller",
                "android.content.pm.IPackageInstaller\$Stub"
            )
        )

        interfacesToGenerate.add(
            InterfaceMapping(
                "android.os.storage.IMountService",
                "android.os.storage.IMountService\$Stub"
            )
        )

        // A real class that cannot be loaded is skipped silently; any other failure is logged as a
        // warning and the next mapping is tried.
        interfacesToGenerate.forEach { mapping ->
            try {
                // 尝试加载真实类和超类
                val realClass = loadClassOrNull(mapping.realClass) ?: return@forEach

                // 生成桩类
                generateStub(dexMaker, realClass, Class.forName(mapping.superClass))

                // 记录成功生成的映射
                successInterfaces.add(mapping.realClass)
                EngineUtils.logInfo(
                    "ServiceStubGenerate",
                    "generate $mapping"
                )
            } catch (e: Throwable) {
                EngineUtils.logWarningWithThrowable(
                    "ServiceStubGenerate",
                    "generate fail ${mapping.realClass}",
                    e
                )
            }
        }

        // The list of successful names is handed to FileCallback on the EngineUtils scheduler, to be
        // written under the Classes folder.
        EngineUtils.submitWeakTask(weakSelf, task = FileCallback(dexDir, successInterfaces))


        // 执行类加载
        val loaderResult = dexMaker.generateAndLoad(this::class.java.classLoader, getCacheDir())
        val classLoader = loaderResult.classLoader
        val jarFile = loaderResult.result
        // Recording the written jar's name is what lets the lazy loader take the cached branch on
        // the next start.
        JarConfig.instance.jarName = jarFile.name

        try {
            // The patch copy is best effort.
            val target = File(DataPaths.dataDir(), "patch.jar")
            // The copy overwrites any existing patch.jar; failures are ignored.
            jarFile.copyTo(target, true)
        } catch (_: Throwable) {
        }

        return classLoader
    }

    /**
     * Class.forName also initializes the class; any Throwable, including linkage errors, yields
     * null.
     */
    fun loadClassOrNull(name: String): Class<*>? {
        return try {
            Class.forName(name)
        } catch (e: Throwable) {
            null
        }
    }

    private fun generateStub(
        maker: DexMaker,
        realClass: Class<*>,
        superClass: Class<*>,
        fields: Class<*>? = null
    ) {
        val realType = TypeId.get(realClass)
        val superType = TypeId.get(superClass)
        // The dotted name is flattened into one simple name under the generate package. For
        // example, android.app.IActivityManager becomes
        // Lcom/zenvolix/lib/generate/android_app_IActivityManager;.
        val generateType = TypeId.get("L${"com.zenvolix.lib.generate".replace(".", "/")}/${realClass.name.replace(".", "_")};")

        // Returning early keeps a type from being declared twice in one DexMaker. The caller still
        // counts the call as a success.
        if (generatedClasses.contains(generateType.name))
            return

        // The stub is public, extends superClass and carries "ZenvoLix" as its source-file name.
        maker.declare(generateType, "ZenvoLix", Modifier.PUBLIC, superType)
        val realI = generateType.getField(realType, "real")
        maker.declare(realI, Modifier.PRIVATE, null)
        // setRealInterface is an ordinary method, not a constructor. It must be called before any
        // forwarded method, because each forwarded method reads the "real" field.
        val constructorMethod = generateType.getMethod(TypeId.VOID, "setRealInterface", realType)
        val constructorCode = maker.declare(constructorMethod, Modifier.PUBLIC)
        val thisT = constructorCode.getThis(generateType)
        val realT = constructorCode.getParameter(0, realType)

        constructorCode.iput(realI, thisT, realT)
        constructorCode.returnVoid()

        // Only methods declared directly on the interface are forwarded; inherited ones are not.
        for (method in realClass.declaredMethods) {

            val returnVoid = method.returnType == Void.TYPE
            val paramTypes = method.parameterTypes.map { TypeId.get(it) }

            val methodId = generateType.getMethod(
                TypeId.get(method.returnType), method.name, *paramTypes.toTypedArray()
            )
            try {
                // declare throws IllegalStateException when this method id was already declared on
                // the type; that method is then skipped and the loop goes on.
                val code = maker.declare(methodId, Modifier.PUBLIC)
                val thi = code.getThis(generateType)
                // DexMaker requires every local to be created before the first instruction, so the
                // receiver, arguments and result locals are all set up before the iget.
                val returnV = code.newLocal(realI.type)
                val args = arrayOfNulls<Local<*>>(method.parameterTypes.size)
                val res = code.newLocal(TypeId.get(method.returnType))
                method.parameterTypes.forEachIndexed { index, _ ->
                    args[index] = code.getParameter(index, paramTypes[index])
                }
                code.iget(realI, returnV, thi)

                val realMethodId = realI.type.getMethod(
                    TypeId.get(method.returnType), method.name, *paramTypes.toTypedArray()
                )

                if (returnVoid) {
                    code.invokeInterface(realMethodId, null, returnV, *args)
                    code.returnVoid()
                } else {
                    // The call goes through invokeInterface on the "real" field, and its return
                    // value is passed straight back to the caller.
                    code.invokeInterface(realMethodId, res, returnV, *args)
                    code.returnValue(res)
                }

            } catch (_: IllegalStateException) {

            }
        }

        // Subclasses of ContentProviderNative also get getProviderName, which passes the stub
        // itself to FIContentProvider.getProviderName and returns its string.
        if (superClass.name == "android.content.ContentProviderNative") {

            val returnType = TypeId.STRING
            val methodId = generateType.getMethod(returnType, "getProviderName")
            try {
                val code = maker.declare(methodId, Modifier.PUBLIC)
                val thi = code.getThis(generateType)
                val res = code.newLocal(returnType)
                val staticMethod = TypeId.get(FIContentProvider::class.java).getMethod(
                    returnType,"getProviderName", TypeId.OBJECT
                )
                code.invokeStatic(staticMethod, res, thi)
                code.returnValue(res)
            } catch (_: IllegalStateException) {}
        }



        // The name is recorded only after the whole type has been emitted.
        generatedClasses.add(generateType.name)
    }
    
    /**
     * Value-equal on both class names; toString supplies the text logged after each successful
     * mapping.
     */
    class InterfaceMapping(var realClass: String, var superClass: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InterfaceMapping) return false

            if (realClass != other.realClass) return false
            if (superClass != other.superClass) return false

            return true
        }

        override fun hashCode(): Int {
            var result = realClass.hashCode()
            // Combines both hashes in the usual 31-multiplier form, so equal mappings always hash
            // alike.
            result = 31 * result + superClass.hashCode()
            return result
        }

        override fun toString(): String {
            return "GenerateMethod(realClass=$realClass, superClass=$superClass)"
        }
    }
}
