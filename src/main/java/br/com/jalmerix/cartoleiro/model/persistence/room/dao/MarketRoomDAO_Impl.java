/*
 * Implements MarketRoomDAO on a RoomDatabase, mapping MarketRoomBean to the eight columns of the
 * market table and back. The constructor builds two reusable statement holders on the same
 * database: an insertion adapter, whose SQL and bind order define the write path, and a shared
 * DELETE statement. Each write runs inside a transaction that commits only when the statement
 * finishes without throwing. getMarket runs a pooled query, turns each cursor row into a bean, and
 * closes the cursor and releases the query in finally.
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

import br.com.jalmerix.cartoleiro.model.bean.market.MarketRoomBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MarketRoomDAO_Impl implements MarketRoomDAO {
  /**
   * Database that every statement, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MarketRoomBean> __insertionAdapterOfMarketRoomBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MarketRoomDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list order and the bind indexes below must stay in step: index 1 is uid and index
    // 8 is aviso.
    this.__insertionAdapterOfMarketRoomBean = new EntityInsertionAdapter<MarketRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `market` (`uid`,`status_mercado`,`dia`,`mes`,`hora`,`minuto`,`game_over`,`aviso`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketRoomBean value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getMarketStatusValue());
        stmt.bindLong(3, value.getDay());
        stmt.bindLong(4, value.getMonth());
        stmt.bindLong(5, value.getHour());
        stmt.bindLong(6, value.getMinute());
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; getMarket reads any
        // non-zero value back as true.
        _tmp = value.isGameOver() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // A null warning is written as SQL NULL rather than as a string, and getMarket turns NULL
        // back into null.
        if (value.getWarning() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWarning());
        }
      }
    };
    // SharedSQLiteStatement lets repeated deleteAll calls reuse one compiled DELETE while no other
    // caller holds it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM market";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to an int, boolean or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final MarketRoomBean mercado) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMarketRoomBean.insert(mercado);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the delete fails.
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
  public List<MarketRoomBean> getMarket() {
    final String _sql = "SELECT * FROM market";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, not by position; if a column is missing, getColumnIndexOrThrow
      // throws before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMarketStatusValue = CursorUtil.getColumnIndexOrThrow(_cursor, "status_mercado");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mes");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hora");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minuto");
      final int _cursorIndexOfGameOver = CursorUtil.getColumnIndexOrThrow(_cursor, "game_over");
      final int _cursorIndexOfWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "aviso");
      // The list is presized to the row count, and an empty table yields an empty list, not null.
      final List<MarketRoomBean> _result = new ArrayList<MarketRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MarketRoomBean _item;
        _item = new MarketRoomBean();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpMarketStatusValue;
        _tmpMarketStatusValue = _cursor.getInt(_cursorIndexOfMarketStatusValue);
        _item.setMarketStatusValue(_tmpMarketStatusValue);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        _item.setHour(_tmpHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        _item.setMinute(_tmpMinute);
        final boolean _tmpGameOver;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGameOver);
        _tmpGameOver = _tmp != 0;
        _item.setGameOver(_tmpGameOver);
        final String _tmpWarning;
        if (_cursor.isNull(_cursorIndexOfWarning)) {
          _tmpWarning = null;
        } else {
          _tmpWarning = _cursor.getString(_cursorIndexOfWarning);
        }
        _item.setWarning(_tmpWarning);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
