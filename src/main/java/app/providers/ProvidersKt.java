/*
 * Static entry points that pass provider creation to ProviderImpl, with or without an explicit
 * environment, and return its result unchanged.
 */
package app.providers;

import config.Options;

public final class ProvidersKt extends BaseProvider {

  public static Provider createProvider(Environment environment, Options options) {
    Provider provider = ProviderImpl.createProvider(environment, options);
    return provider;
  }

  public static Provider createDefaultProvider(Options options) {
    Provider provider = ProviderImpl.createDefaultProvider(options);
    return provider;
  }

}
