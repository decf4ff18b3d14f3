/*
 * Binds DiaryRepository to RoomDiaryRepository, so injecting the interface yields the Room-backed
 * singleton.
 */
package com.android.asthmadiary.di

import com.android.asthmadiary.data.repository.DiaryRepository
import com.android.asthmadiary.data.repository.RoomDiaryRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    abstract fun bindDiaryRepository(impl: RoomDiaryRepository): DiaryRepository
}
