/*
 * Stand-in for the host platform's stored-content helpers. Stored form: <version>:<Base64 of the
 * encrypted bytes>.
 */
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

public class CipherInfoUtil {

    public static String toFileContent(String cipherVersion, byte[] fileBytes) {
        return cipherVersion + ":" + Base64.getEncoder().encodeToString(fileBytes);
    }

    public static CipherInfo getCipherInfo(String fileContent) {
        int colon = fileContent.indexOf(':');
        return new CipherInfo(fileContent.substring(0, colon), Base64.getDecoder().decode(fileContent.substring(colon + 1)));
    }

    /**
     * Reads a decrypted text key file, such as PEM, into its body without the BEGIN and END lines
     * and without whitespace.
     */
    public static String getKey(byte[] fileContent) {
        return new String(fileContent, StandardCharsets.UTF_8).replaceAll("-----(BEGIN|END)[^\n]*|\\s", "");
    }
}
