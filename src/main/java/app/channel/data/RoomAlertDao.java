/*
 * Stores alerts in the SQLite table alerts through Room, holding one RoomDatabase and statements
 * compiled against it. The trim and delete writes follow one order: Room's suspending-transaction
 * check, acquire a shared statement, begin a transaction, execute, mark success, then end the
 * transaction and release the statement. Reads build a query per call, except getAllAlerts, whose
 * LiveData reruns one query whenever Room reports the table changed. insertAndTrim wraps the
 * interface default in an outer transaction, so the insert and the cap of 200 rows commit or roll
 * back together.
 */
package app.channel.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnolor.firestream.data.model.helix.Alert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomAlertDao implements AlertDao {
    /**
     * Database that every statement here is compiled against and every transaction is opened on.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for one Alert, and is reused on every insertAlert call.
     */
    private final EntityInsertionAdapter<Alert> __insertionAdapterOfAlert;

    /**
     * Shared statements are compiled once, lent out by acquire() and taken back by release(), so
     * each method that uses one must release it.
     */
    private final SharedSQLiteStatement __preparedStmtOfTrimAlerts;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAlertById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllAlerts;

    /**
     * Only supplies SQL text through createQuery overrides. No statement touches the database
     * until a method runs.
     */
    public RoomAlertDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAlert = new EntityInsertionAdapter<Alert>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an _id of 0. OR IGNORE makes an insert that
                // breaks a table constraint, such as a duplicate key, skip the row without an
                // error.
                return "INSERT OR IGNORE INTO `alerts` (`_id`,`timestamp`,`alertId`,`eventIcon`,`username`,`details`,`message`,`rawMsg`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Alert value) {
                // Indices 1 to 9 follow the column list in createQuery(), so both must change together. The
                // four text fields bind NULL when null.
                stmt.bindLong(1, value.get_id());
                // The numeric fields are primitives, so they are bound with no null check.
                stmt.bindLong(2, value.getTimestamp());
                if (value.getAlertId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAlertId());
                }
                stmt.bindLong(4, value.getEventIcon());
                if (value.getUsername() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUsername());
                }
                if (value.getDetails() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDetails());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMessage());
                }
                if (value.getRawMsg() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getRawMsg());
                }
                stmt.bindLong(9, value.getType());
            }
        };
        this.__preparedStmtOfTrimAlerts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps the 200 rows with the newest timestamp and deletes the rest. Example: with
                // 205 rows, the 5 with the oldest timestamps are deleted. With 200 or fewer rows,
                // nothing is deleted.
                final String _query = "DELETE FROM alerts where _id NOT IN (SELECT _id FROM alerts ORDER BY timestamp DESC LIMIT 200)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAlertById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose alertId equals the bound value.
                final String _query = "DELETE FROM alerts WHERE alertId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllAlerts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM alerts";
                return _query;
            }
        };
    }

    /**
     * Empty because every mapped column is a plain string or number, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void trimAlerts() {
        // Room's guard that this blocking call is not made inside a suspending transaction. It
        // throws before any statement is acquired.
        __db.assertNotSuspendingTransaction();
        // The statement is taken before beginTransaction(). release(_stmt) sits in finally, after endTransaction(), so it runs on
        // every path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfTrimAlerts.acquire();
        __db.beginTransaction();
        try {
            // The statement reports how many rows it deleted, but that count is not used here.
            _stmt.executeUpdateDelete();
            // setTransactionSuccessful() is reached only if the statement ran without throwing, and endTransaction() runs either way.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfTrimAlerts.release(_stmt);
        }
    }

    @Override
    public void insertAlert(final Alert alert) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // When OR IGNORE drops the row, insert returns normally. The transaction is still
            // marked successful, and the table is left unchanged.
            __insertionAdapterOfAlert.insert(alert);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Insert and trim run inside one transaction.
    @Override
    public void insertAndTrim(final Alert alert) {
        // If either inner call throws, setTransactionSuccessful() is skipped and endTransaction() still runs.
        __db.beginTransaction();
        try {
            // Calls the interface default, which dispatches back to this class's insertAlert and
            // trimAlerts, and each of those opens a nested transaction. The outer endTransaction
            // commits only if every inner one was marked successful, so a failing trim also undoes
            // the insert.
            AlertDao.super.insertAndTrim(alert);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllAlerts() {
        __db.assertNotSuspendingTransaction();
        // Same acquire, transaction and release order as trimAlerts, with no bound arguments.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAlerts.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllAlerts.release(_stmt);
        }
    }

    @Override
    public int countAlerts() {
        // COUNT returns a single row holding the number of rows whose _id is not NULL.
        final String _sql = "SELECT COUNT(_id) FROM alerts ORDER BY _id DESC";
        // Pooled query object with zero bind arguments, acquired per call and returned in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false leaves the cursor uncopied, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try{
            final int _result;
            // The 0 branch covers a cursor with no row. With an empty table, COUNT itself already
            // returns 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally{
            // The cursor is closed before the query object goes back to the pool, even when
            // reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAlertById(final String alertId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlertById.acquire();
        // A null alertId binds NULL, and alertId = NULL is never true in SQL, so nothing is
        // deleted.
        if (alertId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, alertId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAlertById.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Alert>> getAllAlerts() {
        // Rows come newest _id first.
        final String _sql = "SELECT * FROM alerts ORDER BY _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // _statement is built once and reused on every run of the Callable. That is why its release()
        // waits for finalize instead of each run's finally.
        return __db.getInvalidationTracker().createLiveData(new String[]{"alerts"}, false, new Callable<List<Alert>>() {
            @Override
            public List<Alert> call() throws Exception {
                // Runs on each refresh of the LiveData, which Room triggers when the alerts table
                // is invalidated. Each run opens and closes its own cursor.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name, so the table's column order does not
                    // matter. A missing column throws.
                    final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfalertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertId");
                    final int _cursorIndexOfeventIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIcon");
                    final int _cursorIndexOfusername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfdetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
                    final int _cursorIndexOfmessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfrawMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "rawMsg");
                    final int _cursorIndexOftype = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // Sized to the row count. An empty table gives an empty list, never null.
                    final List<Alert> _result = new ArrayList<Alert>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Alert _item;
                        _item = new Alert();
                        final int _tmp_id;
                        // _id is read as an int, although bind writes it with bindLong.
                        _tmp_id = _cursor.getInt(_cursorIndexOf_id);
                        _item.set_id(_tmp_id);
                        final long _tmptimestamp;
                        _tmptimestamp = _cursor.getLong(_cursorIndexOftimestamp);
                        _item.setTimestamp(_tmptimestamp);
                        final String _tmpAlertId;
                        // Text columns are checked for NULL so that a null field reads back as
                        // null. The numeric columns are read without that check.
                        if (_cursor.isNull(_cursorIndexOfalertId)) {
                            _tmpAlertId = null;
                        } else {
                            _tmpAlertId = _cursor.getString(_cursorIndexOfalertId);
                        }
                        _item.setAlertId(_tmpAlertId);
                        final int _tmpEventIcon;
                        _tmpEventIcon = _cursor.getInt(_cursorIndexOfeventIcon);
                        _item.setEventIcon(_tmpEventIcon);
                        final String _tmpUsername;
                        if (_cursor.isNull(_cursorIndexOfusername)) {
                            _tmpUsername = null;
                        } else {
                            _tmpUsername = _cursor.getString(_cursorIndexOfusername);
                        }
                        _item.setUsername(_tmpUsername);
                        final String _tmpDetails;
                        if (_cursor.isNull(_cursorIndexOfdetails)) {
                            _tmpDetails = null;
                        } else {
                            _tmpDetails = _cursor.getString(_cursorIndexOfdetails);
                        }
                        _item.setDetails(_tmpDetails);
                        final String _tmpMessage;
                        if (_cursor.isNull(_cursorIndexOfmessage)) {
                            _tmpMessage = null;
                        } else {
                            _tmpMessage = _cursor.getString(_cursorIndexOfmessage);
                        }
                        _item.setMessage(_tmpMessage);
                        final String _tmpRawMsg;
                        if (_cursor.isNull(_cursorIndexOfrawMsg)) {
                            _tmpRawMsg = null;
                        } else {
                            _tmpRawMsg = _cursor.getString(_cursorIndexOfrawMsg);
                        }
                        _item.setRawMsg(_tmpRawMsg);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOftype);
                        _item.setType(_tmpType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the shared query object to the pool once the Callable itself is
                // collected.
                _statement.release();
            }
        });
    }
}
