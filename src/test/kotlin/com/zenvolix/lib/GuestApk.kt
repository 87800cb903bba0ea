package com.zenvolix.lib

import unnamed.ConfigStore
import java.io.File
import java.nio.file.Files

/** The guest app of the engine tests: an APK built with aapt from a small manifest. */
object GuestApk {
    const val PACKAGE = "com.guest.app"
    const val ACCOUNT_TYPE = "com.guest.account"

    /**
     * Tests rely on this manifest's INTERNET permission, SYNC service, xposedmodule and
     * xposeddescription meta-data, and AuthService authenticator.
     */
    private val MANIFEST = """
        <manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$PACKAGE"
            android:versionCode="3" android:versionName="1.2">
            <uses-permission android:name="android.permission.INTERNET" />
            <uses-permission android:name="android.permission.GET_ACCOUNTS" />
            <permission android:name="$PACKAGE.permission.PRIVATE" android:protectionLevel="signature" />
            <application android:label="Guest">
                <meta-data android:name="xposedmodule" android:value="true" />
                <meta-data android:name="xposeddescription" android:value="Guest module" />
                <activity android:name=".MainActivity" android:exported="true">
                    <intent-filter>
                        <action android:name="android.intent.action.MAIN" />
                        <category android:name="android.intent.category.LAUNCHER" />
                    </intent-filter>
                </activity>
                <activity android:name=".TopActivity" android:launchMode="singleTop" />
                <activity android:name=".TaskActivity" android:launchMode="singleTask" />
                <activity android:name=".InstanceActivity" android:launchMode="singleInstance" />
                <service android:name=".SyncService" android:exported="true">
                    <intent-filter><action android:name="$PACKAGE.SYNC" /></intent-filter>
                </service>
                <service android:name=".AuthService" android:exported="true">
                    <intent-filter><action android:name="android.accounts.AccountAuthenticator" /></intent-filter>
                    <meta-data android:name="android.accounts.AccountAuthenticator" android:resource="@xml/authenticator" />
                </service>
                <receiver android:name=".BootReceiver" android:exported="true">
                    <intent-filter><action android:name="android.intent.action.BOOT_COMPLETED" /></intent-filter>
                </receiver>
                <provider android:name=".DataProvider" android:authorities="$PACKAGE.data" />
            </application>
        </manifest>
    """.trimIndent()

    /**
     * Waits for the engine's start, then empties what it kept: ConfigStore's MMKV outlives one
     * test's Application (a static of the test class loader), so an earlier test's packages would
     * still be there.
     */
    fun engineWithoutPackages() {
        // Order matters: wait for the start, then empty the store, then restart, so the restarted
        // services read an empty store.
        FCore.get().initTask!!.get()
        val store = ConfigStore.configStore
        // Every key is removed, not only the package entries.
        store.allKeys().forEach { store.removeValueForKey(it) }
        FCore.get().restartCoreSystem()
    }

    /** Builds the APK (once per run) and returns a copy the test may hand to the engine. */
    val apk: File by lazy {
        val dir = Files.createTempDirectory("guest").toFile()
        File(dir, "AndroidManifest.xml").writeText(MANIFEST)
        File(dir, "assets").mkdirs()
        // One hook class per line. The engine reports this line as the module's main.
        File(dir, "assets/xposed_init").writeText("$PACKAGE.Hook\n")
        File(dir, "res/xml").mkdirs()
        // accountType must equal ACCOUNT_TYPE, so the guest can add accounts of that type.
        File(dir, "res/xml/authenticator.xml").writeText("""<account-authenticator
            xmlns:android="http://schemas.android.com/apk/res/android" android:accountType="$ACCOUNT_TYPE" />""")
        val out = File(dir, "guest.apk")
        // -A and -S package the assets and resources. -I resolves android: attributes against
        // framework-res.apk at that fixed path.
        val aapt = ProcessBuilder(
            "aapt", "package", "-f", "-M", "AndroidManifest.xml", "-A", "assets", "-S", "res",
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.name
        ).directory(dir).redirectErrorStream(true).start()
        // stderr is merged, so a failed build reports aapt's output.
        check(aapt.waitFor() == 0) { aapt.inputStream.bufferedReader().readText() }
        out
    }
}
