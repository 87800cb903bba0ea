package com.zenvolix.lib.common.location

import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock

/** A location as the location service keeps it: latitude and longitude. */
data class FLocation(val latitude: Double, val longitude: Double) : Parcelable {
    /** The framework's location at this point, from GPS, taken now. */
    fun convert2SystemLocation() = Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = longitude
        // time is wall-clock milliseconds and elapsedRealtimeNanos is the monotonic clock since
        // boot. Both are stamped at conversion, so each call gives a fix that reads as current.
        it.time = System.currentTimeMillis()
        it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FLocation> {
            // Latitude is read before longitude, matching the write order.
            override fun createFromParcel(source: Parcel) = FLocation(source.readDouble(), source.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<FLocation>(size)
        }
    }
}
