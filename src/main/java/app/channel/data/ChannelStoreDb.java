/*
 * Stores and reads one channel record per userid in the channels table of the given RoomDatabase.
 * On write, a MeChannel is flattened into 29 columns, and its nested Profile and Social objects
 * are spread over columns prefixed profile_ and profile_social_. On read, channelQuery rebuilds
 * the object from those columns, and both getChannelLive and getChannel share that path. Each
 * write method asserts that no suspending transaction is in progress and runs one statement inside
 * its own transaction on db. The partial updates change only the named columns of the row whose
 * userid matches. Prepared statements are built once in the constructor, then acquired and
 * released around each call.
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

import com.melnolor.firestream.data.model.MeChannel;
import com.melnolor.firestream.data.model.Profile;
import com.melnolor.firestream.data.model.Social;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/**
 * Holds no row data itself, only the database handle and the reusable statements that every method
 * below runs against it.
 */
public final  class ChannelStoreDb implements MeChannelDao {
    /**
     * Every query and write goes through this handle, and getChannelLive also takes its change
     * notifications from the handle's invalidation tracker.
     */
    private final RoomDatabase db;
    /**
     * Writes a whole MeChannel with INSERT OR REPLACE. A row that conflicts on a unique key is
     * removed and the new one written, so a repeat insert overwrites every column. That includes
     * storing NULL wherever the new object holds null.
     */
    private final EntityInsertionAdapter<MeChannel> channelInserter;
    /**
     * Reusable UPDATE of dreamTeam for one userid. Placeholder 1 is the new value and placeholder
     * 2 the userid.
     */
    private final SharedSQLiteStatement dreamTeamUpdater;
    /**
     * Reusable UPDATE of accessToken for one userid, with the value at placeholder 1 and the
     * userid at placeholder 2.
     */
    private final SharedSQLiteStatement accessTokenUpdater;
    /**
     * Changes ingestionAddress and streamKey together for one userid. updateChannel binds them at
     * 1 and 2 and the userid at 3.
     */
    private final SharedSQLiteStatement ingestionUpdater;
    /**
     * Changes liveChatId and broadcastId together for one userid. removeChannel binds them at 1
     * and 2 and the userid at 3.
     */
    private final SharedSQLiteStatement broadcastUpdater;
    /**
     * Empties the whole channels table. It has no placeholders, so nothing is bound before it runs
     * in deleteAll.
     */
    private final SharedSQLiteStatement clearStatement;

    /**
     * Only builds the statement objects and runs no SQL. Each SharedSQLiteStatement compiles its
     * query text when it is first acquired, not here.
     */
    public ChannelStoreDb(RoomDatabase database) {
        super();
        db = database;
        // The adapter calls bind once per insert, passing a statement compiled from createQuery's
        // text, so bind must fill exactly the placeholders that text declares.
        channelInserter = new EntityInsertionAdapter<MeChannel>(database) {
            @Override
            public String createQuery() {
                // The column list and the 29 placeholders are positional: parameter n in bind below
                // fills the nth column named here. Adding, removing or reordering a column means
                // changing this string, g, and the reads in getChannelLive together.
                return "INSERT OR REPLACE INTO `channels` (`userid`,`provider`,`suspended`,`nullChannel`,`email`,`avatar`,`verified`,`username`,`alias`,`displayName`,`providerId`,`accessToken`,`apiToken`,`isPartner`,`broadcasterType`,`lastLogin`,`inactive`,`ingestionAddress`,`dreamTeam`,`streamKey`,`liveChatId`,`broadcastId`,`profile_title`,`profile_headerImage`,`profile_social_website`,`profile_social_facebook`,`profile_social_twitter`,`profile_social_instagram`,`profile_social_youtube_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills all 29 placeholders for one row. A null String is routed to bindNull because
            // bindString rejects null. Booleans are stored as 1 or 0 because SQLite has no boolean
            // column type.
            @Override
            public void bind(SupportSQLiteStatement statement, MeChannel value) {
                // A null id is stored as NULL. channelQuery matches with userid = ?, and that
                // comparison is never true for NULL, so such a row cannot be read back.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getProvider() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getProvider());
                }
                final int _tmp;
                // true is written as 1 and false as 0. The read side treats any non-zero value as
                // true, so this round-trips exactly.
                _tmp = value.getSuspended() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getNullChannel() ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                if (value.getEmail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEmail());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getAvatar());
                }
                final int _tmp_2;
                _tmp_2 = value.getVerified() ? 1 : 0;
                statement.bindLong(7, _tmp_2);
                if (value.getUsername() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getUsername());
                }
                if (value.getAlias() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getAlias());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDisplayName());
                }
                if (value.getProviderId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getProviderId());
                }
                if (value.getAccessToken() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getAccessToken());
                }
                if (value.getApiToken() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getApiToken());
                }
                final int _tmp_3;
                _tmp_3 = value.isPartner() ? 1 : 0;
                statement.bindLong(14, _tmp_3);
                if (value.getBroadcasterType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getBroadcasterType());
                }
                if (value.getLastLogin() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getLastLogin());
                }
                final int _tmp_4;
                _tmp_4 = value.getInactive() ? 1 : 0;
                statement.bindLong(17, _tmp_4);
                if (value.getIngestionAddress() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getIngestionAddress());
                }
                // dreamTeam comes from a primitive int, so it is bound directly with no null
                // branch. The long parameter widens it without loss.
                statement.bindLong(19, value.getDreamTeam());
                if (value.getStreamKey() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getStreamKey());
                }
                if (value.getLiveChatId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getLiveChatId());
                }
                if (value.getBroadcastId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getBroadcastId());
                }
                // A null Profile, or a null Social within it, is stored as NULL in every column it
                // would have filled.
                final Profile _tmpprofile = value.getProfile();
                if (_tmpprofile != null) {
                    // Columns 23 and 24 take title and headerImage. On read they become the first and third
                    // arguments of the Profile constructor, so these getters and that constructor
                    // must stay in step.
                    if (_tmpprofile.getTitle() == null) {
                        statement.bindNull(23);
                    } else {
                        statement.bindString(23, _tmpprofile.getTitle());
                    }
                    if (_tmpprofile.getHeaderImage() == null) {
                        statement.bindNull(24);
                    } else {
                        statement.bindString(24, _tmpprofile.getHeaderImage());
                    }
                    // Columns 25 to 29 take website, facebook, twitter, instagram, youtube_url of
                    // Social, in that order. On read the same columns feed Social's constructor in
                    // the same order.
                    final Social _tmpprofileSocial = _tmpprofile.getSocial();
                    if (_tmpprofileSocial != null) {
                        if (_tmpprofileSocial.getWebsite() == null) {
                            statement.bindNull(25);
                        } else {
                            statement.bindString(25, _tmpprofileSocial.getWebsite());
                        }
                        if (_tmpprofileSocial.getFacebook() == null) {
                            statement.bindNull(26);
                        } else {
                            statement.bindString(26, _tmpprofileSocial.getFacebook());
                        }
                        if (_tmpprofileSocial.getTwitter() == null) {
                            statement.bindNull(27);
                        } else {
                            statement.bindString(27, _tmpprofileSocial.getTwitter());
                        }
                        if (_tmpprofileSocial.getInstagram() == null) {
                            statement.bindNull(28);
                        } else {
                            statement.bindString(28, _tmpprofileSocial.getInstagram());
                        }
                        if (_tmpprofileSocial.getYoutube_url() == null) {
                            statement.bindNull(29);
                        } else {
                            statement.bindString(29, _tmpprofileSocial.getYoutube_url());
                        }
                    } else {
                        // A Profile with no Social writes NULL to all five social columns. On
                        // read, that all-NULL group gives back a Profile whose Social is null, as
                        // long as title or headerImage is set.
                        statement.bindNull(25);
                        statement.bindNull(26);
                        statement.bindNull(27);
                        statement.bindNull(28);
                        statement.bindNull(29);
                    }
                } else {
                    // With no Profile, all seven profile columns are NULL. A Profile whose title,
                    // headerImage and Social fields are all null writes the same pattern, so both
                    // cases read back as a null Profile.
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                    statement.bindNull(26);
                    statement.bindNull(27);
                    statement.bindNull(28);
                    statement.bindNull(29);
                }
            }
        };
        dreamTeamUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE channels SET dreamTeam = ? WHERE userid = ?";
                return _query;
            }
        };
        accessTokenUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE channels SET accessToken = ? WHERE userid = ?";
                return _query;
            }
        };
        ingestionUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder order is ingestionAddress, streamKey, userid, and updateChannel
                // binds in exactly that order. Swapping the SET terms here would swap the stored
                // values.
                final String _query = "UPDATE channels SET ingestionAddress= ? , streamKey= ? WHERE  userid= ?";
                return _query;
            }
        };
        broadcastUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same shape as the ingestion update: the two values first, the userid last.
                final String _query = "UPDATE channels SET liveChatId= ? , broadcastId= ? WHERE  userid= ?";
                return _query;
            }
        };
        clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM channels";
                return _query;
            }
        };
    }

    /**
     * Lists no extra classes for this store. Collections.emptyList returns an immutable list, so
     * callers cannot add to it.
     */
    public static List<Class<?>> getRequiredClasses() {
        return Collections.emptyList();
    }

    /**
     * Removes every channel row in one transaction. The statement goes back to its shared slot in
     * finally, after endTransaction, even when the delete throws.
     */
    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows deleted, and deleteAll discards it
            // because it returns void.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            clearStatement.release(_stmt);
        }
    }

    /**
     * Returns LiveData that runs channelQuery's Callable again whenever the channels table is
     * invalidated while it has active observers. The false argument keeps the read outside a
     * transaction. It emits null while no row has this userid, so observers must handle null.
     */
    @Override
    public LiveData<MeChannel> getChannelLive(String Userid) {
        return db.getInvalidationTracker().createLiveData(new String[]{"channels"}, false, channelQuery(Userid));
    }

    /**
     * Completes empty when no row has this userid.
     */
    @Override
    public Maybe<MeChannel> getChannel(String Userid) {
        // fromCallable defers the query until subscription and runs it again on every
        // subscription, on whatever thread the subscriber chose. A failure while opening or
        // reading the cursor reaches the subscriber as onError.
        return Maybe.fromCallable(channelQuery(Userid));
    }

    /**
     * Binds the userid once and returns a Callable that can be invoked many times, each call
     * opening a fresh cursor over the same bound query. A null Userid binds NULL, and userid =
     * NULL matches nothing in SQL, so that call always yields null.
     */
    private Callable<MeChannel> channelQuery(String Userid) {
        final String _sql = "SELECT * FROM channels WHERE userid = ?";
        // Acquires a pooled query sized for one argument. The returned Callable keeps it so that
        // repeat calls from LiveData can reuse the binding.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (Userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, Userid);
        }
        return new Callable<MeChannel>() {
            @Override
            public MeChannel call() {
                // Opens a new cursor on every call. The finally below closes it whether mapping
                // succeeds or throws part way.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Columns are found by name rather than position, so the mapping does not
                    // depend on the table's physical column order. A column absent from the result
                    // throws IllegalArgumentException before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                    final int _cursorIndexOfSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "suspended");
                    final int _cursorIndexOfNullChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "nullChannel");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
                    final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                    final int _cursorIndexOfApiToken = CursorUtil.getColumnIndexOrThrow(_cursor, "apiToken");
                    final int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isPartner");
                    final int _cursorIndexOfBroadcasterType = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcasterType");
                    final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLogin");
                    final int _cursorIndexOfInactive = CursorUtil.getColumnIndexOrThrow(_cursor, "inactive");
                    final int _cursorIndexOfIngestionAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ingestionAddress");
                    final int _cursorIndexOfDreamTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "dreamTeam");
                    final int _cursorIndexOfStreamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "streamKey");
                    final int _cursorIndexOfLiveChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "liveChatId");
                    final int _cursorIndexOfBroadcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastId");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_title");
                    final int _cursorIndexOfheaderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_headerImage");
                    final int _cursorIndexOfwebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_social_website");
                    final int _cursorIndexOffacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_social_facebook");
                    final int _cursorIndexOftwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_social_twitter");
                    final int _cursorIndexOfinstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_social_instagram");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_social_youtube_url");
                    final MeChannel _result;
                    // Only the first row is mapped, and any further rows are ignored. When the
                    // cursor is empty, _result is null, which becomes an empty Maybe or a null
                    // LiveData value.
                    if (_cursor.moveToFirst()) {
                        _result = new MeChannel();
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                        final String _tmpProvider;
                        if (_cursor.isNull(_cursorIndexOfProvider)) {
                            _tmpProvider = null;
                        } else {
                            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                        }
                        _result.setProvider(_tmpProvider);
                        final boolean _tmpSuspended;
                        // Any non-zero integer reads as true, matching the 1 or 0 written by bind.
                        // For example, a stored 2 would also read as true.
                        _tmpSuspended = _cursor.getInt(_cursorIndexOfSuspended) != 0;
                        _result.setSuspended(_tmpSuspended);
                        final boolean _tmpNullChannel;
                        _tmpNullChannel = _cursor.getInt(_cursorIndexOfNullChannel) != 0;
                        _result.setNullChannel(_tmpNullChannel);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _result.setEmail(_tmpEmail);
                        final String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }
                        _result.setAvatar(_tmpAvatar);
                        final boolean _tmpVerified;
                        _tmpVerified = _cursor.getInt(_cursorIndexOfVerified) != 0;
                        _result.setVerified(_tmpVerified);
                        final String _tmpUsername;
                        if (_cursor.isNull(_cursorIndexOfUsername)) {
                            _tmpUsername = null;
                        } else {
                            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        }
                        _result.setUsername(_tmpUsername);
                        final String _tmpAlias;
                        if (_cursor.isNull(_cursorIndexOfAlias)) {
                            _tmpAlias = null;
                        } else {
                            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                        }
                        _result.setAlias(_tmpAlias);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _result.setDisplayName(_tmpDisplayName);
                        final String _tmpProviderId;
                        if (_cursor.isNull(_cursorIndexOfProviderId)) {
                            _tmpProviderId = null;
                        } else {
                            _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
                        }
                        _result.setProviderId(_tmpProviderId);
                        final String _tmpAccessToken;
                        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                            _tmpAccessToken = null;
                        } else {
                            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                        }
                        _result.setAccessToken(_tmpAccessToken);
                        final String _tmpApiToken;
                        if (_cursor.isNull(_cursorIndexOfApiToken)) {
                            _tmpApiToken = null;
                        } else {
                            _tmpApiToken = _cursor.getString(_cursorIndexOfApiToken);
                        }
                        _result.setApiToken(_tmpApiToken);
                        final boolean _tmpIsPartner;
                        _tmpIsPartner = _cursor.getInt(_cursorIndexOfIsPartner) != 0;
                        _result.setPartner(_tmpIsPartner);
                        final String _tmpBroadcasterType;
                        if (_cursor.isNull(_cursorIndexOfBroadcasterType)) {
                            _tmpBroadcasterType = null;
                        } else {
                            _tmpBroadcasterType = _cursor.getString(_cursorIndexOfBroadcasterType);
                        }
                        _result.setBroadcasterType(_tmpBroadcasterType);
                        final String _tmpLastLogin;
                        if (_cursor.isNull(_cursorIndexOfLastLogin)) {
                            _tmpLastLogin = null;
                        } else {
                            _tmpLastLogin = _cursor.getString(_cursorIndexOfLastLogin);
                        }
                        _result.setLastLogin(_tmpLastLogin);
                        final boolean _tmpInactive;
                        _tmpInactive = _cursor.getInt(_cursorIndexOfInactive) != 0;
                        _result.setInactive(_tmpInactive);
                        final String _tmpIngestionAddress;
                        if (_cursor.isNull(_cursorIndexOfIngestionAddress)) {
                            _tmpIngestionAddress = null;
                        } else {
                            _tmpIngestionAddress = _cursor.getString(_cursorIndexOfIngestionAddress);
                        }
                        _result.setIngestionAddress(_tmpIngestionAddress);
                        final int _tmpDreamTeam;
                        // No isNull check is made here. SQLite's getInt returns 0 for a NULL
                        // value, so a NULL dreamTeam would read as 0.
                        _tmpDreamTeam = _cursor.getInt(_cursorIndexOfDreamTeam);
                        _result.setDreamTeam(_tmpDreamTeam);
                        final String _tmpStreamKey;
                        if (_cursor.isNull(_cursorIndexOfStreamKey)) {
                            _tmpStreamKey = null;
                        } else {
                            _tmpStreamKey = _cursor.getString(_cursorIndexOfStreamKey);
                        }
                        _result.setStreamKey(_tmpStreamKey);
                        final String _tmpLiveChatId;
                        if (_cursor.isNull(_cursorIndexOfLiveChatId)) {
                            _tmpLiveChatId = null;
                        } else {
                            _tmpLiveChatId = _cursor.getString(_cursorIndexOfLiveChatId);
                        }
                        _result.setLiveChatId(_tmpLiveChatId);
                        final String _tmpBroadcastId;
                        if (_cursor.isNull(_cursorIndexOfBroadcastId)) {
                            _tmpBroadcastId = null;
                        } else {
                            _tmpBroadcastId = _cursor.getString(_cursorIndexOfBroadcastId);
                        }
                        _result.setBroadcastId(_tmpBroadcastId);
                        final Profile _tmpProfile;
                        // A Profile is built only if at least one of its seven columns is
                        // non-NULL. For example, with title and headerImage NULL but twitter set,
                        // the result is a Profile with null title and header and a Social holding
                        // only twitter.
                        if (!(_cursor.isNull(_cursorIndexOftitle) && _cursor.isNull(_cursorIndexOfheaderImage) && _cursor.isNull(_cursorIndexOfwebsite) && _cursor.isNull(_cursorIndexOffacebook) && _cursor.isNull(_cursorIndexOftwitter) && _cursor.isNull(_cursorIndexOfinstagram) && _cursor.isNull(_cursorIndexOfUrl))) {
                            final String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOftitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                            }
                            final String _tmpHeaderImage;
                            if (_cursor.isNull(_cursorIndexOfheaderImage)) {
                                _tmpHeaderImage = null;
                            } else {
                                _tmpHeaderImage = _cursor.getString(_cursorIndexOfheaderImage);
                            }
                            final Social _tmpSocial;
                            // Social is tested on its own five columns, regardless of title and
                            // headerImage. A row with only profile_title set gives a Profile whose
                            // Social is null.
                            if (!(_cursor.isNull(_cursorIndexOfwebsite) && _cursor.isNull(_cursorIndexOffacebook) && _cursor.isNull(_cursorIndexOftwitter) && _cursor.isNull(_cursorIndexOfinstagram) && _cursor.isNull(_cursorIndexOfUrl))) {
                                final String _tmpWebsite;
                                if (_cursor.isNull(_cursorIndexOfwebsite)) {
                                    _tmpWebsite = null;
                                } else {
                                    _tmpWebsite = _cursor.getString(_cursorIndexOfwebsite);
                                }
                                final String _tmpFacebook;
                                if (_cursor.isNull(_cursorIndexOffacebook)) {
                                    _tmpFacebook = null;
                                } else {
                                    _tmpFacebook = _cursor.getString(_cursorIndexOffacebook);
                                }
                                final String _tmpTwitter;
                                if (_cursor.isNull(_cursorIndexOftwitter)) {
                                    _tmpTwitter = null;
                                } else {
                                    _tmpTwitter = _cursor.getString(_cursorIndexOftwitter);
                                }
                                final String _tmpInstagram;
                                if (_cursor.isNull(_cursorIndexOfinstagram)) {
                                    _tmpInstagram = null;
                                } else {
                                    _tmpInstagram = _cursor.getString(_cursorIndexOfinstagram);
                                }
                                final String _tmpUrl;
                                if (_cursor.isNull(_cursorIndexOfUrl)) {
                                    _tmpUrl = null;
                                } else {
                                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                                }
                                // Arguments follow the column order website, facebook, twitter,
                                // instagram, youtube_url. A NULL column arrives as a null field
                                // rather than an empty string.
                                _tmpSocial = new Social(_tmpWebsite, _tmpFacebook, _tmpTwitter, _tmpInstagram, _tmpUrl);
                            } else {
                                _tmpSocial = null;
                            }
                            // This line is also reached when only title or headerImage is
                            // non-NULL. In that case _tmpSocial is null and the Profile is built
                            // with no Social.
                            _tmpProfile = new Profile(_tmpTitle, _tmpSocial, _tmpHeaderImage);
                        } else {
                            _tmpProfile = null;
                        }
                        _result.setProfile(_tmpProfile);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The bound query stays open so the Callable
                    // can run again on the next invalidation or subscription.
                    _cursor.close();
                }
            }

            // The pooled query is given back only when this Callable object is finalized, since
            // LiveData or a resubscribed Maybe may still call it at any time before then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        };
    }

    /**
     * Writes the whole object through channelInserter in its own transaction. An existing row with
     * the same key is replaced in full, so any field left null on meChannel overwrites the stored
     * value with NULL.
     */
    @Override
    public void insertChannel(MeChannel meChannel) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        // setTransactionSuccessful() is only reached when insert(meChannel) does not throw. The finally block
        // runs i on either path.
        try {
            channelInserter.insert(meChannel);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets ingestionAddress and streamKey on rows whose userid matches and leaves every other
     * column unchanged. It returns the number of rows changed, so 0 means no row had this userid,
     * including when Userid is null. A null value for either field stores NULL in that column.
     */
    @Override
    public int updateChannel(String Userid, String ingestionAddress, String streamKey) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = ingestionUpdater.acquire();
        // Binding follows the SQL placeholders, not the parameter list: Userid is the method's
        // first argument but the statement's third.
        int _argIndex = 1;
        if (ingestionAddress == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ingestionAddress);
        }
        _argIndex = 2;
        if (streamKey == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, streamKey);
        }
        _argIndex = 3;
        if (Userid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, Userid);
        }
        // Every placeholder is bound before the transaction starts, so the transaction wraps only
        // the execution itself.
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            // Released after endTransaction so the shared statement is available to the next
            // caller even if execution threw.
            ingestionUpdater.release(_stmt);
        }
    }

    /**
     * Overwrites liveChatId and broadcastId on the row whose userid matches and leaves the row in
     * place. It returns the count of rows changed, 0 when none match. Passing null for LiveChat
     * and broadcast stores NULL in both columns.
     */
    @Override
    public int removeChannel(String Userid, String LiveChat, String broadcast) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = broadcastUpdater.acquire();
        // Same positional scheme as updateChannel: the two values go in first and second, and
        // Userid goes in third.
        int _argIndex = 1;
        if (LiveChat == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, LiveChat);
        }
        _argIndex = 2;
        if (broadcast == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, broadcast);
        }
        _argIndex = 3;
        if (Userid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, Userid);
        }
        // As in updateChannel, binding is finished before beginTransaction, and
        // setTransactionSuccessful is reached only if executeUpdateDelete returns normally.
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            // Returning the statement after endTransaction keeps it reusable by later calls even
            // when the update failed.
            broadcastUpdater.release(_stmt);
        }
    }
}
