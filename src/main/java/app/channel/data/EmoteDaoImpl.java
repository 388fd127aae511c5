/*
 * Stores Emote pairs of code and id in the emotes table and exposes them as a LiveData list sorted
 * by id descending. Each insert runs through an INSERT OR REPLACE adapter in its own transaction.
 * The live list reruns one shared query whenever the tracked table changes, building each Emote
 * through its constructor.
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

import com.melnolor.firestream.data.model.twitch.Emote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class EmoteDaoImpl implements EmoteDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Emote> emoteInsertionAdapter;

    private final SharedSQLiteStatement deleteById;

    private final SharedSQLiteStatement deleteAll;

    public EmoteDaoImpl(RoomDatabase database) {
        this.database = database;
        this.emoteInsertionAdapter = new EntityInsertionAdapter<Emote>(database) {
            @Override
            public String createQuery() {
                // Binds code at position 1 and id at position 2. A row colliding on a unique key
                // replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `emotes` (`code`,`id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Emote value) {
                // Both fields take an explicit NULL branch, because bindString rejects null.
                if (value.getCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCode());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
            }
        };
        this.deleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Emotes WHERE id = ?";
            }
        };
        this.deleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Emotes";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<Emote>> getEmotesLive() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Emotes ORDER BY id DESC", 0);
        // The false flag runs call() outside a transaction; the tracker reruns it only for writes
        // to the listed table.
        return database.getInvalidationTracker().createLiveData(new String[]{"Emotes"}, false, new Callable<List<Emote>>() {
            @Override
            public List<Emote> call() {
                // A fresh cursor on each run. The query takes no arguments, so the shared
                // statement is reused unchanged.
                final Cursor _cursor = DBUtil.query(EmoteDaoImpl.this.database, _statement, false, null);
                try {
                    // Columns are found by name; a missing one throws before any row is read, and
                    // finally still closes the cursor.
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<Emote> _result = new ArrayList<Emote>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Emote _item;
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        // Built through the constructor from two nullable strings, so a NULL
                        // column yields a null field.
                        _item = new Emote(_tmpCode,_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                }
                finally {
                    _cursor.close();
                }
            }

            // Releasing here rather than after call() keeps the statement valid for every rerun;
            // release happens only once the collector reclaims this Callable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insertEmote(Emote data) {
        database.assertNotSuspendingTransaction();
        // One emote per call. On an exception setTransactionSuccessful() is skipped and endTransaction() still runs.
        database.beginTransaction();
        try {
            emoteInsertionAdapter.insert(data);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
}
