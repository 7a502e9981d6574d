/*
 * Immutable pair of byte counts, current cache size (tag 1) and maximum cache size (tag 2), built
 * through StorageMetricsBuilder, where both default to 0.
 */
package app.metrics;

import protobuf.ProtoField;

public final class StorageMetrics {
  private static final StorageMetrics DEFAULT_INSTANCE = new StorageMetricsBuilder().build();

  private final long currentCacheSizeBytes;

  private final long maxCacheSizeBytes;

  StorageMetrics(long currentCacheSizeBytes, long maxCacheSizeBytes) {
    this.currentCacheSizeBytes = currentCacheSizeBytes;
    this.maxCacheSizeBytes = maxCacheSizeBytes;
  }

  public static StorageMetricsBuilder newBuilder() {
    return new StorageMetricsBuilder();
  }

  @ProtoField(tag = 1)
  public long getCurrentCacheSizeBytes() {
    return currentCacheSizeBytes;
  }

  @ProtoField(tag = 2)
  public long getMaxCacheSizeBytes() {
    return maxCacheSizeBytes;
  }

  public static final class StorageMetricsBuilder {
    private long currentCacheSizeBytes = 0L;
    private long maxCacheSizeBytes = 0L;

    StorageMetricsBuilder() {}

    /**
     * Passes both values through as set; neither is compared with the other, so a current size
     * above the maximum is kept as is.
     */
    public StorageMetrics build() {
      return new StorageMetrics(currentCacheSizeBytes, maxCacheSizeBytes);
    }

    public StorageMetricsBuilder setCurrentCacheSizeBytes(long currentCacheSizeBytes) {
      this.currentCacheSizeBytes = currentCacheSizeBytes;
      return this;
    }

    public StorageMetricsBuilder setMaxCacheSizeBytes(long maxCacheSizeBytes) {
      this.maxCacheSizeBytes = maxCacheSizeBytes;
      return this;
    }
  }
}
