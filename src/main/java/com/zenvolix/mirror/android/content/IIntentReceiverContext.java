package com.zenvolix.mirror.android.content;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.IIntentReceiver. */
@MirrorOf("android.content.IIntentReceiver")
public interface IIntentReceiverContext {
}
