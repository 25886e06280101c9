/*
 * Builds AddressEditViewModel instances from an AddressRepository and an AreaRepository. create
 * stores the two providers; get resolves both, in address-then-area order, and passes them to
 * newInstance, which invokes the view model constructor. No object is cached, so each get returns
 * a distinct view model.
 */
package com.dalvaria.apex.mall.android.feature.address;

import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository;
import com.dalvaria.apex.mall.android.core.data.repository.AreaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressEditViewModel_Factory implements Factory<AddressEditViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<AreaRepository> areaRepositoryProvider;

  private AddressEditViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider,
      Provider<AreaRepository> areaRepositoryProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.areaRepositoryProvider = areaRepositoryProvider;
  }

  @Override
  public AddressEditViewModel get() {
    return newInstance(addressRepositoryProvider.get(), areaRepositoryProvider.get());
  }

  public static AddressEditViewModel_Factory create(
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AreaRepository> areaRepositoryProvider) {
    return new AddressEditViewModel_Factory(addressRepositoryProvider, areaRepositoryProvider);
  }

  /**
   * Takes repositories already in hand, skipping the providers; the argument order must match the
   * constructor.
   */
  public static AddressEditViewModel newInstance(AddressRepository addressRepository,
      AreaRepository areaRepository) {
    return new AddressEditViewModel(addressRepository, areaRepository);
  }
}
