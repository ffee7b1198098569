package network.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * ConnectivityChecker implementation using a ConnectivityManager.NetworkCallback.
 *
 * Every network event recomputes whether any network has internet
 * capability and reports the result to the listener.
 */
internal class NetworkMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: ConnectivityChecker.ConnectivityListener
) : ConnectivityChecker {
    
    /**
     * Held in a field so shutdown() can pass the same instance to unregisterNetworkCallback; a new
     * callback object would not match the registered one.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        
        override fun onAvailable(network: Network) {
            updateState(network, isAvailable = true)
        }
        
        override fun onLost(network: Network) {
            // A lost network can still be listed by allNetworks, so updateState forces it to false
            // instead of querying its capabilities.
            updateState(network, isAvailable = false)
        }
    }
    
    // Register callback ONCE when ConnectivityChecker is created
    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        
        // Runs once per instance; shutdown() must be called to release the registration.
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }
    
    /**
     * Check if network has internet capability.
     */
    private fun hasValidCapability(network: Network): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Null capabilities, such as for a network that has already gone, count as no internet.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
    
    /**
     * Recompute the connection state and notify the listener.
     * 
     * @param changedNetwork The network that triggered this event
     * @param isAvailable The new availability state for that network
     */
    private fun updateState(changedNetwork: Network, isAvailable: Boolean) {
        // Check all active networks to get accurate state
        val hasAnyInternet = connectivityManager.allNetworks.any { network ->
            if (network == changedNetwork) {
                // Use the new state for the changed network
                isAvailable
            } else {
                // Check current state for other networks
                hasValidCapability(network)
            }
        }
        
        listener.onConnectivityChanged(hasAnyInternet)
    }
    
    /**
     * Queries the manager directly each time and does not reuse the last value sent to the
     * listener.
     */
    override fun isConnected(): Boolean = 
        connectivityManager.allNetworks.any { network -> hasValidCapability(network) }
    
    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
