/*
 * Makes changing a stored Boolean preference also stop all packages through FCore.
 */
package unnamed

import com.zenvolix.lib.FCore
import com.tencent.mmkv.MMKV

import kotlin.reflect.KProperty

 open class MmkvPreference<Data>(
     key: String,
     default: Data,
     mmkvImpl: MMKV,
)  : PreferenceDelegate<Data>(key, default, mmkvImpl){

     override fun getValue(thisRef: Any, property: KProperty<*>): Data =
         super.getValue(thisRef, property)

     override fun setValue(thisRef: Any, property: KProperty<*>, value: Data) {
         // The stored value is read first; the write and the package stop happen only when it is a
         // Boolean that differs from the new value.
         val current = getValue(thisRef, property)
         //关闭虚拟应用
         if (current is Boolean && current != value) {
             super.setValue(thisRef, property, value)
             FCore.get().stopAllPackages()
         }
     }
}
