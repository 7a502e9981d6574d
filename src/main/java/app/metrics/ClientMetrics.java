/*
 * Immutable metrics message holding a time window, per-log-source metrics, global metrics and an
 * app namespace, each getter tagged with its field number. Outside the package, instances come
 * only through newBuilder(), since both constructors are package-private. toByteArray hands the
 * object to ProtoEncoder.
 */
package app.metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import encoding.ProtoEncoder;
import protobuf.ProtoField;

public final class ClientMetrics {
  /**
   * An all-defaults instance: null window and global metrics, empty source list, empty namespace.
   */
  private static final ClientMetrics DEFAULT_INSTANCE = new ClientMetricsBuilder().build();

  private final TimeWindow windowInfo;

  private final List<LogSourceMetrics> logSourceMetrics;

  private final GlobalMetrics globalMetrics;

  private final String appNamespace;

  ClientMetrics(
      TimeWindow windowInfo,
      List<LogSourceMetrics> logSourceMetrics,
      GlobalMetrics globalMetrics,
      String appNamespace) {
    this.windowInfo = windowInfo;
    this.logSourceMetrics = logSourceMetrics;
    this.globalMetrics = globalMetrics;
    this.appNamespace = appNamespace;
  }

  public static ClientMetricsBuilder newBuilder() {
    return new ClientMetricsBuilder();
  }

  @ProtoField(tag = 4)
  public String getAppNamespace() {
    return appNamespace;
  }

  @ProtoField(tag = 3)
  public GlobalMetrics getGlobalMetrics() {
    return globalMetrics;
  }

  @ProtoField(tag = 2)
  public List<LogSourceMetrics> getLogSourceMetricsList() {
    return logSourceMetrics;
  }

  @ProtoField(tag = 1)
  public TimeWindow getWindowInfo() {
    return windowInfo;
  }

  /**
   * Encoding is delegated entirely to ProtoEncoder, given this object.
   */
  public byte[] toByteArray() {
    return ProtoEncoder.encode(this);
  }

  public static final class ClientMetricsBuilder {
    private TimeWindow windowInfo = null;
    private List<LogSourceMetrics> logSourceMetrics = new ArrayList<>();
    private GlobalMetrics globalMetrics = null;
    private String appNamespace = "";

    ClientMetricsBuilder() {}

    /**
     * Appends; adding the same value twice lists it twice.
     */
    public ClientMetricsBuilder addLogSourceMetrics(LogSourceMetrics logSourceMetrics) {
      this.logSourceMetrics.add(logSourceMetrics);
      return this;
    }

    /**
     * The list is handed over wrapped by Collections.unmodifiableList, so it can't be changed
     * through the built object.
     */
    public ClientMetrics build() {
      return new ClientMetrics(
          windowInfo, Collections.unmodifiableList(logSourceMetrics), globalMetrics, appNamespace);
    }

    public ClientMetricsBuilder setAppNamespace(String appNamespace) {
      this.appNamespace = appNamespace;
      return this;
    }

    public ClientMetricsBuilder setGlobalMetrics(GlobalMetrics globalMetrics) {
      this.globalMetrics = globalMetrics;
      return this;
    }

    public ClientMetricsBuilder setWindowInfo(TimeWindow windowInfo) {
      this.windowInfo = windowInfo;
      return this;
    }
  }
}
