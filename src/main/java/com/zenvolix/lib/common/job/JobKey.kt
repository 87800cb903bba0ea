package com.zenvolix.lib.common.job

/** A box app's own job: its job id, its package and its box user. */
data class JobKey(val jobId: Int, val packageName: String?, val userId: Int)
