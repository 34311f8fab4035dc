/*
 * Runnable that captures an owner and a value, then hands both to b.access$3200 when run.
 */
package com.xiaomi.a.b;

final class c implements Runnable {
    final b owner;
    final com.xiaomi.a.a.b value;

    c(b owner, com.xiaomi.a.a.b value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        b.access$3200(this.owner, this.value);
    }
}
