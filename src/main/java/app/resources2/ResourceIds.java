package app.resources2;

/**
 * Holds one fixed resource identifier so callers share a single constant.
 */
public final class ResourceIds {
  // Android resource identifier
  public static final int RESOURCE_ID = 2131427548;
}
