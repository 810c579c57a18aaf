package app.tls;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

/** The trusted certificates, indexed by subject. */
public final class TrustAnchorIndex {
    private final Map<X500Principal, List<X509Certificate>> bySubject = new HashMap<>();

    public TrustAnchorIndex(X509Certificate... trustedCerts) {
        for (X509Certificate trusted : trustedCerts) {
            bySubject.computeIfAbsent(trusted.getSubjectX500Principal(), k -> new ArrayList<>()).add(trusted);
        }
    }

    /**
     * Returns the trusted certificate whose subject is the certificate's issuer and whose key
     * verifies its signature, or null.
     */
    public X509Certificate findTrustedIssuer(X509Certificate cert) {
        List<X509Certificate> candidates = bySubject.get(cert.getIssuerX500Principal());
        if (candidates == null) {
            return null;
        }
        for (X509Certificate candidate : candidates) {
            try {
                cert.verify(candidate.getPublicKey());
                return candidate;
            } catch (GeneralSecurityException e) {
                // signed by another key under the same name: try the next one
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrustAnchorIndex && ((TrustAnchorIndex) other).bySubject.equals(bySubject);
    }

    @Override
    public int hashCode() {
        return bySubject.hashCode();
    }
}
