package com.zenvolix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import standin.AdConfigServer
import java.nio.file.Paths
import java.time.Duration

/** Helpers for driving the app's screens in Robolectric. */
object TestSupport {
    fun startAdConfigServer(resource: String = "/standin/ad_placements.json"): AdConfigServer {
        val server = AdConfigServer(Paths.get(javaClass.getResource(resource)!!.toURI()))
        System.setProperty("adservice.base.url", server.baseUrl())
        return server
    }

    /** Runs the main looper until the condition holds, giving background threads real time. */
    fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not reached")
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun find(view: View, word: String): View? = when {
        view is TextView && view.text.toString() == word -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), word) }
        else -> null
    }

    fun click(root: View, word: String) {
        find(root, word)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
