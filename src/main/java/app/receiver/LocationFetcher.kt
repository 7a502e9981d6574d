package app.receiver

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import com.telmerio.android.common.model.location.LocationObject

/**
 * Reads the device's last known position and hands it to the receiver: code 100 with a
 * LocationObject under "suggestedObject", or 200 when no position is known.
 */
class LocationFetcher {
    @SuppressLint("MissingPermission")
    fun fetchLocation(context: Context, receiver: ResultForwarder) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        if (location == null) {
            receiver.send(200, null)
            return
        }
        val locationObject = LocationObject()
        locationObject.setLatitudeAndLongitude(location.latitude.toFloat(), location.longitude.toFloat())
        receiver.send(100, Bundle().apply { putSerializable("suggestedObject", locationObject) })
    }
}
