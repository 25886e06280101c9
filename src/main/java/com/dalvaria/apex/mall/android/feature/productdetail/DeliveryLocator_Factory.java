/*
 * Builds DeliveryLocator objects for dependency injection: create wraps a Context provider, and
 * each get call takes a Context from it and passes it to newInstance, which calls the constructor.
 */
package com.dalvaria.apex.mall.android.feature.productdetail;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeliveryLocator_Factory implements Factory<DeliveryLocator> {
  private final Provider<Context> contextProvider;

  private DeliveryLocator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeliveryLocator get() {
    // Builds a new DeliveryLocator on every call, because this factory never keeps an instance.
    return newInstance(contextProvider.get());
  }

  public static DeliveryLocator_Factory create(Provider<Context> contextProvider) {
    return new DeliveryLocator_Factory(contextProvider);
  }

  public static DeliveryLocator newInstance(Context context) {
    return new DeliveryLocator(context);
  }
}
