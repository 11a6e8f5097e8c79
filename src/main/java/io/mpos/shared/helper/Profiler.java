/*
 * Singleton collecting timing text in one shared buffer: beginMeasurement records a start time per
 * category, and endMeasurement removes it and appends the elapsed milliseconds. Reset and persist
 * act only when the passed source equals the one last set, so that source decides when the buffer
 * is cleared. Persist logs the buffer at DEBUG and then empties it, and does nothing when the
 * buffer is empty.
 */
package io.mpos.shared.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Measures how long the steps of a process take; the results go to the log when persisted. */
public final class Profiler {
    public enum Category { HTTP, TRANSACTION_PROCESSING_DETECTING_CARD, TRANSACTION_PROVIDER_TRANSACTION_PROCESS, TRANSACTION_REFUND }
    public enum TriggerSource { TRANSACTION_PROVIDER }

    private static final Profiler INSTANCE = new Profiler();
    private final Map<Category, Long> started = new ConcurrentHashMap<>();
    private final StringBuffer measurements = new StringBuffer();
    private volatile TriggerSource triggerSource;

    private Profiler() {
    }

    public static Profiler getInstance() { return INSTANCE; }

    public void setTriggerSource(TriggerSource source) { triggerSource = source; }

    public void resetFromTriggerSource(TriggerSource source) {
        if (source == triggerSource) {
            measurements.setLength(0);
            started.clear();
        }
    }

    public void beginMeasurement(Category category, String message) {
        // One start is kept per category, so beginning the same category again overwrites the
        // earlier start time.
        started.put(category, System.currentTimeMillis());
        measurements.append("begin ").append(category).append(": ").append(message).append('\n');
    }

    public void endMeasurement(Category category, String message) {
        Long begin = started.remove(category);
        // Without a matching begin, the elapsed time is reported as 0. For example, a begin at
        // 1000 and an end at 1250 give 250 ms.
        long took = begin == null ? 0 : System.currentTimeMillis() - begin;
        measurements.append("end ").append(category).append(" after ").append(took).append(" ms: ").append(message).append('\n');
    }

    public void endMeasurementWithError(Category category, String message) {
        endMeasurement(category, "error: " + message);
    }

    public void persistFromTriggerSource(TriggerSource source) {
        if (source == triggerSource && measurements.length() > 0) {
            Log.d("Profiler", measurements.toString());
            measurements.setLength(0);
        }
    }
}
