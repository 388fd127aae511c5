package com.melnolor.firestream.data.db;

import androidx.room.g0_2;
import androidx.room.n_2;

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
 * Room database with six tables. It builds and checks the SQLite schema and creates one DAO per
 * table on first request.
 */
public final class FireStreamDatabase_Impl extends FireStreamDatabase {
  /**
   * Each DAO field is volatile because its getter reads it outside the lock. Without volatile, a
   * thread could see a reference set by another thread before the object is fully built.
   */
  private volatile MeChannelDao channelDao;

  private volatile BrbDao brbDao;

  private volatile AlertDao alertDao;

  private volatile ChatDao chatDao;

  private volatile TipsDao tipsOdayDao;

  private volatile EmoteDao emoteDao;

  @Override
  protected z0.h_2 h(androidx.room.h_2 configuration) {
    final g0_2 _openCallback = new g0_2(configuration, new g0_2.a_2(26) {
      @Override
      public void a(z0.g_2 _db) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already has some
        // tables does not fail. Each column list must match the expected map for its table in g(),
        // or the check there fails.
        _db.C("CREATE TABLE IF NOT EXISTS `channels` (`userid` TEXT NOT NULL, `provider` TEXT, `suspended` INTEGER NOT NULL, `nullChannel` INTEGER NOT NULL, `email` TEXT, `avatar` TEXT, `verified` INTEGER NOT NULL, `username` TEXT, `alias` TEXT, `displayName` TEXT, `providerId` TEXT, `accessToken` TEXT, `apiToken` TEXT, `isPartner` INTEGER NOT NULL, `broadcasterType` TEXT, `lastLogin` TEXT, `inactive` INTEGER NOT NULL, `ingestionAddress` TEXT, `dreamTeam` INTEGER NOT NULL, `streamKey` TEXT, `liveChatId` TEXT, `broadcastId` TEXT, `profile_title` TEXT, `profile_headerImage` TEXT, `profile_social_website` TEXT, `profile_social_facebook` TEXT, `profile_social_twitter` TEXT, `profile_social_instagram` TEXT, `profile_social_youtube_url` TEXT, PRIMARY KEY(`userid`))");
        _db.C("CREATE TABLE IF NOT EXISTS `brb` (`id` TEXT NOT NULL, `channel` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `eu_token` TEXT, `eu_easyLiveId` INTEGER, `usvtoken` TEXT, `usveasyLiveId` INTEGER, `usotoken` TEXT, `usoeasyLiveId` INTEGER, PRIMARY KEY(`id`))");
        _db.C("CREATE INDEX IF NOT EXISTS `index_brb_channel` ON `brb` (`channel`)");
        _db.C("CREATE TABLE IF NOT EXISTS `chat` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT NOT NULL, `message` TEXT, `twID` TEXT, `color` TEXT, `command` TEXT, `tmiSentTs` INTEGER NOT NULL, `modDeleted` INTEGER NOT NULL, `commandPayload` TEXT, `tags` TEXT, `emotes` TEXT, `badges` TEXT)");
        // The unique index rejects a second row with the same non-null twID. twID is nullable, and
        // SQLite treats NULLs as distinct in a unique index, so many rows may have no twID.
        _db.C("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_twID` ON `chat` (`twID`)");
        _db.C("CREATE TABLE IF NOT EXISTS `alerts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `alertId` TEXT NOT NULL, `eventIcon` INTEGER NOT NULL, `username` TEXT NOT NULL, `details` TEXT NOT NULL, `message` TEXT NOT NULL, `rawMsg` TEXT NOT NULL, `type` INTEGER NOT NULL)");
        _db.C("CREATE UNIQUE INDEX IF NOT EXISTS `index_alerts_alertId` ON `alerts` (`alertId`)");
        _db.C("CREATE TABLE IF NOT EXISTS `emotes` (`code` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // code is nullable and unique, so rows without a code may repeat but two rows may not
        // share a code.
        _db.C("CREATE UNIQUE INDEX IF NOT EXISTS `index_emotes_code` ON `emotes` (`code`)");
        _db.C("CREATE TABLE IF NOT EXISTS `tipsOday` (`id` TEXT NOT NULL, `application` TEXT NOT NULL, `content` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `draft` INTEGER NOT NULL, `firstLogin` INTEGER NOT NULL, `provider` TEXT NOT NULL, `title` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `v` INTEGER NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // id is already the primary key. This index is still part of the expected schema in g(),
        // so removing it here means removing it there too.
        _db.C("CREATE UNIQUE INDEX IF NOT EXISTS `index_tipsOday_id` ON `tipsOday` (`id`)");
        _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, with id 42. The hash literal is the same as the
        // first string passed to the constructor below; keep the two equal.
        _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfd95aa22dc7bfe462a877c511513204')");
      }

      @Override
      public void b(z0.g_2 _db) {
        // The tables have no foreign keys (every foreign-key set in g() is empty), so the drop
        // order does not matter.
        _db.C("DROP TABLE IF EXISTS `channels`");
        _db.C("DROP TABLE IF EXISTS `brb`");
        _db.C("DROP TABLE IF EXISTS `chat`");
        _db.C("DROP TABLE IF EXISTS `alerts`");
        _db.C("DROP TABLE IF EXISTS `emotes`");
        _db.C("DROP TABLE IF EXISTS `tipsOday`");
        // h may be null, and then the loop is skipped. The size is read once before iterating.
        if (FireStreamDatabase_Impl.this.h != null) {
          final int size = FireStreamDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            FireStreamDatabase_Impl.this.h.get(i).b(_db);
          }
        }
      }

      @Override
      protected void c(z0.g_2 _db) {
        if (FireStreamDatabase_Impl.this.h != null) {
          final int size = FireStreamDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            FireStreamDatabase_Impl.this.h.get(i).a(_db);
          }
        }
      }

      @Override
      public void d(z0.g_2 _db) {
        // a is assigned first, so anything v or the entries of h read from a already holds this
        // handle.
        FireStreamDatabase_Impl.this.a = _db;
        FireStreamDatabase_Impl.this.v(_db);
        if (FireStreamDatabase_Impl.this.h != null) {
          final int size = FireStreamDatabase_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            FireStreamDatabase_Impl.this.h.get(i).c(_db);
          }
        }
      }

      @Override
      public void e(z0.g_2 _db) {
      }

      @Override
      public void f(z0.g_2 _db) {
        x0.c_2.a(_db);
      }

      @Override
      protected g0_2.b_2 g(z0.g_2 _db) {
        // The capacity of 29 equals the number of columns in the channels CREATE statement.
        final HashMap<String, x0.f_2.a_2> _columnsChannels = new HashMap<String, x0.f_2.a_2>(29);
        // true here lines up with NOT NULL in the CREATE statement. The fourth argument is 1 only
        // on the primary-key column.
        _columnsChannels.put("userid", new x0.f_2.a_2("userid", "TEXT", true, 1, null, 1));
        _columnsChannels.put("provider", new x0.f_2.a_2("provider", "TEXT", false, 0, null, 1));
        _columnsChannels.put("suspended", new x0.f_2.a_2("suspended", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("nullChannel", new x0.f_2.a_2("nullChannel", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("email", new x0.f_2.a_2("email", "TEXT", false, 0, null, 1));
        _columnsChannels.put("avatar", new x0.f_2.a_2("avatar", "TEXT", false, 0, null, 1));
        _columnsChannels.put("verified", new x0.f_2.a_2("verified", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("username", new x0.f_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsChannels.put("alias", new x0.f_2.a_2("alias", "TEXT", false, 0, null, 1));
        _columnsChannels.put("displayName", new x0.f_2.a_2("displayName", "TEXT", false, 0, null, 1));
        _columnsChannels.put("providerId", new x0.f_2.a_2("providerId", "TEXT", false, 0, null, 1));
        _columnsChannels.put("accessToken", new x0.f_2.a_2("accessToken", "TEXT", false, 0, null, 1));
        _columnsChannels.put("apiToken", new x0.f_2.a_2("apiToken", "TEXT", false, 0, null, 1));
        _columnsChannels.put("isPartner", new x0.f_2.a_2("isPartner", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("broadcasterType", new x0.f_2.a_2("broadcasterType", "TEXT", false, 0, null, 1));
        _columnsChannels.put("lastLogin", new x0.f_2.a_2("lastLogin", "TEXT", false, 0, null, 1));
        _columnsChannels.put("inactive", new x0.f_2.a_2("inactive", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("ingestionAddress", new x0.f_2.a_2("ingestionAddress", "TEXT", false, 0, null, 1));
        _columnsChannels.put("dreamTeam", new x0.f_2.a_2("dreamTeam", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("streamKey", new x0.f_2.a_2("streamKey", "TEXT", false, 0, null, 1));
        _columnsChannels.put("liveChatId", new x0.f_2.a_2("liveChatId", "TEXT", false, 0, null, 1));
        _columnsChannels.put("broadcastId", new x0.f_2.a_2("broadcastId", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_title", new x0.f_2.a_2("profile_title", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_headerImage", new x0.f_2.a_2("profile_headerImage", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_website", new x0.f_2.a_2("profile_social_website", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_facebook", new x0.f_2.a_2("profile_social_facebook", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_twitter", new x0.f_2.a_2("profile_social_twitter", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_instagram", new x0.f_2.a_2("profile_social_instagram", "TEXT", false, 0, null, 1));
        _columnsChannels.put("profile_social_youtube_url", new x0.f_2.a_2("profile_social_youtube_url", "TEXT", false, 0, null, 1));
        final HashSet<x0.f_2.b_2> _foreignKeysChannels = new HashSet<x0.f_2.b_2>(0);
        final HashSet<x0.f_2.d_2> _indicesChannels = new HashSet<x0.f_2.d_2>(0);
        final x0.f_2 _infoChannels = new x0.f_2("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
        // Reads the actual table from the database, so the comparison reflects the file on disk
        // and not this code.
        final x0.f_2 _existingChannels = x0.f_2.a(_db, "channels");
        // Any difference in columns, types, nullability, keys or indices fails the check. The
        // CREATE statement in a() and this map must be changed together.
        if (!_infoChannels.equals(_existingChannels)) {
          // The message names the mapped model class and prints both expected and found schemas
          // for diagnosis.
          return new g0_2.b_2(false, "channels(com.melnolor.firestream.data.model.MeChannel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
        final HashMap<String, x0.f_2.a_2> _columnsBrb = new HashMap<String, x0.f_2.a_2>(10);
        _columnsBrb.put("id", new x0.f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsBrb.put("channel", new x0.f_2.a_2("channel", "TEXT", true, 0, null, 1));
        _columnsBrb.put("createdAt", new x0.f_2.a_2("createdAt", "TEXT", true, 0, null, 1));
        _columnsBrb.put("updatedAt", new x0.f_2.a_2("updatedAt", "TEXT", true, 0, null, 1));
        _columnsBrb.put("eu_token", new x0.f_2.a_2("eu_token", "TEXT", false, 0, null, 1));
        _columnsBrb.put("eu_easyLiveId", new x0.f_2.a_2("eu_easyLiveId", "INTEGER", false, 0, null, 1));
        _columnsBrb.put("usvtoken", new x0.f_2.a_2("usvtoken", "TEXT", false, 0, null, 1));
        _columnsBrb.put("usveasyLiveId", new x0.f_2.a_2("usveasyLiveId", "INTEGER", false, 0, null, 1));
        _columnsBrb.put("usotoken", new x0.f_2.a_2("usotoken", "TEXT", false, 0, null, 1));
        _columnsBrb.put("usoeasyLiveId", new x0.f_2.a_2("usoeasyLiveId", "INTEGER", false, 0, null, 1));
        final HashSet<x0.f_2.b_2> _foreignKeysBrb = new HashSet<x0.f_2.b_2>(0);
        final HashSet<x0.f_2.d_2> _indicesBrb = new HashSet<x0.f_2.d_2>(1);
        // false matches the plain CREATE INDEX on brb.channel, which has no UNIQUE.
        _indicesBrb.add(new x0.f_2.d_2("index_brb_channel", false, Arrays.asList("channel"), Arrays.asList("ASC")));
        final x0.f_2 _infoBrb = new x0.f_2("brb", _columnsBrb, _foreignKeysBrb, _indicesBrb);
        final x0.f_2 _existingBrb = x0.f_2.a(_db, "brb");
        if (!_infoBrb.equals(_existingBrb)) {
          return new g0_2.b_2(false, "brb(com.melnolor.firestream.data.model.elive.BrbModule).\n"
                  + " Expected:\n" + _infoBrb + "\n"
                  + " Found:\n" + _existingBrb);
        }
        final HashMap<String, x0.f_2.a_2> _columnsChat = new HashMap<String, x0.f_2.a_2>(12);
        _columnsChat.put("_id", new x0.f_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsChat.put("displayName", new x0.f_2.a_2("displayName", "TEXT", true, 0, null, 1));
        _columnsChat.put("message", new x0.f_2.a_2("message", "TEXT", false, 0, null, 1));
        _columnsChat.put("twID", new x0.f_2.a_2("twID", "TEXT", false, 0, null, 1));
        _columnsChat.put("color", new x0.f_2.a_2("color", "TEXT", false, 0, null, 1));
        _columnsChat.put("command", new x0.f_2.a_2("command", "TEXT", false, 0, null, 1));
        _columnsChat.put("tmiSentTs", new x0.f_2.a_2("tmiSentTs", "INTEGER", true, 0, null, 1));
        _columnsChat.put("modDeleted", new x0.f_2.a_2("modDeleted", "INTEGER", true, 0, null, 1));
        _columnsChat.put("commandPayload", new x0.f_2.a_2("commandPayload", "TEXT", false, 0, null, 1));
        _columnsChat.put("tags", new x0.f_2.a_2("tags", "TEXT", false, 0, null, 1));
        _columnsChat.put("emotes", new x0.f_2.a_2("emotes", "TEXT", false, 0, null, 1));
        _columnsChat.put("badges", new x0.f_2.a_2("badges", "TEXT", false, 0, null, 1));
        final HashSet<x0.f_2.b_2> _foreignKeysChat = new HashSet<x0.f_2.b_2>(0);
        final HashSet<x0.f_2.d_2> _indicesChat = new HashSet<x0.f_2.d_2>(1);
        // true matches the UNIQUE index on chat.twID.
        _indicesChat.add(new x0.f_2.d_2("index_chat_twID", true, Arrays.asList("twID"), Arrays.asList("ASC")));
        final x0.f_2 _infoChat = new x0.f_2("chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final x0.f_2 _existingChat = x0.f_2.a(_db, "chat");
        if (!_infoChat.equals(_existingChat)) {
          return new g0_2.b_2(false, "chat(com.melnolor.firestream.data.model.chat.ChatMsg).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        final HashMap<String, x0.f_2.a_2> _columnsAlerts = new HashMap<String, x0.f_2.a_2>(9);
        _columnsAlerts.put("_id", new x0.f_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsAlerts.put("timestamp", new x0.f_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        _columnsAlerts.put("alertId", new x0.f_2.a_2("alertId", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("eventIcon", new x0.f_2.a_2("eventIcon", "INTEGER", true, 0, null, 1));
        _columnsAlerts.put("username", new x0.f_2.a_2("username", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("details", new x0.f_2.a_2("details", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("message", new x0.f_2.a_2("message", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("rawMsg", new x0.f_2.a_2("rawMsg", "TEXT", true, 0, null, 1));
        _columnsAlerts.put("type", new x0.f_2.a_2("type", "INTEGER", true, 0, null, 1));
        final HashSet<x0.f_2.b_2> _foreignKeysAlerts = new HashSet<x0.f_2.b_2>(0);
        final HashSet<x0.f_2.d_2> _indicesAlerts = new HashSet<x0.f_2.d_2>(1);
        _indicesAlerts.add(new x0.f_2.d_2("index_alerts_alertId", true, Arrays.asList("alertId"), Arrays.asList("ASC")));
        final x0.f_2 _infoAlerts = new x0.f_2("alerts", _columnsAlerts, _foreignKeysAlerts, _indicesAlerts);
        final x0.f_2 _existingAlerts = x0.f_2.a(_db, "alerts");
        if (!_infoAlerts.equals(_existingAlerts)) {
          return new g0_2.b_2(false, "alerts(com.melnolor.firestream.data.model.helix.Alert).\n"
                  + " Expected:\n" + _infoAlerts + "\n"
                  + " Found:\n" + _existingAlerts);
        }
        final HashMap<String, x0.f_2.a_2> _columnsEmotes = new HashMap<String, x0.f_2.a_2>(2);
        _columnsEmotes.put("code", new x0.f_2.a_2("code", "TEXT", false, 0, null, 1));
        // id is the primary key even though code comes first in the CREATE statement.
        _columnsEmotes.put("id", new x0.f_2.a_2("id", "TEXT", true, 1, null, 1));
        final HashSet<x0.f_2.b_2> _foreignKeysEmotes = new HashSet<x0.f_2.b_2>(0);
        final HashSet<x0.f_2.d_2> _indicesEmotes = new HashSet<x0.f_2.d_2>(1);
        _indicesEmotes.add(new x0.f_2.d_2("index_emotes_code", true, Arrays.asList("code"), Arrays.asList("ASC")));
        final x0.f_2 _infoEmotes = new x0.f_2("emotes", _columnsEmotes, _foreignKeysEmotes, _indicesEmotes);
        final x0.f_2 _existingEmotes = x0.f_2.a(_db, "emotes");
        if (!_infoEmotes.equals(_existingEmotes)) {
          return new g0_2.b_2(false, "emotes(com.melnolor.firestream.data.model.twitch.Emote).\n"
                  + " Expected:\n" + _infoEmotes + "\n"
                  + " Found:\n" + _existingEmotes);
        }
        final HashMap<String, x0.f_2.a_2> _columnsTipsOday = new HashMap<String, x0.f_2.a_2>(11);
        _columnsTipsOday.put("id", new x0.f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsTipsOday.put("application", new x0.f_2.a_2("application", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("content", new x0.f_2.a_2("content", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("createdAt", new x0.f_2.a_2("createdAt", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("draft", new x0.f_2.a_2("draft", "INTEGER", true, 0, null, 1));
        _columnsTipsOday.put("firstLogin", new x0.f_2.a_2("firstLogin", "INTEGER", true, 0, null, 1));
        _columnsTipsOday.put("provider", new x0.f_2.a_2("provider", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("title", new x0.f_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("updatedAt", new x0.f_2.a_2("updatedAt", "TEXT", true, 0, null, 1));
        _columnsTipsOday.put("v", new x0.f_2.a_2("v", "INTEGER", true, 0, null, 1));
        _columnsTipsOday.put("version", new x0.f_2.a_2("version", "TEXT", true, 0, null, 1));
        final HashSet<x0.f_2.b_2> _foreignKeysTipsOday = new HashSet<x0.f_2.b_2>(0);
        final HashSet<x0.f_2.d_2> _indicesTipsOday = new HashSet<x0.f_2.d_2>(1);
        _indicesTipsOday.add(new x0.f_2.d_2("index_tipsOday_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final x0.f_2 _infoTipsOday = new x0.f_2("tipsOday", _columnsTipsOday, _foreignKeysTipsOday, _indicesTipsOday);
        final x0.f_2 _existingTipsOday = x0.f_2.a(_db, "tipsOday");
        if (!_infoTipsOday.equals(_existingTipsOday)) {
          return new g0_2.b_2(false, "tipsOday(com.melnolor.firestream.data.model.tod.TipsOfDay).\n"
                  + " Expected:\n" + _infoTipsOday + "\n"
                  + " Found:\n" + _existingTipsOday);
        }
        // Reached only after all six tables passed.
        return new g0_2.b_2(true, null);
      }
    }, "bfd95aa22dc7bfe462a877c511513204", "6df6aa914e3eae66429b68a03eb7b92b");
    final z0.h_2.b_2 _sqliteConfig = z0.h_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final z0.h_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected n_2 g() {
    // No shadow tables and no views are declared, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list must name every table created in a(). A table created there but missing here would
    // not be tracked with the rest.
    return new n_2(this, _shadowTablesMap, _viewTables, "channels","brb","chat","alerts","emotes","tipsOday");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MeChannelDao.class, ChannelStoreDb.emptyClassList());
    _typeConvertersMap.put(BrbDao.class, RoomBrbDao.getRequiredConverters());
    _typeConvertersMap.put(AlertDao.class, RoomAlertDao.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, ChatDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TipsDao.class, TipsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EmoteDao.class, EmoteDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends v0.a_2>> o() {
    final HashSet<Class<? extends v0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends v0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<v0.b_2> j(
      Map<Class<? extends v0.a_2>, v0.a_2> autoMigrationSpecsMap) {
    // Returns no auto-migrations at all, whatever map is passed in.
    return Arrays.asList();
  }

  /**
   * Double-checked locking. The unlocked read is the fast path once the DAO exists. The second
   * check inside the lock makes racing first callers share one instance instead of each building
   * its own.
   */
  @Override
  public MeChannelDao getChannelDao() {
    if (channelDao != null) {
      return channelDao;
    } else {
      synchronized(this) {
        if(channelDao == null) {
          // Built while holding the lock on this database, which is passed as the DAO's only
          // argument.
          channelDao = new ChannelStoreDb(this);
        }
        return channelDao;
      }
    }
  }

  /**
   * Same pattern as getChannelDao; at most one RoomBrbDao per database instance.
   */
  @Override
  public BrbDao getBrbDao() {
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
   * Same pattern; at most one ChatDaoImpl per database instance.
   */
  @Override
  public ChatDao getChatDao() {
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
   * Same pattern; at most one RoomAlertDao per database instance.
   */
  @Override
  public AlertDao getAlertDao() {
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
   * Same pattern. The field is named tipsOdayDao to match the tipsOday table.
   */
  @Override
  public TipsDao getTipsOdayDao() {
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
   * Same pattern; at most one EmoteDaoImpl per database instance.
   */
  @Override
  public EmoteDao getEmoteDao() {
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
