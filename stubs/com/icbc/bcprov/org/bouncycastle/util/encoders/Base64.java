/*
 * Stand-in for the Base64 encoder bundled in ICBC's SDK, which no registry serves; hands on to the JDK's.
 */
package com.icbc.bcprov.org.bouncycastle.util.encoders;

public class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
