/*
 * Hilt module that builds one Room database for the app and exposes each DAO from it. The database
 * is a singleton, so every DAO handed out, and RoomDiaryRepository through them, works on the same
 * database file.
 */
package com.android.asthmadiary.di

import android.content.Context
import androidx.room.Room
import com.android.asthmadiary.data.local.AppDatabase
import com.android.asthmadiary.data.local.DailyControlDao
import com.android.asthmadiary.data.local.ExacerbationEventDao
import com.android.asthmadiary.data.local.PeakFlowDao
import com.android.asthmadiary.data.local.SymptomDao
import com.android.asthmadiary.data.local.WeeklyControlAssessmentDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * With fallbackToDestructiveMigration, a schema version change that has no migration makes
     * Room drop and recreate the tables. That wipes every local row, including any not yet
     * uploaded.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "asthma_diary.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * The DAO providers are unscoped, but each call only asks the singleton database for its DAO.
     */
    @Provides
    fun providePeakFlowDao(db: AppDatabase): PeakFlowDao = db.peakFlowDao()

    @Provides
    fun provideSymptomDao(db: AppDatabase): SymptomDao = db.symptomDao()

    @Provides
    fun provideDailyControlDao(db: AppDatabase): DailyControlDao = db.dailyControlDao()

    @Provides
    fun provideWeeklyControlAssessmentDao(db: AppDatabase): WeeklyControlAssessmentDao =
        db.weeklyControlAssessmentDao()

    @Provides
    fun provideExacerbationEventDao(db: AppDatabase): ExacerbationEventDao = db.exacerbationEventDao()
}
