package com.xiaomi.a.b;

/**
 * Captures the owner and value at construction so run passes both unchanged to b.access$3200.
 */
final class c implements Runnable {
    final b b_3;
    final com.xiaomi.a.a.b a;

    c(b owner, com.xiaomi.a.a.b value) {
        this.b_3 = owner;
        this.a = value;
    }

    @Override
    public final void run() {
        b.access$3200(this.b_3, this.a);
    }
}
