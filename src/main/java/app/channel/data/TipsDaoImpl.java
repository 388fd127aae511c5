/*
 * Stores TipsOfDay records in the tipsOday table and returns one chosen at random. A list insert
 * runs through an INSERT OR REPLACE adapter in a single transaction. The read builds a one-row
 * query on each call, maps that row into a TipsOfDay through its constructor and releases the
 * query at once. Boolean fields are stored as 1 or 0 and turned back with a nonzero test.
 */
package app.channel.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnolor.firestream.data.model.tod.TipsOfDay;

import java.util.Collections;
import java.util.List;

    /**
     * Holds one adapter and two shared statements, all built against the same database; no SQL
     * runs until a method is called.
     */
    public final class TipsDaoImpl implements TipsDao {
        private final RoomDatabase database;

        private final EntityInsertionAdapter<TipsOfDay> tipInsertionAdapter;

        private final SharedSQLiteStatement deleteById;

        private final SharedSQLiteStatement deleteAll;

        public TipsDaoImpl(RoomDatabase database) {
            this.database = database;
            this.tipInsertionAdapter = new EntityInsertionAdapter<TipsOfDay>(database) {
                @Override
                public String createQuery() {
                    // The eleven columns in this order fix bind positions 1 to 11. A tip that
                    // collides on a unique key replaces the stored row instead of failing the
                    // batch.
                    return "INSERT OR REPLACE INTO `tipsOday` (`id`,`application`,`content`,`createdAt`,`draft`,`firstLogin`,`provider`,`title`,`updatedAt`,`v`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, TipsOfDay value) {
                    // Nullable strings take an explicit bindNull branch because bindString rejects
                    // null.
                    if (value.getId() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, value.getId());
                    }
                    if (value.getApplication() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getApplication());
                    }
                    if (value.getContent() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getContent());
                    }
                    if (value.getCreatedAt() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getCreatedAt());
                    }
                    // draft and firstLogin are primitive booleans, written as 1 for true and 0 for
                    // false.
                    int _tmp = value.getDraft() ? 1 : 0;
                    stmt.bindLong(5, _tmp);
                    int _tmp_1 = value.getFirstLogin() ? 1 : 0;
                    stmt.bindLong(6, _tmp_1);
                    if (value.getProvider() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getProvider());
                    }
                    if (value.getTitle() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.getTitle());
                    }
                    if (value.getUpdatedAt() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.getUpdatedAt());
                    }
                    // v is a primitive number, bound as a long with no null branch.
                    stmt.bindLong(10, value.getV());
                    if (value.getVersion() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, value.getVersion());
                    }
                }
            };
            this.deleteById = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM tipsOday WHERE id = ?";
                }
            };
            this.deleteAll = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM tipsOday";
                }
            };
        }

        public static List<Class<?>> getRequiredConverters() {
            return Collections.emptyList();
        }

        /**
         * The whole list is written inside one try, so an exception on any tip skips setTransactionSuccessful() and goes
         * straight to endTransaction(). An empty list writes nothing.
         */
        @Override
        public void insertAll(List<TipsOfDay> tipsDataList) {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();
            try {
                // insert(list) binds and runs the shared statement once for each tip, in list
                // order.
                this.tipInsertionAdapter.insert(tipsDataList);
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
            }
        }

        /**
         * Returns one tip chosen by ORDER BY RANDOM() LIMIT 1. Every row gets a fresh random key,
         * so the whole table is sorted on each call. On an empty table the result is null, because
         * _result is set only when moveToFirst() finds a row.
         */
        @Override
        public TipsOfDay getRandomTip() {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tipsOday ORDER BY RANDOM() LIMIT 1;", 0);
            // Throws inside a suspending transaction; the query then runs on the caller's thread
            // and blocks until the row is read.
            this.database.assertNotSuspendingTransaction();
            TipsOfDay _result = null;
            // The false flag leaves the cursor as returned, without copying it, and the null means
            // there is no cancellation signal.
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                // Columns are found by name, so a missing column throws before any row is read;
                // finally still closes the cursor and releases the statement.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "application");
                final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
                final int _cursorIndexOfFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLogin");
                final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
                final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                // Only the first row is read, and LIMIT 1 allows at most one.
                if (_cursor.moveToFirst()) {
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpApplication;
                    if (_cursor.isNull(_cursorIndexOfApplication)) {
                        _tmpApplication = null;
                    } else {
                        _tmpApplication = _cursor.getString(_cursorIndexOfApplication);
                    }
                    final String _tmpContent;
                    if (_cursor.isNull(_cursorIndexOfContent)) {
                        _tmpContent = null;
                    } else {
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                    }
                    final String _tmpCreatedAt;
                    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                        _tmpCreatedAt = null;
                    } else {
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                    }
                    final boolean _tmpDraft;
                    final int _tmp;
                    // Any nonzero value reads as true, the inverse of the 1/0 written by bind();
                    // firstLogin below follows the same rule.
                    _tmp = _cursor.getInt(_cursorIndexOfDraft);
                    _tmpDraft = _tmp != 0;
                    final boolean _tmpFirstLogin;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFirstLogin);
                    _tmpFirstLogin = _tmp_1 != 0;
                    final String _tmpProvider;
                    if (_cursor.isNull(_cursorIndexOfProvider)) {
                        _tmpProvider = null;
                    } else {
                        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpUpdatedAt;
                    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                        _tmpUpdatedAt = null;
                    } else {
                        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                    }
                    final int _tmpV;
                    _tmpV = _cursor.getInt(_cursorIndexOfV);
                    final String _tmpVersion;
                    if (_cursor.isNull(_cursorIndexOfVersion)) {
                        _tmpVersion = null;
                    } else {
                        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                    }
                    // Constructor arguments follow the same order as the column list in the
                    // insert.
                    _result = new TipsOfDay(_tmpId,_tmpApplication,_tmpContent,_tmpCreatedAt,_tmpDraft,_tmpFirstLogin,_tmpProvider,_tmpTitle,_tmpUpdatedAt,_tmpV,_tmpVersion);
                }
                return _result;
            }
            finally {
                // The statement serves one query here, so release() runs right after the cursor closes.
                // The LiveData queries keep theirs for reruns instead.
                _cursor.close();
                _statement.release();
            }
        }
    }
