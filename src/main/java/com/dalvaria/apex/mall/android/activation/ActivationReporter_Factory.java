/*
 * Builds ActivationReporter objects for Dagger from three providers: a Context, an ActivationApi
 * and a MallPreferencesDataSource. create stores the providers, and get takes one value from each
 * and hands them to newInstance, which calls the constructor directly.
 */
package com.dalvaria.apex.mall.android.activation;

import android.content.Context;

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;
import com.dalvaria.apex.mall.android.core.network.api.ActivationApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivationReporter_Factory implements Factory<ActivationReporter> {
  private final Provider<Context> contextProvider;

  private final Provider<ActivationApi> activationApiProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private ActivationReporter_Factory(Provider<Context> contextProvider,
      Provider<ActivationApi> activationApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.activationApiProvider = activationApiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ActivationReporter get() {
    // Each call asks all three providers again and builds a new reporter. Whether the context, API
    // or preferences objects are shared depends on how those providers are scoped.
    return newInstance(contextProvider.get(), activationApiProvider.get(), preferencesProvider.get());
  }

  public static ActivationReporter_Factory create(Provider<Context> contextProvider,
      Provider<ActivationApi> activationApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new ActivationReporter_Factory(contextProvider, activationApiProvider, preferencesProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build a reporter without a factory.
   * Arguments go to the constructor in the same order they are received.
   */
  public static ActivationReporter newInstance(Context context, ActivationApi activationApi,
      MallPreferencesDataSource preferences) {
    return new ActivationReporter(context, activationApi, preferences);
  }
}
