/*
 * Turns a password into the lower-case hex of the MD5 digest of its UTF-8 bytes.
 */
package com.pelronor.sysframework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords as hex MD5.
 */
public class Md5PasswordEncrypter {

    public String encryptPassword(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each of the 16 digest bytes to two digits and renders negative bytes
                // unsigned, so -1 becomes ff and the result has 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
