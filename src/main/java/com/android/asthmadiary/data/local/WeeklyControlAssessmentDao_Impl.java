/*
 * Stores and reads weekly control assessment rows in the weekly_control_assessments table through
 * Room, keyed by owner email. Writes go through one insertion adapter built in the constructor,
 * and upsert runs it inside a transaction on a Room coroutine. Both readers bind the owner email
 * to a query and map each cursor row into a WeeklyControlAssessmentEntity, using the same nine
 * columns in the same order as the insert. observeRecent returns a Flow that runs its query again
 * when the table changes, while getAllForForecast runs once as a suspend call.
 */
package com.android.asthmadiary.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WeeklyControlAssessmentDao_Impl implements WeeklyControlAssessmentDao {
  // The database shared by the insertion adapter and every query. All transactions and flows in
  // this class are opened on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each upsert. It supplies the INSERT OR REPLACE
  // statement and binds an entity's fields into it.
  private final EntityInsertionAdapter<WeeklyControlAssessmentEntity> __insertionAdapterOfWeeklyControlAssessmentEntity;

  public WeeklyControlAssessmentDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeeklyControlAssessmentEntity = new EntityInsertionAdapter<WeeklyControlAssessmentEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores a localId of 0 as NULL, so the table's key rule picks the id. With
        // OR REPLACE, a row that clashes on a unique key is removed and the new one is written in
        // its place. For example, localId 0 adds a row, while a localId that already exists
        // overwrites that row.
        return "INSERT OR REPLACE INTO `weekly_control_assessments` (`localId`,`ownerEmail`,`weekStartEpochDay`,`daytimeSymptomsScore`,`nightWakingScore`,`activityLimitationScore`,`rescueUseScore`,`globalControlScore`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final WeeklyControlAssessmentEntity entity) {
        // Indexes start at 1 and follow the column list in the query. localId goes to index 1,
        // where nullif checks it for zero.
        statement.bindLong(1, entity.getLocalId());
        // ownerEmail is the only field bound here that can be null, so it needs an explicit
        // bindNull instead of bindString.
        if (entity.getOwnerEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwnerEmail());
        }
        statement.bindLong(3, entity.getWeekStartEpochDay());
        statement.bindLong(4, entity.getDaytimeSymptomsScore());
        statement.bindLong(5, entity.getNightWakingScore());
        statement.bindLong(6, entity.getActivityLimitationScore());
        statement.bindLong(7, entity.getRescueUseScore());
        statement.bindLong(8, entity.getGlobalControlScore());
        statement.bindLong(9, entity.getUpdatedAt());
      }
    };
  }

  @Override
  public Object upsert(final WeeklyControlAssessmentEntity entity,
      final Continuation<? super Unit> continuation) {
    // true tells CoroutinesRoom that this work is transactional, so it runs on the database's
    // transaction executor. The Callable then opens its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if insert returns normally. If insert throws,
        // endTransaction in the finally block rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWeeklyControlAssessmentEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<WeeklyControlAssessmentEntity>> observeRecent(final String ownerEmail) {
    // Returns at most 12 rows, newest week first. When two rows share a weekStartEpochDay, the one
    // with the later updatedAt comes first.
    final String _sql = "\n        SELECT * FROM weekly_control_assessments\n        WHERE ownerEmail = ?\n        ORDER BY weekStartEpochDay DESC, updatedAt DESC\n        LIMIT 12\n        ";
    // The query object is acquired once per observeRecent call and reused on every Flow emission.
    // For that reason it is released in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null owner binds NULL, and because the WHERE clause compares with =, no row matches and
    // the list is empty.
    if (ownerEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerEmail);
    }
    // The table-name array tells Room which table's changes trigger a new query. false means the
    // read runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"weekly_control_assessments"}, new Callable<List<WeeklyControlAssessmentEntity>>() {
      @Override
      public List<WeeklyControlAssessmentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the mapping does not depend on
          // the column order that SELECT * returns. A missing column makes the lookup throw.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerEmail");
          final int _cursorIndexOfWeekStartEpochDay = CursorUtil.getColumnIndexOrThrow(_cursor, "weekStartEpochDay");
          final int _cursorIndexOfDaytimeSymptomsScore = CursorUtil.getColumnIndexOrThrow(_cursor, "daytimeSymptomsScore");
          final int _cursorIndexOfNightWakingScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nightWakingScore");
          final int _cursorIndexOfActivityLimitationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "activityLimitationScore");
          final int _cursorIndexOfRescueUseScore = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueUseScore");
          final int _cursorIndexOfGlobalControlScore = CursorUtil.getColumnIndexOrThrow(_cursor, "globalControlScore");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // The list is presized to the row count, so a result with no rows gives an empty list.
          final List<WeeklyControlAssessmentEntity> _result = new ArrayList<WeeklyControlAssessmentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyControlAssessmentEntity _item;
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final String _tmpOwnerEmail;
            // Only ownerEmail is checked for NULL; the numeric columns are read directly with
            // getLong or getInt.
            if (_cursor.isNull(_cursorIndexOfOwnerEmail)) {
              _tmpOwnerEmail = null;
            } else {
              _tmpOwnerEmail = _cursor.getString(_cursorIndexOfOwnerEmail);
            }
            final long _tmpWeekStartEpochDay;
            _tmpWeekStartEpochDay = _cursor.getLong(_cursorIndexOfWeekStartEpochDay);
            final int _tmpDaytimeSymptomsScore;
            _tmpDaytimeSymptomsScore = _cursor.getInt(_cursorIndexOfDaytimeSymptomsScore);
            final int _tmpNightWakingScore;
            _tmpNightWakingScore = _cursor.getInt(_cursorIndexOfNightWakingScore);
            final int _tmpActivityLimitationScore;
            _tmpActivityLimitationScore = _cursor.getInt(_cursorIndexOfActivityLimitationScore);
            final int _tmpRescueUseScore;
            _tmpRescueUseScore = _cursor.getInt(_cursorIndexOfRescueUseScore);
            final int _tmpGlobalControlScore;
            _tmpGlobalControlScore = _cursor.getInt(_cursorIndexOfGlobalControlScore);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The constructor arguments follow the same column order as the insert statement.
            _item = new WeeklyControlAssessmentEntity(_tmpLocalId,_tmpOwnerEmail,_tmpWeekStartEpochDay,_tmpDaytimeSymptomsScore,_tmpNightWakingScore,_tmpActivityLimitationScore,_tmpRescueUseScore,_tmpGlobalControlScore,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a column lookup or row mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the Callable is garbage collected, which returns the query object to Room's
        // pool once the Flow no longer holds it.
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllForForecast(final String ownerEmail,
      final Continuation<? super List<WeeklyControlAssessmentEntity>> continuation) {
    // Unlike observeRecent, this returns every row for the owner, newest week first, with no
    // limit; rows sharing a week have no defined order.
    final String _sql = "\n        SELECT * FROM weekly_control_assessments\n        WHERE ownerEmail = ?\n        ORDER BY weekStartEpochDay DESC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerEmail);
    }
    // This signal lets Room stop the query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WeeklyControlAssessmentEntity>>() {
      @Override
      public List<WeeklyControlAssessmentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerEmail");
          final int _cursorIndexOfWeekStartEpochDay = CursorUtil.getColumnIndexOrThrow(_cursor, "weekStartEpochDay");
          final int _cursorIndexOfDaytimeSymptomsScore = CursorUtil.getColumnIndexOrThrow(_cursor, "daytimeSymptomsScore");
          final int _cursorIndexOfNightWakingScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nightWakingScore");
          final int _cursorIndexOfActivityLimitationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "activityLimitationScore");
          final int _cursorIndexOfRescueUseScore = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueUseScore");
          final int _cursorIndexOfGlobalControlScore = CursorUtil.getColumnIndexOrThrow(_cursor, "globalControlScore");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<WeeklyControlAssessmentEntity> _result = new ArrayList<WeeklyControlAssessmentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyControlAssessmentEntity _item;
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final String _tmpOwnerEmail;
            if (_cursor.isNull(_cursorIndexOfOwnerEmail)) {
              _tmpOwnerEmail = null;
            } else {
              _tmpOwnerEmail = _cursor.getString(_cursorIndexOfOwnerEmail);
            }
            final long _tmpWeekStartEpochDay;
            _tmpWeekStartEpochDay = _cursor.getLong(_cursorIndexOfWeekStartEpochDay);
            final int _tmpDaytimeSymptomsScore;
            _tmpDaytimeSymptomsScore = _cursor.getInt(_cursorIndexOfDaytimeSymptomsScore);
            final int _tmpNightWakingScore;
            _tmpNightWakingScore = _cursor.getInt(_cursorIndexOfNightWakingScore);
            final int _tmpActivityLimitationScore;
            _tmpActivityLimitationScore = _cursor.getInt(_cursorIndexOfActivityLimitationScore);
            final int _tmpRescueUseScore;
            _tmpRescueUseScore = _cursor.getInt(_cursorIndexOfRescueUseScore);
            final int _tmpGlobalControlScore;
            _tmpGlobalControlScore = _cursor.getInt(_cursorIndexOfGlobalControlScore);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new WeeklyControlAssessmentEntity(_tmpLocalId,_tmpOwnerEmail,_tmpWeekStartEpochDay,_tmpDaytimeSymptomsScore,_tmpNightWakingScore,_tmpActivityLimitationScore,_tmpRescueUseScore,_tmpGlobalControlScore,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike in observeRecent, the statement is released right after its single run, because
          // nothing runs it again.
          _statement.release();
        }
      }
    }, continuation);
  }

  // No type converters are listed, and every entity field read or bound here is a String, long or
  // int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
