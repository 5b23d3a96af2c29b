/*
 * Adapts Conscrypt to AlpnProvider: ALPN protocols are set and the negotiated protocol is read
 * only for sockets Conscrypt recognizes. Other sockets are left as they are and report no selected
 * protocol.
 */
package unnamed

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptAlpnProvider : AlpnProvider {
    override fun isAvailable(): Boolean {
        return ConscryptAvailability.isSupported
    }

    override fun isConscryptSocket(socket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(socket)
    }

    override fun setProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<String>,
    ) {
        if (isConscryptSocket(sslSocket)) {
            // Session tickets are switched on together with ALPN, and only for Conscrypt sockets.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            val array = AlpnProtocols.names(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, array)
        }
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        if (isConscryptSocket(socket)) return Conscrypt.getApplicationProtocol(socket)
        return null
    }

    companion object {
        @JvmField
        val factory: ConscryptAlpnProviderFactory = ConscryptAlpnProviderFactory()
    }
}
