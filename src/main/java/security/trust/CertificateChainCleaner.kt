package security.trust

import Zc.n_2
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

/**
 * Cleans a certificate chain that was presented for a host.
 */
abstract class CertificateChainCleaner {

    /**
     * Returns the cleaned form of [chain] for [hostname].
     */
    abstract fun clean(
        chain: List<Certificate>,
        hostname: String,
    ): List<Certificate>

    companion object {
        // Construction is delegated on every call; this method keeps no instance of its own.
        fun fromTrustManager(trustManager: X509TrustManager): CertificateChainCleaner =
            n_2.a.g().c(trustManager)
    }
}
