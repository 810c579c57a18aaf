/*
 * Builds X.509 certificates by concatenating DER elements by hand and letting CertificateFactory
 * parse the result. This lets tests choose subject, issuer, signing key and subject alternative
 * names freely. cert assembles the to-be-signed structure from name, der and cat, signs it with
 * SHA256withECDSA, and wraps it with the algorithm identifier and the signature bit string. keys
 * supplies EC key pairs. Any subject key can be paired with any issuer name and signer, which is
 * how the tests make self-signed, chained and cross-signed certificates.
 */
package app.tls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** Builds small EC X.509 v3 certificates (DER by hand) for the TLS tests. */
final class TestCerts {
    static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /** A certificate CN=subject for key, issued by CN=issuer, signed with signer; sans: "dns:x" or "ip:x". */
    static X509Certificate cert(String subject, PublicKey key, String issuer, PrivateKey signer, String... sans)
            throws Exception {
        // The same algorithm identifier is written twice: inside the signed part and again beside
        // the signature.
        byte[] algorithm = der(0x30, der(0x06, bytes(0x2a, 0x86, 0x48, 0xce, 0x3d, 0x04, 0x03, 0x02)));
        byte[] names = new byte[0];
        for (String san : sans) {
            String value = san.substring(san.indexOf(':') + 1);
            // ip entries carry the raw address bytes (4 for an IPv4 literal) under tag 0x87. Every
            // other entry carries its ASCII text under tag 0x82.
            names = cat(names, san.startsWith("ip:")
                    ? der(0x87, InetAddress.getByName(value).getAddress())
                    : der(0x82, value.getBytes(StandardCharsets.US_ASCII)));
        }
        // With no names, the extensions block is left out entirely rather than written empty.
        byte[] extensions = sans.length == 0 ? new byte[0] : der(0xa3, der(0x30, der(0x30,
                cat(der(0x06, bytes(0x55, 0x1d, 0x11)), der(0x04, der(0x30, names))))));
        byte[] validity = der(0x30, cat(der(0x17, ascii("200101000000Z")), der(0x17, ascii("491231235959Z"))));
        // Version value 2 inside the explicit 0xa0 tag marks v3, which extensions need. The serial
        // number is 1 for every certificate. key.getEncoded() is already a full DER public-key
        // structure, so it is inserted unwrapped.
        byte[] tbs = der(0x30, cat(der(0xa0, der(0x02, bytes(2))), der(0x02, bytes(1)), algorithm,
                name(issuer), validity, name(subject), key.getEncoded(), extensions));
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(signer);
        signature.update(tbs);
        // The leading 0 byte of the bit string says that no bits of the signature are unused.
        byte[] cert = der(0x30, cat(tbs, algorithm, der(0x03, cat(bytes(0), signature.sign()))));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert));
    }

    /**
     * Builds a name holding a single common-name attribute encoded as a UTF-8 string.
     */
    private static byte[] name(String cn) {
        return der(0x30, der(0x31, der(0x30, cat(der(0x06, bytes(0x55, 0x04, 0x03)),
                der(0x0c, cn.getBytes(StandardCharsets.UTF_8))))));
    }

    /**
     * Writes tag, length, then body. A length up to 127 takes one byte; longer lengths take 0x81
     * plus one byte, or 0x82 plus two bytes with the high byte first. Example: a 300-byte body
     * gives 0x82, 0x01, 0x2C, because write keeps only the low 8 bits of each int.
     */
    private static byte[] der(int tag, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = body.length;
        if (n > 255) {
            out.write(0x82);
            out.write(n >> 8);
        } else if (n > 127) {
            out.write(0x81);
        }
        out.write(n);
        out.write(body, 0, n);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Each int is cast to a byte, so values 128 to 255, such as 0x86, become negative bytes with
     * the same bit pattern.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
