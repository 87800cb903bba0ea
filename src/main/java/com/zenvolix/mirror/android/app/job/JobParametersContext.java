package com.zenvolix.mirror.android.app.job;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.job.JobParameters. */
@MirrorOf("android.app.job.JobParameters")
public interface JobParametersContext {
}
