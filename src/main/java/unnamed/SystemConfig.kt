package unnamed

import android.os.Build
import com.tencent.mmkv.MMKV

/**
 * Process-wide settings stored in one MMKV instance. Each property reads and writes through a
 * delegate, so changes persist without an explicit save.
 */
object SystemConfig {

    /**
     * MULTI_PROCESS_MODE lets every process that opens this ID see the same values. Renaming the
     * ID would orphan all stored settings and revert them to defaults.
     */
    private val mmkv = MMKV.mmkvWithID("f_system_config", MMKV.MULTI_PROCESS_MODE)

    /**
     * hide absolute path
     */
    private val hidePathPref = PreferenceDelegate("_hide_path", false, mmkv)

    /**
     * close the default root permission
     */
    private val hideRootPref = PreferenceDelegate("_hide_root", false, mmkv)

    /**
     * hide the tag of the real phone card
     */
    private val hideSimPref = PreferenceDelegate("_hide_sim", false, mmkv)

    /**
     * hide VPN network
     */
    private val hideVpnPref = MmkvPreference("_hide_vpn", false, mmkv)

    /**
     * allows apps to be opened outside
     */
    private val visibleExternalAppPref = PreferenceDelegate("_visible_external_app", false, mmkv)

    /**
     * disable inner kill
     */
    private val disableKillPref = MmkvPreference("_disable_kill", false, mmkv)

    /**
     * stable mode
     */
    private val stablePatternPref = MmkvPreference("_stable_pattern", true, mmkv)

    /**
     * disable cloned application network
     */
    private val disableNetworkPref = MmkvPreference("_disable_network", false, mmkv)

    /**
     * preloading the number of processes
     */
    private val preloadProcessPref = PreferenceDelegate("_preload_process", 3, mmkv)

    /**
     * show initial view
     */
    private val enableLauncherViewPref = PreferenceDelegate("_enable_launcher_view", true, mmkv)

    /**
     * allowed to interact with the system
     */
    private val allowSystemInteractionPref = PreferenceDelegate("_allow_system_interaction", true, mmkv)

    /**
     * allow safe keyboard
     */
    private val allowSecurityKeyboardPref = PreferenceDelegate("_allow_security_keyboard", false, mmkv)

    /**
     * returns to the system home screen when the virtual application exits.
     */
    private val backToHomePref = PreferenceDelegate("_back_to_home", false, mmkv)

    /**
     * use hook mode
     */
    private val useHookPref = MmkvPreference("_use_hook", false, mmkv)

    /**
     * spoof android Uid
     */
    private val virtualUidPref = MmkvPreference("_virtual_uid", true, mmkv)

    /**
     * override getOpPackageName
     */
    private val overrideOpPackageNamePref = MmkvPreference("_override_opPackageName", false, mmkv)

    /**
     * pre-started applications
     */
    private val preloadApplicationPref = PreferenceDelegate("_preload_application", true, mmkv)

    /**
     * preloading the number of applications
     */
    private val preloadApplicationCountPref = PreferenceDelegate("_preload_application_count", 2, mmkv)

    /**
     * use optimization rules for F
     */
    private val optRulePref = RestartPreferenceDelegate("_opt_f_rule", false, mmkv)

    /**
     * foreground guard
     */
    private val autoForegroundPref = PreferenceDelegate("_auto_foreground", false, mmkv)

    /**
     * last level
     */
    private val lastLevelPref = PreferenceDelegate("_last_level", Build.VERSION.SDK_INT, mmkv)

    /**
     * privacy protection
     */
    private val privateSecurityPref = PreferenceDelegate("_private_security", false, mmkv)

    /**
     * keep app data on auto uninstall
     */
    private val keepAppDataOnAutoUninstallPref = PreferenceDelegate("_keep_app_data_on_auto_uninstall", true, mmkv)

    /**
     * enable kill package for remove task
     */
    private val killPackageAndRemovePref = PreferenceDelegate("_kill_package_and_remove_task", true, mmkv)

    /**
     * Each var is backed by a stored key with its default. Changing a key string drops the value
     * already saved under the old key.
     */
    var hidePath: Boolean by hidePathPref

    var hideRoot: Boolean by hideRootPref

    var hideSim: Boolean by hideSimPref

    var hideVPN: Boolean by hideVpnPref

    /**
     * The name differs from its backing key, _visible_external_app. Renaming either one does not
     * change the other.
     */
    var visitExternalApp: Boolean by visibleExternalAppPref

    var disableKill: Boolean by disableKillPref

    var stablePattern: Boolean by stablePatternPref

    var disableNetwork: Boolean by disableNetworkPref

    /**
     * Defaults to 3 when unset. No bounds are enforced here, so zero or negative values are stored
     * as given.
     */
    var preloadProcessCount: Int by preloadProcessPref

    var enableLauncherView: Boolean by enableLauncherViewPref

    var allowSystemInteraction: Boolean by allowSystemInteractionPref

    var allowSecurityKeyboard: Boolean by allowSecurityKeyboardPref

    var backToHome: Boolean by backToHomePref

    var useHook: Boolean by useHookPref

    var virtualUid: Boolean by virtualUidPref

    var overrideOpPackageName: Boolean by overrideOpPackageNamePref

    var preloadApplication: Boolean by preloadApplicationPref

    /**
     * Defaults to 2 when unset. Like the process count, it is stored as given without a range
     * check.
     */
    var preloadApplicationCount: Int by preloadApplicationCountPref

    /**
     * Backed by RestartPreferenceDelegate rather than the plain property or preference types used
     * elsewhere.
     */
    var useOptRule: Boolean by optRulePref

    var autoForeground: Boolean by autoForegroundPref

    /**
     * Defaults to the running device's SDK_INT, so an unset value matches the current platform
     * level. JvmStatic exposes it as a static accessor to Java callers.
     */
    @JvmStatic
    var lastLevel: Int by lastLevelPref

    var privateSecurity: Boolean by privateSecurityPref

    var keepAppDataOnAutoUninstall: Boolean by keepAppDataOnAutoUninstallPref

    /**
     * JvmStatic lets Java code call this as a static getter and setter on SystemConfig.
     */
    @JvmStatic
    var killPackageAndRemoveTask: Boolean by killPackageAndRemovePref
}
