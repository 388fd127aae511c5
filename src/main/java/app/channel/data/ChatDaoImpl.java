package app.channel.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.melnolor.firestream.data.model.chat.ChatMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

    /**
     * Maps the chat table to ChatMsg objects. Reads look up every column by name. Each write runs
     * its statement between e() and i(), and C() follows only when the statement returns without
     * throwing.
     */
    public final class ChatDaoImpl implements ChatDao {
        private final RoomDatabase database;

        private final u0.f_2<ChatMsg> chatInsertionAdapter;

        private final u0.l_2 deleteOldMessages;

        private final u0.l_2 deleteById;

        private final u0.l_2 deleteByTwId;

        private final u0.l_2 markDeletedByTwId;

        private final u0.l_2 markDeletedByDisplayName;

        private final u0.l_2 deleteByDisplayName;

        private final u0.l_2 deleteAll;

        public ChatDaoImpl(RoomDatabase database) {
            this.database = database;
            this.chatInsertionAdapter = new u0.f_2<ChatMsg>(database) {
                @Override
                public String d() {
                    // nullif(?, 0) binds an _id of 0 as NULL, never as the number 0. Any other _id
                    // that matches an existing row makes OR REPLACE remove that row and write this
                    // one in its place. Re-saving a message with _id 57 therefore overwrites row
                    // 57 rather than failing.
                    return "INSERT OR REPLACE INTO `chat` (`_id`,`displayName`,`message`,`twID`,`color`,`command`,`tmiSentTs`,`modDeleted`,`commandPayload`,`tags`,`emotes`,`badges`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
                }

                @Override
                public void g(z0.k_2 stmt, ChatMsg value) {
                    // Bound with no null branch; an _id of 0 reaches the SQL and becomes NULL
                    // there.
                    stmt.o0(1, value.get_id());
                    if (value.getDisplayName() == null) {
                        stmt.N(2);
                    } else {
                        stmt.D(2, value.getDisplayName());
                    }
                    if (value.getMessage() == null) {
                        stmt.N(3);
                    } else {
                        stmt.D(3, value.getMessage());
                    }
                    if (value.getTwID() == null) {
                        stmt.N(4);
                    } else {
                        stmt.D(4, value.getTwID());
                    }
                    if (value.getColor() == null) {
                        stmt.N(5);
                    } else {
                        stmt.D(5, value.getColor());
                    }
                    if (value.getCommand() == null) {
                        stmt.N(6);
                    } else {
                        stmt.D(6, value.getCommand());
                    }
                    stmt.o0(7, value.getTmiSentTs());
                    // modDeleted is written as 1 or 0, and the readers treat any non-zero value as
                    // true.
                    int _tmp = value.getModDeleted() ? 1 : 0;
                    stmt.o0(8, _tmp);
                    if (value.getCommandPayload() == null) {
                        stmt.N(9);
                    } else {
                        stmt.D(9, value.getCommandPayload());
                    }
                    if (value.getTags() == null) {
                        stmt.N(10);
                    } else {
                        stmt.D(10, value.getTags());
                    }
                    if (value.getEmotes() == null) {
                        stmt.N(11);
                    } else {
                        stmt.D(11, value.getEmotes());
                    }
                    if (value.getBadges() == null) {
                        stmt.N(12);
                    } else {
                        stmt.D(12, value.getBadges());
                    }
                }
            };
            this.deleteOldMessages = new u0.l_2(database) {
                @Override
                public String d() {
                    // Keeps the 300 rows with the highest _id and deletes the rest, whatever their
                    // tmiSentTs. With 350 rows numbered 1 to 350, rows 1 to 50 go; at 300 rows or
                    // fewer nothing is deleted.
                    return "DELETE FROM chat where _id NOT IN (SELECT _id FROM chat ORDER BY _id DESC LIMIT 300)";
                }
            };
            this.deleteById = new u0.l_2(database) {
                @Override
                public String d() {
                    return "DELETE FROM chat WHERE _id = ?";
                }
            };
            this.deleteByTwId = new u0.l_2(database) {
                @Override
                public String d() {
                    return "DELETE FROM chat WHERE twID = ?";
                }
            };
            this.markDeletedByTwId = new u0.l_2(database) {
                @Override
                public String d() {
                    // Flags rows instead of deleting them. Flagged rows are still returned by both
                    // queries and still count toward the 300-row trim.
                    return "UPDATE chat SET modDeleted=1 WHERE twID = ?";
                }
            };
            this.markDeletedByDisplayName = new u0.l_2(database) {
                @Override
                public String d() {
                    // Substring match on displayName. A null argument makes the whole pattern
                    // NULL, so no row matches. An empty string gives '%%', which matches every
                    // non-null displayName. % and _ inside the argument act as wildcards, and
                    // SQLite's LIKE ignores ASCII case by default.
                    return "UPDATE chat SET modDeleted=1 WHERE displayName LIKE '%' || ? || '%'";
                }
            };
            this.deleteByDisplayName = new u0.l_2(database) {
                @Override
                public String d() {
                    // Same matching rules as the LIKE above: null matches nothing, and empty
                    // matches every non-null displayName.
                    return "DELETE FROM chat WHERE displayName  LIKE '%' || ? || '%'";
                }
            };
            this.deleteAll = new u0.l_2(database) {
                @Override
                public String d() {
                    return "DELETE FROM chat";
                }
            };
        }

        public static List<Class<?>> getRequiredConverters() {
            // No column needs a type converter; every field binds as text or an integer.
            return Collections.emptyList();
        }

        /**
         * i() and f(_stmt) sit in finally, so they run even when I() throws. C() is reached only
         * when I() returns normally. The other writes follow the same order.
         */
        @Override
        public void trimChatMsgs() {
            this.database.d();
            z0.k_2 _stmt = this.deleteOldMessages.a();
            this.database.e();
            try {
                _stmt.I();
                this.database.C();
            }
            finally {
                this.database.i();
                this.deleteOldMessages.f(_stmt);
            }
        }

        /**
         * Deletes every row whose displayName contains the argument, not only exact matches.
         * Passing "ann" also removes rows for "joanna".
         */
        @Override
        public void deleteChatMsgsByUser(String displayName) {
            this.database.d();
            z0.k_2 _stmt = this.deleteByDisplayName.a();
            if (displayName == null) {
                _stmt.N(1);
            } else {
                _stmt.D(1, displayName);
            }
            this.database.e();
            try {
                _stmt.I();
                this.database.C();
            }
            finally {
                this.database.i();
                this.deleteByDisplayName.f(_stmt);
            }
        }

        /**
         * Only the single insert runs here. trimChatMsgs is not called, so this method does not
         * cap the table at 300 rows.
         */
        @Override
        public void insertChatMsg(ChatMsg msg) {
            this.database.d();
            this.database.e();
            try {
                this.chatInsertionAdapter.i(msg);
                this.database.C();
            }
            finally {
                this.database.i();
            }
        }

        /**
         * Rows are not removed: every row with this twID gets modDeleted=1 and stays in the table.
         * A null twId matches no row, since twID = NULL is never true.
         */
        @Override
        public void deleteChatMsgsByChannel(String twId) {
            this.database.d();
            z0.k_2 _stmt = this.markDeletedByTwId.a();
            if (twId == null) {
                _stmt.N(1);
            } else {
                _stmt.D(1, twId);
            }
            this.database.e();
            try {
                _stmt.I();
                this.database.C();
            }
            finally {
                this.database.i();
                this.markDeletedByTwId.f(_stmt);
            }
        }

        /**
         * Pages rows in tmiSentTs order, oldest first, while trimming goes by _id. Rows with equal
         * tmiSentTs come back in no fixed order.
         */
        @Override
        public r0.c_2.c_3<Integer, ChatMsg> pagingChatMsgs() {
            final u0.k_2 _statement = u0.k_2.f("SELECT * FROM chat ORDER BY tmiSentTs ASC", 0);
            return new r0.c_2.c_3<Integer, ChatMsg>() {
                @Override
                public w0.a_2<ChatMsg> b() {
                    return new w0.a_2<ChatMsg>(ChatDaoImpl.this.database, _statement, false, true, new String[] {"chat"}) {
                        @Override
                        protected List<ChatMsg> o(Cursor cursor) {
                            final int _cursorIndexOfId = x0.b_2.e(cursor, "_id");
                            final int _cursorIndexOfDisplayName = x0.b_2.e(cursor, "displayName");
                            final int _cursorIndexOfMessage = x0.b_2.e(cursor, "message");
                            final int _cursorIndexOfTwID = x0.b_2.e(cursor, "twID");
                            final int _cursorIndexOfColor = x0.b_2.e(cursor, "color");
                            final int _cursorIndexOfCommand = x0.b_2.e(cursor, "command");
                            final int _cursorIndexOfTmiSentTs = x0.b_2.e(cursor, "tmiSentTs");
                            final int _cursorIndexOfModDeleted = x0.b_2.e(cursor, "modDeleted");
                            final int _cursorIndexOfCommandPayload = x0.b_2.e(cursor, "commandPayload");
                            final int _cursorIndexOfTags = x0.b_2.e(cursor, "tags");
                            final int _cursorIndexOfEmotes = x0.b_2.e(cursor, "emotes");
                            final int _cursorIndexOfBadges = x0.b_2.e(cursor, "badges");
                            final List<ChatMsg> _result = new ArrayList<ChatMsg>(cursor.getCount());
                            // String columns keep SQL NULL as null. _id, tmiSentTs and modDeleted
                            // have no null branch, so a NULL there reads as 0 or false.
                            while (cursor.moveToNext()) {
                                final ChatMsg _item;
                                _item = new ChatMsg();
                                final int _tmpId;
                                _tmpId = cursor.getInt(_cursorIndexOfId);
                                _item.set_id(_tmpId);
                                final String _tmpDisplayName;
                                if (cursor.isNull(_cursorIndexOfDisplayName)) {
                                    _tmpDisplayName = null;
                                } else {
                                    _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                                }
                                _item.setDisplayName(_tmpDisplayName);
                                final String _tmpMessage;
                                if (cursor.isNull(_cursorIndexOfMessage)) {
                                    _tmpMessage = null;
                                } else {
                                    _tmpMessage = cursor.getString(_cursorIndexOfMessage);
                                }
                                _item.setMessage(_tmpMessage);
                                final String _tmpTwID;
                                if (cursor.isNull(_cursorIndexOfTwID)) {
                                    _tmpTwID = null;
                                } else {
                                    _tmpTwID = cursor.getString(_cursorIndexOfTwID);
                                }
                                _item.setTwID(_tmpTwID);
                                final String _tmpColor;
                                if (cursor.isNull(_cursorIndexOfColor)) {
                                    _tmpColor = null;
                                } else {
                                    _tmpColor = cursor.getString(_cursorIndexOfColor);
                                }
                                _item.setColor(_tmpColor);
                                final String _tmpCommand;
                                if (cursor.isNull(_cursorIndexOfCommand)) {
                                    _tmpCommand = null;
                                } else {
                                    _tmpCommand = cursor.getString(_cursorIndexOfCommand);
                                }
                                _item.setCommand(_tmpCommand);
                                final long _tmpTmiSentTs;
                                _tmpTmiSentTs = cursor.getLong(_cursorIndexOfTmiSentTs);
                                _item.setTmiSentTs(_tmpTmiSentTs);
                                final boolean _tmpModDeleted;
                                final int _tmp;
                                _tmp = cursor.getInt(_cursorIndexOfModDeleted);
                                _tmpModDeleted = _tmp != 0;
                                _item.setModDeleted(_tmpModDeleted);
                                final String _tmpCommandPayload;
                                if (cursor.isNull(_cursorIndexOfCommandPayload)) {
                                    _tmpCommandPayload = null;
                                } else {
                                    _tmpCommandPayload = cursor.getString(_cursorIndexOfCommandPayload);
                                }
                                _item.setCommandPayload(_tmpCommandPayload);
                                final String _tmpTags;
                                if (cursor.isNull(_cursorIndexOfTags)) {
                                    _tmpTags = null;
                                } else {
                                    _tmpTags = cursor.getString(_cursorIndexOfTags);
                                }
                                _item.setTags(_tmpTags);
                                final String _tmpEmotes;
                                if (cursor.isNull(_cursorIndexOfEmotes)) {
                                    _tmpEmotes = null;
                                } else {
                                    _tmpEmotes = cursor.getString(_cursorIndexOfEmotes);
                                }
                                _item.setEmotes(_tmpEmotes);
                                final String _tmpBadges;
                                if (cursor.isNull(_cursorIndexOfBadges)) {
                                    _tmpBadges = null;
                                } else {
                                    _tmpBadges = cursor.getString(_cursorIndexOfBadges);
                                }
                                _item.setBadges(_tmpBadges);
                                _result.add(_item);
                            }
                            return _result;
                        }
                    };
                }
            };
        }

        /**
         * Same query and row mapping as pagingChatMsgs, returned as one whole list.
         */
        @Override
        public LiveData<List<ChatMsg>> observeChatMsgs() {
            final u0.k_2 _statement = u0.k_2.f("SELECT * FROM chat ORDER BY tmiSentTs ASC", 0);
            return database.l().e(new String[]{"chat"}, false, new Callable<List<ChatMsg>>() {
                @Override
                public List<ChatMsg> call() {
                    final Cursor _cursor = x0.c_2.b(ChatDaoImpl.this.database, _statement, false, null);
                    try {
                        final int _cursorIndexOfId = x0.b_2.e(_cursor, "_id");
                        final int _cursorIndexOfDisplayName = x0.b_2.e(_cursor, "displayName");
                        final int _cursorIndexOfMessage = x0.b_2.e(_cursor, "message");
                        final int _cursorIndexOfTwID = x0.b_2.e(_cursor, "twID");
                        final int _cursorIndexOfColor = x0.b_2.e(_cursor, "color");
                        final int _cursorIndexOfCommand = x0.b_2.e(_cursor, "command");
                        final int _cursorIndexOfTmiSentTs = x0.b_2.e(_cursor, "tmiSentTs");
                        final int _cursorIndexOfModDeleted = x0.b_2.e(_cursor, "modDeleted");
                        final int _cursorIndexOfCommandPayload = x0.b_2.e(_cursor, "commandPayload");
                        final int _cursorIndexOfTags = x0.b_2.e(_cursor, "tags");
                        final int _cursorIndexOfEmotes = x0.b_2.e(_cursor, "emotes");
                        final int _cursorIndexOfBadges = x0.b_2.e(_cursor, "badges");
                        final List<ChatMsg> _result = new ArrayList<ChatMsg>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ChatMsg _item;
                            _item = new ChatMsg();
                            final int _tmpId;
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            _item.set_id(_tmpId);
                            final String _tmpDisplayName;
                            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                                _tmpDisplayName = null;
                            } else {
                                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                            }
                            _item.setDisplayName(_tmpDisplayName);
                            final String _tmpMessage;
                            if (_cursor.isNull(_cursorIndexOfMessage)) {
                                _tmpMessage = null;
                            } else {
                                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                            }
                            _item.setMessage(_tmpMessage);
                            final String _tmpTwID;
                            if (_cursor.isNull(_cursorIndexOfTwID)) {
                                _tmpTwID = null;
                            } else {
                                _tmpTwID = _cursor.getString(_cursorIndexOfTwID);
                            }
                            _item.setTwID(_tmpTwID);
                            final String _tmpColor;
                            if (_cursor.isNull(_cursorIndexOfColor)) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getString(_cursorIndexOfColor);
                            }
                            _item.setColor(_tmpColor);
                            final String _tmpCommand;
                            if (_cursor.isNull(_cursorIndexOfCommand)) {
                                _tmpCommand = null;
                            } else {
                                _tmpCommand = _cursor.getString(_cursorIndexOfCommand);
                            }
                            _item.setCommand(_tmpCommand);
                            final long _tmpTmiSentTs;
                            _tmpTmiSentTs = _cursor.getLong(_cursorIndexOfTmiSentTs);
                            _item.setTmiSentTs(_tmpTmiSentTs);
                            final boolean _tmpModDeleted;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfModDeleted);
                            _tmpModDeleted = _tmp != 0;
                            _item.setModDeleted(_tmpModDeleted);
                            final String _tmpCommandPayload;
                            if (_cursor.isNull(_cursorIndexOfCommandPayload)) {
                                _tmpCommandPayload = null;
                            } else {
                                _tmpCommandPayload = _cursor.getString(_cursorIndexOfCommandPayload);
                            }
                            _item.setCommandPayload(_tmpCommandPayload);
                            final String _tmpTags;
                            if (_cursor.isNull(_cursorIndexOfTags)) {
                                _tmpTags = null;
                            } else {
                                _tmpTags = _cursor.getString(_cursorIndexOfTags);
                            }
                            _item.setTags(_tmpTags);
                            final String _tmpEmotes;
                            if (_cursor.isNull(_cursorIndexOfEmotes)) {
                                _tmpEmotes = null;
                            } else {
                                _tmpEmotes = _cursor.getString(_cursorIndexOfEmotes);
                            }
                            _item.setEmotes(_tmpEmotes);
                            final String _tmpBadges;
                            if (_cursor.isNull(_cursorIndexOfBadges)) {
                                _tmpBadges = null;
                            } else {
                                _tmpBadges = _cursor.getString(_cursorIndexOfBadges);
                            }
                            _item.setBadges(_tmpBadges);
                            _result.add(_item);
                        }
                        return _result;
                    }
                    finally {
                        // Closed in finally so a failure while mapping a row does not leave the
                        // cursor open.
                        _cursor.close();
                    }
                }

                // u() waits for finalize so _statement stays usable for every rerun of call(). It
                // runs only when the collector reclaims this Callable, at no fixed time.
                @Override
                protected void finalize() {
                    _statement.u();
                }
            });
        }

        @Override
        public void insertChatMsgNoTrim(ChatMsg msg) {
            this.database.e();
            try {
                // Runs the interface's default implementation inside a transaction
                ChatDao.DefaultImpls.insertChatMsgNoTrim(this, msg);
                this.database.C();
            }
            finally {
                this.database.i();
            }
        }

        /**
         * Flags rows rather than deleting them. Every row whose displayName contains the argument
         * gets modDeleted=1, with the same LIKE rules as above: null matches nothing, and empty
         * matches every non-null name. The argument is matched against displayName as a substring.
         */
        @Override
        public void deleteChatMsgById(String id) {
            this.database.d();
            z0.k_2 _stmt = this.markDeletedByDisplayName.a();
            if (id == null) {
                _stmt.N(1);
            } else {
                _stmt.D(1, id);
            }
            this.database.e();
            try {
                _stmt.I();
                this.database.C();
            }
            finally {
                this.database.i();
                this.markDeletedByDisplayName.f(_stmt);
            }
        }

        /**
         * Removes every row regardless of _id or modDeleted.
         */
        @Override
        public void deleteAllChatMsgs() {
            this.database.d();
            z0.k_2 _stmt = this.deleteAll.a();
            this.database.e();
            try {
                _stmt.I();
                this.database.C();
            }
            finally {
                this.database.i();
                this.deleteAll.f(_stmt);
            }
        }
    }
