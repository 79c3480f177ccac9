/*
 * A thread factory that gives every thread it makes the same fixed name. newThread wraps the task
 * in b_2, lets the platform's default factory create the thread, then renames it.
 */
package com.google.android.gms.common.util.n;

import com.google.android.gms.common.internal.q;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class a implements ThreadFactory {
    // Factory the threads are created with.
    private final ThreadFactory b = Executors.defaultThreadFactory();
    // Name given to every created thread.
    private final String a;

    public a(String str) {
        this(str, 0);
    }

    /**
     * str is passed to q.a with a not-null message before it is kept as the name.
     */
    private a(String str, int i) {
        q.a((Object) str, "Name must not be null");
        this.a = str;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = this.b.newThread(new b_2(runnable, 0));
        newThread.setName(this.a);
        return newThread;
    }
}
