/*
 * Backs a Kotlin property with one MMKV key. Reads pick the Int, Long, Float, String or Boolean
 * codec from the runtime type of the default, and writes pick it from the value. Assigning null
 * deletes the key, so later reads return the default.
 */
package unnamed

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class PreferenceDelegate<Data>(
    val key: String,
    val defaultValue: Data,
    private val mmkvImpl: MMKV
) : ReadWriteProperty<Any, Data> {

    /**
     * 手动移除数据{ mmkvImpl.removeValueForKey(key) }
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Data {
        // The branch follows defaultValue, so a null default or an unsupported type throws on
        // every read, even if a supported value was stored.
        val value = when (defaultValue) {
            is Int -> mmkvImpl.decodeInt(key, defaultValue)
            is Long -> mmkvImpl.decodeLong(key, defaultValue)
            is Float -> mmkvImpl.decodeFloat(key, defaultValue)
            is String -> mmkvImpl.decodeString(key, defaultValue)
            is Boolean -> mmkvImpl.decodeBool(key, defaultValue)
            else -> throw IllegalArgumentException("This type $defaultValue can not be saved into mmkv")
        }
        // decodeString can return null, so the cast allows null and the elvis falls back to
        // defaultValue.
        return value as Data? ?: defaultValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Data) {
        //因存在删除功能  故此处不可返回
        if (value == null) mmkvImpl.removeValueForKey(key) else when (value) {
            is Int -> mmkvImpl.encode(key, value)
            is Long -> mmkvImpl.encode(key, value)
            is Float -> mmkvImpl.encode(key, value)
            is String -> mmkvImpl.encode(key, value)
            is Boolean -> mmkvImpl.encode(key, value)
            else -> throw IllegalArgumentException("This type $defaultValue can not be saved into Preferences")
        }
    }
}
