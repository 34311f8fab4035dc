/*
 * Turns a string into lowercase hex MD5, or into its decimal hashCode when MD5 is unavailable.
 */
package com.valvanor.jiangsunantong.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyGenerator {
  private KeyGenerator() {}

  /**
   * Compute MD5 hex string of a {@link String}.
   */
  public static String md5(String raw) {
    MessageDigest messageDigester;

    try {
      messageDigester = MessageDigest.getInstance("MD5");
      messageDigester.update(raw.getBytes());
      byte[] digest = messageDigester.digest();

      StringBuilder builder = new StringBuilder();

      for (byte aDigest : digest) {
        // Masking makes the byte unsigned, so -1 becomes 255 and then "ff". A single digit such as
        // "a" gets a leading 0, which gives 32 characters.
        int eachDigest = aDigest & 255;
        String hex = Integer.toHexString(eachDigest);

        if (hex.length() == 1) {
          builder.append('0');
        }

        builder.append(hex);
      }

      return builder.toString();
    } catch (NoSuchAlgorithmException e) {
      return String.valueOf(raw.hashCode());
    }
  }
}
