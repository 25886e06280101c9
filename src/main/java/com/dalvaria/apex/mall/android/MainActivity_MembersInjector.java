package com.dalvaria.apex.mall.android;

import com.dalvaria.apex.mall.android.activation.ActivationReporter;
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository;
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;
import com.dalvaria.apex.mall.android.pangle.AdEventReporter;
import com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import javax.annotation.processing.Generated;

@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AdEventReporter> adEventReporterProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private final Provider<com.dalvaria.apex.mall.android.activation.ActivationReporter> activationReporterProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer> adPolicySynchronizerProvider;

  private MainActivity_MembersInjector(Provider<AdEventReporter> adEventReporterProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<com.dalvaria.apex.mall.android.activation.ActivationReporter> activationReporterProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer> adPolicySynchronizerProvider) {
    this.adEventReporterProvider = adEventReporterProvider;
    this.preferencesProvider = preferencesProvider;
    this.activationReporterProvider = activationReporterProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.adPolicySynchronizerProvider = adPolicySynchronizerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectAdEventReporter(instance, adEventReporterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectActivationReporter(instance, activationReporterProvider.get());
    injectBannerRepository(instance, bannerRepositoryProvider.get());
    injectAdPolicySynchronizer(instance, adPolicySynchronizerProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<AdEventReporter> adEventReporterProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<com.dalvaria.apex.mall.android.activation.ActivationReporter> activationReporterProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer> adPolicySynchronizerProvider) {
    return new MainActivity_MembersInjector(adEventReporterProvider, preferencesProvider, activationReporterProvider, bannerRepositoryProvider, adPolicySynchronizerProvider);
  }

  @InjectedFieldSignature("com.dalvaria.apex.mall.android.MainActivity.adEventReporter")
  public static void injectAdEventReporter(MainActivity instance,
      AdEventReporter adEventReporter) {
    instance.adEventReporter = adEventReporter;
  }

  @InjectedFieldSignature("com.dalvaria.apex.mall.android.MainActivity.preferences")
  public static void injectPreferences(MainActivity instance,
      MallPreferencesDataSource preferences) {
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.dalvaria.apex.mall.android.MainActivity.activationReporter")
  public static void injectActivationReporter(MainActivity instance,
      com.dalvaria.apex.mall.android.activation.ActivationReporter activationReporter) {
    instance.activationReporter = activationReporter;
  }

  @InjectedFieldSignature("com.dalvaria.apex.mall.android.MainActivity.bannerRepository")
  public static void injectBannerRepository(MainActivity instance,
      BannerRepository bannerRepository) {
    instance.bannerRepository = bannerRepository;
  }

  @InjectedFieldSignature("com.dalvaria.apex.mall.android.MainActivity.adPolicySynchronizer")
  public static void injectAdPolicySynchronizer(MainActivity instance,
      com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer adPolicySynchronizer) {
    instance.adPolicySynchronizer = adPolicySynchronizer;
  }
}
