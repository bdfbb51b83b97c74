/*
 * Gives Room the concrete database behind AppDatabase: it builds the SQLite open helper whose
 * callback creates, migrates and validates the market, player and scout tables at schema version
 * 3. It also sets up change tracking for those three tables, empties them on request and hands out
 * one lazily built DAO per table. createOpenHelper is the hub: the RoomOpenHelper delegate it
 * builds is where SQLite's create, open and upgrade events arrive, and onValidateSchema checks the
 * result against the expected table layout. The three DAO fields are shared state, filled at most
 * once each under this object's lock.
 */
package br.com.jalmerix.cartoleiro.model.persistence.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import br.com.jalmerix.cartoleiro.model.persistence.room.dao.MarketRoomDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.MarketRoomDAO_Impl;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.PlayerRoomDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.PlayerRoomDAO_Impl;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.ScoutRoomDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.ScoutRoomDAO_Impl;

import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDatabase, in the form Room's annotation processor gives it, so that
 * Room.databaseBuilder(...).build() finds it by name. The table statements match the SQL of the
 * committed *RoomDAO_Impl classes; schema version 3.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so a thread that sees a non-null DAO through the unlocked fast path also sees it
  // fully built; the same holds for the two fields below.
  private volatile MarketRoomDAO _marketRoomDAO;

  private volatile PlayerRoomDAO _playerRoomDAO;

  private volatile ScoutRoomDAO _scoutRoomDAO;

  // Called by Room while the database is being built; the helper it returns opens the file lazily,
  // on first access.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to Delegate must stay equal to version = 3 in @Database; RoomOpenHelper
    // runs the migrations registered on the builder (such as MIGRATION_1_2 and MIGRATION_2_3) to
    // reach it, then calls onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Lists game_over and aviso last, where the two ALTER TABLE migrations append them, so new
        // and migrated market tables end up with the same column set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `market` (`uid` INTEGER NOT NULL, `status_mercado` INTEGER NOT NULL, `dia` INTEGER NOT NULL, `mes` INTEGER NOT NULL, `hora` INTEGER NOT NULL, `minuto` INTEGER NOT NULL, `game_over` INTEGER NOT NULL, `aviso` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `player` (`uid` INTEGER NOT NULL, `nome` TEXT, `apelido` TEXT, `foto` TEXT, `clube_id` INTEGER NOT NULL, `posicao_id` INTEGER NOT NULL, `status_id` INTEGER NOT NULL, `pontuacao` REAL, `pontos_num` REAL, `media_num` REAL, `preco_num` REAL, `variacao_num` REAL, `jogos_num` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scout` (`uid` INTEGER NOT NULL, `sg` INTEGER NOT NULL, `dp` INTEGER NOT NULL, `de` INTEGER NOT NULL, `ds` INTEGER NOT NULL, `gc` INTEGER NOT NULL, `cv` INTEGER NOT NULL, `ca` INTEGER NOT NULL, `gs` INTEGER NOT NULL, `fc` INTEGER NOT NULL, `g` INTEGER NOT NULL, `a` INTEGER NOT NULL, `ft` INTEGER NOT NULL, `fd` INTEGER NOT NULL, `ff` INTEGER NOT NULL, `fs` INTEGER NOT NULL, `pp` INTEGER NOT NULL, `i` INTEGER NOT NULL, `pi` INTEGER NOT NULL, `pc` INTEGER NOT NULL, `ps` INTEGER NOT NULL, `dd` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // room_master_table keeps a single row holding the identity hash; INSERT OR REPLACE on a
        // fixed id overwrites that row instead of adding another, and RoomOpenHelper reads it back
        // on open to compare with the hash passed below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c11f4e727541f8e0f085ae0bb6dbc13')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table stays, and its row is rewritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `market`");
        _db.execSQL("DROP TABLE IF EXISTS `player`");
        _db.execSQL("DROP TABLE IF EXISTS `scout`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the database builder and is null when none
        // were added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker starts, because the tracker
        // prepares its bookkeeping on this same connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, so the migrations work on tables with no sync triggers
        // attached.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to do after migrating: the schema check in onValidateSchema follows.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each HashMap is sized to its table's column count: 8 here, 13 for player and 22 for
        // scout.
        final HashMap<String, TableInfo.Column> _columnsMarket = new HashMap<String, TableInfo.Column>(8);
        // The fourth argument is the column's position in the primary key: 1 for uid, 0 for every
        // column outside the key. The third is NOT NULL, true for the INTEGER columns and false
        // for the TEXT and REAL ones.
        _columnsMarket.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("status_mercado", new TableInfo.Column("status_mercado", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("dia", new TableInfo.Column("dia", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("mes", new TableInfo.Column("mes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("hora", new TableInfo.Column("hora", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("minuto", new TableInfo.Column("minuto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarket.put("game_over", new TableInfo.Column("game_over", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // aviso is the only nullable market column, which matches MIGRATION_2_3 adding it without
        // NOT NULL.
        _columnsMarket.put("aviso", new TableInfo.Column("aviso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarket = new TableInfo("market", _columnsMarket, _foreignKeysMarket, _indicesMarket);
        // TableInfo.read builds the same kind of description from the table as it really is in the
        // file, so the two can be compared field by field.
        final TableInfo _existingMarket = TableInfo.read(_db, "market");
        // The first table that differs stops the check; for example, a market table missing aviso
        // gives an invalid result whose message shows the expected and found layouts side by side.
        if (! _infoMarket.equals(_existingMarket)) {
          return new RoomOpenHelper.ValidationResult(false, "market(br.com.jalmerix.cartoleiro.model.bean.market.MarketRoomBean).\n"
                  + " Expected:\n" + _infoMarket + "\n"
                  + " Found:\n" + _existingMarket);
        }
        final HashMap<String, TableInfo.Column> _columnsPlayer = new HashMap<String, TableInfo.Column>(13);
        _columnsPlayer.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("nome", new TableInfo.Column("nome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("apelido", new TableInfo.Column("apelido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("foto", new TableInfo.Column("foto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("clube_id", new TableInfo.Column("clube_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("posicao_id", new TableInfo.Column("posicao_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("status_id", new TableInfo.Column("status_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("pontuacao", new TableInfo.Column("pontuacao", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("pontos_num", new TableInfo.Column("pontos_num", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("media_num", new TableInfo.Column("media_num", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("preco_num", new TableInfo.Column("preco_num", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("variacao_num", new TableInfo.Column("variacao_num", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("jogos_num", new TableInfo.Column("jogos_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayer = new TableInfo("player", _columnsPlayer, _foreignKeysPlayer, _indicesPlayer);
        final TableInfo _existingPlayer = TableInfo.read(_db, "player");
        if (! _infoPlayer.equals(_existingPlayer)) {
          return new RoomOpenHelper.ValidationResult(false, "player(br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean).\n"
                  + " Expected:\n" + _infoPlayer + "\n"
                  + " Found:\n" + _existingPlayer);
        }
        final HashMap<String, TableInfo.Column> _columnsScout = new HashMap<String, TableInfo.Column>(22);
        _columnsScout.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("sg", new TableInfo.Column("sg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("dp", new TableInfo.Column("dp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("de", new TableInfo.Column("de", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("ds", new TableInfo.Column("ds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("gc", new TableInfo.Column("gc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("cv", new TableInfo.Column("cv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("ca", new TableInfo.Column("ca", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("gs", new TableInfo.Column("gs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("fc", new TableInfo.Column("fc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("g", new TableInfo.Column("g", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("a", new TableInfo.Column("a", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("ft", new TableInfo.Column("ft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("fd", new TableInfo.Column("fd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("ff", new TableInfo.Column("ff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("fs", new TableInfo.Column("fs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("pp", new TableInfo.Column("pp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("i", new TableInfo.Column("i", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("pi", new TableInfo.Column("pi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("pc", new TableInfo.Column("pc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("ps", new TableInfo.Column("ps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScout.put("dd", new TableInfo.Column("dd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScout = new TableInfo("scout", _columnsScout, _foreignKeysScout, _indicesScout);
        final TableInfo _existingScout = TableInfo.read(_db, "scout");
        if (! _infoScout.equals(_existingScout)) {
          return new RoomOpenHelper.ValidationResult(false, "scout(br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean).\n"
                  + " Expected:\n" + _infoScout + "\n"
                  + " Found:\n" + _existingScout);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c11f4e727541f8e0f085ae0bb6dbc13", "0966e55f70118c3c9e0d9d5c49bbc425");
    // The SQLite configuration takes its context and file name from the builder's configuration
    // and uses the RoomOpenHelper above as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder as well, so swapping the SQLite implementation needs no
    // change here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist in this schema, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every entity table is named here; a table left out would change without Room notifying its
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "market","player","scout");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three DELETEs share one transaction, so either every table is emptied or, if one
      // fails, endTransaction rolls back and none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `market`");
      _db.execSQL("DELETE FROM `player`");
      _db.execSQL("DELETE FROM `scout`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies the write-ahead log into the main file before VACUUM rebuilds it to
      // release the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call sits inside an
      // outer one that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MarketRoomDAO marketRoomDAO() {
    // Fast path without locking once the DAO exists; the other two accessors follow the same
    // pattern.
    if (_marketRoomDAO != null) {
      return _marketRoomDAO;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one instance.
        if(_marketRoomDAO == null) {
          _marketRoomDAO = new MarketRoomDAO_Impl(this);
        }
        return _marketRoomDAO;
      }
    }
  }

  @Override
  public PlayerRoomDAO playerRoomDAO() {
    if (_playerRoomDAO != null) {
      return _playerRoomDAO;
    } else {
      synchronized(this) {
        if(_playerRoomDAO == null) {
          _playerRoomDAO = new PlayerRoomDAO_Impl(this);
        }
        return _playerRoomDAO;
      }
    }
  }

  @Override
  public ScoutRoomDAO scoutRoomDAO() {
    if (_scoutRoomDAO != null) {
      return _scoutRoomDAO;
    } else {
      synchronized(this) {
        if(_scoutRoomDAO == null) {
          _scoutRoomDAO = new ScoutRoomDAO_Impl(this);
        }
        return _scoutRoomDAO;
      }
    }
  }
}
