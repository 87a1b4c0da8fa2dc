/*
 * Feeds a chosen latitude and longitude into the Android LocationManager by registering GPS and
 * network test providers under their real provider names. setupProviders must run first: it fills
 * the provider list and the manager that every other method dereferences with !!, and it clears
 * test providers left registered earlier. enableTestProviders then registers and enables the
 * providers, setEnabled gates pushLocation, and pushLocation writes the same coordinates to each
 * provider. The providersActive flag is the shared state that keeps registration and removal from
 * running twice in a row.
 */
package com.tencent.nbf.aimda.setting.dev

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import java.util.Date

class MockLocationHelper {
    private var providerNames: MutableList<String>? = null
    private var locationManager: LocationManager? = null
    /**
     * Only pushLocation reads this; while it is false, the next push removes the test providers
     * instead of writing a location.
     */
    private var enabled = false
    private var latitude = 0.0
    private var longitude= 0.0
    /**
     * Starts true so that the removeTestProviders call inside setupProviders actually calls
     * removeTestProvider for each name, clearing leftovers, and then drops the flag to false.
     */
    private var providersActive = true

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun setupProviders(context: Context) {
        providerNames = mutableListOf<String>().apply {
            add(LocationManager.GPS_PROVIDER)
            add(LocationManager.NETWORK_PROVIDER)
        }
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        removeTestProviders()
    }

    fun enableTestProviders(context: Context): Boolean {
        // On API levels above 22 this is true without consulting the secure setting, so the result
        // there depends only on whether addTestProvider throws SecurityException.
        var mock_location = Settings.Secure.getInt(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0 ||
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1

        // Registration only happens while providers are inactive; calling again while they are
        // active skips the loop and returns true.
        if (mock_location && !providersActive) {
            try {
                for (providerName in providerNames!!) {
                    // When the device has a real provider of that name, the test provider copies
                    // its requirements, capabilities, power and accuracy, so consumers see the
                    // same profile.
                    locationManager!!.getProvider(providerName)?.apply {
                        locationManager!!.addTestProvider(
                            name,
                            requiresNetwork(),
                            requiresSatellite(),
                            requiresCell(),
                            hasMonetaryCost(),
                            supportsAltitude(),
                            supportsSpeed(),
                            supportsBearing(),
                            powerRequirement,
                            accuracy
                        )
                    } ?: run {
                        // Without a real provider, fixed profiles are used: network requires
                        // network and cell, GPS requires network and satellite and supports
                        // altitude, speed and bearing, and any other name requires nothing.
                        when (providerName) {
                            LocationManager.NETWORK_PROVIDER -> {
                                locationManager!!.addTestProvider(
                                    providerName,
                                    true,
                                    false,
                                    true,
                                    false,
                                    false,
                                    false,
                                    false,
                                    Criteria.POWER_LOW,
                                    Criteria.ACCURACY_FINE
                                )
                            }
                            LocationManager.GPS_PROVIDER -> {
                                locationManager!!.addTestProvider(
                                    providerName,
                                    true,
                                    true,
                                    false,
                                    false,
                                    true,
                                    true,
                                    true,
                                    Criteria.POWER_HIGH,
                                    Criteria.ACCURACY_FINE
                                )
                            }
                            else -> {
                                locationManager!!.addTestProvider(
                                    providerName,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true,
                                    true,
                                    true,
                                    Criteria.POWER_LOW,
                                    Criteria.ACCURACY_FINE
                                )
                            }
                        }
                    }
                    // Enabling and setting the status happen per name inside the try, so a
                    // SecurityException on any name ends the loop and the method reports false.
                    locationManager!!.setTestProviderEnabled(providerName, true)
                    locationManager!!.setTestProviderStatus(providerName, LocationProvider.AVAILABLE, null, System.currentTimeMillis())
                }
                providersActive = true
                mock_location = true
            } catch (e: SecurityException) {
                mock_location = false
            }
        }

        if(!mock_location) {
            removeTestProviders()
        }

        return mock_location
    }

    /**
     * Does nothing while inactive. Each removal has its own try, so a name that is not registered
     * does not stop the rest, and the flag is cleared even if every removal failed.
     */
    fun removeTestProviders() {
        if (providersActive) {
            for (providerName in providerNames!!) {
                try {
                    locationManager!!.removeTestProvider(providerName)

                } catch (e: Exception) {

                }
            }

            providersActive = false
        }
    }

    /**
     * The coordinates are stored before any check, so they are kept even when nothing is pushed.
     */
    fun pushLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude

        try {
            if (!providersActive) return
            // Disabling tears the providers down, so after setEnabled(false) pushes do nothing
            // until enableTestProviders registers them again.
            if (!enabled) {
                removeTestProviders()
                return
            }

            try {
                for (providerName in providerNames!!) {
                    val mockLocation = Location(providerName)
                    mockLocation.latitude = this.latitude
                    mockLocation.longitude = this.longitude
                    mockLocation.accuracy = 0.1f
                    mockLocation.time = Date().time
                    // setTestProviderLocation rejects a Location without elapsed realtime on newer
                    // platforms, and that field only exists from API 17.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mockLocation.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    }
                    locationManager!!.setTestProviderLocation(providerName, mockLocation)
                }
            } catch (e: Exception) {
                // A failure for any one provider removes all the test providers, leaving
                // providersActive false until enableTestProviders runs again.
                removeTestProviders()
            }

        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
