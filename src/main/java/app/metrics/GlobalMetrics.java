/*
 * Immutable wrapper holding one StorageMetrics value as field tag 1, created through its builder,
 * where the storage metrics default to null.
 */
package app.metrics;

import protobuf.ProtoField;

public final class GlobalMetrics {
  private static final GlobalMetrics DEFAULT_INSTANCE = new GlobalMetricsBuilder().build();

  private final StorageMetrics storageMetrics;

  GlobalMetrics(StorageMetrics storageMetrics) {
    this.storageMetrics = storageMetrics;
  }

  public static GlobalMetricsBuilder newBuilder() {
    return new GlobalMetricsBuilder();
  }

  @ProtoField(tag = 1)
  public StorageMetrics getStorageMetrics() {
    return storageMetrics;
  }

  public static final class GlobalMetricsBuilder {
    private StorageMetrics storageMetrics = null;

    GlobalMetricsBuilder() {}

    public GlobalMetrics build() {
      return new GlobalMetrics(storageMetrics);
    }

    /**
     * Null is accepted, which is also the default.
     */
    public GlobalMetricsBuilder setStorageMetrics(StorageMetrics storageMetrics) {
      this.storageMetrics = storageMetrics;
      return this;
    }
  }
}
