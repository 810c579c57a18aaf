package app.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.net.HostPatterns;

/**
 * Checks the peer's hostname against the subject alternative names of its certificate only; the
 * subject CN is never consulted.
 */
public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        try {
            // Only the first (peer) certificate is checked. An unverified peer throws
            // SSLPeerUnverifiedException, an SSLException, and that yields false.
            X509Certificate certificate = (X509Certificate) sslSession.getPeerCertificates()[0];
            return matchesHostname(hostname, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Returns the IP address and DNS subject alternative names of a given cert.
     */
    public static ArrayList getAllSubjectAltNames(X509Certificate certificate) {
        // IP address entries come before DNS names in the result.
        List ipAddresses = getSubjectAltNamesOfType(certificate, 7); // iPAddress
        List dnsNames = getSubjectAltNamesOfType(certificate, 2); // dNSName
        ArrayList allSans = new ArrayList(ipAddresses.size() + dnsNames.size());
        allSans.addAll(ipAddresses);
        allSans.addAll(dnsNames);
        return allSans;
    }

    /**
     * Returns a list containing subject alternative names of the given type from the given
     * certificate.
     *
     * <p>This is a utility method that parses the subject alternative name (SAN) extension of the
     * certificate. A malformed certificate yields an empty list.
     *
     * @param certificate certificate from which to obtain a list of subject alternative names.
     * @param type        type of SAN of interest.
     */
    public static List getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList result = new ArrayList();
        try {
            Collection subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                // Both the no-extension case and a parse failure return an immutable empty list.
                // Only the normal path returns a mutable list.
                return Collections.emptyList();
            }
            for (Iterator iterator = subjectAltNames.iterator(); iterator.hasNext(); ) {
                List san = (List) iterator.next();
                // Each entry is a list of [Integer type, value]. Entries too short to hold both
                // are skipped.
                if (san == null || san.size() < 2) {
                    continue;
                }
                Integer sanType = (Integer) san.get(0);
                if (sanType == null || sanType.intValue() != type) {
                    continue;
                }
                // The String cast holds for string-valued types such as 2 and 7.
                String sanValue = (String) san.get(1);
                if (sanValue != null) {
                    result.add(sanValue);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
        }
        return Collections.emptyList();
    }

    /**
     * Returns true if the match is successful. Determines if the host validates against the SAN of the certificate.
     */
    public static boolean matchesHostname(String hostname, X509Certificate certificate) {
        // An IP literal matches only iPAddress entries, by case-insensitive string comparison. DNS
        // names are never tried for it.
        if (HostPatterns.IP_ADDRESS.matcher(hostname).matches()) {
            List subjectAltNames = getSubjectAltNamesOfType(certificate, 7);
            int countOfSubjectAltNames = subjectAltNames.size();
            for (int i = 0; i < countOfSubjectAltNames; i++) {
                if (hostname.equalsIgnoreCase((String) subjectAltNames.get(i))) {
                    return true;
                }
            }
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale.
        String serverHostName = hostname.toLowerCase(Locale.US);
        List subjectAltNames = getSubjectAltNamesOfType(certificate, 2);
        // Empty names, names with a leading dot and names ending in ".." never match.
        if (serverHostName == null || serverHostName.length() == 0 || serverHostName.startsWith(".") || serverHostName.endsWith("..")) {
            return false;
        }
        int countOfSubjectAltNames = subjectAltNames.size();
        for (int i = 0; i < countOfSubjectAltNames; i++) {
            String hostnameInCert = (String) subjectAltNames.get(i);
            // Skip malformed names in the cert.
            if (hostnameInCert == null || hostnameInCert.length() == 0 || hostnameInCert.startsWith(".") || hostnameInCert.endsWith("..")) {
                continue;
            }
            // A trailing dot is added on both sides, so "example.com" and "example.com." compare
            // equal. Repeating this in later iterations has no effect.
            if (!serverHostName.endsWith(".")) {
                serverHostName += '.';
            }
            if (!hostnameInCert.endsWith(".")) {
                hostnameInCert += '.';
            }
            hostnameInCert = hostnameInCert.toLowerCase(Locale.US);
            // If the cert does not have a wildcard, consider direct host matching. Each DNS name in SAN is considered as FQDN.
            if (!hostnameInCert.contains("*")) {
                if (serverHostName.equals(hostnameInCert)) {
                    return true;
                }
            } else {
                // Only a single wildcard as the whole leftmost label is accepted, e.g. *.example.com;
                // partial wildcards such as w*.example.com are rejected.
                if (hostnameInCert.startsWith("*.") && hostnameInCert.indexOf('*', 1) == -1 && serverHostName.length() >= hostnameInCert.length() && !"*.".equals(hostnameInCert)) {
                    // Drops only the '*', keeping the dot: "*.foo.bar." becomes ".foo.bar.".
                    hostnameInCert = hostnameInCert.substring(1);
                    if (!serverHostName.endsWith(hostnameInCert)) {
                        continue;
                    }
                    // But we don't want to approve a hostname such as "boo.foo.bar.foo.bar" against "*.foo.bar".
                    int matchEnd = serverHostName.length() - hostnameInCert.length();
                    if (matchEnd > 0) {
                        int nextDot = serverHostName.lastIndexOf('.', matchEnd - 1);
                        if (nextDot != -1) {
                            continue;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
