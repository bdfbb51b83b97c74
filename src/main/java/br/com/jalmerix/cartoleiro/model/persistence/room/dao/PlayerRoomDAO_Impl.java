/*
 * Implements PlayerRoomDAO on a RoomDatabase, mapping PlayerRoomBean to the thirteen columns of
 * the player table and back. insertAll and deleteAll each wrap one statement in a transaction that
 * commits only if no exception escapes, so a batch is stored entirely or not at all. getPlayer
 * binds the id into a pooled query, maps at most the first matching row, and releases the cursor
 * and query in finally. Nullable String and Double fields travel as SQL NULL in both directions,
 * while int fields are written with bindLong and read with getInt.
 */
package br.com.jalmerix.cartoleiro.model.persistence.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;

import java.util.Collections;
import java.util.List;

public final class PlayerRoomDAO_Impl implements PlayerRoomDAO {
  /**
   * Database shared by the insertion adapter, the shared delete statement and the query path.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlayerRoomBean> __insertionAdapterOfPlayerRoomBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlayerRoomDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1 to 13 follow the column order in createQuery; reordering one without the
    // other would write values into the wrong columns.
    this.__insertionAdapterOfPlayerRoomBean = new EntityInsertionAdapter<PlayerRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `player` (`uid`,`nome`,`apelido`,`foto`,`clube_id`,`posicao_id`,`status_id`,`pontuacao`,`pontos_num`,`media_num`,`preco_num`,`variacao_num`,`jogos_num`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerRoomBean value) {
        // uid, teamId, positionId, statusId and games are ints widened by bindLong, and they are
        // never bound as NULL.
        stmt.bindLong(1, value.getUid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUrl());
        }
        stmt.bindLong(5, value.getTeamId());
        stmt.bindLong(6, value.getPositionId());
        stmt.bindLong(7, value.getStatusId());
        // The five score and price values are boxed Doubles, so each one is checked for null and
        // bound either as NULL or as a double.
        if (value.getRoundScore() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getRoundScore());
        }
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getScore());
        }
        if (value.getAverageScore() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getAverageScore());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getPrice());
        }
        if (value.getPriceChange() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getPriceChange());
        }
        stmt.bindLong(13, value.getGames());
      }
    };
    // Holds one compiled DELETE that deleteAll calls reuse while no other caller holds it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM player";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a primitive, a String or a Double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<PlayerRoomBean> jogadores) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If the third of five beans fails, endTransaction
    // runs without setTransactionSuccessful and rolls back the first two as well. An empty list
    // commits a transaction that writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayerRoomBean.insert(jogadores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Released in finally after endTransaction, so the shared statement goes back to its holder
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PlayerRoomBean getPlayer(final int playerId) {
    final String _sql = "SELECT * FROM player WHERE uid = (?)";
    // Holds one bind argument, the requested id, which goes to index 1 for the single ? in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the read does not depend on column order; a
      // missing column throws.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "apelido");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foto");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "clube_id");
      final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "posicao_id");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final int _cursorIndexOfRoundScore = CursorUtil.getColumnIndexOrThrow(_cursor, "pontuacao");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "pontos_num");
      final int _cursorIndexOfAverageScore = CursorUtil.getColumnIndexOrThrow(_cursor, "media_num");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "preco_num");
      final int _cursorIndexOfPriceChange = CursorUtil.getColumnIndexOrThrow(_cursor, "variacao_num");
      final int _cursorIndexOfGames = CursorUtil.getColumnIndexOrThrow(_cursor, "jogos_num");
      final PlayerRoomBean _result;
      // Only the first row is read, and if no row matches the id the method returns null rather
      // than an empty bean.
      if(_cursor.moveToFirst()) {
        _result = new PlayerRoomBean();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpName;
        // String columns get the same null check, so a stored NULL name comes back as null.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpPhotoUrl;
        if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
          _tmpPhotoUrl = null;
        } else {
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        }
        _result.setPhotoUrl(_tmpPhotoUrl);
        final int _tmpTeamId;
        _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
        _result.setTeamId(_tmpTeamId);
        final int _tmpPositionId;
        _tmpPositionId = _cursor.getInt(_cursorIndexOfPositionId);
        _result.setPositionId(_tmpPositionId);
        final int _tmpStatusId;
        _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
        _result.setStatusId(_tmpStatusId);
        // isNull is checked first, so a NULL score comes back as null rather than being read as a
        // number; this keeps the round trip with bind intact.
        final Double _tmpRoundScore;
        if (_cursor.isNull(_cursorIndexOfRoundScore)) {
          _tmpRoundScore = null;
        } else {
          _tmpRoundScore = _cursor.getDouble(_cursorIndexOfRoundScore);
        }
        _result.setRoundScore(_tmpRoundScore);
        final Double _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        }
        _result.setScore(_tmpScore);
        final Double _tmpAverageScore;
        if (_cursor.isNull(_cursorIndexOfAverageScore)) {
          _tmpAverageScore = null;
        } else {
          _tmpAverageScore = _cursor.getDouble(_cursorIndexOfAverageScore);
        }
        _result.setAverageScore(_tmpAverageScore);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _result.setPrice(_tmpPrice);
        final Double _tmpPriceChange;
        if (_cursor.isNull(_cursorIndexOfPriceChange)) {
          _tmpPriceChange = null;
        } else {
          _tmpPriceChange = _cursor.getDouble(_cursorIndexOfPriceChange);
        }
        _result.setPriceChange(_tmpPriceChange);
        final int _tmpGames;
        _tmpGames = _cursor.getInt(_cursorIndexOfGames);
        _result.setGames(_tmpGames);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled RoomSQLiteQuery
      // even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
