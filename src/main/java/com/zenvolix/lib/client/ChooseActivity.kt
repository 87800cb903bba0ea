package com.zenvolix.lib.client

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.zenvolix.lib.FCore
import unnamed.ActivityManagerProvider
import unnamed.PackageManagerService

/** Lets the user pick which box app's activity an intent that several resolve to starts in. */
class ChooseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no target intent the activity finishes at once and shows nothing.
        val target = intent.getParcelableExtra<Intent>(EXTRA_INTENT) ?: return finish()
        // A missing user id means user 0.
        val userId = intent.getIntExtra(EXTRA_USER_ID, 0)
        val choices = PackageManagerService.get().queryIntentActivities(target, 0, intent.getStringExtra(EXTRA_TYPE), userId)
        // Falls back to the package name when there is no application info; labels keep the order
        // of choices, so which indexes both.
        val labels = choices.map { it.activityInfo.applicationInfo?.let { a -> packageManager.getApplicationLabel(a) } ?: it.activityInfo.packageName }
        // Picking an item dismisses the dialog, and any dismiss finishes the activity, so it never
        // stays behind the app it starts.
        AlertDialog.Builder(this)
            .setItems(labels.toTypedArray()) { _, which ->
                val info = choices[which].activityInfo
                // The component is set on a copy, so target itself is left as passed.
                ActivityManagerProvider.provider().launch(Intent(target).setComponent(ComponentName(info.packageName, info.name)), userId)
            }
            .setOnDismissListener { finish() }
            .show()
    }

    companion object {
        private const val EXTRA_INTENT = "_f_|_choose_intent_"
        private const val EXTRA_USER_ID = "_f_|_choose_user_id_"
        private const val EXTRA_TYPE = "_f_|_choose_type_"

        @JvmStatic
        fun start(userId: Int, intent: Intent, resolvedType: String?) {
            // NEW_TASK is needed because this starts from the application context, not an
            // activity.
            val choose = Intent(FCore.getContext(), ChooseActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_INTENT, intent)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_TYPE, resolvedType)
            FCore.getContext().startActivity(choose)
        }
    }
}
