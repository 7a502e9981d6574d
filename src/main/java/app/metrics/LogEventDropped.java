/*
 * Immutable record of how many log events were dropped and why, with the count tagged 1 and the
 * reason tagged 3. Instances are built through LogEventDroppedBuilder, which defaults to zero
 * events and REASON_UNKNOWN.
 */
package app.metrics;

import protobuf.ProtoEnum;
import protobuf.ProtoField;

public final class LogEventDropped {
  private static final LogEventDropped DEFAULT_INSTANCE = new LogEventDroppedBuilder().build();

  private final long eventsDropped;

  private final DropReason reason;

  LogEventDropped(long eventsDropped, DropReason reason) {
    this.eventsDropped = eventsDropped;
    this.reason = reason;
  }

  public static LogEventDroppedBuilder newBuilder() {
    return new LogEventDroppedBuilder();
  }

  @ProtoField(tag = 1)
  public long getEventsDropped() {
    return eventsDropped;
  }

  @ProtoField(tag = 3)
  public DropReason getReason() {
    return reason;
  }

  /**
   * Each reason carries a fixed number, 0 through 6 in declaration order, returned by getNumber;
   * REASON_UNKNOWN is 0 and is the builder's default.
   */
  public static enum DropReason implements ProtoEnum {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    private final int number;

    private DropReason(int number) {
      this.number = number;
    }

    @Override
    public int getNumber() {
      return number;
    }
  }

  public static final class LogEventDroppedBuilder {
    private long eventsDropped = 0L;
    private DropReason reason = DropReason.REASON_UNKNOWN;

    LogEventDroppedBuilder() {}

    public LogEventDropped build() {
      return new LogEventDropped(eventsDropped, reason);
    }

    public LogEventDroppedBuilder setEventsDropped(long eventsDropped) {
      this.eventsDropped = eventsDropped;
      return this;
    }

    public LogEventDroppedBuilder setReason(DropReason reason) {
      this.reason = reason;
      return this;
    }
  }
}
