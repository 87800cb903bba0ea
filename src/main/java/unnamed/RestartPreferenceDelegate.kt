/*
 * Persists a preference through PreferenceDelegate and restarts the core system after a change. A
 * value is stored only when the current one is a Boolean that differs from it.
 */
package unnamed

import com.zenvolix.lib.FCore
import com.tencent.mmkv.MMKV
import kotlin.reflect.KProperty

/**
 * PreferenceDelegate子类, 会在Boolean类型中判断值是否相同
 *
 * 有更新值时, 会重启
 *
 * @param key KEY
 * @param defaultValue 默认值
 * @param mmkvImpl MMKV 实例
 */
class RestartPreferenceDelegate<Data>(
    key: String,
    defaultValue: Data,
    mmkvImpl: MMKV
) : PreferenceDelegate<Data>(key, defaultValue, mmkvImpl) {

    /**
     * 在Boolean类型中判断值是否相同，不相同时，重启
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Data) {
        // Reading first lets an unchanged value skip both the write and the restart.
        val current = getValue(thisRef, property)
        if (current is Boolean) {
            if (current != value) {
                super.setValue(thisRef, property, value)
                FCore.get().restartCoreSystem()
            }
        }
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Data {
        return super.getValue(thisRef, property)
    }
}
