/*
 * Supplies kotlinx Json by delegating to NetworkModule.providesJson; since it has no dependencies,
 * create exposes it as one shared factory.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class NetworkModule_ProvidesJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return providesJson();
  }

  public static NetworkModule_ProvidesJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json providesJson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesJson());
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE once, on the first create call.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvidesJsonFactory INSTANCE = new NetworkModule_ProvidesJsonFactory();
  }
}
