package com.zenvolix.mirror.android.content;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.BroadcastReceiver.PendingResult. */
@MirrorOf("android.content.BroadcastReceiver$PendingResult")
public interface BroadcastReceiverPendingResultMContext {
}
