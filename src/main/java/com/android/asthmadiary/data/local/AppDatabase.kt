/*
 * Declares the Room database of five diary tables and hands out one generated DAO per table;
 * callers reach rows only through these accessors.
 */
package com.android.asthmadiary.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Changing any listed entity requires raising version above 2.
 */
@Database(
    entities = [
        PeakFlowEntity::class,
        SymptomEntryEntity::class,
        DailyControlEntity::class,
        WeeklyControlAssessmentEntity::class,
        ExacerbationEventEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun peakFlowDao(): PeakFlowDao
    abstract fun symptomDao(): SymptomDao
    abstract fun dailyControlDao(): DailyControlDao
    abstract fun weeklyControlAssessmentDao(): WeeklyControlAssessmentDao
    abstract fun exacerbationEventDao(): ExacerbationEventDao
}
