package com.xiaomi.a.a;

/**
 * Stand-in for an internal record type of the Xiaomi push library (obfuscated name, not served by
 * any registry): one of the two kinds of value that com.xiaomi.a.b.b collects.
 */
public class b {
}
