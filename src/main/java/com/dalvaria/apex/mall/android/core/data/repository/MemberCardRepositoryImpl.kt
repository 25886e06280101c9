/*
 * Delegates the activation flag to MallPreferencesDataSource. activated reads its
 * memberCardActivated flow, and markActivated calls markMemberCardActivated.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class MemberCardRepositoryImpl @Inject constructor(
    private val preferences: MallPreferencesDataSource,
) : MemberCardRepository {
    override val activated: Flow<Boolean> = preferences.memberCardActivated

    override suspend fun markActivated() {
        preferences.markMemberCardActivated()
    }
}
