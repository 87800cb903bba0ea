/*
 * Persists process records as Parcel-marshalled bytes in two multi-process MMKV stores and mirrors
 * them in memory. Single records live under record_<pid> keys, with a list cache beside them.
 * Per-user maps of name to record live under process_<userId>, written as a count followed by name
 * and parcelable pairs. In the server process, loadProcessMap answers from the in-memory map.
 * Elsewhere it reads back the bytes that saveProcessMap stored.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.ProcessRecord
import com.tencent.mmkv.MMKV

object ProcessRecordStore {
    private val processMmkv = MMKV.mmkvWithID("f_process", MMKV.MULTI_PROCESS_MODE)
    private val recordMmkv = MMKV.mmkvWithID("f_process_record", MMKV.MULTI_PROCESS_MODE)
    private val processCache = HashMap<Int, HashMap<String, ProcessRecord>>()
    private val recordCache = ArrayList<ProcessRecord>()

    /**
     * The empty synchronized block only waits for a writer holding the lock to finish. The live
     * cache list itself is returned, so callers see later changes to it.
     */
    fun getRecords(): List<ProcessRecord> {
        synchronized(recordCache) {
        }
        return recordCache
    }

    fun removeRecord(record: ProcessRecord) {
        synchronized(recordCache) {
            recordMmkv.removeValueForKey("record_${record.pid}")
            recordCache.remove(record)
        }
    }

    /**
     * Reads without taking the lock and leaves recordCache untouched. Missing bytes or any
     * unmarshal failure yield null after the error is printed.
     */
    fun loadRecord(pid: Int): ProcessRecord? {
        val bytes = recordMmkv.getBytes("record_${pid}", null)
        bytes ?: return null
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // Unmarshalling leaves the position at the end of the data, so it is reset to 0 before
            // reading.
            parcel.setDataPosition(0)
            return parcel.readParcelable(ProcessRecord::class.java.classLoader)!!
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            parcel.recycle()
        }
        return null
    }

    fun saveRecord(record: ProcessRecord) {
        synchronized(recordCache) {
            val parcel = Parcel.obtain()
            try {
                parcel.writeParcelable(record, 0)
                parcel.setDataPosition(0)
                recordMmkv.putBytes("record_${record.pid}", parcel.marshall())
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                parcel.recycle()
            }
            // The record is appended whether or not writing it succeeded, and saving the same pid
            // twice adds it twice.
            recordCache.add(record)
        }
    }

    fun saveRecords(records: List<ProcessRecord>) {
        synchronized(recordCache) {
            records.forEach { saveRecord(it) }
            // Each saveRecord call already appended its record, so the cache is cleared and
            // refilled to hold exactly the given list. The nested calls re-enter the same monitor,
            // which JVM locks allow.
            recordCache.clear()
            recordCache.addAll(records)
        }
    }

    @JvmStatic
    fun loadProcessMap(userId: Int): HashMap<String, ProcessRecord>? {
        synchronized(processCache) {
            if (FCore.isServer()) {
                return processCache[userId]
            }
            val records = HashMap<String, ProcessRecord>()
            val bytes = processMmkv.getBytes("process_${userId}", null) ?: return null
            val parcel = Parcel.obtain()
            var size = 0
            try {
                parcel.unmarshall(bytes, 0, bytes.size)
                parcel.setDataPosition(0)
                // The layout mirrors saveProcessMap: an int count, then that many pairs of a key
                // string and a record.
                size = parcel.readInt()
                repeat(size) {
                    val name = parcel.readString()!!
                    val record = parcel.readParcelable<ProcessRecord>(ProcessRecord::class.java.classLoader)
                    records[name] = record!!
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            } finally {
                parcel.recycle()
            }
            // An empty stored map reads back as null, not as an empty map.
            if (size == 0) {
                return null
            }
            return records
        }
    }

    @JvmStatic
    fun saveProcessMap(userId: Int, maps: HashMap<String, ProcessRecord>) {
        synchronized(processCache) {
            // The cache keeps the caller's map object, so server-side reads see any later changes
            // to it even without another save.
            processCache[userId] = maps
            val parcel = Parcel.obtain()
            try {
                parcel.writeInt(maps.size)
                maps.keys.forEach { key ->
                    parcel.writeString(key)
                    parcel.writeParcelable(maps[key], 0)
                }
                parcel.setDataPosition(0)
                val marshall = parcel.marshall()
                processMmkv.putBytes("process_${userId}", marshall)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                parcel.recycle()
            }
        }
    }

    @JvmStatic
    fun removeProcessMap(userId: Int) {
        synchronized(processCache) {
            // Only the stored bytes are cleared. processCache keeps its entry, so loadProcessMap
            // in the server still returns it.
            processMmkv.putBytes("process_${userId}", null)
        }
    }
}
