package unnamed

import android.os.IBinder
import com.zenvolix.lib.common.location.FCell
import com.zenvolix.lib.common.location.FLocation
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * The engine's location service ("location_manager"): per box user and package a mocked location
 * and cells, used as the package's pattern says (0 not mocked, 1 the global config, 2 its own; a
 * null package stands for the global config), and the host's location and cells as reported.
 */
class LocationManagerService : ILocationManager.LocationManagerStub() {
    class LocationConfig {
        var pattern = 0
        var allCell: List<FCell>? = null
        var cell: FCell? = null
        var location: FLocation? = null
    }

    val lock = Any()
    val globalConfig = LocationConfig()
    private val configs = HashMap<String, LocationConfig>()
    private val systemCells = ArrayList<FCell>()
    @Volatile
    private var lastLocation: FLocation? = null
    /**
     * Concurrent map: clients are added and removed without the lock.
     */
    val clients: MutableMap<IBinder, ClientRecord> = ConcurrentHashMap()

    /**
     * Keyed as "userId/pkg", for example "0/com.example.app"; a first lookup creates a config with
     * pattern 0.
     */
    fun getOrCreateConfig(userId: Int, pkg: String) = configs.getOrPut("$userId/$pkg") { LocationConfig() }

    /**
     * A null package targets globalConfig.
     */
    private fun configOf(userId: Int, pkg: String?) = if (pkg == null) globalConfig else getOrCreateConfig(userId, pkg)

    /** The config a package's calls are answered from, or null when it is not mocked. */
    private fun mockedConfig(userId: Int, pkg: String?) = synchronized(lock) {
        val config = configOf(userId, pkg)
        // Pattern 1 answers from globalConfig even when the package's own config holds values; any
        // value other than 1 or 2 means not mocked.
        when (config.pattern) {
            1 -> globalConfig
            2 -> config
            else -> null
        }
    }

    override fun isEnabled(userId: Int, pkg: String?) = mockedConfig(userId, pkg) != null

    override fun setPattern(userId: Int, pkg: String?, pattern: Int) = synchronized(lock) { configOf(userId, pkg).pattern = pattern }

    override fun getCell(userId: Int, pkg: String?) = mockedConfig(userId, pkg)?.cell

    fun setCellLocation(userId: Int, pkg: String?, cell: FCell?) = synchronized(lock) { configOf(userId, pkg).cell = cell }

    override fun setLocation(userId: Int, pkg: String?, location: FLocation?) = synchronized(lock) { configOf(userId, pkg).location = location }

    override fun getLocation(userId: Int, pkg: String?) = mockedConfig(userId, pkg)?.location

    override fun reportLocation(location: FLocation?) {
        lastLocation = location
    }

    override fun getLastLocation() = lastLocation

    /** After a change of cells each config's cell is one of its cells. */
    fun updateCells() = (configs.values + globalConfig).forEach {
        val cells = it.allCell
        // Example: a cell missing from allCell [A, B] becomes A; a null or empty allCell leaves
        // the cell unchanged.
        if (!cells.isNullOrEmpty() && it.cell !in cells) it.cell = cells[0]
    }

    fun reportCell(cell: FCell?) = reportCells(listOfNotNull(cell))

    /**
     * A cell already present (by equals) is not added again; a null list adds nothing.
     */
    fun reportCells(cells: List<FCell>?) = synchronized(lock) { cells?.forEach { if (it !in systemCells) systemCells += it } }

    fun removeCells(cells: List<FCell>?) = synchronized(lock) { systemCells.removeAll(cells.orEmpty().toSet()) }

    /**
     * A copy, so callers can iterate while cells are being reported.
     */
    fun getAllCells(): List<FCell>? = synchronized(lock) { systemCells.toList() }

    companion object {
        /**
         * Holds null until the service is set, so readers of get() must allow for null.
         */
        @JvmField
        val instance = AtomicReference<LocationManagerService>()
    }
}
