/*
 * Keeps user records keyed by id, stores them as a parcelled list in a file written through
 * AtomicFile, and serves them through IUserManager. getInstance returns the local implementation
 * in the server process and a binder proxy elsewhere. systemReady loads the file into users.
 * getUserInfo creates and saves a record for any unknown id, and removeUser drops a record along
 * with its data directories. Map reads and writes synchronize on users, while loading, creating
 * and removing also hold lock.
 */
package unnamed

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import androidx.core.util.AtomicFile
import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.common.user.FUserInfo
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

class UserManagerService : IUserManager.UserManagerStub(), ISystemService {

    companion object {
        @JvmStatic
        var serviceInterface: IUserManager? = null

        /**
         * Reuses the cached interface while its binder answers a ping, and otherwise builds a new
         * one. For example, if a client's service binder has died, the ping fails, the service is
         * looked up again and a fresh proxy wraps it. If no "user_manager" binder is registered,
         * the cache becomes null and the call throws.
         */
        @JvmStatic
        fun getInstance(): IUserManager {
            serviceInterface?.let {
                if (it.asBinder().pingBinder()) return it
            }
            serviceInterface = if (FCore.isServer()) {
                UserManagerService()
            } else {
                val binder: IBinder? = FCore.get().getService("user_manager")
                if (binder == null) {
                    null
                } else {
                    val binderInterface: IInterface? =
                        binder.queryLocalInterface("com.zenvolix.lib.system.server.user.IFUserManagerService")
                    // A local interface of the right type is used directly, and anything else is
                    // wrapped in a proxy that sends calls through the binder.
                    if (binderInterface == null || binderInterface !is IUserManager) {
                        IUserManager.UserManagerStub.UserManagerProxy(binder)
                    } else binderInterface
                }
            }
            // The freshly assigned value goes through the same ping check before it is returned.
            return serviceInterface?.takeIf { it.asBinder().pingBinder() }
                ?: throw IllegalStateException("user_manager is not running")
        }
    }

    override fun systemStarted() {
    }

    /**
     * Maps user id to its record. saveUsers writes this same map, and systemReady reloads it.
     */
    @JvmField
    val users = HashMap<Int, FUserInfo>()
    @JvmField
    val lock = Any()

    /**
     * For -1 the method returns true without a lookup. Any other id is active only if it has a
     * record, which is how getUserInfo decides that an id is new.
     */
    override fun isUserActive(userId: Int): Boolean {
        // -1 stands for all users
        if (userId == -1) {
            return true
        }
        synchronized(users) {
            return users[userId] != null
        }
    }

    /**
     * Records with negative ids are left out here, though getUsers still returns them and
     * saveUsers still writes them.
     */
    override fun getUserInfos(): List<FUserInfo> {
        val list = ArrayList<FUserInfo>()
        synchronized(users) {
            users.values.forEach {
                if (it.id < 0) return@forEach
                list.add(it)
            }
        }
        return list
    }

    /**
     * Writes the whole map as a typed list into a Parcel and stores the marshalled bytes. On an
     * IOException, failWrite drops the partial write so the previous file stays. The Parcel is
     * recycled on every path, and the callers in this class hold the users lock while calling
     * this.
     */
    private fun saveUsers() {
        val data = Parcel.obtain()
        val atomicFile = AtomicFile(DataPaths.usersFile())
        try {
            data.writeTypedList(ArrayList(users.values))
            var stream: FileOutputStream? = null
            try {
                stream = atomicFile.startWrite()
                stream.write(data.marshall())
                atomicFile.finishWrite(stream)
            } catch (e: IOException) {
                e.printStackTrace()
                atomicFile.failWrite(stream)
            } finally {
                IoUtils.closeQuietly(stream)
            }
        } finally {
            data.recycle()
        }
    }

    override fun systemReady() {
        synchronized(lock) {
            val data = Parcel.obtain()
            var inputStream: FileInputStream? = null
            try {
                try {
                    val usersFile = DataPaths.usersFile()
                    // A missing file leaves the map untouched, and the finally block still
                    // recycles the Parcel.
                    if (!usersFile.exists()) return
                    // Read as it is written: AtomicFile puts back the previous file when the
                    // last save was cut off.
                    inputStream = AtomicFile(usersFile).openRead()
                    try {
                        val buffer = ByteArrayOutputStream()
                        val bytes = ByteArray(100)
                        var read = -1
                        // Reads in 100-byte chunks until read returns -1 or 0. For example, a
                        // 250-byte file takes reads of 100, 100 and 50, and the fourth read ends
                        // the loop.
                        while (true) {
                            read = inputStream.read(bytes, 0, 100)
                            if (read > 0) {
                                buffer.write(bytes, 0, read)
                            } else break
                        }
                        val byteArray = buffer.toByteArray()
                        data.unmarshall(byteArray, 0, byteArray.size)
                        // Rewinds after unmarshall so that createTypedArrayList reads from the
                        // start of the loaded bytes.
                        data.setDataPosition(0)
                        data.createTypedArrayList(FUserInfo.CREATOR)?.let {
                            synchronized(users) {
                                // The map is cleared only after parsing has produced a list. A
                                // null result or a parse exception keeps the existing entries.
                                users.clear()
                                it.forEach { user ->
                                    users[user.id] = user
                                }
                            }
                        }
                    }catch (e : Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                data.recycle()
                IoUtils.closeQuietly(inputStream)
            }
        }
    }

    /**
     * Creates an unknown id on demand as enabled and saves it at once, so asking about any id
     * registers it. For example, getUserInfo(5) on an empty map stores and persists user 5. For
     * -1, isUserActive returns true, so the lookup returns users[-1], which is null unless such a
     * record was loaded.
     */
    override fun getUserInfo(userId: Int): FUserInfo? {
        synchronized(lock) {
            return if (!isUserActive(userId)) {
                FUserInfo().apply {
                    id = userId
                    status = UserStatus.ENABLE
                }.also {
                    synchronized(users) {
                        users[userId] = it
                        saveUsers()
                    }
                }
            } else {
                synchronized(lock) {
                    users[userId]
                }
            }
        }
    }

    override fun getUsers(): MutableList<FUserInfo> {
        synchronized(users) {
            return ArrayList(users.values)
        }
    }

    /**
     * Clears the user's app data through the activity manager provider, then drops the record and
     * saves the map. Finally it deletes data/user/<id> under the user base directory and the
     * user's own directory. An unknown id still triggers the save and both deletions.
     */
    override fun removeUser(userId: Int) {
        synchronized(lock) {
            synchronized(users) {
                ActivityManagerProvider.provider().removeUserData(userId)
                users.remove(userId)
                saveUsers()
                val dataPath = String.format(Locale.CHINA, "data/user/%d", userId)
                FileUtils.delete(File(DataPaths.getUserBaseDir(), dataPath))
                FileUtils.delete(DataPaths.userDir(userId))
            }
        }
    }
}
