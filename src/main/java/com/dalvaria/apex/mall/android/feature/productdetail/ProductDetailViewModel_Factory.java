/*
 * Supplies ProductDetailViewModel from five dependency providers. create only stores the providers
 * and does not resolve them. Each get call resolves all five in a fixed order (product, cart,
 * auth, address, delivery locator) and passes the results to newInstance, which calls the
 * five-argument constructor. newInstance can also be called directly with ready-made dependencies,
 * which skips the providers entirely.
 */
package com.dalvaria.apex.mall.android.feature.productdetail;

import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository;
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository;
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository;
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductDetailViewModel_Factory implements Factory<ProductDetailViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<DeliveryLocator> deliveryLocatorProvider;

  /**
   * The constructor is private, so instances come only through create. Each field holds its
   * provider unresolved until get runs.
   */
  private ProductDetailViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<DeliveryLocator> deliveryLocatorProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.deliveryLocatorProvider = deliveryLocatorProvider;
  }

  @Override
  public ProductDetailViewModel get() {
    // Every provider is queried again on each call. Whether two view models share a repository
    // therefore depends on how that repository's provider is bound, not on this factory.
    return newInstance(productRepositoryProvider.get(), cartRepositoryProvider.get(), authRepositoryProvider.get(), addressRepositoryProvider.get(), deliveryLocatorProvider.get());
  }

  public static ProductDetailViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<DeliveryLocator> deliveryLocatorProvider) {
    return new ProductDetailViewModel_Factory(productRepositoryProvider, cartRepositoryProvider, authRepositoryProvider, addressRepositoryProvider, deliveryLocatorProvider);
  }

  /**
   * The arguments pass straight to the ProductDetailViewModel constructor in the same positional
   * order, with nothing checked or changed in between.
   */
  public static ProductDetailViewModel newInstance(ProductRepository productRepository,
      CartRepository cartRepository, AuthRepository authRepository,
      AddressRepository addressRepository, DeliveryLocator deliveryLocator) {
    return new ProductDetailViewModel(productRepository, cartRepository, authRepository, addressRepository, deliveryLocator);
  }
}
