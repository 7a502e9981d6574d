/*
 * Immutable per-source entry pairing a log source string (tag 1) with its list of LogEventDropped
 * records (tag 2), built through LogSourceMetricsBuilder with an empty source and list by default.
 */
package app.metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import protobuf.ProtoField;

public final class LogSourceMetrics {
  private static final LogSourceMetrics DEFAULT_INSTANCE = new LogSourceMetricsBuilder().build();

  private final String logSource;

  private final List<LogEventDropped> logEventDroppedList;

  LogSourceMetrics(String logSource, List<LogEventDropped> logEventDroppedList) {
    this.logSource = logSource;
    this.logEventDroppedList = logEventDroppedList;
  }

  public static LogSourceMetricsBuilder newBuilder() {
    return new LogSourceMetricsBuilder();
  }

  @ProtoField(tag = 2)
  public List<LogEventDropped> getLogEventDroppedList() {
    return logEventDroppedList;
  }

  @ProtoField(tag = 1)
  public String getLogSource() {
    return logSource;
  }

  public static final class LogSourceMetricsBuilder {
    private String logSource = "";
    /**
     * Starts empty; setLogEventDroppedList replaces this list rather than adding to it.
     */
    private List<LogEventDropped> logEventDroppedList = new ArrayList<>();

    LogSourceMetricsBuilder() {}

    public LogSourceMetrics build() {
      // Collections.unmodifiableList throws NullPointerException on a null list, so build fails if
      // the list was set to null.
      return new LogSourceMetrics(logSource, Collections.unmodifiableList(logEventDroppedList));
    }

    public LogSourceMetricsBuilder setLogEventDroppedList(List<LogEventDropped> logEventDroppedList) {
      this.logEventDroppedList = logEventDroppedList;
      return this;
    }

    public LogSourceMetricsBuilder setLogSource(String logSource) {
      this.logSource = logSource;
      return this;
    }
  }
}
