package com.zenvolix.mirror.android.app.job;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.job.JobInfo. */
@MirrorOf("android.app.job.JobInfo")
public interface JobInfoContext {
    /**
     * JobInfo gives no setters for jobId or service, so both fields are written directly.
     */
    int jobId();

    android.content.ComponentName service();

    void _set_jobId(int jobId);

    void _set_service(android.content.ComponentName service);
}
