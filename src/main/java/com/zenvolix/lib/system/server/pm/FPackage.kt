package com.zenvolix.lib.system.server.pm

import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ConfigurationInfo
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageParser
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.zenvolix.lib.common.pm.InstallOption
import java.io.File

/**
 * A package as the engine holds it: what its APK's manifest declares (parsed with the framework's
 * PackageParser), kept across starts inside FPackageSettings. installOption and settings are set by
 * the package manager from the package's settings.
 */
class FPackage() : Parcelable {
    /**
     * Reading this before parse or the parcel constructor sets it throws.
     */
    lateinit var packageName: String
    var versionCode = 0
    var versionName: String? = null
    var sharedUserId: String? = null
    var sharedUserLabel = 0
    var applicationInfo: ApplicationInfo? = null
    var metaData: Bundle? = null
    var codePath: String? = null
    var configPreferences: ArrayList<ConfigurationInfo>? = null
    var reqFeatures: ArrayList<FeatureInfo>? = null
    /**
     * The component lists are filled in place by parse and readComponents and never replaced.
     */
    val activities = ArrayList<Activity>()
    val receivers = ArrayList<Activity>()
    val services = ArrayList<Service>()
    val providers = ArrayList<Provider>()
    val instrumentation = ArrayList<Instrumentation>()
    val permissions = ArrayList<Permission>()
    val requestedPermissions = ArrayList<String>()
    var signatures: Array<Signature>? = null
    var signingDetails: SigningDetails? = null
    /**
     * Neither field is written to the parcel, so an FPackage read from one has both null.
     */
    var installOption: InstallOption? = null
    var settings: FPackageSettings? = null

    /** A device-installed package whose native libraries are on the device. */
    fun isSharedLibraryInstalled(): Boolean =
        applicationInfo?.nativeLibraryDir?.let { File(it).isDirectory } == true

    /**
     * Reads in exactly writeToParcel's order, so a new field must go at the same spot on both
     * sides.
     */
    constructor(parcel: Parcel) : this() {
        packageName = parcel.readString()!!
        versionCode = parcel.readInt()
        versionName = parcel.readString()
        sharedUserId = parcel.readString()
        sharedUserLabel = parcel.readInt()
        applicationInfo = parcel.readParcelable(ApplicationInfo::class.java.classLoader)
        metaData = parcel.readBundle(javaClass.classLoader)
        codePath = parcel.readString()
        configPreferences = parcel.createTypedArrayList(ConfigurationInfo.CREATOR)
        reqFeatures = parcel.createTypedArrayList(FeatureInfo.CREATOR)
        // Component lists come in the write loop's order: activities, receivers, services,
        // providers, instrumentation, permissions.
        readComponents(parcel, activities) { i, m, f -> Activity(i as ActivityInfo, m, f) }
        readComponents(parcel, receivers) { i, m, f -> Activity(i as ActivityInfo, m, f) }
        readComponents(parcel, services) { i, m, f -> Service(i as ServiceInfo, m, f) }
        readComponents(parcel, providers) { i, m, f -> Provider(i as ProviderInfo, m, f) }
        // Instrumentation and permissions also carry a filter list in the parcel, which is read
        // and dropped here.
        readComponents(parcel, instrumentation) { i, m, _ -> Instrumentation(i as InstrumentationInfo, m) }
        readComponents(parcel, permissions) { i, m, _ -> Permission(i as PermissionInfo, m) }
        parcel.readStringList(requestedPermissions)
        signatures = parcel.createTypedArray(Signature.CREATOR)
        // A null signature array reads back as null, but signingDetails itself is always rebuilt
        // as an object, never null.
        signingDetails = SigningDetails(parcel.createTypedArray(Signature.CREATOR))
    }

    private fun <C : Component<*>> readComponents(
        parcel: Parcel, into: MutableList<C>, make: (Parcelable?, Bundle?, ArrayList<IntentFilter>) -> C
    ) {
        // Each entry is info, meta-data, then filters, as the write loop puts them. The cast
        // inside make throws if the parceled info is of another type.
        repeat(parcel.readInt()) {
            val info = parcel.readParcelable<Parcelable>(javaClass.classLoader)
            val meta = parcel.readBundle(javaClass.classLoader)
            // writeTypedList of a non-null list always writes a count, and intents is never null,
            // so this list is non-null.
            val filters = parcel.createTypedArrayList(IntentFilter.CREATOR)!!
            // owner is not parceled, so it is pointed back at this package on read.
            into.add(make(info, meta, filters).also { it.owner = this })
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeInt(versionCode)
        dest.writeString(versionName)
        dest.writeString(sharedUserId)
        dest.writeInt(sharedUserLabel)
        dest.writeParcelable(applicationInfo, flags)
        dest.writeBundle(metaData)
        dest.writeString(codePath)
        dest.writeTypedList(configPreferences)
        dest.writeTypedList(reqFeatures)
        // One loop writes all six lists, so the six readComponents calls must keep this order.
        for (list in listOf(activities, receivers, services, providers, instrumentation, permissions)) {
            dest.writeInt(list.size)
            list.forEach {
                // writeParcelable also writes the class name, so readParcelable rebuilds the right
                // info type.
                dest.writeParcelable(it.info, flags)
                dest.writeBundle(it.metaData)
                dest.writeTypedList(it.intents)
            }
        }
        dest.writeStringList(requestedPermissions)
        // Signatures go in twice, once for signatures and once for signingDetails, matching the
        // two createTypedArray reads.
        dest.writeTypedArray(signatures, flags)
        dest.writeTypedArray(signingDetails?.signatures, flags)
    }

    override fun describeContents(): Int = 0

    /** A manifest entry: its info, meta-data, intent filters and the package that declares it. */
    open class Component<T : Parcelable>(
        var info: T?,
        var metaData: Bundle?,
        val intents: ArrayList<IntentFilter> = ArrayList(),
    ) {
        /**
         * Set after construction, so it is null until the package fills it.
         */
        var owner: FPackage? = null
    }

    class Activity(info: ActivityInfo?, metaData: Bundle?, intents: ArrayList<IntentFilter>) :
        Component<ActivityInfo>(info, metaData, intents)

    class Service(info: ServiceInfo?, metaData: Bundle?, intents: ArrayList<IntentFilter>) :
        Component<ServiceInfo>(info, metaData, intents)

    class Provider(info: ProviderInfo?, metaData: Bundle?, intents: ArrayList<IntentFilter>) :
        Component<ProviderInfo>(info, metaData, intents)

    class Instrumentation(info: InstrumentationInfo?, metaData: Bundle?) : Component<InstrumentationInfo>(info, metaData)

    class Permission(info: PermissionInfo?, metaData: Bundle?) : Component<PermissionInfo>(info, metaData)

    class SigningDetails(var signatures: Array<Signature>?)

    companion object CREATOR : Parcelable.Creator<FPackage> {
        override fun createFromParcel(parcel: Parcel): FPackage = FPackage(parcel)

        override fun newArray(size: Int): Array<FPackage?> = arrayOfNulls(size)

        /** Reads an APK's manifest; throws PackageParserException when it is not a valid package. */
        @JvmStatic
        fun parse(apk: File): FPackage {
            val p = PackageParser().parsePackage(apk, 0)
            // An unsigned APK has no certificates; it is installed without signatures.
            runCatching { PackageParser.collectCertificates(p, true) }
            val fp = FPackage()
            fp.packageName = p.packageName
            fp.versionCode = p.mVersionCode
            fp.versionName = p.mVersionName
            fp.sharedUserId = p.mSharedUserId
            fp.sharedUserLabel = p.mSharedUserLabel
            fp.applicationInfo = p.applicationInfo
            fp.metaData = p.mAppMetaData
            // The absolute path of the APK file itself, not its directory.
            fp.codePath = apk.absolutePath
            fp.configPreferences = p.configPreferences
            fp.reqFeatures = p.reqFeatures
            // Each filter is copied into a plain IntentFilter, the type that
            // createTypedArrayList(IntentFilter.CREATOR) gives back when the package is read
            // again.
            p.activities.mapTo(fp.activities) { Activity(it.info, it.metaData, ArrayList(it.intents.map(::IntentFilter))) }
            p.receivers.mapTo(fp.receivers) { Activity(it.info, it.metaData, ArrayList(it.intents.map(::IntentFilter))) }
            p.services.mapTo(fp.services) { Service(it.info, it.metaData, ArrayList(it.intents.map(::IntentFilter))) }
            p.providers.mapTo(fp.providers) { Provider(it.info, it.metaData, ArrayList(it.intents.map(::IntentFilter))) }
            p.instrumentation.mapTo(fp.instrumentation) { Instrumentation(it.info, it.metaData) }
            p.permissions.mapTo(fp.permissions) { Permission(it.info, it.metaData) }
            fp.requestedPermissions.addAll(p.requestedPermissions)
            // Both take the same array from the parser's signing details, or null when there are
            // none.
            fp.signatures = p.mSigningDetails?.signatures
            fp.signingDetails = SigningDetails(p.mSigningDetails?.signatures)
            (fp.activities + fp.receivers + fp.services + fp.providers).forEach { it.owner = fp }
            return fp
        }
    }
}
