/*
 * Callback handed each reported event name and its parameter map, which may be null.
 */
package analytics.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface EventListener {
    void onEvent(@NonNull String event, @Nullable Map<String, ?> map);
}
