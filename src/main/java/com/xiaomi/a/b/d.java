/*
 * Runnable that captures an owner and a value, then hands both to b.access$3300 when run.
 */
package com.xiaomi.a.b;

final class d implements Runnable {
    final b owner;
    final com.xiaomi.a.a.c value;

    d(b owner, com.xiaomi.a.a.c value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        b.access$3300(this.owner, this.value);
    }
}
