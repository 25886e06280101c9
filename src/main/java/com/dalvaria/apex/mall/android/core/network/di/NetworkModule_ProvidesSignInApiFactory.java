/*
 * Creates a SignInApi by taking a Retrofit from the injected provider and letting
 * NetworkModule.INSTANCE.providesSignInApi build the service, with a null result turned into an
 * exception.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.SignInApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesSignInApiFactory implements Factory<SignInApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesSignInApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SignInApi get() {
    return providesSignInApi(retrofitProvider.get());
  }

  /**
   * The private constructor leaves this static method as the only way to obtain the factory; it
   * stores the provider without calling it.
   */
  public static NetworkModule_ProvidesSignInApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesSignInApiFactory(retrofitProvider);
  }

  public static SignInApi providesSignInApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesSignInApi(retrofit));
  }
}
