/*
 * Stores BrbModule records in the SQLite table brb through Room, one row per module. The nested
 * Easylive and its three region objects are flattened into six columns. insertBrbModule writes a
 * row through a replace-on-conflict insert, and getBrbModule reads the first row for a channel
 * back into the nested objects. deleteAllBrb empties the table. The bind step and the read step
 * must agree on the column names and on how missing objects map to NULLs.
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

import com.melnolor.firestream.data.model.elive.BrbModule;
import com.melnolor.firestream.data.model.elive.Easylive;
import com.melnolor.firestream.data.model.elive.EuIrl3;
import com.melnolor.firestream.data.model.elive.UsOre3;
import com.melnolor.firestream.data.model.elive.UsVir3;

import java.util.Collections;
import java.util.List;

public final class RoomBrbDao implements BrbDao {
    /**
     * Database that each statement here is compiled against and each transaction is opened on.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for one BrbModule, and is reused on every insertBrbModule call.
     */
    private final EntityInsertionAdapter<BrbModule> __insertionAdapterOfBrbModule;

    /**
     * Compiled once, then lent out per call by acquire() and taken back by release().
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllBrb;

    public RoomBrbDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBrbModule = new EntityInsertionAdapter<BrbModule>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts with an existing one on a unique or key
                // column deletes that row and is written in its place. Saving again under the same
                // key therefore overwrites instead of failing.
                return "INSERT OR REPLACE INTO `brb` (`id`,`channel`,`createdAt`,`updatedAt`,`eu_token`,`eu_easyLiveId`,`usvtoken`,`usveasyLiveId`,`usotoken`,`usoeasyLiveId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BrbModule value) {
                // Indices 1 to 10 follow the column list in createQuery(): 5 and 6 are eu_, 7 and 8 are usv,
                // 9 and 10 are uso. Both lists must change together.
                if (value.getId() == null) {
                    // The four top-level string fields bind NULL when null.
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getChannel() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChannel());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCreatedAt());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUpdatedAt());
                }
                // Easylive has no table of its own. Each of its three region objects fills a token
                // column and an easyLiveId column.
                final Easylive _tmpEasylive;
                _tmpEasylive = value.getEasylive();
                // A null Easylive binds NULL into all six region columns.
                if (_tmpEasylive != null) {
                    final EuIrl3 _tmpEuIrl3;
                    _tmpEuIrl3 = _tmpEasylive.getEuIrl3();
                    if (_tmpEuIrl3 != null) {
                        if (_tmpEuIrl3.getToken() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, _tmpEuIrl3.getToken());
                        }
                        // easyLiveId is an int bound as a long. It is always written when the
                        // region exists, so a present region never leaves both of its columns
                        // NULL. getBrbModule relies on this to tell a present region from a
                        // missing one.
                        stmt.bindLong(6, _tmpEuIrl3.getEasyLiveId());
                    } else {
                        // A missing region binds NULL to both of its columns, and getBrbModule
                        // reads that back as a null region.
                        stmt.bindNull(5);
                        stmt.bindNull(6);
                    }
                    final UsVir3 _tmpUsVir3;
                    _tmpUsVir3 = _tmpEasylive.getUsVir3();
                    if (_tmpUsVir3 != null) {
                        if (_tmpUsVir3.getToken() == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindString(7, _tmpUsVir3.getToken());
                        }
                        stmt.bindLong(8, _tmpUsVir3.getEasyLiveId());
                    } else {
                        stmt.bindNull(7);
                        stmt.bindNull(8);
                    }
                    final UsOre3 _tmpUsOre3;
                    _tmpUsOre3 = _tmpEasylive.getUsOre3();
                    if (_tmpUsOre3 != null) {
                        if (_tmpUsOre3.getToken() == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindString(9, _tmpUsOre3.getToken());
                        }
                        stmt.bindLong(10, _tmpUsOre3.getEasyLiveId());
                    } else {
                        stmt.bindNull(9);
                        stmt.bindNull(10);
                    }
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
            }
        };
        this.__preparedStmtOfDeleteAllBrb = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears every row, whatever its channel.
                final String _query = "DELETE FROM brb";
                return _query;
            }
        };
    }

    /**
     * Empty because the nested objects are flattened by hand and every column is a string or
     * number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertBrbModule(final BrbModule brbModule) {
        // Room's guard that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Under OR REPLACE, a clash with an existing row replaces that row inside this
            // transaction.
            __insertionAdapterOfBrbModule.insert(brbModule);
            // setTransactionSuccessful() is reached only if the insert returned, and endTransaction() runs either way.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllBrb() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction starts, so it is held for the whole delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBrb.acquire();
        __db.beginTransaction();
        try {
            // release(_stmt) sits in finally, after endTransaction(), so it runs even when the delete throws.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllBrb.release(_stmt);
        }
    }

    @Override
    public BrbModule getBrbModule(final String channelId) {
        // Matches every row for the channel, but only the first one is used below.
        final String _sql = "SELECT * FROM brb WHERE channel = ? ";
        // Pooled query with one bind argument, acquired per call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null channelId binds NULL, and channel = NULL is never true, so the method returns
        // null.
        if (channelId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, channelId);
        }
        __db.assertNotSuspendingTransaction();
        // false leaves the cursor uncopied, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Easylive _easylive;
            // Positions are looked up by name. The three region pairs are eu_, usv and uso, as in
            // the bind step, and a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "eu_token");
            final int _cursorIndexOfEasyLiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "eu_easyLiveId");
            final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "usvtoken");
            final int _cursorIndexOfEasyLiveId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "usveasyLiveId");
            final int _cursorIndexOfToken_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "usotoken");
            final int _cursorIndexOfEasyLiveId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "usoeasyLiveId");
            final BrbModule _result;
            // Only the first matching row is read. The query sets no order, so which row comes
            // first is not fixed when a channel has several.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                // Each top-level string reads back as null when its column is NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpChannel;
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                    _tmpChannel = null;
                } else {
                    _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                }
                final String _tmpCreatedAt;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null;
                } else {
                    _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                }
                final String _tmpUpdatedAt;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _tmpUpdatedAt = null;
                } else {
                    _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                }
                // Easylive is null only when all six region columns are NULL. Example: a module
                // saved with an Easylive whose three regions are all null binds six NULLs, so it
                // reads back with a null Easylive rather than an empty one.
                if (((((_cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfEasyLiveId)) && _cursor.isNull(_cursorIndexOfToken_1)) && _cursor.isNull(_cursorIndexOfEasyLiveId_1)) && _cursor.isNull(_cursorIndexOfToken_2)) && _cursor.isNull(_cursorIndexOfEasyLiveId_2)) {
                    _easylive = null;
                } else {
                    final EuIrl3 _tmpEuIrl3;
                    // A region is null only when both of its columns are NULL. Example: eu_token
                    // NULL with eu_easyLiveId 7 gives EuIrl3(null, 7).
                    if ((_cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfEasyLiveId))) {
                        _tmpEuIrl3 = null;
                    } else {
                        final String _tmpToken;
                        if (_cursor.isNull(_cursorIndexOfToken)) {
                            _tmpToken = null;
                        } else {
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        }
                        final int _tmpEasyLiveId;
                        // Read with no NULL check, because the bind step always writes this column
                        // for a present region.
                        _tmpEasyLiveId = _cursor.getInt(_cursorIndexOfEasyLiveId);
                        _tmpEuIrl3 = new EuIrl3(_tmpToken,_tmpEasyLiveId);
                    }
                    final UsVir3 _tmpUsVir3;
                    if ((_cursor.isNull(_cursorIndexOfToken_1) && _cursor.isNull(_cursorIndexOfEasyLiveId_1))) {
                        _tmpUsVir3 = null;
                    } else {
                        final String _tmpToken_1;
                        if (_cursor.isNull(_cursorIndexOfToken_1)) {
                            _tmpToken_1 = null;
                        } else {
                            _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
                        }
                        final int _tmpEasyLiveId_1;
                        _tmpEasyLiveId_1 = _cursor.getInt(_cursorIndexOfEasyLiveId_1);
                        _tmpUsVir3 = new UsVir3(_tmpToken_1,_tmpEasyLiveId_1);
                    }
                    final UsOre3 _tmpUsOre3;
                    if ((_cursor.isNull(_cursorIndexOfToken_2) && _cursor.isNull(_cursorIndexOfEasyLiveId_2))) {
                        _tmpUsOre3 = null;
                    } else {
                        final String _tmpToken_2;
                        if (_cursor.isNull(_cursorIndexOfToken_2)) {
                            _tmpToken_2 = null;
                        } else {
                            _tmpToken_2 = _cursor.getString(_cursorIndexOfToken_2);
                        }
                        final int _tmpEasyLiveId_2;
                        _tmpEasyLiveId_2 = _cursor.getInt(_cursorIndexOfEasyLiveId_2);
                        _tmpUsOre3 = new UsOre3(_tmpToken_2,_tmpEasyLiveId_2);
                    }
                    // Keeps any mix of null and present regions, as long as at least one of the
                    // six columns was set.
                    _easylive = new Easylive(_tmpEuIrl3,_tmpUsVir3,_tmpUsOre3);
                }
                // The constructor takes Easylive third, before the timestamps, which differs from
                // the column order.
                _result = new BrbModule(_tmpId,_tmpChannel,_easylive,_tmpCreatedAt,_tmpUpdatedAt);
            } else {
                // No row for the channel gives null.
                _result = null;
            }
            return _result;
        } finally {
            // _statement is made per call, so release() runs at the end of each call, even when reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
