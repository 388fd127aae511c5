/*
 * Defines the Room database over six tables: channels, brb, chat, alerts, emotes and tipsOday.
 * createOpenHelper wraps a delegate in a RoomOpenHelper, and Room calls that delegate to create or
 * drop the tables, to compare each table in an existing file against an expected TableInfo, and to
 * pass create, open and destructive-migration events to the registered callbacks. onOpen stores
 * the open handle in mDatabase and starts invalidation tracking over the same six tables named in
 * createInvalidationTracker. Six DAO getters each build their implementation lazily, and all of
 * them lock on the database object. clearAllTables empties every table at once.
 */
package com.melnolor.firestream.data.db;

import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.channel.data.AlertDao;
import app.channel.data.BrbDao;
import app.channel.data.ChannelStoreDb;
import app.channel.data.ChatDao;
import app.channel.data.ChatDaoImpl;
import app.channel.data.EmoteDao;
import app.channel.data.EmoteDaoImpl;
import app.channel.data.MeChannelDao;
import app.channel.data.RoomAlertDao;
import app.channel.data.RoomBrbDao;
import app.channel.data.TipsDao;
import app.channel.data.TipsDaoImpl;

/**
 * The six volatile DAO fields are the only state this class declares; mDatabase, mCallbacks and
 * the transaction methods come from the superclass.
 */
public final class FireStreamDatabase_Impl extends FireStreamDatabase {
  /**
   * Holds the ChannelStoreDb returned by meChannelDao() and is null until the first call. Because
   * the field is volatile, the unlocked check in the getter sees a DAO that another thread
   * finished building inside the lock.
   */
  private volatile MeChannelDao channelDao;

  /**
   * Lazily holds the RoomBrbDao returned by brbDao(); null until first requested.
   */
  private volatile BrbDao brbDao;

  /**
   * Lazily holds the RoomAlertDao returned by alertDao().
   */
  private volatile AlertDao alertDao;

  /**
   * Lazily holds the ChatDaoImpl returned by chatDao().
   */
  private volatile ChatDao chatDao;

  /**
   * Backs tipsDao() despite the different name; it holds a TipsDaoImpl once created.
   */
  private volatile TipsDao tipsOdayDao;

  /**
   * Lazily holds the EmoteDaoImpl returned by emoteDao().
   */
  private volatile EmoteDao emoteDao;

  /**
   * Room's own config is turned into a SQLite open helper here. The RoomOpenHelper callback
   * carries the schema version, the delegate below and two identity hashes, and the factory in the
   * configuration wraps it in the helper that actually opens the file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 26 is the schema version this code expects. The first hash after the delegate must equal the
    // one written into room_master_table by createAllTables(), and the second is the legacy hash
    // also accepted when an existing file is checked.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(26) {
      // Runs on a writable handle when the file has no schema yet, and again after dropAllTables()
      // when the schema is rebuilt.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already has some
        // tables does not fail. Each column list must match the expected map for its table in onValidateSchema(),
        // or the check there fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`userid` TEXT NOT NULL, `provider` TEXT, `suspended` INTEGER NOT NULL, `nullChannel` INTEGER NOT NULL, `email` TEXT, `avatar` TEXT, `verified` INTEGER NOT NULL, `username` TEXT, `alias` TEXT, `displayName` TEXT, `providerId` TEXT, `accessToken` TEXT, `apiToken` TEXT, `isPartner` INTEGER NOT NULL, `broadcasterType` TEXT, `lastLogin` TEXT, `inactive` INTEGER NOT NULL, `ingestionAddress` TEXT, `dreamTeam` INTEGER NOT NULL, `streamKey` TEXT, `liveChatId` TEXT, `broadcastId` TEXT, `profile_title` TEXT, `profile_headerImage` TEXT, `profile_social_website` TEXT, `profile_social_facebook` TEXT, `profile_social_twitter` TEXT, `profile_social_instagram` TEXT, `profile_social_youtube_url` TEXT, PRIMARY KEY(`userid`))");
        // brb.channel is NOT NULL and gets a non-unique index, so many rows may share one channel.
        // The three easyLiveId columns are nullable INTEGERs and may be left empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `brb` (`id` TEXT NOT NULL, `channel` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `eu_token` TEXT, `eu_easyLiveId` INTEGER, `usvtoken` TEXT, `usveasyLiveId` INTEGER, `usotoken` TEXT, `usoeasyLiveId` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_brb_channel` ON `brb` (`channel`)");
        // AUTOINCREMENT makes SQLite hand out ever-increasing _id values and never reuse the id of
        // a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT NOT NULL, `message` TEXT, `twID` TEXT, `color` TEXT, `command` TEXT, `tmiSentTs` INTEGER NOT NULL, `modDeleted` INTEGER NOT NULL, `commandPayload` TEXT, `tags` TEXT, `emotes` TEXT, `badges` TEXT)");
        // twID is nullable but unique. Two rows with the same non-null twID conflict, while any
        // number of rows may hold NULL, because SQLite treats NULLs as distinct in a UNIQUE index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_twID` ON `chat` (`twID`)");
        // Every alerts column is NOT NULL, so an insert that leaves any field null fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alerts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `alertId` TEXT NOT NULL, `eventIcon` INTEGER NOT NULL, `username` TEXT NOT NULL, `details` TEXT NOT NULL, `message` TEXT NOT NULL, `rawMsg` TEXT NOT NULL, `type` INTEGER NOT NULL)");
        // alertId is unique, so a given alert id can occupy only one row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_alerts_alertId` ON `alerts` (`alertId`)");
        // emotes is keyed by id. code may be NULL, and the unique index below still lets several
        // rows have a NULL code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emotes` (`code` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_emotes_code` ON `emotes` (`code`)");
        // Every tipsOday column is NOT NULL, including the two integer flags and the counter v.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tipsOday` (`id` TEXT NOT NULL, `application` TEXT NOT NULL, `content` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `draft` INTEGER NOT NULL, `firstLogin` INTEGER NOT NULL, `provider` TEXT NOT NULL, `title` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `v` INTEGER NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // id is already the primary key. This index is still part of the expected schema in onValidateSchema(),
        // so removing it here means removing it there too.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tipsOday_id` ON `tipsOday` (`id`)");
        // room_master_table stores the identity hash that Room compares with the one given to
        // RoomOpenHelper when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 and overwrites its hash instead of
        // adding a second row. The string must stay equal to the first hash passed in
        // createOpenHelper(), or the identity check fails on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfd95aa22dc7bfe462a877c511513204')");
      }

      // Room calls this when it rebuilds the schema destructively. After the drops, each
      // callback's onDestructiveMigration receives the same handle.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The tables have no foreign keys (every foreign-key set in onValidateSchema() is empty), so the drop
        // order does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `channels`");
        _db.execSQL("DROP TABLE IF EXISTS `brb`");
        _db.execSQL("DROP TABLE IF EXISTS `chat`");
        _db.execSQL("DROP TABLE IF EXISTS `alerts`");
        _db.execSQL("DROP TABLE IF EXISTS `emotes`");
        _db.execSQL("DROP TABLE IF EXISTS `tipsOday`");
        // mCallbacks may be null, and then the loop is skipped. The size is read once before iterating.
        if (FireStreamDatabase_Impl.this.mCallbacks != null) {
          final int size = FireStreamDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            FireStreamDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      // Creates nothing itself. It only forwards to each callback's onCreate, which gets the
      // handle whose tables createAllTables() has built.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (FireStreamDatabase_Impl.this.mCallbacks != null) {
          final int size = FireStreamDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            FireStreamDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first, so anything internalInitInvalidationTracker or the entries
        // of mCallbacks read from mDatabase already holds this handle.
        FireStreamDatabase_Impl.this.mDatabase = _db;
        // Done before the callbacks run, so a callback that writes through this handle finds the
        // tracker already set up.
        FireStreamDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (FireStreamDatabase_Impl.this.mCallbacks != null) {
          final int size = FireStreamDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            FireStreamDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      // Nothing runs before migrations. getAutoMigrations() supplies none, so any migrations come
      // from the builder.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs once migrations have been applied and drops any FTS sync triggers Room finds in the
        // file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the tables in a fixed order and returns at the first mismatch. For example, a file
      // with both a bad chat table and a bad emotes table reports only chat. The result is valid
      // only when all six comparisons pass.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 29 equals the number of channels columns and is only a sizing hint.
        final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<String, TableInfo.Column>(29);
        // The Column arguments are name, declared type, NOT NULL flag, position in the primary
        // key, default value and a trailing flag. userid is the single key column, hence position
        // 1, while every other column has 0.
        _columnsChannels.put("userid", new TableInfo.Column("userid", "TEXT", true, 1, null, 1));
        _columnsChannels.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
        _columnsChannels.put("suspended", new TableInfo.Column("suspended", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("nullChannel", new TableInfo.Column("nullChannel", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsChannels.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsChannels.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsChannels.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, 1));
        _columnsChannels.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
        _columnsChannels.put("providerId", new TableInfo.Column("providerId", "TEXT", false, 0, null, 1));
        _columnsChannels.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, 1));
        _columnsChannels.put("apiToken", new TableInfo.Column("apiToken", "TEXT", false, 0, null, 1));
        _columnsChannels.put("isPartner", new TableInfo.Column("isPartner", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("broadcasterType", new TableInfo.Column("broadcasterType", "TEXT", false, 0, null, 1));
        _columnsChannels.put("lastLogin", new TableInfo.Column("lastLogin", "TEXT", false, 0, null, 1));
        _columnsChannels.put("inactive", new TableInfo.Column("inactive", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("ingestionAddress", new TableInfo.Column("ingestionAddress", "TEXT", false, 0, null, 1));
        _columnsChannels.put("dreamTeam", new TableInfo.Column("dreamTeam", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("streamKey", new TableInfo.Column("streamKey", "TEXT", false, 0, null, 1));
        _columnsChannels.put("liveChatId", new TableInfo.Column("liveChatId", "TEXT", false, 0, null, 1));
        _columnsChannels.put("broadcastId", new TableInfo.Column("broadcastId", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_title", new TableInfo.Column("profile_title", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_headerImage", new TableInfo.Column("profile_headerImage", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_website", new TableInfo.Column("profile_social_website", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_facebook", new TableInfo.Column("profile_social_facebook", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_twitter", new TableInfo.Column("profile_social_twitter", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_instagram", new TableInfo.Column("profile_social_instagram", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_youtube_url", new TableInfo.Column("profile_social_youtube_url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<TableInfo.ForeignKey>(0);
        // channels expects no indices, so an extra index found in the file makes the comparison
        // fail.
        final HashSet<TableInfo.Index> _indicesChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannels = new TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
        // TableInfo.read builds the same structure from the schema actually present in the file.
        final TableInfo _existingChannels = TableInfo.read(_db, "channels");
        // Any difference in columns, types, nullability, keys or indices fails the check. The
        // CREATE statement in createAllTables() and this map must be changed together.
        if (!_infoChannels.equals(_existingChannels)) {
          // Example: a file whose channels table lacks streamKey yields an invalid result. The
          // message names the table and its entity class, then prints the expected schema followed
          // by the one found.
          return new RoomOpenHelper.ValidationResult(false, "channels(com.melnolor.firestream.data.model.MeChannel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
        // brb expects ten columns, four of them NOT NULL with id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsBrb = new HashMap<String, TableInfo.Column>(10);
        _columnsBrb.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsBrb.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, 1));
        _columnsBrb.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        _columnsBrb.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, 1));
        _columnsBrb.put("eu_token", new TableInfo.Column("eu_token", "TEXT", false, 0, null, 1));
        _columnsBrb.put("eu_easyLiveId", new TableInfo.Column("eu_easyLiveId", "INTEGER", false, 0, null, 1));
        _columnsBrb.put("usvtoken", new TableInfo.Column("usvtoken", "TEXT", false, 0, null, 1));
        _columnsBrb.put("usveasyLiveId", new TableInfo.Column("usveasyLiveId", "INTEGER", false, 0, null, 1));
        _columnsBrb.put("usotoken", new TableInfo.Column("usotoken", "TEXT", false, 0, null, 1));
        _columnsBrb.put("usoeasyLiveId", new TableInfo.Column("usoeasyLiveId", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrb = new HashSet<TableInfo.Index>(1);
        // The index entry gives name, uniqueness (false here), indexed columns and their sort
        // orders, and must match the CREATE INDEX for brb.
        _indicesBrb.add(new TableInfo.Index("index_brb_channel", false, Arrays.asList("channel"), Arrays.asList("ASC")));
        final TableInfo _infoBrb = new TableInfo("brb", _columnsBrb, _foreignKeysBrb, _indicesBrb);
        final TableInfo _existingBrb = TableInfo.read(_db, "brb");
        if (!_infoBrb.equals(_existingBrb)) {
          return new RoomOpenHelper.ValidationResult(false, "brb(com.melnolor.firestream.data.model.elive.BrbModule).\n"
                  + " Expected:\n" + _infoBrb + "\n"
                  + " Found:\n" + _existingBrb);
        }
        // chat expects twelve columns; displayName, tmiSentTs and modDeleted are the NOT NULL ones
        // besides _id.
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(12);
        // _id is NOT NULL with key position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
        // in the CREATE statement.
        _columnsChat.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsChat.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnsChat.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsChat.put("twID", new TableInfo.Column("twID", "TEXT", false, 0, null, 1));
        _columnsChat.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        _columnsChat.put("command", new TableInfo.Column("command", "TEXT", false, 0, null, 1));
        _columnsChat.put("tmiSentTs", new TableInfo.Column("tmiSentTs", "INTEGER", true, 0, null, 1));
        _columnsChat.put("modDeleted", new TableInfo.Column("modDeleted", "INTEGER", true, 0, null, 1));
        _columnsChat.put("commandPayload", new TableInfo.Column("commandPayload", "TEXT", false, 0, null, 1));
        _columnsChat.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsChat.put("emotes", new TableInfo.Column("emotes", "TEXT", false, 0, null, 1));
        _columnsChat.put("badges", new TableInfo.Column("badges", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(1);
        // true marks index_chat_twID as unique, matching CREATE UNIQUE INDEX.
        _indicesChat.add(new TableInfo.Index("index_chat_twID", true, Arrays.asList("twID"), Arrays.asList("ASC")));
        final TableInfo _infoChat = new TableInfo("chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final TableInfo _existingChat = TableInfo.read(_db, "chat");
        if (!_infoChat.equals(_existingChat)) {
          return new RoomOpenHelper.ValidationResult(false, "chat(com.melnolor.firestream.data.model.chat.ChatMsg).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        // alerts expects nine columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsAlerts = new HashMap<String, TableInfo.Column>(9);
        _columnsAlerts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsAlerts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsAlerts.put("alertId", new TableInfo.Column("alertId", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("eventIcon", new TableInfo.Column("eventIcon", "INTEGER", true, 0, null, 1));
        _columnsAlerts.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("rawMsg", new TableInfo.Column("rawMsg", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlerts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlerts = new HashSet<TableInfo.Index>(1);
        _indicesAlerts.add(new TableInfo.Index("index_alerts_alertId", true, Arrays.asList("alertId"), Arrays.asList("ASC")));
        final TableInfo _infoAlerts = new TableInfo("alerts", _columnsAlerts, _foreignKeysAlerts, _indicesAlerts);
        final TableInfo _existingAlerts = TableInfo.read(_db, "alerts");
        if (!_infoAlerts.equals(_existingAlerts)) {
          return new RoomOpenHelper.ValidationResult(false, "alerts(com.melnolor.firestream.data.model.helix.Alert).\n"
                  + " Expected:\n" + _infoAlerts + "\n"
                  + " Found:\n" + _existingAlerts);
        }
        // Only the name-to-column entries are compared, so the order in this map need not follow
        // the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEmotes = new HashMap<String, TableInfo.Column>(2);
        _columnsEmotes.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsEmotes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmotes = new HashSet<TableInfo.Index>(1);
        _indicesEmotes.add(new TableInfo.Index("index_emotes_code", true, Arrays.asList("code"), Arrays.asList("ASC")));
        final TableInfo _infoEmotes = new TableInfo("emotes", _columnsEmotes, _foreignKeysEmotes, _indicesEmotes);
        final TableInfo _existingEmotes = TableInfo.read(_db, "emotes");
        if (!_infoEmotes.equals(_existingEmotes)) {
          return new RoomOpenHelper.ValidationResult(false, "emotes(com.melnolor.firestream.data.model.twitch.Emote).\n"
                  + " Expected:\n" + _infoEmotes + "\n"
                  + " Found:\n" + _existingEmotes);
        }
        // tipsOday expects eleven columns, all NOT NULL, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsTipsOday = new HashMap<String, TableInfo.Column>(11);
        _columnsTipsOday.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTipsOday.put("application", new TableInfo.Column("application", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("draft", new TableInfo.Column("draft", "INTEGER", true, 0, null, 1));
        _columnsTipsOday.put("firstLogin", new TableInfo.Column("firstLogin", "INTEGER", true, 0, null, 1));
        _columnsTipsOday.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("v", new TableInfo.Column("v", "INTEGER", true, 0, null, 1));
        _columnsTipsOday.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTipsOday = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTipsOday = new HashSet<TableInfo.Index>(1);
        _indicesTipsOday.add(new TableInfo.Index("index_tipsOday_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoTipsOday = new TableInfo("tipsOday", _columnsTipsOday, _foreignKeysTipsOday, _indicesTipsOday);
        final TableInfo _existingTipsOday = TableInfo.read(_db, "tipsOday");
        if (!_infoTipsOday.equals(_existingTipsOday)) {
          return new RoomOpenHelper.ValidationResult(false, "tipsOday(com.melnolor.firestream.data.model.tod.TipsOfDay).\n"
                  + " Expected:\n" + _infoTipsOday + "\n"
                  + " Found:\n" + _existingTipsOday);
        }
        // Reached only when all six tables matched their expected form.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bfd95aa22dc7bfe462a877c511513204", "6df6aa914e3eae66429b68a03eb7b92b");
    // Passes the context, the file name from the Room configuration and the RoomOpenHelper
    // callback on, so every create, upgrade and open event goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Creating the helper does not open the file; that happens when a readable or writable
    // database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties the six tables in one transaction, then checkpoints the WAL and vacuums the file.
   */
  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    // Getting the writable database may first open the file and run creation or migration.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Started through the superclass, not through _db directly, so Room's invalidation tracking
      // can pick up the deletes when the transaction ends.
      super.beginTransaction();
      // No foreign keys link these tables, so the delete order does not matter. If any delete
      // throws, setTransactionSuccessful is skipped and endTransaction rolls back all six.
      _db.execSQL("DELETE FROM `channels`");
      _db.execSQL("DELETE FROM `brb`");
      _db.execSQL("DELETE FROM `chat`");
      _db.execSQL("DELETE FROM `alerts`");
      _db.execSQL("DELETE FROM `emotes`");
      _db.execSQL("DELETE FROM `tipsOday`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM sit in the finally block, so they also run after a failed
      // delete, and the exception propagates afterwards.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller held an outer transaction, endTransaction leaves it open. SQLite cannot
      // VACUUM inside a transaction, so the step is skipped then and the freed pages stay in the
      // file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Both maps are empty, so no shadow tables and no views are declared for tracking.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list must name every table created in createAllTables(). A table created there but missing here would
    // not be tracked with the rest.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channels","brb","chat","alerts","emotes","tipsOday");
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports as required. Room
   * checks this against the converters supplied on the builder when the database is set up.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // MeChannelDao pairs with ChannelStoreDb, the class meChannelDao() instantiates. The other
    // five DAOs pair with the classes their getters create in the same way.
    _typeConvertersMap.put(MeChannelDao.class, ChannelStoreDb.getRequiredClasses());
    _typeConvertersMap.put(BrbDao.class, RoomBrbDao.getRequiredConverters());
    _typeConvertersMap.put(AlertDao.class, RoomAlertDao.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, ChatDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TipsDao.class, TipsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EmoteDao.class, EmoteDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Returns a new, empty set on each call, so no auto-migration spec has to be supplied.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList() with no arguments gives an empty fixed-size list, so adding to it throws
    // UnsupportedOperationException.
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation: once the DAO exists, the first read skips the lock. Otherwise
   * the field is checked again under the lock, so two racing threads build only one
   * ChannelStoreDb.
   */
  @Override
  public MeChannelDao meChannelDao() {
    if (channelDao != null) {
      return channelDao;
    } else {
      // Locks on the database object itself, the same monitor every DAO getter here uses, so first
      // calls to different getters also wait on each other.
      synchronized(this) {
        // Second check, because another thread may have created the DAO while this one waited for
        // the lock.
        if(channelDao == null) {
          // Passes this database, so the DAO runs its queries through the same open helper and
          // invalidation tracker.
          channelDao = new ChannelStoreDb(this);
        }
        return channelDao;
      }
    }
  }

  /**
   * Same pattern as meChannelDao; at most one RoomBrbDao per database instance.
   */
  @Override
  public BrbDao brbDao() {
    if (brbDao != null) {
      return brbDao;
    } else {
      synchronized(this) {
        if(brbDao == null) {
          brbDao = new RoomBrbDao(this);
        }
        return brbDao;
      }
    }
  }

  /**
   * Same double-checked pattern; creates at most one ChatDaoImpl per database instance.
   */
  @Override
  public ChatDao chatDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new ChatDaoImpl(this);
        }
        return chatDao;
      }
    }
  }

  /**
   * Same double-checked pattern; creates at most one RoomAlertDao per database instance.
   */
  @Override
  public AlertDao alertDao() {
    if (alertDao != null) {
      return alertDao;
    } else {
      synchronized(this) {
        if(alertDao == null) {
          alertDao = new RoomAlertDao(this);
        }
        return alertDao;
      }
    }
  }

  /**
   * Returns the DAO stored in tipsOdayDao and creates the TipsDaoImpl only on the first call.
   */
  @Override
  public TipsDao tipsDao() {
    if (tipsOdayDao != null) {
      return tipsOdayDao;
    } else {
      synchronized(this) {
        if(tipsOdayDao == null) {
          tipsOdayDao = new TipsDaoImpl(this);
        }
        return tipsOdayDao;
      }
    }
  }

  /**
   * Same double-checked pattern. The EmoteDaoImpl is created once per database instance and
   * afterwards returned without locking.
   */
  @Override
  public EmoteDao emoteDao() {
    if (emoteDao != null) {
      return emoteDao;
    } else {
      synchronized(this) {
        if(emoteDao == null) {
          emoteDao = new EmoteDaoImpl(this);
        }
        return emoteDao;
      }
    }
  }
}
