package com.zenvolix.mirror.android.app.servertransaction;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.servertransaction.ClientTransaction. */
@MirrorOf("android.app.servertransaction.ClientTransaction")
public interface ClientTransactionContext {
}
