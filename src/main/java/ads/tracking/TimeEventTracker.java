/*
 * Remembers which time events have fired, so each one fires once after playback time reaches its
 * offset. reset clears that memory.
 */
package ads.tracking;

import com.telmerio.android.common.model.content.video.HSStream;

import java.util.ArrayList;
import java.util.List;

public class TimeEventTracker {
    private final List<HSStream.TimeEvent> firedTimeEvents = new ArrayList<HSStream.TimeEvent>();

    public void reset() {
        firedTimeEvents.clear();
    }

    public void markFired(final HSStream.TimeEvent timeEvent) {
        firedTimeEvents.add(timeEvent);
    }

    public boolean shouldFire(long timeSinceStartInMs, HSStream.TimeEvent timeEvent) {
        if (firedTimeEvents.contains(timeEvent)) {
            return false;
        }
        // E.g. an event with timeMs 5000 fires at 5000 ms or later, never at 4999, and not again
        // once marked.
        return timeSinceStartInMs >= timeEvent.getTimeMs();
    }
}
