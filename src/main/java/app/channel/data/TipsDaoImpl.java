package app.channel.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.melnolor.firestream.data.model.tod.TipsOfDay;

import java.util.Collections;
import java.util.List;

    /**
     * Tips are written only in bulk and read one at a time, picked at random.
     */
    public final class TipsDaoImpl implements TipsDao {
        private final RoomDatabase database;

        private final u0.f_2<TipsOfDay> tipInsertionAdapter;

        private final u0.l_2 deleteById;

        private final u0.l_2 deleteAll;

        public TipsDaoImpl(RoomDatabase database) {
            this.database = database;
            this.tipInsertionAdapter = new u0.f_2<TipsOfDay>(database) {
                @Override
                public String d() {
                    // Eleven placeholders, bound in column order from id at 1 to version at 11. OR
                    // REPLACE lets a tip that collides on a unique key overwrite the stored row,
                    // so reloading the same list does not fail on duplicates.
                    return "INSERT OR REPLACE INTO `tipsOday` (`id`,`application`,`content`,`createdAt`,`draft`,`firstLogin`,`provider`,`title`,`updatedAt`,`v`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                }

                @Override
                public void g(z0.k_2 stmt, TipsOfDay value) {
                    if (value.getId() == null) {
                        stmt.N(1);
                    } else {
                        stmt.D(1, value.getId());
                    }
                    if (value.getApplication() == null) {
                        stmt.N(2);
                    } else {
                        stmt.D(2, value.getApplication());
                    }
                    if (value.getContent() == null) {
                        stmt.N(3);
                    } else {
                        stmt.D(3, value.getContent());
                    }
                    if (value.getCreatedAt() == null) {
                        stmt.N(4);
                    } else {
                        stmt.D(4, value.getCreatedAt());
                    }
                    // draft and firstLogin are stored as 1 or 0 and read back as true for any
                    // non-zero value.
                    int _tmp = value.getDraft() ? 1 : 0;
                    stmt.o0(5, _tmp);
                    int _tmp_1 = value.getFirstLogin() ? 1 : 0;
                    stmt.o0(6, _tmp_1);
                    if (value.getProvider() == null) {
                        stmt.N(7);
                    } else {
                        stmt.D(7, value.getProvider());
                    }
                    if (value.getTitle() == null) {
                        stmt.N(8);
                    } else {
                        stmt.D(8, value.getTitle());
                    }
                    if (value.getUpdatedAt() == null) {
                        stmt.N(9);
                    } else {
                        stmt.D(9, value.getUpdatedAt());
                    }
                    // v has no null branch. It reads back through getInt, where a NULL would come
                    // back as 0.
                    stmt.o0(10, value.getV());
                    if (value.getVersion() == null) {
                        stmt.N(11);
                    } else {
                        stmt.D(11, value.getVersion());
                    }
                }
            };
            this.deleteById = new u0.l_2(database) {
                @Override
                public String d() {
                    return "DELETE FROM tipsOday WHERE id = ?";
                }
            };
            this.deleteAll = new u0.l_2(database) {
                @Override
                public String d() {
                    return "DELETE FROM tipsOday";
                }
            };
        }

        public static List<Class<?>> getRequiredConverters() {
            return Collections.emptyList();
        }

        /**
         * The whole list is written inside one try, so an exception on any tip skips C() and goes
         * straight to i(). An empty list writes nothing.
         */
        @Override
        public void insertAll(List<TipsOfDay> tipsDataList) {
            this.database.d();
            this.database.e();
            try {
                this.tipInsertionAdapter.h(tipsDataList);
                this.database.C();
            }
            finally {
                this.database.i();
            }
        }

        @Override
        public TipsOfDay getRandomTip() {
            // ORDER BY RANDOM() gives each row an equal chance but sorts the whole table to return
            // one row.
            final u0.k_2 _statement = u0.k_2.f("SELECT * FROM tipsOday ORDER BY RANDOM() LIMIT 1;", 0);
            this.database.d();
            TipsOfDay _result = null;
            final Cursor _cursor = x0.c_2.b(this.database, _statement, false, null);
            try {
                final int _cursorIndexOfId = x0.b_2.e(_cursor, "id");
                final int _cursorIndexOfApplication = x0.b_2.e(_cursor, "application");
                final int _cursorIndexOfContent = x0.b_2.e(_cursor, "content");
                final int _cursorIndexOfCreatedAt = x0.b_2.e(_cursor, "createdAt");
                final int _cursorIndexOfDraft = x0.b_2.e(_cursor, "draft");
                final int _cursorIndexOfFirstLogin = x0.b_2.e(_cursor, "firstLogin");
                final int _cursorIndexOfProvider = x0.b_2.e(_cursor, "provider");
                final int _cursorIndexOfTitle = x0.b_2.e(_cursor, "title");
                final int _cursorIndexOfUpdatedAt = x0.b_2.e(_cursor, "updatedAt");
                final int _cursorIndexOfV = x0.b_2.e(_cursor, "v");
                final int _cursorIndexOfVersion = x0.b_2.e(_cursor, "version");
                // On an empty table moveToFirst() returns false and the method returns null, so
                // callers must handle a missing tip.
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
                    _result = new TipsOfDay(_tmpId,_tmpApplication,_tmpContent,_tmpCreatedAt,_tmpDraft,_tmpFirstLogin,_tmpProvider,_tmpTitle,_tmpUpdatedAt,_tmpV,_tmpVersion);
                }
                return _result;
            }
            finally {
                // The statement serves one query here, so u() runs right after the cursor closes.
                // The LiveData queries keep theirs for reruns instead.
                _cursor.close();
                _statement.u();
            }
        }
    }
