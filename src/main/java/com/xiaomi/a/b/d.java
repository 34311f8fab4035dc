package com.xiaomi.a.b;

/**
 * Captures the owner and value at construction so run passes both unchanged to b.access$3300.
 */
final class d implements Runnable {
    final b b_3;
    final com.xiaomi.a.a.c a;

    d(b owner, com.xiaomi.a.a.c value) {
        this.b_3 = owner;
        this.a = value;
    }

    @Override
    public final void run() {
        b.access$3300(this.b_3, this.a);
    }
}
