package com.zenvolix.mirror.android.app.job;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.job.JobInfo. */
@MirrorOf("android.app.job.JobInfo")
public interface JobInfoContext {
}
