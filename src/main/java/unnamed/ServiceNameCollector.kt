/*
 * Collects binder service names. It starts from the service manager's own listing. When that gives
 * fewer than 30 names, it adds each static String constant of Context that the service manager
 * resolves to a binder, then appends a fixed built-in list. Results go into one ArraySet, so a
 * name found by more than one route is kept once.
 */
package unnamed

import android.content.Context
import android.util.ArraySet
import java.lang.reflect.Modifier

object ServiceNameCollector {
    /**
     * The threshold checks only the listed count, because the set holds nothing else yet. For
     * example, 12 listed names trigger both fallbacks, while 30 or more return the listing as it
     * is, with duplicates collapsed.
     */
    fun listServiceNames(): ArraySet<String> {
        // ArraySet ignores an add of a name it already holds, so overlaps between the listing, the
        // probed constants and the built-in list leave one entry each.
        val set = ArraySet<String>()

        // A null listing is tolerated by the let below and leaves the set empty, which is always
        // below the threshold.
        val listed = EngineUtils.mirrorServiceManager().listServices()

        // Repeats within the listing itself count once, so a listing with duplicates can fall
        // under 30 even if its raw length does not.
        listed?.let { set.addAll(it) }

        // The logged size is taken after deduplication, and it is the same number compared with
        // 30.
        EngineUtils.logInfo("ServiceManagerCompat", "listServices size: ${set.size}")
        // Too few names reported: probe Context's static name constants, then add a built-in list
        if (set.size < 30){
            // Logged once, and only when the fallbacks are about to run.
            EngineUtils.logInfo("ServiceManagerCompat", "listServices too little...")

            // runCatching wraps the whole loop. An exception on any field, for example from
            // reading it, the cast or the lookup, ends probing of the remaining fields. Names
            // already added stay, and the built-in list is still appended.
            runCatching {
                // declaredFields covers only fields declared on Context itself, not inherited
                // ones.
                val fields = Context::class.java.declaredFields

                for (field in fields){
                    // Instance fields and non-String fields are skipped. A static String is only a
                    // candidate, since not every such constant names a service.
                    if (Modifier.isStatic(field.modifiers) && field.type == String::class.java){
                        // Lets non-public static fields be read as well as public ones.
                        field.isAccessible = true

                        // A null receiver works because the field is static.
                        val serviceName = field.get(null)

                        // Logs every candidate value, including ones the lookup then rejects.
                        EngineUtils.logInfo("ServiceManagerCompat", "getService: $serviceName")
                        // mirrorServiceManager() is called again for each field, so the probed
                        // names depend on what the service manager returns during this loop.
                        val service =
                            EngineUtils.mirrorServiceManager()
                                .getService(serviceName as String)

                        // Only values for which the service manager returns a binder are added.
                        // This drops constants whose lookup yields null, such as ones that are not
                        // registered service names.
                        if (service != null)
                            set.add(serviceName)
                    }
                }
            }

            // Unlike the probed names, these are added without any lookup. trimIndent strips the
            // shared indentation and drops the blank first and last lines, so splitting on
            // newlines yields one name per line. Entries mix short names with interface-style
            // names carrying a slash and an instance, and any that repeat names already present
            // collapse in the set.
            set.addAll("""
                android.security.identity
                suspend_control
                statusbar
                system_update
                android.service.gatekeeper.IGateKeeperService
                statsmanager
                wifiscanner
                dataloader_manager
                resources
                transparency
                media.resource_observer
                wifinl80211
                emergency_affordance
                translation
                media.audio_policy
                file_integrity
                vibrator_manager
                smartspace
                appwidget
                memtrack.proxy
                usagestats
                vpn_management
                batterystats
                activity
                uri_grants
                persistent_data_block
                clipboard
                music_recognition
                app_integrity
                dnsresolver
                oem_lock
                inputflinger
                devicestoragemonitor
                permissionmgr
                device_config
                telecom
                ethernet
                appops
                backup
                app_binding
                testharness
                scheduling_policy
                media.audio_flinger
                android.hardware.identity.IIdentityCredentialStore/default
                dbinfo
                dreams
                webviewupdate
                soundtrigger
                hardware_properties
                carrier_config
                content_suggestions
                sec_key_att_app_id_provider
                texttospeech
                android.hardware.power.IPower/default
                account
                restrictions
                drm.drmManager
                lights
                locale
                logcat
                overlay
                netd_listener
                external_vibrator_service
                procstats
                device_policy
                nearby
                activity_task
                legacy_permission
                people
                pinner
                graphicsstats
                media_communication
                qchook
                android.hardware.camera.provider.ICameraProvider/internal/0
                android.security.apc
                search
                serial
                media.aaudio
                looper_stats
                consumer_ir
                uimode
                media.camera
                app_hibernation
                package
                recovery
                window
                app_prediction
                crossprofileapps
                tethering
                cloudsearch
                network_score
                network_stack
                iphonesubinfo
                bluetooth_manager
                device_state
                cacheinfo
                permission
                android.os.UpdateEngineStableService
                android.security.metrics
                android.system.suspend.ISystemSuspend/default
                econtroller
                android.security.maintenance
                media.player
                media_metrics
                media_resource_monitor
                sensorservice
                SurfaceFlingerAIDL
                attention
                shortcut
                resolver
                location_time_zone_manager
                battery
                android.security.authorization
                android.hardware.drm.IDrmFactory/clearkey
                updatelock
                rollback
                android.hardware.vibrator.IVibrator/default
                incidentcompanion
                media.extractor
                accessibility
                reboot_readiness
                package_native
                gfxinfo
                android.hardware.input.processor.IInputProcessor/default
                lock_settings
                adb
                gpu
                nfc
                rcs
                uce
                usb
                auth
                face
                font
                game
                imms
                ions
                isms
                isub
                mdns
                midi
                netd
                role
                tare
                user
                vold
                wifi
                attestation_verification
                media.metrics
                android.hardware.contexthub.IContextHub/default
                android.hardware.rebootescrow.IRebootEscrow/default
                blob_store
                incident
                alarm
                audio
                input
                ipsec
                mount
                phone
                power
                print
                slice
                stats
                trust
                diskstats
                network_watchlist
                android.security.compat
                secure_element
                media_router
                processinfo
                biometric
                suspend_control_internal
                euicc_card_controller
                thermalservice
                device_identifiers
                contexthub
                connmetrics
                telephony_ims
                SurfaceFlinger
                wallpaper_effects_generation
                time_zone_detector
                otadexopt
                batteryproperties
                powerstats
                dynamic_system
                android.system.keystore2.IKeystoreService/default
                installd
                media_session
                notification
                DockObserver
                sensor_privacy
                deviceidle
                permission_checker
                manager
                statsbootstrap
                storaged_pri
                storagestats
                virtualdevice
                meminfo
                content
                input_method
                jobscheduler
                content_capture
                cpuinfo
                speech_recognition
                textservices
                incremental
                companiondevice
                media_projection
                android.hardware.wifi.supplicant.ISupplicant/default
                sdk_sandbox
                time_detector
                color_display
                platform_compat
                voiceinteraction
                app_search
                simphonebook
                bugreport
                netstats
                wifip2p
                wifirtt
                wifiaware
                android.os.UpdateEngineService
                statscompanion
                settings
                autofill
                ambient_context
                pac_proxy
                wallpaper
                android.security.legacykeystore
                system_server_dumper
                safety_center
                runtime
                media.resource_manager
                performance_hint
                android.frameworks.stats.IStats/default
                launcherapps
                servicediscovery
                display
                network_time_update_service
                storaged
                system_config
                soundtrigger_middleware
                search_ui
                android.hardware.drm.IDrmFactory/widevine
                country_detector
                platform_compat_native
                netpolicy
                textclassification
                location
                android.hardware.usb.IUsb/default
                connectivity
                dropbox
                tracing.proxy
                domain_verification
                media.camera.proxy
                network_management
                binder_calls_stats
                telephony.registry
                vcn_management
            """.trimIndent().split("\n"))
        }

        // The caller gets the same mutable ArraySet that was filled here.
        return set
    }
}
