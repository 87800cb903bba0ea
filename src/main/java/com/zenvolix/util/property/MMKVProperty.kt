/*
 * Stores a delegated property in MMKV under the property's name. Reads pick the decode call from
 * the runtime type of the default; writes pick the encode call from the value's type. Supported
 * types are Int, Long, Float, String and Boolean. A null write removes the key, so the next read
 * returns the default.
 */
package com.zenvolix.util.property

import com.zenvolix.app.config.BoxConfig
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/* Delegate storing a primitive or String value in MMKV under the property's name */
open class MMKVProperty< Data > (
    private val default : Data,
    private val mmkvImpl: MMKV = BoxConfig.mmkv
) : ReadWriteProperty< Any, Data > {

    override fun getValue( thisRef : Any , property: KProperty<*> ): Data {
        return findData( property.name , default )
    }

    override fun setValue( thisRef : Any , property: KProperty<*> , value: Data ) {
        putData( property.name , value )
    }
    

    @Suppress("UNCHECKED_CAST")
    private fun findData( key: String , default : Data ): Data {
        // The type is taken from the default, not from the stored data, so a null default matches
        // no branch and every read throws.
        val data = when ( default ) {
            is Int -> mmkvImpl.decodeInt( key , default )
            is Long -> mmkvImpl.decodeLong( key , default )
            is Float -> mmkvImpl.decodeFloat( key , default )
            is String -> mmkvImpl.decodeString( key , default )
            is Boolean -> mmkvImpl.decodeBool( key , default )
            else -> throw IllegalArgumentException(
                    "This type $default can not be saved into mmkv" )
        }
        
        // When the decoded value is null or does not cast, the default is returned instead.
        return ( data as? Data ) ?: default
    }
    
    @Suppress("UNCHECKED_CAST")
    private fun putData( key: String , value: Data ) {
        when ( value ) {
            null          -> mmkvImpl.removeValueForKey( key )
            is Int      -> mmkvImpl.encode( key , value )
            is Long     -> mmkvImpl.encode( key , value )
            is Float    -> mmkvImpl.encode( key , value )
            is String   -> mmkvImpl.encode( key , value )
            is Boolean  -> mmkvImpl.encode( key , value )
            else -> throw IllegalArgumentException(
                    "This type $default can not be saved into Preferences" )
        }
    }
}
