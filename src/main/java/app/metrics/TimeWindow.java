/*
 * Immutable start and end time in milliseconds, tags 1 and 2, built through TimeWindowBuilder with
 * both defaulting to 0.
 */
package app.metrics;

import protobuf.ProtoField;

public final class TimeWindow {
  private static final TimeWindow DEFAULT_INSTANCE = new TimeWindowBuilder().build();

  private final long startMs;

  private final long endMs;

  TimeWindow(long startMs, long endMs) {
    this.startMs = startMs;
    this.endMs = endMs;
  }

  public static TimeWindowBuilder newBuilder() {
    return new TimeWindowBuilder();
  }

  @ProtoField(tag = 2)
  public long getEndMs() {
    return endMs;
  }

  @ProtoField(tag = 1)
  public long getStartMs() {
    return startMs;
  }

  public static final class TimeWindowBuilder {
    private long startMs = 0L;
    private long endMs = 0L;

    TimeWindowBuilder() {}

    /**
     * Values are stored as given, with no ordering imposed between start and end.
     */
    public TimeWindow build() {
      return new TimeWindow(startMs, endMs);
    }

    public TimeWindowBuilder setEndMs(long endMs) {
      this.endMs = endMs;
      return this;
    }

    public TimeWindowBuilder setStartMs(long startMs) {
      this.startMs = startMs;
      return this;
    }
  }
}
