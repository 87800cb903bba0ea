/*
 * Each stub activity declared here, once launched, finishes itself at once and starts the target
 * intent carried inside its own launch intent. The work is done in the shared onCreate. It
 * installs PackageManagerHook, then builds a ProxyActivityRecord from the incoming intent. When
 * the record names a target and the isProxyProcess check is false, it asks ActivityManagerProvider
 * to kill the target package's process for the record's user. It then calls startActivity with the
 * target. The many nested classes have empty bodies, so they share this logic and differ only in
 * class name, arranged as fifty groups P0 to P49.
 */
package com.zenvolix.lib.client.proxy

import android.app.Activity
import android.os.Bundle
import com.zenvolix.lib.client.proxy.record.ProxyActivityRecord
import unnamed.ActivityManagerProvider
import unnamed.FakeActivityThread
import unnamed.EngineUtils
import unnamed.PackageManagerHook

/**
 * Declared open only so that the nested stubs can extend it. Its onCreate is the only behaviour
 * any stub has, so a change here reaches all 1250 stubs declared below at once.
 */
open class ProxyActivity : Activity() {

    /**
     * These constants are not read anywhere in this class. They describe how many numbered slots
     * each group provides for the three modes that have slots.
     */
    companion object {
        /**
         * All three index constants equal 4, which matches the suffixes _0 to _3 used in every
         * group. For example, group P12 has SingleTaskP12_0 through SingleTaskP12_3 and no
         * SingleTaskP12_4. If a slot is added or removed in every group, the matching constant has
         * to change with it.
         */
        const val SINGLE_TASK_INDEX = 4
        const val SINGLE_TOP_INDEX = 4
        const val STANDARD_INDEX = 4
        /**
         * Used only as the log tag for the single logInfo call in onCreate.
         */
        private const val TAG = "ProxyActivity"
    }

    /**
     * Runs the whole hand-off in one pass, with no view or UI set up. Every exit path ends with
     * the activity finishing: it runs finish first, then optionally a process kill, then
     * optionally a launch of the target. The incoming savedInstanceState is never read. Each
     * launch is rebuilt from the current intent alone, so a recreated proxy behaves the same as a
     * fresh one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Because the base Activity receives no bundle, it restores none of the saved state that
        // the system may hand back when it recreates this proxy. Only the intent drives what
        // happens next.
        super.onCreate(null) // 这里需要传null
        // The log line is written before any check, so it appears for every launch, including
        // those where the record has no target and nothing else happens.
        EngineUtils.logInfo(TAG, "onCreate")
        // finish only marks the activity to close, so the remaining statements in onCreate still
        // run, and the calls below can still use this activity as their context. Calling it this
        // early means the proxy closes even if a later step throws.
        finish()
        // The hook is installed on every onCreate, before the record is read and before the target
        // is started. Any package lookups made by ProxyActivityRecord.create or by startActivity
        // therefore happen after install has been called.
        PackageManagerHook.instance.install()
        // The record is decoded from this activity's own launch intent. The proxy class that
        // received the intent has no effect on decoding, because every stub runs this same line.
        val record = ProxyActivityRecord.create(intent)
        // If the record carries no target intent, onCreate does nothing more and the proxy simply
        // closes because finish was already called. No kill request is made and no activity is
        // started.
        if (record.mTarget != null) {
            val activityInfo = record.mActivityInfo
            // When the record has no ActivityInfo, both the process check and the kill are
            // skipped, but the target is still started below.
            if (activityInfo != null) {
                // killApplication runs only when isProxyProcess() returns false. When it
                // returns true, the existing process for the target package is left running.
                if (!FakeActivityThread.accessor.isProxyProcess())
                    // The package name and process name come from the record's ActivityInfo, and
                    // the user comes from mUserId. This call is made before startActivity, so the
                    // kill request is sent before the target launch is requested.
                    ActivityManagerProvider.provider().killApplication(activityInfo.packageName,
                        activityInfo.processName,
                        record.mUserId)

            }


            // The target is started from this finishing proxy's context, with whatever flags the
            // record's intent already carries. Nothing is added here. This line runs whether or
            // not the kill above was issued.
            startActivity(record.mTarget)
        }
    }

    /**
     * First slot group. Within group P0, each of the modes SingleTask, SingleTop and Standard has
     * four plain stubs, one for each slot from _0 to _3, and each plain stub has an LS_ twin. Only
     * SingleInstance has a single stub per group. Every later group from P1 to P49 repeats this
     * layout exactly.
     */
    class SingleTaskP0_0 : ProxyActivity()
    /**
     * Every plain stub is followed directly by its LS_ counterpart with the same mode, group and
     * slot. The two are separate classes with identical, empty bodies.
     */
    class LS_SingleTaskP0_0 : ProxyActivity()
    class SingleTaskP0_1 : ProxyActivity()
    class LS_SingleTaskP0_1 : ProxyActivity()
    class SingleTaskP0_2 : ProxyActivity()
    class LS_SingleTaskP0_2 : ProxyActivity()
    class SingleTaskP0_3 : ProxyActivity()
    class LS_SingleTaskP0_3 : ProxyActivity()


    /**
     * SingleTop stubs for group P0, slots 0 to 3, following the same plain and LS_ pairing as the
     * SingleTask block above. The four slots match SINGLE_TOP_INDEX.
     */
    class SingleTopP0_0 : ProxyActivity()
    class LS_SingleTopP0_0 : ProxyActivity()
    class SingleTopP0_1 : ProxyActivity()
    class LS_SingleTopP0_1 : ProxyActivity()
    class SingleTopP0_2 : ProxyActivity()
    class LS_SingleTopP0_2 : ProxyActivity()
    class SingleTopP0_3 : ProxyActivity()
    class LS_SingleTopP0_3 : ProxyActivity()


    /**
     * Standard stubs for group P0, slots 0 to 3. There are four of them, matching
     * STANDARD_INDEX.
     */
    class StandardP0_0 : ProxyActivity()
    /**
     * The LS_ twin of StandardP0_0. Like every other stub it inherits onCreate without overriding
     * anything.
     */
    class LS_StandardP0_0 : ProxyActivity()
    class StandardP0_1 : ProxyActivity()
    class LS_StandardP0_1 : ProxyActivity()
    class StandardP0_2 : ProxyActivity()
    class LS_StandardP0_2 : ProxyActivity()
    class StandardP0_3 : ProxyActivity()
    class LS_StandardP0_3 : ProxyActivity()


    /**
     * There is one SingleInstance stub per group, with no slot suffix, no LS_ twin and no index
     * constant. Across all fifty groups there are therefore fifty of them.
     */
    class SingleInstanceP0 : ProxyActivity()






    /**
     * Group P1 begins here and repeats the P0 layout: 8 SingleTask, 8 SingleTop, 8 Standard and 1
     * SingleInstance stub, 25 classes in all. Each later group up to P49 follows the same order.
     */
    class SingleTaskP1_0 : ProxyActivity()
    class LS_SingleTaskP1_0 : ProxyActivity()
    class SingleTaskP1_1 : ProxyActivity()
    class LS_SingleTaskP1_1 : ProxyActivity()
    class SingleTaskP1_2 : ProxyActivity()
    class LS_SingleTaskP1_2 : ProxyActivity()
    class SingleTaskP1_3 : ProxyActivity()
    class LS_SingleTaskP1_3 : ProxyActivity()


    class SingleTopP1_0 : ProxyActivity()
    class LS_SingleTopP1_0 : ProxyActivity()
    class SingleTopP1_1 : ProxyActivity()
    class LS_SingleTopP1_1 : ProxyActivity()
    class SingleTopP1_2 : ProxyActivity()
    class LS_SingleTopP1_2 : ProxyActivity()
    class SingleTopP1_3 : ProxyActivity()
    class LS_SingleTopP1_3 : ProxyActivity()


    class StandardP1_0 : ProxyActivity()
    class LS_StandardP1_0 : ProxyActivity()
    class StandardP1_1 : ProxyActivity()
    class LS_StandardP1_1 : ProxyActivity()
    class StandardP1_2 : ProxyActivity()
    class LS_StandardP1_2 : ProxyActivity()
    class StandardP1_3 : ProxyActivity()
    class LS_StandardP1_3 : ProxyActivity()


    class SingleInstanceP1 : ProxyActivity()






    /**
     * Kotlin nested classes declared without inner hold no reference to ProxyActivity. Each stub
     * therefore has its own no-argument constructor and can be created on its own, just as
     * ProxyActivity itself is.
     */
    class SingleTaskP2_0 : ProxyActivity()
    class LS_SingleTaskP2_0 : ProxyActivity()
    class SingleTaskP2_1 : ProxyActivity()
    class LS_SingleTaskP2_1 : ProxyActivity()
    class SingleTaskP2_2 : ProxyActivity()
    class LS_SingleTaskP2_2 : ProxyActivity()
    class SingleTaskP2_3 : ProxyActivity()
    class LS_SingleTaskP2_3 : ProxyActivity()


    class SingleTopP2_0 : ProxyActivity()
    class LS_SingleTopP2_0 : ProxyActivity()
    class SingleTopP2_1 : ProxyActivity()
    class LS_SingleTopP2_1 : ProxyActivity()
    class SingleTopP2_2 : ProxyActivity()
    class LS_SingleTopP2_2 : ProxyActivity()
    class SingleTopP2_3 : ProxyActivity()
    class LS_SingleTopP2_3 : ProxyActivity()


    class StandardP2_0 : ProxyActivity()
    class LS_StandardP2_0 : ProxyActivity()
    class StandardP2_1 : ProxyActivity()
    class LS_StandardP2_1 : ProxyActivity()
    class StandardP2_2 : ProxyActivity()
    class LS_StandardP2_2 : ProxyActivity()
    class StandardP2_3 : ProxyActivity()
    class LS_StandardP2_3 : ProxyActivity()


    class SingleInstanceP2 : ProxyActivity()






    class SingleTaskP3_0 : ProxyActivity()
    class LS_SingleTaskP3_0 : ProxyActivity()
    class SingleTaskP3_1 : ProxyActivity()
    class LS_SingleTaskP3_1 : ProxyActivity()
    class SingleTaskP3_2 : ProxyActivity()
    class LS_SingleTaskP3_2 : ProxyActivity()
    class SingleTaskP3_3 : ProxyActivity()
    class LS_SingleTaskP3_3 : ProxyActivity()


    class SingleTopP3_0 : ProxyActivity()
    class LS_SingleTopP3_0 : ProxyActivity()
    class SingleTopP3_1 : ProxyActivity()
    class LS_SingleTopP3_1 : ProxyActivity()
    class SingleTopP3_2 : ProxyActivity()
    class LS_SingleTopP3_2 : ProxyActivity()
    class SingleTopP3_3 : ProxyActivity()
    class LS_SingleTopP3_3 : ProxyActivity()


    class StandardP3_0 : ProxyActivity()
    class LS_StandardP3_0 : ProxyActivity()
    class StandardP3_1 : ProxyActivity()
    class LS_StandardP3_1 : ProxyActivity()
    class StandardP3_2 : ProxyActivity()
    class LS_StandardP3_2 : ProxyActivity()
    class StandardP3_3 : ProxyActivity()
    class LS_StandardP3_3 : ProxyActivity()


    class SingleInstanceP3 : ProxyActivity()






    /**
     * On the JVM each stub's binary name joins the outer class and the stub with a dollar sign.
     * For example, SingleTaskP4_0 is com.zenvolix.lib.client.proxy.ProxyActivity$SingleTaskP4_0.
     * That full name is what any declaration or lookup by class name has to spell out.
     */
    class SingleTaskP4_0 : ProxyActivity()
    class LS_SingleTaskP4_0 : ProxyActivity()
    class SingleTaskP4_1 : ProxyActivity()
    class LS_SingleTaskP4_1 : ProxyActivity()
    class SingleTaskP4_2 : ProxyActivity()
    class LS_SingleTaskP4_2 : ProxyActivity()
    class SingleTaskP4_3 : ProxyActivity()
    class LS_SingleTaskP4_3 : ProxyActivity()


    class SingleTopP4_0 : ProxyActivity()
    class LS_SingleTopP4_0 : ProxyActivity()
    class SingleTopP4_1 : ProxyActivity()
    class LS_SingleTopP4_1 : ProxyActivity()
    class SingleTopP4_2 : ProxyActivity()
    class LS_SingleTopP4_2 : ProxyActivity()
    class SingleTopP4_3 : ProxyActivity()
    class LS_SingleTopP4_3 : ProxyActivity()


    class StandardP4_0 : ProxyActivity()
    class LS_StandardP4_0 : ProxyActivity()
    class StandardP4_1 : ProxyActivity()
    class LS_StandardP4_1 : ProxyActivity()
    class StandardP4_2 : ProxyActivity()
    class LS_StandardP4_2 : ProxyActivity()
    class StandardP4_3 : ProxyActivity()
    class LS_StandardP4_3 : ProxyActivity()


    class SingleInstanceP4 : ProxyActivity()






    class SingleTaskP5_0 : ProxyActivity()
    class LS_SingleTaskP5_0 : ProxyActivity()
    class SingleTaskP5_1 : ProxyActivity()
    class LS_SingleTaskP5_1 : ProxyActivity()
    class SingleTaskP5_2 : ProxyActivity()
    class LS_SingleTaskP5_2 : ProxyActivity()
    class SingleTaskP5_3 : ProxyActivity()
    class LS_SingleTaskP5_3 : ProxyActivity()


    class SingleTopP5_0 : ProxyActivity()
    class LS_SingleTopP5_0 : ProxyActivity()
    class SingleTopP5_1 : ProxyActivity()
    class LS_SingleTopP5_1 : ProxyActivity()
    class SingleTopP5_2 : ProxyActivity()
    class LS_SingleTopP5_2 : ProxyActivity()
    class SingleTopP5_3 : ProxyActivity()
    class LS_SingleTopP5_3 : ProxyActivity()


    class StandardP5_0 : ProxyActivity()
    class LS_StandardP5_0 : ProxyActivity()
    class StandardP5_1 : ProxyActivity()
    class LS_StandardP5_1 : ProxyActivity()
    class StandardP5_2 : ProxyActivity()
    class LS_StandardP5_2 : ProxyActivity()
    class StandardP5_3 : ProxyActivity()
    class LS_StandardP5_3 : ProxyActivity()


    class SingleInstanceP5 : ProxyActivity()






    /**
     * Renaming or moving ProxyActivity changes the binary name of every nested stub at once, so
     * every reference to the stubs by full name would need the same change.
     */
    class SingleTaskP6_0 : ProxyActivity()
    class LS_SingleTaskP6_0 : ProxyActivity()
    class SingleTaskP6_1 : ProxyActivity()
    class LS_SingleTaskP6_1 : ProxyActivity()
    class SingleTaskP6_2 : ProxyActivity()
    class LS_SingleTaskP6_2 : ProxyActivity()
    class SingleTaskP6_3 : ProxyActivity()
    class LS_SingleTaskP6_3 : ProxyActivity()


    class SingleTopP6_0 : ProxyActivity()
    class LS_SingleTopP6_0 : ProxyActivity()
    class SingleTopP6_1 : ProxyActivity()
    class LS_SingleTopP6_1 : ProxyActivity()
    class SingleTopP6_2 : ProxyActivity()
    class LS_SingleTopP6_2 : ProxyActivity()
    class SingleTopP6_3 : ProxyActivity()
    class LS_SingleTopP6_3 : ProxyActivity()


    class StandardP6_0 : ProxyActivity()
    class LS_StandardP6_0 : ProxyActivity()
    class StandardP6_1 : ProxyActivity()
    class LS_StandardP6_1 : ProxyActivity()
    class StandardP6_2 : ProxyActivity()
    class LS_StandardP6_2 : ProxyActivity()
    class StandardP6_3 : ProxyActivity()
    class LS_StandardP6_3 : ProxyActivity()


    class SingleInstanceP6 : ProxyActivity()






    class SingleTaskP7_0 : ProxyActivity()
    class LS_SingleTaskP7_0 : ProxyActivity()
    class SingleTaskP7_1 : ProxyActivity()
    class LS_SingleTaskP7_1 : ProxyActivity()
    class SingleTaskP7_2 : ProxyActivity()
    class LS_SingleTaskP7_2 : ProxyActivity()
    class SingleTaskP7_3 : ProxyActivity()
    class LS_SingleTaskP7_3 : ProxyActivity()


    class SingleTopP7_0 : ProxyActivity()
    class LS_SingleTopP7_0 : ProxyActivity()
    class SingleTopP7_1 : ProxyActivity()
    class LS_SingleTopP7_1 : ProxyActivity()
    class SingleTopP7_2 : ProxyActivity()
    class LS_SingleTopP7_2 : ProxyActivity()
    class SingleTopP7_3 : ProxyActivity()
    class LS_SingleTopP7_3 : ProxyActivity()


    class StandardP7_0 : ProxyActivity()
    class LS_StandardP7_0 : ProxyActivity()
    class StandardP7_1 : ProxyActivity()
    class LS_StandardP7_1 : ProxyActivity()
    class StandardP7_2 : ProxyActivity()
    class LS_StandardP7_2 : ProxyActivity()
    class StandardP7_3 : ProxyActivity()
    class LS_StandardP7_3 : ProxyActivity()


    class SingleInstanceP7 : ProxyActivity()






    class SingleTaskP8_0 : ProxyActivity()
    class LS_SingleTaskP8_0 : ProxyActivity()
    class SingleTaskP8_1 : ProxyActivity()
    class LS_SingleTaskP8_1 : ProxyActivity()
    class SingleTaskP8_2 : ProxyActivity()
    class LS_SingleTaskP8_2 : ProxyActivity()
    class SingleTaskP8_3 : ProxyActivity()
    class LS_SingleTaskP8_3 : ProxyActivity()


    class SingleTopP8_0 : ProxyActivity()
    class LS_SingleTopP8_0 : ProxyActivity()
    class SingleTopP8_1 : ProxyActivity()
    class LS_SingleTopP8_1 : ProxyActivity()
    class SingleTopP8_2 : ProxyActivity()
    class LS_SingleTopP8_2 : ProxyActivity()
    class SingleTopP8_3 : ProxyActivity()
    class LS_SingleTopP8_3 : ProxyActivity()


    class StandardP8_0 : ProxyActivity()
    class LS_StandardP8_0 : ProxyActivity()
    class StandardP8_1 : ProxyActivity()
    class LS_StandardP8_1 : ProxyActivity()
    class StandardP8_2 : ProxyActivity()
    class LS_StandardP8_2 : ProxyActivity()
    class StandardP8_3 : ProxyActivity()
    class LS_StandardP8_3 : ProxyActivity()


    class SingleInstanceP8 : ProxyActivity()






    /**
     * Group P9 ends the single-digit groups. From P10 onward, the group number in each name has
     * two digits, as in SingleTaskP10_0. Code that builds these names from numbers has to join
     * them without padding.
     */
    class SingleTaskP9_0 : ProxyActivity()
    class LS_SingleTaskP9_0 : ProxyActivity()
    class SingleTaskP9_1 : ProxyActivity()
    class LS_SingleTaskP9_1 : ProxyActivity()
    class SingleTaskP9_2 : ProxyActivity()
    class LS_SingleTaskP9_2 : ProxyActivity()
    class SingleTaskP9_3 : ProxyActivity()
    class LS_SingleTaskP9_3 : ProxyActivity()


    class SingleTopP9_0 : ProxyActivity()
    class LS_SingleTopP9_0 : ProxyActivity()
    class SingleTopP9_1 : ProxyActivity()
    class LS_SingleTopP9_1 : ProxyActivity()
    class SingleTopP9_2 : ProxyActivity()
    class LS_SingleTopP9_2 : ProxyActivity()
    class SingleTopP9_3 : ProxyActivity()
    class LS_SingleTopP9_3 : ProxyActivity()


    class StandardP9_0 : ProxyActivity()
    class LS_StandardP9_0 : ProxyActivity()
    class StandardP9_1 : ProxyActivity()
    class LS_StandardP9_1 : ProxyActivity()
    class StandardP9_2 : ProxyActivity()
    class LS_StandardP9_2 : ProxyActivity()
    class StandardP9_3 : ProxyActivity()
    class LS_StandardP9_3 : ProxyActivity()


    class SingleInstanceP9 : ProxyActivity()






    /**
     * Group P10 has the same 25 stubs as every other group. Only the digits in the names change.
     */
    class SingleTaskP10_0 : ProxyActivity()
    class LS_SingleTaskP10_0 : ProxyActivity()
    class SingleTaskP10_1 : ProxyActivity()
    class LS_SingleTaskP10_1 : ProxyActivity()
    class SingleTaskP10_2 : ProxyActivity()
    class LS_SingleTaskP10_2 : ProxyActivity()
    class SingleTaskP10_3 : ProxyActivity()
    class LS_SingleTaskP10_3 : ProxyActivity()


    class SingleTopP10_0 : ProxyActivity()
    class LS_SingleTopP10_0 : ProxyActivity()
    class SingleTopP10_1 : ProxyActivity()
    class LS_SingleTopP10_1 : ProxyActivity()
    class SingleTopP10_2 : ProxyActivity()
    class LS_SingleTopP10_2 : ProxyActivity()
    class SingleTopP10_3 : ProxyActivity()
    class LS_SingleTopP10_3 : ProxyActivity()


    class StandardP10_0 : ProxyActivity()
    class LS_StandardP10_0 : ProxyActivity()
    class StandardP10_1 : ProxyActivity()
    class LS_StandardP10_1 : ProxyActivity()
    class StandardP10_2 : ProxyActivity()
    class LS_StandardP10_2 : ProxyActivity()
    class StandardP10_3 : ProxyActivity()
    class LS_StandardP10_3 : ProxyActivity()


    class SingleInstanceP10 : ProxyActivity()






    class SingleTaskP11_0 : ProxyActivity()
    class LS_SingleTaskP11_0 : ProxyActivity()
    class SingleTaskP11_1 : ProxyActivity()
    class LS_SingleTaskP11_1 : ProxyActivity()
    class SingleTaskP11_2 : ProxyActivity()
    class LS_SingleTaskP11_2 : ProxyActivity()
    class SingleTaskP11_3 : ProxyActivity()
    class LS_SingleTaskP11_3 : ProxyActivity()


    class SingleTopP11_0 : ProxyActivity()
    class LS_SingleTopP11_0 : ProxyActivity()
    class SingleTopP11_1 : ProxyActivity()
    class LS_SingleTopP11_1 : ProxyActivity()
    class SingleTopP11_2 : ProxyActivity()
    class LS_SingleTopP11_2 : ProxyActivity()
    class SingleTopP11_3 : ProxyActivity()
    class LS_SingleTopP11_3 : ProxyActivity()


    class StandardP11_0 : ProxyActivity()
    class LS_StandardP11_0 : ProxyActivity()
    class StandardP11_1 : ProxyActivity()
    class LS_StandardP11_1 : ProxyActivity()
    class StandardP11_2 : ProxyActivity()
    class LS_StandardP11_2 : ProxyActivity()
    class StandardP11_3 : ProxyActivity()
    class LS_StandardP11_3 : ProxyActivity()


    class SingleInstanceP11 : ProxyActivity()






    class SingleTaskP12_0 : ProxyActivity()
    class LS_SingleTaskP12_0 : ProxyActivity()
    class SingleTaskP12_1 : ProxyActivity()
    class LS_SingleTaskP12_1 : ProxyActivity()
    class SingleTaskP12_2 : ProxyActivity()
    class LS_SingleTaskP12_2 : ProxyActivity()
    class SingleTaskP12_3 : ProxyActivity()
    class LS_SingleTaskP12_3 : ProxyActivity()


    class SingleTopP12_0 : ProxyActivity()
    class LS_SingleTopP12_0 : ProxyActivity()
    class SingleTopP12_1 : ProxyActivity()
    class LS_SingleTopP12_1 : ProxyActivity()
    class SingleTopP12_2 : ProxyActivity()
    class LS_SingleTopP12_2 : ProxyActivity()
    class SingleTopP12_3 : ProxyActivity()
    class LS_SingleTopP12_3 : ProxyActivity()


    class StandardP12_0 : ProxyActivity()
    class LS_StandardP12_0 : ProxyActivity()
    class StandardP12_1 : ProxyActivity()
    class LS_StandardP12_1 : ProxyActivity()
    class StandardP12_2 : ProxyActivity()
    class LS_StandardP12_2 : ProxyActivity()
    class StandardP12_3 : ProxyActivity()
    class LS_StandardP12_3 : ProxyActivity()


    class SingleInstanceP12 : ProxyActivity()






    class SingleTaskP13_0 : ProxyActivity()
    class LS_SingleTaskP13_0 : ProxyActivity()
    class SingleTaskP13_1 : ProxyActivity()
    class LS_SingleTaskP13_1 : ProxyActivity()
    class SingleTaskP13_2 : ProxyActivity()
    class LS_SingleTaskP13_2 : ProxyActivity()
    class SingleTaskP13_3 : ProxyActivity()
    class LS_SingleTaskP13_3 : ProxyActivity()


    class SingleTopP13_0 : ProxyActivity()
    class LS_SingleTopP13_0 : ProxyActivity()
    class SingleTopP13_1 : ProxyActivity()
    class LS_SingleTopP13_1 : ProxyActivity()
    class SingleTopP13_2 : ProxyActivity()
    class LS_SingleTopP13_2 : ProxyActivity()
    class SingleTopP13_3 : ProxyActivity()
    class LS_SingleTopP13_3 : ProxyActivity()


    class StandardP13_0 : ProxyActivity()
    class LS_StandardP13_0 : ProxyActivity()
    class StandardP13_1 : ProxyActivity()
    class LS_StandardP13_1 : ProxyActivity()
    class StandardP13_2 : ProxyActivity()
    class LS_StandardP13_2 : ProxyActivity()
    class StandardP13_3 : ProxyActivity()
    class LS_StandardP13_3 : ProxyActivity()


    class SingleInstanceP13 : ProxyActivity()






    /**
     * Each stub's slot number is the last digit after the underscore, and its group number is the
     * one between P and the underscore. For StandardP14_2 this gives group 14, slot 2.
     */
    class SingleTaskP14_0 : ProxyActivity()
    class LS_SingleTaskP14_0 : ProxyActivity()
    class SingleTaskP14_1 : ProxyActivity()
    class LS_SingleTaskP14_1 : ProxyActivity()
    class SingleTaskP14_2 : ProxyActivity()
    class LS_SingleTaskP14_2 : ProxyActivity()
    class SingleTaskP14_3 : ProxyActivity()
    class LS_SingleTaskP14_3 : ProxyActivity()


    class SingleTopP14_0 : ProxyActivity()
    class LS_SingleTopP14_0 : ProxyActivity()
    class SingleTopP14_1 : ProxyActivity()
    class LS_SingleTopP14_1 : ProxyActivity()
    class SingleTopP14_2 : ProxyActivity()
    class LS_SingleTopP14_2 : ProxyActivity()
    class SingleTopP14_3 : ProxyActivity()
    class LS_SingleTopP14_3 : ProxyActivity()


    class StandardP14_0 : ProxyActivity()
    class LS_StandardP14_0 : ProxyActivity()
    class StandardP14_1 : ProxyActivity()
    class LS_StandardP14_1 : ProxyActivity()
    class StandardP14_2 : ProxyActivity()
    class LS_StandardP14_2 : ProxyActivity()
    class StandardP14_3 : ProxyActivity()
    class LS_StandardP14_3 : ProxyActivity()


    class SingleInstanceP14 : ProxyActivity()






    class SingleTaskP15_0 : ProxyActivity()
    class LS_SingleTaskP15_0 : ProxyActivity()
    class SingleTaskP15_1 : ProxyActivity()
    class LS_SingleTaskP15_1 : ProxyActivity()
    class SingleTaskP15_2 : ProxyActivity()
    class LS_SingleTaskP15_2 : ProxyActivity()
    class SingleTaskP15_3 : ProxyActivity()
    class LS_SingleTaskP15_3 : ProxyActivity()


    class SingleTopP15_0 : ProxyActivity()
    class LS_SingleTopP15_0 : ProxyActivity()
    class SingleTopP15_1 : ProxyActivity()
    class LS_SingleTopP15_1 : ProxyActivity()
    class SingleTopP15_2 : ProxyActivity()
    class LS_SingleTopP15_2 : ProxyActivity()
    class SingleTopP15_3 : ProxyActivity()
    class LS_SingleTopP15_3 : ProxyActivity()


    class StandardP15_0 : ProxyActivity()
    class LS_StandardP15_0 : ProxyActivity()
    class StandardP15_1 : ProxyActivity()
    class LS_StandardP15_1 : ProxyActivity()
    class StandardP15_2 : ProxyActivity()
    class LS_StandardP15_2 : ProxyActivity()
    class StandardP15_3 : ProxyActivity()
    class LS_StandardP15_3 : ProxyActivity()


    class SingleInstanceP15 : ProxyActivity()






    class SingleTaskP16_0 : ProxyActivity()
    class LS_SingleTaskP16_0 : ProxyActivity()
    class SingleTaskP16_1 : ProxyActivity()
    class LS_SingleTaskP16_1 : ProxyActivity()
    class SingleTaskP16_2 : ProxyActivity()
    class LS_SingleTaskP16_2 : ProxyActivity()
    class SingleTaskP16_3 : ProxyActivity()
    class LS_SingleTaskP16_3 : ProxyActivity()


    class SingleTopP16_0 : ProxyActivity()
    class LS_SingleTopP16_0 : ProxyActivity()
    class SingleTopP16_1 : ProxyActivity()
    class LS_SingleTopP16_1 : ProxyActivity()
    class SingleTopP16_2 : ProxyActivity()
    class LS_SingleTopP16_2 : ProxyActivity()
    class SingleTopP16_3 : ProxyActivity()
    class LS_SingleTopP16_3 : ProxyActivity()


    class StandardP16_0 : ProxyActivity()
    class LS_StandardP16_0 : ProxyActivity()
    class StandardP16_1 : ProxyActivity()
    class LS_StandardP16_1 : ProxyActivity()
    class StandardP16_2 : ProxyActivity()
    class LS_StandardP16_2 : ProxyActivity()
    class StandardP16_3 : ProxyActivity()
    class LS_StandardP16_3 : ProxyActivity()


    class SingleInstanceP16 : ProxyActivity()






    class SingleTaskP17_0 : ProxyActivity()
    class LS_SingleTaskP17_0 : ProxyActivity()
    class SingleTaskP17_1 : ProxyActivity()
    class LS_SingleTaskP17_1 : ProxyActivity()
    class SingleTaskP17_2 : ProxyActivity()
    class LS_SingleTaskP17_2 : ProxyActivity()
    class SingleTaskP17_3 : ProxyActivity()
    class LS_SingleTaskP17_3 : ProxyActivity()


    class SingleTopP17_0 : ProxyActivity()
    class LS_SingleTopP17_0 : ProxyActivity()
    class SingleTopP17_1 : ProxyActivity()
    class LS_SingleTopP17_1 : ProxyActivity()
    class SingleTopP17_2 : ProxyActivity()
    class LS_SingleTopP17_2 : ProxyActivity()
    class SingleTopP17_3 : ProxyActivity()
    class LS_SingleTopP17_3 : ProxyActivity()


    class StandardP17_0 : ProxyActivity()
    class LS_StandardP17_0 : ProxyActivity()
    class StandardP17_1 : ProxyActivity()
    class LS_StandardP17_1 : ProxyActivity()
    class StandardP17_2 : ProxyActivity()
    class LS_StandardP17_2 : ProxyActivity()
    class StandardP17_3 : ProxyActivity()
    class LS_StandardP17_3 : ProxyActivity()


    class SingleInstanceP17 : ProxyActivity()






    class SingleTaskP18_0 : ProxyActivity()
    class LS_SingleTaskP18_0 : ProxyActivity()
    class SingleTaskP18_1 : ProxyActivity()
    class LS_SingleTaskP18_1 : ProxyActivity()
    class SingleTaskP18_2 : ProxyActivity()
    class LS_SingleTaskP18_2 : ProxyActivity()
    class SingleTaskP18_3 : ProxyActivity()
    class LS_SingleTaskP18_3 : ProxyActivity()


    class SingleTopP18_0 : ProxyActivity()
    class LS_SingleTopP18_0 : ProxyActivity()
    class SingleTopP18_1 : ProxyActivity()
    class LS_SingleTopP18_1 : ProxyActivity()
    class SingleTopP18_2 : ProxyActivity()
    class LS_SingleTopP18_2 : ProxyActivity()
    class SingleTopP18_3 : ProxyActivity()
    class LS_SingleTopP18_3 : ProxyActivity()


    class StandardP18_0 : ProxyActivity()
    class LS_StandardP18_0 : ProxyActivity()
    class StandardP18_1 : ProxyActivity()
    class LS_StandardP18_1 : ProxyActivity()
    class StandardP18_2 : ProxyActivity()
    class LS_StandardP18_2 : ProxyActivity()
    class StandardP18_3 : ProxyActivity()
    class LS_StandardP18_3 : ProxyActivity()


    class SingleInstanceP18 : ProxyActivity()






    class SingleTaskP19_0 : ProxyActivity()
    class LS_SingleTaskP19_0 : ProxyActivity()
    class SingleTaskP19_1 : ProxyActivity()
    class LS_SingleTaskP19_1 : ProxyActivity()
    class SingleTaskP19_2 : ProxyActivity()
    class LS_SingleTaskP19_2 : ProxyActivity()
    class SingleTaskP19_3 : ProxyActivity()
    class LS_SingleTaskP19_3 : ProxyActivity()


    class SingleTopP19_0 : ProxyActivity()
    class LS_SingleTopP19_0 : ProxyActivity()
    class SingleTopP19_1 : ProxyActivity()
    class LS_SingleTopP19_1 : ProxyActivity()
    class SingleTopP19_2 : ProxyActivity()
    class LS_SingleTopP19_2 : ProxyActivity()
    class SingleTopP19_3 : ProxyActivity()
    class LS_SingleTopP19_3 : ProxyActivity()


    class StandardP19_0 : ProxyActivity()
    class LS_StandardP19_0 : ProxyActivity()
    class StandardP19_1 : ProxyActivity()
    class LS_StandardP19_1 : ProxyActivity()
    class StandardP19_2 : ProxyActivity()
    class LS_StandardP19_2 : ProxyActivity()
    class StandardP19_3 : ProxyActivity()
    class LS_StandardP19_3 : ProxyActivity()


    class SingleInstanceP19 : ProxyActivity()






    class SingleTaskP20_0 : ProxyActivity()
    class LS_SingleTaskP20_0 : ProxyActivity()
    class SingleTaskP20_1 : ProxyActivity()
    class LS_SingleTaskP20_1 : ProxyActivity()
    class SingleTaskP20_2 : ProxyActivity()
    class LS_SingleTaskP20_2 : ProxyActivity()
    class SingleTaskP20_3 : ProxyActivity()
    class LS_SingleTaskP20_3 : ProxyActivity()


    class SingleTopP20_0 : ProxyActivity()
    class LS_SingleTopP20_0 : ProxyActivity()
    /**
     * Since no stub overrides anything, the choice of stub has no effect inside this file. Every
     * one runs the same hook install, record decoding, conditional kill and target launch.
     */
    class SingleTopP20_1 : ProxyActivity()
    class LS_SingleTopP20_1 : ProxyActivity()
    class SingleTopP20_2 : ProxyActivity()
    class LS_SingleTopP20_2 : ProxyActivity()
    class SingleTopP20_3 : ProxyActivity()
    class LS_SingleTopP20_3 : ProxyActivity()


    class StandardP20_0 : ProxyActivity()
    class LS_StandardP20_0 : ProxyActivity()
    class StandardP20_1 : ProxyActivity()
    class LS_StandardP20_1 : ProxyActivity()
    class StandardP20_2 : ProxyActivity()
    class LS_StandardP20_2 : ProxyActivity()
    class StandardP20_3 : ProxyActivity()
    class LS_StandardP20_3 : ProxyActivity()


    class SingleInstanceP20 : ProxyActivity()






    class SingleTaskP21_0 : ProxyActivity()
    class LS_SingleTaskP21_0 : ProxyActivity()
    class SingleTaskP21_1 : ProxyActivity()
    class LS_SingleTaskP21_1 : ProxyActivity()
    class SingleTaskP21_2 : ProxyActivity()
    class LS_SingleTaskP21_2 : ProxyActivity()
    class SingleTaskP21_3 : ProxyActivity()
    class LS_SingleTaskP21_3 : ProxyActivity()


    class SingleTopP21_0 : ProxyActivity()
    class LS_SingleTopP21_0 : ProxyActivity()
    class SingleTopP21_1 : ProxyActivity()
    class LS_SingleTopP21_1 : ProxyActivity()
    class SingleTopP21_2 : ProxyActivity()
    class LS_SingleTopP21_2 : ProxyActivity()
    class SingleTopP21_3 : ProxyActivity()
    class LS_SingleTopP21_3 : ProxyActivity()


    class StandardP21_0 : ProxyActivity()
    class LS_StandardP21_0 : ProxyActivity()
    class StandardP21_1 : ProxyActivity()
    class LS_StandardP21_1 : ProxyActivity()
    class StandardP21_2 : ProxyActivity()
    class LS_StandardP21_2 : ProxyActivity()
    class StandardP21_3 : ProxyActivity()
    class LS_StandardP21_3 : ProxyActivity()


    class SingleInstanceP21 : ProxyActivity()






    class SingleTaskP22_0 : ProxyActivity()
    class LS_SingleTaskP22_0 : ProxyActivity()
    class SingleTaskP22_1 : ProxyActivity()
    class LS_SingleTaskP22_1 : ProxyActivity()
    class SingleTaskP22_2 : ProxyActivity()
    class LS_SingleTaskP22_2 : ProxyActivity()
    class SingleTaskP22_3 : ProxyActivity()
    class LS_SingleTaskP22_3 : ProxyActivity()


    class SingleTopP22_0 : ProxyActivity()
    class LS_SingleTopP22_0 : ProxyActivity()
    class SingleTopP22_1 : ProxyActivity()
    class LS_SingleTopP22_1 : ProxyActivity()
    class SingleTopP22_2 : ProxyActivity()
    class LS_SingleTopP22_2 : ProxyActivity()
    class SingleTopP22_3 : ProxyActivity()
    class LS_SingleTopP22_3 : ProxyActivity()


    class StandardP22_0 : ProxyActivity()
    class LS_StandardP22_0 : ProxyActivity()
    class StandardP22_1 : ProxyActivity()
    class LS_StandardP22_1 : ProxyActivity()
    class StandardP22_2 : ProxyActivity()
    class LS_StandardP22_2 : ProxyActivity()
    class StandardP22_3 : ProxyActivity()
    class LS_StandardP22_3 : ProxyActivity()


    class SingleInstanceP22 : ProxyActivity()






    class SingleTaskP23_0 : ProxyActivity()
    class LS_SingleTaskP23_0 : ProxyActivity()
    class SingleTaskP23_1 : ProxyActivity()
    class LS_SingleTaskP23_1 : ProxyActivity()
    class SingleTaskP23_2 : ProxyActivity()
    class LS_SingleTaskP23_2 : ProxyActivity()
    class SingleTaskP23_3 : ProxyActivity()
    class LS_SingleTaskP23_3 : ProxyActivity()


    class SingleTopP23_0 : ProxyActivity()
    class LS_SingleTopP23_0 : ProxyActivity()
    class SingleTopP23_1 : ProxyActivity()
    class LS_SingleTopP23_1 : ProxyActivity()
    class SingleTopP23_2 : ProxyActivity()
    class LS_SingleTopP23_2 : ProxyActivity()
    class SingleTopP23_3 : ProxyActivity()
    class LS_SingleTopP23_3 : ProxyActivity()


    class StandardP23_0 : ProxyActivity()
    class LS_StandardP23_0 : ProxyActivity()
    class StandardP23_1 : ProxyActivity()
    class LS_StandardP23_1 : ProxyActivity()
    class StandardP23_2 : ProxyActivity()
    class LS_StandardP23_2 : ProxyActivity()
    class StandardP23_3 : ProxyActivity()
    class LS_StandardP23_3 : ProxyActivity()


    class SingleInstanceP23 : ProxyActivity()






    class SingleTaskP24_0 : ProxyActivity()
    class LS_SingleTaskP24_0 : ProxyActivity()
    class SingleTaskP24_1 : ProxyActivity()
    class LS_SingleTaskP24_1 : ProxyActivity()
    class SingleTaskP24_2 : ProxyActivity()
    class LS_SingleTaskP24_2 : ProxyActivity()
    class SingleTaskP24_3 : ProxyActivity()
    class LS_SingleTaskP24_3 : ProxyActivity()


    class SingleTopP24_0 : ProxyActivity()
    class LS_SingleTopP24_0 : ProxyActivity()
    class SingleTopP24_1 : ProxyActivity()
    class LS_SingleTopP24_1 : ProxyActivity()
    class SingleTopP24_2 : ProxyActivity()
    class LS_SingleTopP24_2 : ProxyActivity()
    class SingleTopP24_3 : ProxyActivity()
    class LS_SingleTopP24_3 : ProxyActivity()


    class StandardP24_0 : ProxyActivity()
    class LS_StandardP24_0 : ProxyActivity()
    class StandardP24_1 : ProxyActivity()
    class LS_StandardP24_1 : ProxyActivity()
    class StandardP24_2 : ProxyActivity()
    class LS_StandardP24_2 : ProxyActivity()
    class StandardP24_3 : ProxyActivity()
    class LS_StandardP24_3 : ProxyActivity()


    class SingleInstanceP24 : ProxyActivity()






    class SingleTaskP25_0 : ProxyActivity()
    class LS_SingleTaskP25_0 : ProxyActivity()
    class SingleTaskP25_1 : ProxyActivity()
    class LS_SingleTaskP25_1 : ProxyActivity()
    class SingleTaskP25_2 : ProxyActivity()
    class LS_SingleTaskP25_2 : ProxyActivity()
    class SingleTaskP25_3 : ProxyActivity()
    class LS_SingleTaskP25_3 : ProxyActivity()


    class SingleTopP25_0 : ProxyActivity()
    class LS_SingleTopP25_0 : ProxyActivity()
    class SingleTopP25_1 : ProxyActivity()
    class LS_SingleTopP25_1 : ProxyActivity()
    class SingleTopP25_2 : ProxyActivity()
    class LS_SingleTopP25_2 : ProxyActivity()
    class SingleTopP25_3 : ProxyActivity()
    class LS_SingleTopP25_3 : ProxyActivity()


    class StandardP25_0 : ProxyActivity()
    class LS_StandardP25_0 : ProxyActivity()
    class StandardP25_1 : ProxyActivity()
    class LS_StandardP25_1 : ProxyActivity()
    class StandardP25_2 : ProxyActivity()
    class LS_StandardP25_2 : ProxyActivity()
    class StandardP25_3 : ProxyActivity()
    class LS_StandardP25_3 : ProxyActivity()


    class SingleInstanceP25 : ProxyActivity()






    class SingleTaskP26_0 : ProxyActivity()
    class LS_SingleTaskP26_0 : ProxyActivity()
    class SingleTaskP26_1 : ProxyActivity()
    class LS_SingleTaskP26_1 : ProxyActivity()
    class SingleTaskP26_2 : ProxyActivity()
    class LS_SingleTaskP26_2 : ProxyActivity()
    class SingleTaskP26_3 : ProxyActivity()
    class LS_SingleTaskP26_3 : ProxyActivity()


    class SingleTopP26_0 : ProxyActivity()
    class LS_SingleTopP26_0 : ProxyActivity()
    class SingleTopP26_1 : ProxyActivity()
    class LS_SingleTopP26_1 : ProxyActivity()
    class SingleTopP26_2 : ProxyActivity()
    class LS_SingleTopP26_2 : ProxyActivity()
    class SingleTopP26_3 : ProxyActivity()
    class LS_SingleTopP26_3 : ProxyActivity()


    class StandardP26_0 : ProxyActivity()
    class LS_StandardP26_0 : ProxyActivity()
    class StandardP26_1 : ProxyActivity()
    class LS_StandardP26_1 : ProxyActivity()
    class StandardP26_2 : ProxyActivity()
    class LS_StandardP26_2 : ProxyActivity()
    class StandardP26_3 : ProxyActivity()
    class LS_StandardP26_3 : ProxyActivity()


    class SingleInstanceP26 : ProxyActivity()






    class SingleTaskP27_0 : ProxyActivity()
    class LS_SingleTaskP27_0 : ProxyActivity()
    class SingleTaskP27_1 : ProxyActivity()
    class LS_SingleTaskP27_1 : ProxyActivity()
    class SingleTaskP27_2 : ProxyActivity()
    class LS_SingleTaskP27_2 : ProxyActivity()
    class SingleTaskP27_3 : ProxyActivity()
    class LS_SingleTaskP27_3 : ProxyActivity()


    class SingleTopP27_0 : ProxyActivity()
    class LS_SingleTopP27_0 : ProxyActivity()
    class SingleTopP27_1 : ProxyActivity()
    class LS_SingleTopP27_1 : ProxyActivity()
    class SingleTopP27_2 : ProxyActivity()
    class LS_SingleTopP27_2 : ProxyActivity()
    class SingleTopP27_3 : ProxyActivity()
    class LS_SingleTopP27_3 : ProxyActivity()


    class StandardP27_0 : ProxyActivity()
    class LS_StandardP27_0 : ProxyActivity()
    class StandardP27_1 : ProxyActivity()
    class LS_StandardP27_1 : ProxyActivity()
    class StandardP27_2 : ProxyActivity()
    class LS_StandardP27_2 : ProxyActivity()
    class StandardP27_3 : ProxyActivity()
    class LS_StandardP27_3 : ProxyActivity()


    class SingleInstanceP27 : ProxyActivity()






    class SingleTaskP28_0 : ProxyActivity()
    class LS_SingleTaskP28_0 : ProxyActivity()
    class SingleTaskP28_1 : ProxyActivity()
    class LS_SingleTaskP28_1 : ProxyActivity()
    class SingleTaskP28_2 : ProxyActivity()
    class LS_SingleTaskP28_2 : ProxyActivity()
    class SingleTaskP28_3 : ProxyActivity()
    class LS_SingleTaskP28_3 : ProxyActivity()


    class SingleTopP28_0 : ProxyActivity()
    class LS_SingleTopP28_0 : ProxyActivity()
    class SingleTopP28_1 : ProxyActivity()
    class LS_SingleTopP28_1 : ProxyActivity()
    class SingleTopP28_2 : ProxyActivity()
    class LS_SingleTopP28_2 : ProxyActivity()
    class SingleTopP28_3 : ProxyActivity()
    class LS_SingleTopP28_3 : ProxyActivity()


    class StandardP28_0 : ProxyActivity()
    class LS_StandardP28_0 : ProxyActivity()
    class StandardP28_1 : ProxyActivity()
    class LS_StandardP28_1 : ProxyActivity()
    class StandardP28_2 : ProxyActivity()
    class LS_StandardP28_2 : ProxyActivity()
    class StandardP28_3 : ProxyActivity()
    class LS_StandardP28_3 : ProxyActivity()


    class SingleInstanceP28 : ProxyActivity()






    class SingleTaskP29_0 : ProxyActivity()
    class LS_SingleTaskP29_0 : ProxyActivity()
    class SingleTaskP29_1 : ProxyActivity()
    class LS_SingleTaskP29_1 : ProxyActivity()
    class SingleTaskP29_2 : ProxyActivity()
    class LS_SingleTaskP29_2 : ProxyActivity()
    class SingleTaskP29_3 : ProxyActivity()
    class LS_SingleTaskP29_3 : ProxyActivity()


    class SingleTopP29_0 : ProxyActivity()
    class LS_SingleTopP29_0 : ProxyActivity()
    class SingleTopP29_1 : ProxyActivity()
    class LS_SingleTopP29_1 : ProxyActivity()
    class SingleTopP29_2 : ProxyActivity()
    class LS_SingleTopP29_2 : ProxyActivity()
    class SingleTopP29_3 : ProxyActivity()
    class LS_SingleTopP29_3 : ProxyActivity()


    class StandardP29_0 : ProxyActivity()
    class LS_StandardP29_0 : ProxyActivity()
    class StandardP29_1 : ProxyActivity()
    class LS_StandardP29_1 : ProxyActivity()
    class StandardP29_2 : ProxyActivity()
    class LS_StandardP29_2 : ProxyActivity()
    class StandardP29_3 : ProxyActivity()
    class LS_StandardP29_3 : ProxyActivity()


    class SingleInstanceP29 : ProxyActivity()






    /**
     * By this point the pattern holds for groups P0 through P30. Every group keeps the same order:
     * SingleTask pairs, SingleTop pairs, Standard pairs, then the lone SingleInstance stub.
     */
    class SingleTaskP30_0 : ProxyActivity()
    class LS_SingleTaskP30_0 : ProxyActivity()
    class SingleTaskP30_1 : ProxyActivity()
    class LS_SingleTaskP30_1 : ProxyActivity()
    class SingleTaskP30_2 : ProxyActivity()
    class LS_SingleTaskP30_2 : ProxyActivity()
    class SingleTaskP30_3 : ProxyActivity()
    class LS_SingleTaskP30_3 : ProxyActivity()


    class SingleTopP30_0 : ProxyActivity()
    class LS_SingleTopP30_0 : ProxyActivity()
    class SingleTopP30_1 : ProxyActivity()
    class LS_SingleTopP30_1 : ProxyActivity()
    class SingleTopP30_2 : ProxyActivity()
    class LS_SingleTopP30_2 : ProxyActivity()
    class SingleTopP30_3 : ProxyActivity()
    class LS_SingleTopP30_3 : ProxyActivity()


    class StandardP30_0 : ProxyActivity()
    class LS_StandardP30_0 : ProxyActivity()
    class StandardP30_1 : ProxyActivity()
    class LS_StandardP30_1 : ProxyActivity()
    class StandardP30_2 : ProxyActivity()
    class LS_StandardP30_2 : ProxyActivity()
    class StandardP30_3 : ProxyActivity()
    class LS_StandardP30_3 : ProxyActivity()


    class SingleInstanceP30 : ProxyActivity()






    class SingleTaskP31_0 : ProxyActivity()
    class LS_SingleTaskP31_0 : ProxyActivity()
    class SingleTaskP31_1 : ProxyActivity()
    class LS_SingleTaskP31_1 : ProxyActivity()
    class SingleTaskP31_2 : ProxyActivity()
    class LS_SingleTaskP31_2 : ProxyActivity()
    class SingleTaskP31_3 : ProxyActivity()
    class LS_SingleTaskP31_3 : ProxyActivity()


    class SingleTopP31_0 : ProxyActivity()
    class LS_SingleTopP31_0 : ProxyActivity()
    class SingleTopP31_1 : ProxyActivity()
    class LS_SingleTopP31_1 : ProxyActivity()
    class SingleTopP31_2 : ProxyActivity()
    class LS_SingleTopP31_2 : ProxyActivity()
    class SingleTopP31_3 : ProxyActivity()
    class LS_SingleTopP31_3 : ProxyActivity()


    class StandardP31_0 : ProxyActivity()
    class LS_StandardP31_0 : ProxyActivity()
    class StandardP31_1 : ProxyActivity()
    class LS_StandardP31_1 : ProxyActivity()
    class StandardP31_2 : ProxyActivity()
    class LS_StandardP31_2 : ProxyActivity()
    class StandardP31_3 : ProxyActivity()
    class LS_StandardP31_3 : ProxyActivity()


    class SingleInstanceP31 : ProxyActivity()






    class SingleTaskP32_0 : ProxyActivity()
    class LS_SingleTaskP32_0 : ProxyActivity()
    class SingleTaskP32_1 : ProxyActivity()
    class LS_SingleTaskP32_1 : ProxyActivity()
    class SingleTaskP32_2 : ProxyActivity()
    class LS_SingleTaskP32_2 : ProxyActivity()
    class SingleTaskP32_3 : ProxyActivity()
    class LS_SingleTaskP32_3 : ProxyActivity()


    class SingleTopP32_0 : ProxyActivity()
    class LS_SingleTopP32_0 : ProxyActivity()
    class SingleTopP32_1 : ProxyActivity()
    class LS_SingleTopP32_1 : ProxyActivity()
    class SingleTopP32_2 : ProxyActivity()
    class LS_SingleTopP32_2 : ProxyActivity()
    class SingleTopP32_3 : ProxyActivity()
    class LS_SingleTopP32_3 : ProxyActivity()


    class StandardP32_0 : ProxyActivity()
    class LS_StandardP32_0 : ProxyActivity()
    class StandardP32_1 : ProxyActivity()
    class LS_StandardP32_1 : ProxyActivity()
    class StandardP32_2 : ProxyActivity()
    class LS_StandardP32_2 : ProxyActivity()
    class StandardP32_3 : ProxyActivity()
    class LS_StandardP32_3 : ProxyActivity()


    class SingleInstanceP32 : ProxyActivity()






    class SingleTaskP33_0 : ProxyActivity()
    class LS_SingleTaskP33_0 : ProxyActivity()
    class SingleTaskP33_1 : ProxyActivity()
    class LS_SingleTaskP33_1 : ProxyActivity()
    class SingleTaskP33_2 : ProxyActivity()
    class LS_SingleTaskP33_2 : ProxyActivity()
    class SingleTaskP33_3 : ProxyActivity()
    class LS_SingleTaskP33_3 : ProxyActivity()


    class SingleTopP33_0 : ProxyActivity()
    class LS_SingleTopP33_0 : ProxyActivity()
    class SingleTopP33_1 : ProxyActivity()
    class LS_SingleTopP33_1 : ProxyActivity()
    class SingleTopP33_2 : ProxyActivity()
    class LS_SingleTopP33_2 : ProxyActivity()
    class SingleTopP33_3 : ProxyActivity()
    class LS_SingleTopP33_3 : ProxyActivity()


    class StandardP33_0 : ProxyActivity()
    class LS_StandardP33_0 : ProxyActivity()
    class StandardP33_1 : ProxyActivity()
    class LS_StandardP33_1 : ProxyActivity()
    class StandardP33_2 : ProxyActivity()
    class LS_StandardP33_2 : ProxyActivity()
    class StandardP33_3 : ProxyActivity()
    class LS_StandardP33_3 : ProxyActivity()


    class SingleInstanceP33 : ProxyActivity()






    class SingleTaskP34_0 : ProxyActivity()
    class LS_SingleTaskP34_0 : ProxyActivity()
    class SingleTaskP34_1 : ProxyActivity()
    class LS_SingleTaskP34_1 : ProxyActivity()
    class SingleTaskP34_2 : ProxyActivity()
    class LS_SingleTaskP34_2 : ProxyActivity()
    class SingleTaskP34_3 : ProxyActivity()
    class LS_SingleTaskP34_3 : ProxyActivity()


    class SingleTopP34_0 : ProxyActivity()
    class LS_SingleTopP34_0 : ProxyActivity()
    class SingleTopP34_1 : ProxyActivity()
    class LS_SingleTopP34_1 : ProxyActivity()
    class SingleTopP34_2 : ProxyActivity()
    class LS_SingleTopP34_2 : ProxyActivity()
    class SingleTopP34_3 : ProxyActivity()
    class LS_SingleTopP34_3 : ProxyActivity()


    class StandardP34_0 : ProxyActivity()
    class LS_StandardP34_0 : ProxyActivity()
    class StandardP34_1 : ProxyActivity()
    class LS_StandardP34_1 : ProxyActivity()
    class StandardP34_2 : ProxyActivity()
    class LS_StandardP34_2 : ProxyActivity()
    class StandardP34_3 : ProxyActivity()
    class LS_StandardP34_3 : ProxyActivity()


    class SingleInstanceP34 : ProxyActivity()






    class SingleTaskP35_0 : ProxyActivity()
    class LS_SingleTaskP35_0 : ProxyActivity()
    class SingleTaskP35_1 : ProxyActivity()
    class LS_SingleTaskP35_1 : ProxyActivity()
    class SingleTaskP35_2 : ProxyActivity()
    class LS_SingleTaskP35_2 : ProxyActivity()
    class SingleTaskP35_3 : ProxyActivity()
    class LS_SingleTaskP35_3 : ProxyActivity()


    class SingleTopP35_0 : ProxyActivity()
    class LS_SingleTopP35_0 : ProxyActivity()
    class SingleTopP35_1 : ProxyActivity()
    class LS_SingleTopP35_1 : ProxyActivity()
    class SingleTopP35_2 : ProxyActivity()
    class LS_SingleTopP35_2 : ProxyActivity()
    class SingleTopP35_3 : ProxyActivity()
    class LS_SingleTopP35_3 : ProxyActivity()


    class StandardP35_0 : ProxyActivity()
    class LS_StandardP35_0 : ProxyActivity()
    class StandardP35_1 : ProxyActivity()
    class LS_StandardP35_1 : ProxyActivity()
    class StandardP35_2 : ProxyActivity()
    class LS_StandardP35_2 : ProxyActivity()
    class StandardP35_3 : ProxyActivity()
    class LS_StandardP35_3 : ProxyActivity()


    class SingleInstanceP35 : ProxyActivity()






    class SingleTaskP36_0 : ProxyActivity()
    class LS_SingleTaskP36_0 : ProxyActivity()
    class SingleTaskP36_1 : ProxyActivity()
    class LS_SingleTaskP36_1 : ProxyActivity()
    class SingleTaskP36_2 : ProxyActivity()
    class LS_SingleTaskP36_2 : ProxyActivity()
    class SingleTaskP36_3 : ProxyActivity()
    class LS_SingleTaskP36_3 : ProxyActivity()


    class SingleTopP36_0 : ProxyActivity()
    class LS_SingleTopP36_0 : ProxyActivity()
    class SingleTopP36_1 : ProxyActivity()
    class LS_SingleTopP36_1 : ProxyActivity()
    class SingleTopP36_2 : ProxyActivity()
    class LS_SingleTopP36_2 : ProxyActivity()
    class SingleTopP36_3 : ProxyActivity()
    class LS_SingleTopP36_3 : ProxyActivity()


    class StandardP36_0 : ProxyActivity()
    class LS_StandardP36_0 : ProxyActivity()
    class StandardP36_1 : ProxyActivity()
    class LS_StandardP36_1 : ProxyActivity()
    class StandardP36_2 : ProxyActivity()
    class LS_StandardP36_2 : ProxyActivity()
    class StandardP36_3 : ProxyActivity()
    class LS_StandardP36_3 : ProxyActivity()


    class SingleInstanceP36 : ProxyActivity()






    class SingleTaskP37_0 : ProxyActivity()
    class LS_SingleTaskP37_0 : ProxyActivity()
    class SingleTaskP37_1 : ProxyActivity()
    class LS_SingleTaskP37_1 : ProxyActivity()
    class SingleTaskP37_2 : ProxyActivity()
    class LS_SingleTaskP37_2 : ProxyActivity()
    class SingleTaskP37_3 : ProxyActivity()
    class LS_SingleTaskP37_3 : ProxyActivity()


    class SingleTopP37_0 : ProxyActivity()
    class LS_SingleTopP37_0 : ProxyActivity()
    class SingleTopP37_1 : ProxyActivity()
    class LS_SingleTopP37_1 : ProxyActivity()
    class SingleTopP37_2 : ProxyActivity()
    class LS_SingleTopP37_2 : ProxyActivity()
    class SingleTopP37_3 : ProxyActivity()
    class LS_SingleTopP37_3 : ProxyActivity()


    class StandardP37_0 : ProxyActivity()
    class LS_StandardP37_0 : ProxyActivity()
    class StandardP37_1 : ProxyActivity()
    class LS_StandardP37_1 : ProxyActivity()
    class StandardP37_2 : ProxyActivity()
    class LS_StandardP37_2 : ProxyActivity()
    class StandardP37_3 : ProxyActivity()
    class LS_StandardP37_3 : ProxyActivity()


    class SingleInstanceP37 : ProxyActivity()






    /**
     * To add a stub to only some groups, the index constants cannot describe it, because they
     * assume the same four slots in every group.
     */
    class SingleTaskP38_0 : ProxyActivity()
    class LS_SingleTaskP38_0 : ProxyActivity()
    class SingleTaskP38_1 : ProxyActivity()
    class LS_SingleTaskP38_1 : ProxyActivity()
    class SingleTaskP38_2 : ProxyActivity()
    class LS_SingleTaskP38_2 : ProxyActivity()
    class SingleTaskP38_3 : ProxyActivity()
    class LS_SingleTaskP38_3 : ProxyActivity()


    class SingleTopP38_0 : ProxyActivity()
    class LS_SingleTopP38_0 : ProxyActivity()
    class SingleTopP38_1 : ProxyActivity()
    class LS_SingleTopP38_1 : ProxyActivity()
    class SingleTopP38_2 : ProxyActivity()
    class LS_SingleTopP38_2 : ProxyActivity()
    class SingleTopP38_3 : ProxyActivity()
    class LS_SingleTopP38_3 : ProxyActivity()


    class StandardP38_0 : ProxyActivity()
    class LS_StandardP38_0 : ProxyActivity()
    class StandardP38_1 : ProxyActivity()
    class LS_StandardP38_1 : ProxyActivity()
    class StandardP38_2 : ProxyActivity()
    class LS_StandardP38_2 : ProxyActivity()
    class StandardP38_3 : ProxyActivity()
    class LS_StandardP38_3 : ProxyActivity()


    class SingleInstanceP38 : ProxyActivity()






    class SingleTaskP39_0 : ProxyActivity()
    class LS_SingleTaskP39_0 : ProxyActivity()
    class SingleTaskP39_1 : ProxyActivity()
    class LS_SingleTaskP39_1 : ProxyActivity()
    class SingleTaskP39_2 : ProxyActivity()
    class LS_SingleTaskP39_2 : ProxyActivity()
    class SingleTaskP39_3 : ProxyActivity()
    class LS_SingleTaskP39_3 : ProxyActivity()


    class SingleTopP39_0 : ProxyActivity()
    class LS_SingleTopP39_0 : ProxyActivity()
    class SingleTopP39_1 : ProxyActivity()
    class LS_SingleTopP39_1 : ProxyActivity()
    class SingleTopP39_2 : ProxyActivity()
    class LS_SingleTopP39_2 : ProxyActivity()
    class SingleTopP39_3 : ProxyActivity()
    class LS_SingleTopP39_3 : ProxyActivity()


    class StandardP39_0 : ProxyActivity()
    class LS_StandardP39_0 : ProxyActivity()
    class StandardP39_1 : ProxyActivity()
    class LS_StandardP39_1 : ProxyActivity()
    class StandardP39_2 : ProxyActivity()
    class LS_StandardP39_2 : ProxyActivity()
    class StandardP39_3 : ProxyActivity()
    class LS_StandardP39_3 : ProxyActivity()


    class SingleInstanceP39 : ProxyActivity()






    class SingleTaskP40_0 : ProxyActivity()
    class LS_SingleTaskP40_0 : ProxyActivity()
    class SingleTaskP40_1 : ProxyActivity()
    class LS_SingleTaskP40_1 : ProxyActivity()
    class SingleTaskP40_2 : ProxyActivity()
    class LS_SingleTaskP40_2 : ProxyActivity()
    class SingleTaskP40_3 : ProxyActivity()
    class LS_SingleTaskP40_3 : ProxyActivity()


    class SingleTopP40_0 : ProxyActivity()
    class LS_SingleTopP40_0 : ProxyActivity()
    class SingleTopP40_1 : ProxyActivity()
    class LS_SingleTopP40_1 : ProxyActivity()
    class SingleTopP40_2 : ProxyActivity()
    class LS_SingleTopP40_2 : ProxyActivity()
    class SingleTopP40_3 : ProxyActivity()
    class LS_SingleTopP40_3 : ProxyActivity()


    class StandardP40_0 : ProxyActivity()
    class LS_StandardP40_0 : ProxyActivity()
    class StandardP40_1 : ProxyActivity()
    class LS_StandardP40_1 : ProxyActivity()
    class StandardP40_2 : ProxyActivity()
    class LS_StandardP40_2 : ProxyActivity()
    class StandardP40_3 : ProxyActivity()
    class LS_StandardP40_3 : ProxyActivity()


    class SingleInstanceP40 : ProxyActivity()






    class SingleTaskP41_0 : ProxyActivity()
    class LS_SingleTaskP41_0 : ProxyActivity()
    class SingleTaskP41_1 : ProxyActivity()
    class LS_SingleTaskP41_1 : ProxyActivity()
    class SingleTaskP41_2 : ProxyActivity()
    class LS_SingleTaskP41_2 : ProxyActivity()
    class SingleTaskP41_3 : ProxyActivity()
    class LS_SingleTaskP41_3 : ProxyActivity()


    class SingleTopP41_0 : ProxyActivity()
    class LS_SingleTopP41_0 : ProxyActivity()
    class SingleTopP41_1 : ProxyActivity()
    class LS_SingleTopP41_1 : ProxyActivity()
    class SingleTopP41_2 : ProxyActivity()
    class LS_SingleTopP41_2 : ProxyActivity()
    class SingleTopP41_3 : ProxyActivity()
    class LS_SingleTopP41_3 : ProxyActivity()


    class StandardP41_0 : ProxyActivity()
    class LS_StandardP41_0 : ProxyActivity()
    class StandardP41_1 : ProxyActivity()
    class LS_StandardP41_1 : ProxyActivity()
    class StandardP41_2 : ProxyActivity()
    class LS_StandardP41_2 : ProxyActivity()
    class StandardP41_3 : ProxyActivity()
    class LS_StandardP41_3 : ProxyActivity()


    class SingleInstanceP41 : ProxyActivity()






    class SingleTaskP42_0 : ProxyActivity()
    class LS_SingleTaskP42_0 : ProxyActivity()
    class SingleTaskP42_1 : ProxyActivity()
    class LS_SingleTaskP42_1 : ProxyActivity()
    class SingleTaskP42_2 : ProxyActivity()
    class LS_SingleTaskP42_2 : ProxyActivity()
    class SingleTaskP42_3 : ProxyActivity()
    class LS_SingleTaskP42_3 : ProxyActivity()


    class SingleTopP42_0 : ProxyActivity()
    class LS_SingleTopP42_0 : ProxyActivity()
    class SingleTopP42_1 : ProxyActivity()
    class LS_SingleTopP42_1 : ProxyActivity()
    class SingleTopP42_2 : ProxyActivity()
    class LS_SingleTopP42_2 : ProxyActivity()
    class SingleTopP42_3 : ProxyActivity()
    class LS_SingleTopP42_3 : ProxyActivity()


    class StandardP42_0 : ProxyActivity()
    class LS_StandardP42_0 : ProxyActivity()
    class StandardP42_1 : ProxyActivity()
    class LS_StandardP42_1 : ProxyActivity()
    class StandardP42_2 : ProxyActivity()
    class LS_StandardP42_2 : ProxyActivity()
    class StandardP42_3 : ProxyActivity()
    class LS_StandardP42_3 : ProxyActivity()


    class SingleInstanceP42 : ProxyActivity()






    class SingleTaskP43_0 : ProxyActivity()
    class LS_SingleTaskP43_0 : ProxyActivity()
    class SingleTaskP43_1 : ProxyActivity()
    class LS_SingleTaskP43_1 : ProxyActivity()
    class SingleTaskP43_2 : ProxyActivity()
    class LS_SingleTaskP43_2 : ProxyActivity()
    class SingleTaskP43_3 : ProxyActivity()
    class LS_SingleTaskP43_3 : ProxyActivity()


    class SingleTopP43_0 : ProxyActivity()
    class LS_SingleTopP43_0 : ProxyActivity()
    class SingleTopP43_1 : ProxyActivity()
    class LS_SingleTopP43_1 : ProxyActivity()
    class SingleTopP43_2 : ProxyActivity()
    class LS_SingleTopP43_2 : ProxyActivity()
    class SingleTopP43_3 : ProxyActivity()
    class LS_SingleTopP43_3 : ProxyActivity()


    class StandardP43_0 : ProxyActivity()
    class LS_StandardP43_0 : ProxyActivity()
    class StandardP43_1 : ProxyActivity()
    class LS_StandardP43_1 : ProxyActivity()
    class StandardP43_2 : ProxyActivity()
    class LS_StandardP43_2 : ProxyActivity()
    class StandardP43_3 : ProxyActivity()
    class LS_StandardP43_3 : ProxyActivity()


    class SingleInstanceP43 : ProxyActivity()






    class SingleTaskP44_0 : ProxyActivity()
    class LS_SingleTaskP44_0 : ProxyActivity()
    class SingleTaskP44_1 : ProxyActivity()
    class LS_SingleTaskP44_1 : ProxyActivity()
    class SingleTaskP44_2 : ProxyActivity()
    class LS_SingleTaskP44_2 : ProxyActivity()
    class SingleTaskP44_3 : ProxyActivity()
    class LS_SingleTaskP44_3 : ProxyActivity()


    class SingleTopP44_0 : ProxyActivity()
    class LS_SingleTopP44_0 : ProxyActivity()
    class SingleTopP44_1 : ProxyActivity()
    class LS_SingleTopP44_1 : ProxyActivity()
    class SingleTopP44_2 : ProxyActivity()
    class LS_SingleTopP44_2 : ProxyActivity()
    class SingleTopP44_3 : ProxyActivity()
    class LS_SingleTopP44_3 : ProxyActivity()


    class StandardP44_0 : ProxyActivity()
    class LS_StandardP44_0 : ProxyActivity()
    class StandardP44_1 : ProxyActivity()
    class LS_StandardP44_1 : ProxyActivity()
    class StandardP44_2 : ProxyActivity()
    class LS_StandardP44_2 : ProxyActivity()
    class StandardP44_3 : ProxyActivity()
    class LS_StandardP44_3 : ProxyActivity()


    class SingleInstanceP44 : ProxyActivity()






    class SingleTaskP45_0 : ProxyActivity()
    class LS_SingleTaskP45_0 : ProxyActivity()
    class SingleTaskP45_1 : ProxyActivity()
    class LS_SingleTaskP45_1 : ProxyActivity()
    class SingleTaskP45_2 : ProxyActivity()
    class LS_SingleTaskP45_2 : ProxyActivity()
    class SingleTaskP45_3 : ProxyActivity()
    class LS_SingleTaskP45_3 : ProxyActivity()


    class SingleTopP45_0 : ProxyActivity()
    class LS_SingleTopP45_0 : ProxyActivity()
    class SingleTopP45_1 : ProxyActivity()
    class LS_SingleTopP45_1 : ProxyActivity()
    class SingleTopP45_2 : ProxyActivity()
    class LS_SingleTopP45_2 : ProxyActivity()
    class SingleTopP45_3 : ProxyActivity()
    class LS_SingleTopP45_3 : ProxyActivity()


    class StandardP45_0 : ProxyActivity()
    class LS_StandardP45_0 : ProxyActivity()
    class StandardP45_1 : ProxyActivity()
    class LS_StandardP45_1 : ProxyActivity()
    class StandardP45_2 : ProxyActivity()
    class LS_StandardP45_2 : ProxyActivity()
    class StandardP45_3 : ProxyActivity()
    class LS_StandardP45_3 : ProxyActivity()


    class SingleInstanceP45 : ProxyActivity()






    class SingleTaskP46_0 : ProxyActivity()
    class LS_SingleTaskP46_0 : ProxyActivity()
    class SingleTaskP46_1 : ProxyActivity()
    class LS_SingleTaskP46_1 : ProxyActivity()
    class SingleTaskP46_2 : ProxyActivity()
    class LS_SingleTaskP46_2 : ProxyActivity()
    class SingleTaskP46_3 : ProxyActivity()
    class LS_SingleTaskP46_3 : ProxyActivity()


    class SingleTopP46_0 : ProxyActivity()
    class LS_SingleTopP46_0 : ProxyActivity()
    class SingleTopP46_1 : ProxyActivity()
    class LS_SingleTopP46_1 : ProxyActivity()
    class SingleTopP46_2 : ProxyActivity()
    class LS_SingleTopP46_2 : ProxyActivity()
    class SingleTopP46_3 : ProxyActivity()
    class LS_SingleTopP46_3 : ProxyActivity()


    class StandardP46_0 : ProxyActivity()
    class LS_StandardP46_0 : ProxyActivity()
    class StandardP46_1 : ProxyActivity()
    class LS_StandardP46_1 : ProxyActivity()
    class StandardP46_2 : ProxyActivity()
    class LS_StandardP46_2 : ProxyActivity()
    class StandardP46_3 : ProxyActivity()
    class LS_StandardP46_3 : ProxyActivity()


    class SingleInstanceP46 : ProxyActivity()






    class SingleTaskP47_0 : ProxyActivity()
    class LS_SingleTaskP47_0 : ProxyActivity()
    class SingleTaskP47_1 : ProxyActivity()
    class LS_SingleTaskP47_1 : ProxyActivity()
    class SingleTaskP47_2 : ProxyActivity()
    class LS_SingleTaskP47_2 : ProxyActivity()
    class SingleTaskP47_3 : ProxyActivity()
    class LS_SingleTaskP47_3 : ProxyActivity()


    class SingleTopP47_0 : ProxyActivity()
    class LS_SingleTopP47_0 : ProxyActivity()
    class SingleTopP47_1 : ProxyActivity()
    class LS_SingleTopP47_1 : ProxyActivity()
    class SingleTopP47_2 : ProxyActivity()
    class LS_SingleTopP47_2 : ProxyActivity()
    class SingleTopP47_3 : ProxyActivity()
    class LS_SingleTopP47_3 : ProxyActivity()


    class StandardP47_0 : ProxyActivity()
    class LS_StandardP47_0 : ProxyActivity()
    class StandardP47_1 : ProxyActivity()
    class LS_StandardP47_1 : ProxyActivity()
    class StandardP47_2 : ProxyActivity()
    class LS_StandardP47_2 : ProxyActivity()
    class StandardP47_3 : ProxyActivity()
    class LS_StandardP47_3 : ProxyActivity()


    class SingleInstanceP47 : ProxyActivity()






    class SingleTaskP48_0 : ProxyActivity()
    class LS_SingleTaskP48_0 : ProxyActivity()
    class SingleTaskP48_1 : ProxyActivity()
    class LS_SingleTaskP48_1 : ProxyActivity()
    class SingleTaskP48_2 : ProxyActivity()
    class LS_SingleTaskP48_2 : ProxyActivity()
    class SingleTaskP48_3 : ProxyActivity()
    class LS_SingleTaskP48_3 : ProxyActivity()


    class SingleTopP48_0 : ProxyActivity()
    class LS_SingleTopP48_0 : ProxyActivity()
    class SingleTopP48_1 : ProxyActivity()
    class LS_SingleTopP48_1 : ProxyActivity()
    class SingleTopP48_2 : ProxyActivity()
    class LS_SingleTopP48_2 : ProxyActivity()
    class SingleTopP48_3 : ProxyActivity()
    class LS_SingleTopP48_3 : ProxyActivity()


    class StandardP48_0 : ProxyActivity()
    class LS_StandardP48_0 : ProxyActivity()
    class StandardP48_1 : ProxyActivity()
    class LS_StandardP48_1 : ProxyActivity()
    class StandardP48_2 : ProxyActivity()
    class LS_StandardP48_2 : ProxyActivity()
    class StandardP48_3 : ProxyActivity()
    class LS_StandardP48_3 : ProxyActivity()


    class SingleInstanceP48 : ProxyActivity()






    /**
     * Group P49 is the last group. Across P0 to P49 there are 400 SingleTask, 400 SingleTop and
     * 400 Standard stubs, each split evenly into plain and LS_ halves, plus 50 SingleInstance
     * stubs, for 1250 stubs in total.
     */
    class SingleTaskP49_0 : ProxyActivity()
    class LS_SingleTaskP49_0 : ProxyActivity()
    class SingleTaskP49_1 : ProxyActivity()
    class LS_SingleTaskP49_1 : ProxyActivity()
    class SingleTaskP49_2 : ProxyActivity()
    class LS_SingleTaskP49_2 : ProxyActivity()
    class SingleTaskP49_3 : ProxyActivity()
    class LS_SingleTaskP49_3 : ProxyActivity()


    class SingleTopP49_0 : ProxyActivity()
    class LS_SingleTopP49_0 : ProxyActivity()
    class SingleTopP49_1 : ProxyActivity()
    class LS_SingleTopP49_1 : ProxyActivity()
    class SingleTopP49_2 : ProxyActivity()
    class LS_SingleTopP49_2 : ProxyActivity()
    class SingleTopP49_3 : ProxyActivity()
    class LS_SingleTopP49_3 : ProxyActivity()


    class StandardP49_0 : ProxyActivity()
    class LS_StandardP49_0 : ProxyActivity()
    class StandardP49_1 : ProxyActivity()
    class LS_StandardP49_1 : ProxyActivity()
    class StandardP49_2 : ProxyActivity()
    class LS_StandardP49_2 : ProxyActivity()
    class StandardP49_3 : ProxyActivity()
    class LS_StandardP49_3 : ProxyActivity()


    /**
     * The last stub in the file. A new group P50 would follow this line and need all 25 classes in
     * the same order to keep the layout the same in every group.
     */
    class SingleInstanceP49 : ProxyActivity()






}
