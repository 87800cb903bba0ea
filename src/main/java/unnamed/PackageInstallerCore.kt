package unnamed

import com.zenvolix.lib.system.server.pm.FPackageSettings

/**
 * The package installer binder ("package_installer"): runs the steps of installing a package into a
 * user, removing it from one, and installing a device-installed app.
 */
class PackageInstallerCore : PackageInstallerStub() {
    fun installForUser(ps: FPackageSettings?, installFiles: Boolean, userId: Int): Int {
        val steps = ArrayList<PackageExecutor>()
        // The copy runs first; if it fails, the later steps do not run.
        if (installFiles) steps.add(InstallPackageFiles())
        steps.add(AccountRemovalHookImpl())
        return run(ps, steps, userId)
    }

    fun removeForUser(ps: FPackageSettings?, userId: Int): Int = run(ps, listOf(PackageAccountCleaner()), userId)

    fun installInstalledApp(ps: FPackageSettings?, userId: Int): Int = run(ps, listOf(AccountRemovalHookImpl()), userId)

    private fun run(ps: FPackageSettings?, steps: List<PackageExecutor>, userId: Int): Int {
        // Without settings the result is -1 and no step runs.
        ps ?: return -1
        for (step in steps) {
            val result = step.execute(ps, ps.installOption, userId)
            // The first nonzero result ends the run, and the steps after it are skipped.
            if (result != 0) return result
        }
        return 0
    }
}
