package app.channel.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.melnolor.firestream.data.model.twitch.Emote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class EmoteDaoImpl implements EmoteDao {
    private final RoomDatabase database;

    private final u0.f_2<Emote> emoteInsertionAdapter;

    private final u0.l_2 deleteById;

    private final u0.l_2 deleteAll;

    public EmoteDaoImpl(RoomDatabase database) {
        this.database = database;
        this.emoteInsertionAdapter = new u0.f_2<Emote>(database) {
            @Override
            public String d() {
                // OR REPLACE: an emote that collides with a stored row on a unique key replaces
                // that row instead of raising an error.
                return "INSERT OR REPLACE INTO `emotes` (`code`,`id`) VALUES (?,?)";
            }

            @Override
            public void g(z0.k_2 stmt, Emote value) {
                if (value.getCode() == null) {
                    stmt.N(1);
                } else {
                    stmt.D(1, value.getCode());
                }
                if (value.getId() == null) {
                    stmt.N(2);
                } else {
                    stmt.D(2, value.getId());
                }
            }
        };
        this.deleteById = new u0.l_2(database) {
            @Override
            public String d() {
                return "DELETE FROM Emotes WHERE id = ?";
            }
        };
        this.deleteAll = new u0.l_2(database) {
            @Override
            public String d() {
                return "DELETE FROM Emotes";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<Emote>> getEmotesLive() {
        // SQLite table names ignore case, so Emotes here is the same table as `emotes` in the
        // insert.
        final u0.k_2 _statement = u0.k_2.f("SELECT * FROM Emotes ORDER BY id DESC", 0);
        return database.l().e(new String[]{"Emotes"}, false, new Callable<List<Emote>>() {
            @Override
            public List<Emote> call() {
                final Cursor _cursor = x0.c_2.b(EmoteDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfCode = x0.b_2.e(_cursor, "code");
                    final int _cursorIndexOfId = x0.b_2.e(_cursor, "id");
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
                        // Constructor order is code, then id. Both are Strings, so swapping them
                        // would still compile.
                        _item = new Emote(_tmpCode,_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                }
                finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.u();
            }
        });
    }

    @Override
    public void insertEmote(Emote data) {
        database.d();
        // One emote per call. On an exception C() is skipped and i() still runs.
        database.e();
        try {
            emoteInsertionAdapter.i(data);
            database.C();
        }
        finally {
            database.i();
        }
    }
}
