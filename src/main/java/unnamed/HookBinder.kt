/*
 * Converts between hooked system service interfaces and binder objects, and identifies the caller.
 * createServiceBinder maps an interface name to a cached generated stub. asServiceInterface turns
 * an IBinder back into a proxy by trying asInterface lookups in order. createUserSpace fills
 * caller details from the client runtime or from a process record looked up by pid.
 */
package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.binder.FInvocationHandler
import java.lang.reflect.Method

/**
 * The default callingPid is read when the object is constructed, which gives resolveCallingPid a
 * fallback pid.
 */
open class HookBinder(private val callingPid: Int = Binder.getCallingPid()) : Binder() {

	// Reflective handle to Binder.onTransact, resolved on first use
	private val onTransactMethod: Method by lazy {
		val method = Binder::class.java.getDeclaredMethod(
			"onTransact",
			Int::class.javaPrimitiveType,
			Parcel::class.java,
			Parcel::class.java,
			Int::class.javaPrimitiveType
		)
		// Needed because onTransact is protected in Binder.
		method.isAccessible = true
		method
	}

	// Binderの作成
	fun createServiceBinder(name: String?): Binder {
		val iface = Class.forName(name!!)
		// Dots become underscores, so android.os.IPowerManager loads
		// com.zenvolix.lib.generate.android_os_IPowerManager; a null name or missing class throws
		// to the caller.
		val stubClass = StubGenerator.getClassLoader().loadClass("com.zenvolix.lib.generate.${iface.name.replace(".", "_")}")
		val res = StubGenerator.stubCache.lookup(stubClass) as Binder

		// IWindowManagerのLGの場合の処理
		runCatching {
			if (iface.name == "android.view.IWindowManager") {
				// Throws when com.lge.view.IWindowManagerEx is absent, and runCatching swallows
				// that, so the descriptor is rewritten only where that class exists.
				Class.forName("com.lge.view.IWindowManagerEx")

				val field = ClassReflector.of(Binder::class.java).field("mDescriptor")
				field.set(res, "com.lge.view.IWindowManagerEx")
				val f = ClassReflector.of(Class.forName("android.view.IWindowManager\$Stub")).field("DESCRIPTOR")
				f.set(res, "com.lge.view.IWindowManagerEx")
			}
		}
		return res
	}

	// 	Binderの取り出し
	fun asServiceInterface(iBinder: IBinder, name: String?): IInterface? {
		if (null == name) return null

		var res: IInterface? = null

		// 正しく取り出されているか確認
		runCatching {
			// Casting a null result to IInterface throws, so each onSuccess below returns only a
			// non-null proxy, and a failed step falls through to the next one.
			val stub = Class.forName("$name\$Stub")
			val bridge = stub.getDeclaredMethod("asInterface", IBinder::class.java)
			res = bridge.invoke(null, iBinder) as IInterface
		}.onSuccess {
			return res
		}

		runCatching {
			val cls = Class.forName(name)
			val bridge = cls.getDeclaredMethod("asInterface", IBinder::class.java)
			res = bridge.invoke(null, iBinder) as IInterface
		}.onSuccess {
			return res
		}

		// Fallback for IActivityManager through ActivityManagerNative.asInterface
		if (name == "android.app.IActivityManager") {
			runCatching {
				val cls = Class.forName("android.app.ActivityManagerNative")
				val bridge = cls.getDeclaredMethod("asInterface", IBinder::class.java)
				res = bridge.invoke(null, iBinder) as IInterface
			}.onSuccess {
				return res
			}.onFailure {
				it.printStackTrace()
			}
		}
		return null
	}

	/**
	 * Binderで使用する呼び出し元のpidを返す
	 * */
	fun resolveCallingPid(): Int {
		val calling = Binder.getCallingPid()
		// Zero is taken as no usable calling pid, and in that case the pid captured at
		// construction is returned.
		return if (0 == calling) this.callingPid else calling
	}

	companion object {
		/**
		 * 引数をもとにユーザースペースの情報を返す
		 * */
		@JvmStatic
		fun createUserSpace(pid: Int): FInvocationHandler.UserSpace {
			var space = FInvocationHandler.UserSpace()
			if (FCore.isClient()) {
				space = FInvocationHandler.UserSpace()
				val current = ClientRuntime.current
				if (current.hasAppConfig()) {
					space.packageName = ClientRuntime.getPackageName()
					space.processName = ClientRuntime.getProcessName()
					space.userId = ClientRuntime.getUserId()
					space.fpid = current.mAppConfig.fpid
					space.uid = current.mAppConfig.uid
					space.fuid = current.fuid
				}
			} else {
				// Outside the client, the pid selects a stored record; with none, userId is -1 and
				// fuid is the host uid. pid is set only in this branch.
				val record = ProcessRecordStore.loadRecord(pid)
				if (record != null) {
					space.packageName = record.packageName
					space.processName = record.processName
					space.userId = record.userId
					space.fpid = record.fpid
					space.uid = record.uid
					space.fuid = record.fuid
					space.fActivityThread = record.fActivityThread
				} else {
					space.userId = -1
					space.fuid = FCore.hostUid
				}
				space.pid = pid
			}
			return space
		}
	}
}
