package com.zenvolix.mirror.android.content;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.IIntentReceiver. */
@MirrorOf("android.content.IIntentReceiver")
public interface IIntentReceiverContext {
    /**
     * The arguments keep the order of the platform method; sendingUser is a user id.
     */
    void performReceive(android.content.Intent intent, int resultCode, String data, android.os.Bundle extras, boolean ordered, boolean sticky, int sendingUser);
}
