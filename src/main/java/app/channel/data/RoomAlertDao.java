package app.channel.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.melnolor.firestream.data.model.helix.Alert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomAlertDao implements AlertDao {
    private final RoomDatabase __db;

    private final u0.f_2<Alert> __insertionAdapterOfAlert;

    private final u0.l_2 __preparedStmtOfTrimAlerts;

    private final u0.l_2 __preparedStmtOfDeleteAlertById;

    private final u0.l_2 __preparedStmtOfDeleteAllAlerts;

    public RoomAlertDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAlert = new u0.f_2<Alert>(__db) {
            @Override
            public String d() {
                // nullif turns an _id of 0 into NULL, and any other value is inserted as given. OR
                // IGNORE skips a row that breaks a table constraint instead of failing.
                return "INSERT OR IGNORE INTO `alerts` (`_id`,`timestamp`,`alertId`,`eventIcon`,`username`,`details`,`message`,`rawMsg`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(z0.k_2 stmt, Alert value) {
                // Indices 1 to 9 follow the column list in d(), so both must change together. The
                // four text fields bind NULL when null.
                stmt.o0(1, value.get_id());
                stmt.o0(2, value.getTimestamp());
                if (value.getAlertId() == null) {
                    stmt.N(3);
                } else {
                    stmt.D(3, value.getAlertId());
                }
                stmt.o0(4, value.getEventIcon());
                if (value.getUsername() == null) {
                    stmt.N(5);
                } else {
                    stmt.D(5, value.getUsername());
                }
                if (value.getDetails() == null) {
                    stmt.N(6);
                } else {
                    stmt.D(6, value.getDetails());
                }
                if (value.getMessage() == null) {
                    stmt.N(7);
                } else {
                    stmt.D(7, value.getMessage());
                }
                if (value.getRawMsg() == null) {
                    stmt.N(8);
                } else {
                    stmt.D(8, value.getRawMsg());
                }
                stmt.o0(9, value.getType());
            }
        };
        this.__preparedStmtOfTrimAlerts = new u0.l_2(__db) {
            @Override
            public String d() {
                // Keeps the 200 rows with the newest timestamp, so with 205 rows the 5 oldest are
                // deleted. Rows tied at the cut-off are picked by SQLite, not by _id.
                final String _query = "DELETE FROM alerts where _id NOT IN (SELECT _id FROM alerts ORDER BY timestamp DESC LIMIT 200)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAlertById = new u0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM alerts WHERE alertId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllAlerts = new u0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM alerts";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void trimAlerts() {
        __db.d();
        // The statement is taken before e(). f(_stmt) sits in finally, after i(), so it runs on
        // every path.
        final z0.k_2 _stmt = __preparedStmtOfTrimAlerts.a();
        __db.e();
        try {
            _stmt.I();
            // C() is reached only if the statement ran without throwing, and i() runs either way.
            __db.C();
        } finally {
            __db.i();
            __preparedStmtOfTrimAlerts.f(_stmt);
        }
    }

    @Override
    public void insertAlert(final Alert alert) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfAlert.i(alert);
            __db.C();
        } finally {
            __db.i();
        }
    }

    // Insert and trim run inside one transaction.
    @Override
    public void insertAndTrim(final Alert alert) {
        // If either inner call throws, C() is skipped and i() still runs.
        __db.e();
        try {
            AlertDao.super.insertAndTrim(alert);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deleteAllAlerts() {
        __db.d();
        final z0.k_2 _stmt = __preparedStmtOfDeleteAllAlerts.a();
        __db.e();
        try {
            _stmt.I();
            __db.C();
        } finally {
            __db.i();
            __preparedStmtOfDeleteAllAlerts.f(_stmt);
        }
    }

    @Override
    public int countAlerts() {
        // COUNT always yields one row, so the 0 branch only covers an empty cursor.
        final String _sql = "SELECT COUNT(_id) FROM alerts ORDER BY _id DESC";
        final u0.k_2 _statement = u0.k_2.f(_sql, 0);
        __db.d();
        final Cursor _cursor = x0.c_2.b(__db, _statement, false, null);
        try{
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally{
            _cursor.close();
            _statement.u();
        }
    }

    @Override
    public void deleteAlertById(final String alertId) {
        __db.d();
        final z0.k_2 _stmt = __preparedStmtOfDeleteAlertById.a();
        // A null id binds NULL, and alertId = NULL never matches in SQL, so nothing is deleted.
        if (alertId == null) {
            _stmt.N(1);
        } else {
            _stmt.D(1, alertId);
        }
        __db.e();
        try {
            _stmt.I();
            __db.C();
        } finally {
            __db.i();
            __preparedStmtOfDeleteAlertById.f(_stmt);
        }
    }

    @Override
    public LiveData<List<Alert>> getAllAlerts() {
        // Rows are ordered by _id, not by the timestamp that trimAlerts keeps.
        final String _sql = "SELECT * FROM alerts ORDER BY _id DESC";
        final u0.k_2 _statement = u0.k_2.f(_sql, 0);
        // _statement is built once and reused on every run of the Callable. That is why its u()
        // waits for finalize instead of each run's finally.
        return __db.l().e(new String[]{"alerts"}, false, new Callable<List<Alert>>() {
            @Override
            public List<Alert> call() throws Exception {
                final Cursor _cursor = x0.c_2.b(__db, _statement, false, null);
                try {
                    // Columns are looked up by name on each run, so their order in SELECT * does
                    // not matter.
                    final int _cursorIndexOf_id = x0.b_2.e(_cursor, "_id");
                    final int _cursorIndexOftimestamp = x0.b_2.e(_cursor, "timestamp");
                    final int _cursorIndexOfalertId = x0.b_2.e(_cursor, "alertId");
                    final int _cursorIndexOfeventIcon = x0.b_2.e(_cursor, "eventIcon");
                    final int _cursorIndexOfusername = x0.b_2.e(_cursor, "username");
                    final int _cursorIndexOfdetails = x0.b_2.e(_cursor, "details");
                    final int _cursorIndexOfmessage = x0.b_2.e(_cursor, "message");
                    final int _cursorIndexOfrawMsg = x0.b_2.e(_cursor, "rawMsg");
                    final int _cursorIndexOftype = x0.b_2.e(_cursor, "type");
                    // The list is sized to the row count up front. An empty table gives an empty
                    // list, never null.
                    final List<Alert> _result = new ArrayList<Alert>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Alert _item;
                        _item = new Alert();
                        final int _tmp_id;
                        _tmp_id = _cursor.getInt(_cursorIndexOf_id);
                        _item.set_id(_tmp_id);
                        final long _tmptimestamp;
                        _tmptimestamp = _cursor.getLong(_cursorIndexOftimestamp);
                        _item.setTimestamp(_tmptimestamp);
                        final String _tmpAlertId;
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
                    // The cursor is closed on every run, even when reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.u();
            }
        });
    }
}
