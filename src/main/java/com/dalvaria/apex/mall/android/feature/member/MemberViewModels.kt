package com.dalvaria.apex.mall.android.feature.member

import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.model.Banner

/** One member-page ad from the banner API: the first SDK banner, or null on any
 * error or when none is configured. */
internal suspend fun memberAd(repository: BannerRepository, position: Int): Banner? =
    repository.getBanners(position).getOrNull()?.firstOrNull { it.isSdkAd }
