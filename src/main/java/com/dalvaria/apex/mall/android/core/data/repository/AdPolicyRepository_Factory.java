/*
 * Builds AdPolicyRepository objects from an AdPolicyApi provider. get reads the provider once per
 * call and constructs a new repository through newInstance.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.AdPolicyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdPolicyRepository_Factory implements Factory<AdPolicyRepository> {
  private final Provider<AdPolicyApi> apiProvider;

  private AdPolicyRepository_Factory(Provider<AdPolicyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AdPolicyRepository get() {
    return newInstance(apiProvider.get());
  }

  public static AdPolicyRepository_Factory create(Provider<AdPolicyApi> apiProvider) {
    return new AdPolicyRepository_Factory(apiProvider);
  }

  /**
   * Static wrapper for callers that already hold an AdPolicyApi and need no provider.
   */
  public static AdPolicyRepository newInstance(AdPolicyApi api) {
    return new AdPolicyRepository(api);
  }
}
