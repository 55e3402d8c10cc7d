/*
 * Counts update failures in a process-wide counter incremented atomically, so concurrent callers
 * lose no counts.
 */
package pluto.live.monitor;

import java.util.concurrent.atomic.AtomicInteger;

public class MonitorInfoCollector {

    private static final AtomicInteger CNT_UPDATE_FAIL = new AtomicInteger();

    public static void addCntUpdateFail() {
        CNT_UPDATE_FAIL.incrementAndGet();
    }
}
