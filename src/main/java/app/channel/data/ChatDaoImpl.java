/*
 * Stores chat messages in the chat table of a Room database and reads them back as ChatMsg
 * objects. Writes go through one insertion adapter and a set of shared statements built once in
 * the constructor. Each write method acquires its statement, binds at most one argument, runs it
 * in a transaction and releases it. Reads come in two forms over the same query sorted by
 * tmiSentTs: a paging factory whose sources refresh when chat changes, and a LiveData list that
 * reruns its query on each change. The row mapping is written out once for each read path, so a
 * new column must be added to both and to the insert binding.
 */
package app.channel.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnolor.firestream.data.model.chat.ChatMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

    /**
     * Maps the chat table to ChatMsg objects. Reads look up every column by name. Each write runs
     * its statement between beginTransaction() and endTransaction(), and setTransactionSuccessful() follows only when the statement returns without
     * throwing.
     */
    public final class ChatDaoImpl implements ChatDao {
        /**
         * Shared by every adapter, statement and query below; all transactions and table-change
         * tracking go through this one instance.
         */
        private final RoomDatabase database;

        /**
         * Binds all twelve ChatMsg fields to the INSERT OR REPLACE statement built in the
         * constructor.
         */
        private final EntityInsertionAdapter<ChatMsg> chatInsertionAdapter;

        /**
         * Each SharedSQLiteStatement holds one SQL text from the constructor and hands out a
         * compiled statement through acquire(). Every writer gives it back with release() in a
         * finally block so the next call can reuse it.
         */
        private final SharedSQLiteStatement deleteOldMessages;

        private final SharedSQLiteStatement deleteById;

        private final SharedSQLiteStatement deleteByTwId;

        /**
         * Sets the modDeleted flag instead of removing rows, so marked messages still appear in
         * both read paths, with modDeleted true.
         */
        private final SharedSQLiteStatement markDeletedByTwId;

        /**
         * Same flag update, but matched by a substring of displayName rather than by an exact
         * twID.
         */
        private final SharedSQLiteStatement markDeletedByDisplayName;

        private final SharedSQLiteStatement deleteByDisplayName;

        /**
         * Removes every row in one statement, with no condition.
         */
        private final SharedSQLiteStatement deleteAll;

        /**
         * Only builds the adapter and the statement wrappers; their SQL is compiled when acquire()
         * or insert() is first called.
         */
        public ChatDaoImpl(RoomDatabase database) {
            this.database = database;
            this.chatInsertionAdapter = new EntityInsertionAdapter<ChatMsg>(database) {
                @Override
                public String createQuery() {
                    // Column order here fixes the bind positions 1 to 12 used in bind(). An _id of
                    // 0 passes through nullif and is sent as NULL rather than as a key value. A
                    // row that collides on a unique key is replaced instead of making the insert
                    // fail.
                    return "INSERT OR REPLACE INTO `chat` (`_id`,`displayName`,`message`,`twID`,`color`,`command`,`tmiSentTs`,`modDeleted`,`commandPayload`,`tags`,`emotes`,`badges`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ChatMsg value) {
                    // Bound unconditionally as a long; the nullif in the SQL turns 0 into NULL.
                    stmt.bindLong(1, value.get_id());
                    // Nullable strings take an explicit bindNull branch because bindString rejects
                    // a null value.
                    if (value.getDisplayName() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getDisplayName());
                    }
                    if (value.getMessage() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getMessage());
                    }
                    if (value.getTwID() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getTwID());
                    }
                    if (value.getColor() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getColor());
                    }
                    if (value.getCommand() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value.getCommand());
                    }
                    // A primitive long, so it has no null branch; both read queries sort on this
                    // column.
                    stmt.bindLong(7, value.getTmiSentTs());
                    // Stored as 1 or 0; the read paths turn any nonzero value back into true.
                    int _tmp = value.getModDeleted() ? 1 : 0;
                    stmt.bindLong(8, _tmp);
                    if (value.getCommandPayload() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.getCommandPayload());
                    }
                    if (value.getTags() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value.getTags());
                    }
                    if (value.getEmotes() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, value.getEmotes());
                    }
                    if (value.getBadges() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, value.getBadges());
                    }
                }
            };
            // Keeps only the 300 rows with the largest _id and deletes the rest. With _id values 1
            // to 305, the subquery selects 6 to 305 and rows 1 to 5 are removed. With 300 rows or
            // fewer, nothing is removed. The sort is by _id, so which rows stay does not depend on
            // tmiSentTs.
            this.deleteOldMessages = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM chat where _id NOT IN (SELECT _id FROM chat ORDER BY _id DESC LIMIT 300)";
                }
            };
            this.deleteById = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM chat WHERE _id = ?";
                }
            };
            this.deleteByTwId = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM chat WHERE twID = ?";
                }
            };
            this.markDeletedByTwId = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "UPDATE chat SET modDeleted=1 WHERE twID = ?";
                }
            };
            // The pattern '%' || ? || '%' wraps the argument in wildcards, so any displayName
            // containing it matches. Binding ann flags ann, joanne and Hanna, because SQLite LIKE
            // ignores ASCII case. A NULL argument makes the whole pattern NULL, which matches no
            // row.
            this.markDeletedByDisplayName = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "UPDATE chat SET modDeleted=1 WHERE displayName LIKE '%' || ? || '%'";
                }
            };
            // Same substring match as markDeletedByDisplayName, but the matching rows are deleted
            // outright.
            this.deleteByDisplayName = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM chat WHERE displayName  LIKE '%' || ? || '%'";
                }
            };
            this.deleteAll = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM chat";
                }
            };
        }

        /**
         * No TypeConverter is needed: every column here binds as a string, a long or a 0/1 flag.
         */
        public static List<Class<?>> getRequiredConverters() {
            return Collections.emptyList();
        }

        /**
         * endTransaction() and release(_stmt) sit in finally, so they run even when executeUpdateDelete() throws. setTransactionSuccessful() is reached only
         * when executeUpdateDelete() returns normally. The other writes follow the same order.
         */
        @Override
        public void trimChatMsgs() {
            this.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.deleteOldMessages.acquire();
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
                this.deleteOldMessages.release(_stmt);
            }
        }

        /**
         * Deletes every row whose displayName contains the argument, using the LIKE rule described
         * at deleteByDisplayName.
         */
        @Override
        public void deleteChatMsgsByUser(String displayName) {
            this.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.deleteByDisplayName.acquire();
            // The argument is bound before the transaction opens. A null name makes the LIKE
            // pattern NULL, so nothing is deleted, yet the transaction still commits.
            if (displayName == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, displayName);
            }
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
                this.deleteByDisplayName.release(_stmt);
            }
        }

        /**
         * Inserts or replaces one message through the adapter. trimChatMsgs is not called here, so
         * the table can grow past 300 rows until a trim runs.
         */
        @Override
        public void insertChatMsg(ChatMsg msg) {
            // Throws if the caller is already inside a suspending transaction on this database.
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();
            try {
                // insert() acquires and releases the adapter's own statement, so this method has
                // no statement to release in finally.
                this.chatInsertionAdapter.insert(msg);
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
            }
        }

        /**
         * Flags every row with this twID as modDeleted instead of deleting it. A null twId matches
         * no row, because twID = NULL is never true in SQL.
         */
        @Override
        public void markChatMsgDeletedByTwId(String twId) {
            this.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.markDeletedByTwId.acquire();
            if (twId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, twId);
            }
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
                this.markDeletedByTwId.release(_stmt);
            }
        }

        /**
         * Builds a factory of paged sources over all messages, oldest tmiSentTs first. One
         * RoomSQLiteQuery is acquired here and shared by every source the factory creates.
         */
        @Override
        public DataSource.Factory<Integer, ChatMsg> pagingChatMsgs() {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat ORDER BY tmiSentTs ASC", 0);
            return new DataSource.Factory<Integer, ChatMsg>() {
                @Override
                public LimitOffsetDataSource<ChatMsg> create() {
                    // The false flag runs page queries outside a transaction. The true flag
                    // registers an observer on the chat table, so any write there invalidates this
                    // source and the pager asks create() for a fresh one.
                    return new LimitOffsetDataSource<ChatMsg>(ChatDaoImpl.this.database, _statement, false, true, new String[] {"chat"}) {
                        @Override
                        protected List<ChatMsg> convertRows(Cursor cursor) {
                            // Columns are found by name, so the order of SELECT * does not matter;
                            // getColumnIndexOrThrow throws if a column is missing.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
                            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                            final int _cursorIndexOfTwID = CursorUtil.getColumnIndexOrThrow(cursor, "twID");
                            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                            final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(cursor, "command");
                            final int _cursorIndexOfTmiSentTs = CursorUtil.getColumnIndexOrThrow(cursor, "tmiSentTs");
                            final int _cursorIndexOfModDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "modDeleted");
                            final int _cursorIndexOfCommandPayload = CursorUtil.getColumnIndexOrThrow(cursor, "commandPayload");
                            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                            final int _cursorIndexOfEmotes = CursorUtil.getColumnIndexOrThrow(cursor, "emotes");
                            final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(cursor, "badges");
                            // Sized to the row count up front so the list does not grow while it
                            // fills.
                            final List<ChatMsg> _result = new ArrayList<ChatMsg>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                final ChatMsg _item;
                                _item = new ChatMsg();
                                final int _tmpId;
                                // The stored key is copied back into the object, so inserting this
                                // object again binds the same nonzero _id.
                                _tmpId = cursor.getInt(_cursorIndexOfId);
                                _item.set_id(_tmpId);
                                final String _tmpDisplayName;
                                // Each nullable text column is checked with isNull first, so a
                                // stored NULL becomes a null field rather than a string.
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
                                // tmiSentTs and modDeleted are read as primitives, with no isNull
                                // branch.
                                _tmpTmiSentTs = cursor.getLong(_cursorIndexOfTmiSentTs);
                                _item.setTmiSentTs(_tmpTmiSentTs);
                                final boolean _tmpModDeleted;
                                final int _tmp;
                                _tmp = cursor.getInt(_cursorIndexOfModDeleted);
                                // Any nonzero value reads as true, the inverse of the 1/0 written
                                // by bind().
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
         * Returns a LiveData holding the whole table in tmiSentTs order. While it is observed, the
         * invalidation tracker reruns call() after each change to chat and posts the new list, so
         * observers get full snapshots, not deltas.
         */
        @Override
        public LiveData<List<ChatMsg>> observeChatMsgs() {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat ORDER BY tmiSentTs ASC", 0);
            // The false flag runs call() outside a transaction; only the listed chat table
            // triggers reruns.
            return database.getInvalidationTracker().createLiveData(new String[]{"chat"}, false, new Callable<List<ChatMsg>>() {
                @Override
                public List<ChatMsg> call() {
                    // Opens a new cursor on each run. The shared statement has no arguments to
                    // rebind, so it runs again unchanged.
                    final Cursor _cursor = DBUtil.query(ChatDaoImpl.this.database, _statement, false, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                        final int _cursorIndexOfTwID = CursorUtil.getColumnIndexOrThrow(_cursor, "twID");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                        final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
                        final int _cursorIndexOfTmiSentTs = CursorUtil.getColumnIndexOrThrow(_cursor, "tmiSentTs");
                        final int _cursorIndexOfModDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "modDeleted");
                        final int _cursorIndexOfCommandPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "commandPayload");
                        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                        final int _cursorIndexOfEmotes = CursorUtil.getColumnIndexOrThrow(_cursor, "emotes");
                        final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "badges");
                        // Same mapping as convertRows in pagingChatMsgs; a column change must be
                        // made in both places.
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
                        // Closed on every run, including when a missing column throws, so repeated
                        // reruns do not leave cursors open.
                        _cursor.close();
                    }
                }

                // release() waits for finalize so _statement stays usable for every rerun of call(). It
                // runs only when the collector reclaims this Callable, at no fixed time.
                @Override
                protected void finalize() {
                    _statement.release();
                }
            });
        }

        /**
         * Whatever writes the interface default makes all commit together, or none of them commit
         * if it throws.
         */
        @Override
        public void insertChatMsgNoTrim(ChatMsg msg) {
            this.database.beginTransaction();
            try {
                // Runs the interface's default implementation inside a transaction
                ChatDao.super.insertChatMsgNoTrim(msg);
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
            }
        }

        /**
         * Flags, rather than deletes, every row whose displayName contains the argument, using the
         * same LIKE rule as deleteChatMsgsByUser. A null name flags nothing.
         */
        @Override
        public void markChatMsgsDeletedByUser(String displayName) {
            this.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.markDeletedByDisplayName.acquire();
            if (displayName == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, displayName);
            }
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
                this.markDeletedByDisplayName.release(_stmt);
            }
        }

        /**
         * After this commits, the paging sources and the LiveData watching chat reload to an empty
         * list.
         */
        @Override
        public void deleteAllChatMsgs() {
            this.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.deleteAll.acquire();
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
                this.deleteAll.release(_stmt);
            }
        }
    }
