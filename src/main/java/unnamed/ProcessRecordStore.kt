package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.ProcessRecord
import com.tencent.mmkv.MMKV

object ProcessRecordStore {
    /**
     * Multi-process mode lets every process share the same stored maps and records.
     */
    private val processMmkv = MMKV.mmkvWithID("f_process", MMKV.MULTI_PROCESS_MODE)
    private val recordMmkv = MMKV.mmkvWithID("f_process_record", MMKV.MULTI_PROCESS_MODE)
    private val processCache = HashMap<Int, HashMap<String, ProcessRecord>>()
    private val recordCache = ArrayList<ProcessRecord>()

    fun getRecords(): List<ProcessRecord> {
        synchronized(recordCache) {
        }
        return recordCache
    }

    fun removeRecord(record: ProcessRecord) {
        synchronized(recordCache) {
            // Keys are per pid, for example pid 1234 is stored as record_1234.
            recordMmkv.removeValueForKey("record_${record.pid}")
            recordCache.remove(record)
        }
    }

    /**
     * Reads the stored record for a pid directly from disk, without consulting recordCache; null
     * when missing or unreadable.
     */
    fun loadRecord(pid: Int): ProcessRecord? {
        val bytes = recordMmkv.getBytes("record_${pid}", null)
        bytes ?: return null
        val obtain = Parcel.obtain()
        try {
            obtain.unmarshall(bytes, 0, bytes.size)
            // The read position must be rewound after unmarshall, or reading starts at the end of
            // the data.
            obtain.setDataPosition(0)
            return obtain.readParcelable(ProcessRecord::class.java.classLoader)!!
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            obtain.recycle()
        }
        return null
    }

    fun saveRecord(record: ProcessRecord) {
        synchronized(recordCache) {
            val obtain = Parcel.obtain()
            try {
                obtain.writeParcelable(record, 0)
                obtain.setDataPosition(0)
                recordMmkv.putBytes("record_${record.pid}", obtain.marshall())
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                obtain.recycle()
            }
            // The record is cached even when writing to storage failed.
            recordCache.add(record)
        }
    }

    fun saveRecords(records: List<ProcessRecord>) {
        synchronized(recordCache) {
            records.forEach { saveRecord(it) }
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
            val obtain = Parcel.obtain()
            var size = 0
            try {
                obtain.unmarshall(bytes, 0, bytes.size)
                obtain.setDataPosition(0)
                // Layout is a count followed by that many name and record pairs, as written by
                // saveProcessMap.
                size = obtain.readInt()
                repeat(size) {
                    val name = obtain.readString()!!
                    val record = obtain.readParcelable<ProcessRecord>(ProcessRecord::class.java.classLoader)
                    records[name] = record!!
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            } finally {
                obtain.recycle()
            }
            // An empty map is reported as null, the same as a missing one.
            if (size == 0) {
                return null
            }
            return records
        }
    }

    @JvmStatic
    fun saveProcessMap(userId: Int, maps: HashMap<String, ProcessRecord>) {
        synchronized(processCache) {
            processCache[userId] = maps
            val obtain = Parcel.obtain()
            try {
                obtain.writeInt(maps.size)
                maps.keys.forEach { key ->
                    obtain.writeString(key)
                    obtain.writeParcelable(maps[key], 0)
                }
                obtain.setDataPosition(0)
                val marshall = obtain.marshall()
                processMmkv.putBytes("process_${userId}", marshall)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                obtain.recycle()
            }
        }
    }

    @JvmStatic
    fun removeProcessMap(userId: Int) {
        synchronized(processCache) {
            // Clears only the stored copy; the in-memory cache for this user is left untouched.
            processMmkv.putBytes("process_${userId}", null)
        }
    }
}
