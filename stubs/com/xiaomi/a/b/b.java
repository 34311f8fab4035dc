package com.xiaomi.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal collector of the Xiaomi push library (obfuscated name, not served by
 * any registry). Its Runnables c and d hand their value back through the
 * access$ methods, which add it to the owner's list of that kind.
 */
public class b {
    private final List<com.xiaomi.a.a.b> bValues = new ArrayList<>();
    private final List<com.xiaomi.a.a.c> cValues = new ArrayList<>();

    static void access$3200(b owner, com.xiaomi.a.a.b value) {
        synchronized (owner) {
            owner.bValues.add(value);
        }
    }

    static void access$3300(b owner, com.xiaomi.a.a.c value) {
        synchronized (owner) {
            owner.cValues.add(value);
        }
    }
}
