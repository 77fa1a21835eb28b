/*
 * Stand-in for the host platform's certificate file encryption layer: DES keyed from the customer ID,
 * the cipher version and the certificate ID.
 */
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

    /** What the host does when a file is uploaded. */
    public static byte[] encryptProxyCert(byte[] bytes, String customID, String cipherVersion, String certID) {
        return run(Cipher.ENCRYPT_MODE, bytes, customID, cipherVersion, certID);
    }

    public static byte[] decryptProxyCert(byte[] bytes, String customID, String cipherVersion, String certID) {
        return run(Cipher.DECRYPT_MODE, bytes, customID, cipherVersion, certID);
    }

    private static byte[] run(int mode, byte[] bytes, String customID, String cipherVersion, String certID) {
        try {
            byte[] seed = MessageDigest.getInstance("SHA-256").digest((customID + "/" + cipherVersion + "/" + certID).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(seed)));
            return cipher.doFinal(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
