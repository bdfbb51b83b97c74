/*
 * Implements ScoutRoomDAO on a RoomDatabase, storing ScoutRoomBean as twenty-two int columns of
 * the scout table: uid plus the columns sg through dd. Writes go through an insertion adapter and
 * a shared DELETE statement, each inside a transaction that commits only when the statement
 * completes. getScout binds a player id into a pooled query, copies the first matching row into a
 * new bean column by column, and returns null when no row matches. The cursor and query are
 * released in finally on every path.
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

import br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean;

import java.util.Collections;
import java.util.List;

public final class ScoutRoomDAO_Impl implements ScoutRoomDAO {
  /**
   * Database behind the insertion adapter, the shared delete and getScout.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScoutRoomBean> __insertionAdapterOfScoutRoomBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScoutRoomDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // No field here is nullable: all twenty-two values are ints bound with bindLong, so nothing is
    // ever written as NULL.
    this.__insertionAdapterOfScoutRoomBean = new EntityInsertionAdapter<ScoutRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `scout` (`uid`,`sg`,`dp`,`de`,`ds`,`gc`,`cv`,`ca`,`gs`,`fc`,`g`,`a`,`ft`,`fd`,`ff`,`fs`,`pp`,`i`,`pi`,`pc`,`ps`,`dd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScoutRoomBean value) {
        // Bind positions 1 to 22 must match the column order in createQuery. For example, position
        // 11 is g and position 12 is a, so swapping those two getter lines would silently store
        // each value in the other's column.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getSG());
        stmt.bindLong(3, value.getDP());
        stmt.bindLong(4, value.getDE());
        stmt.bindLong(5, value.getDS());
        stmt.bindLong(6, value.getGC());
        stmt.bindLong(7, value.getCV());
        stmt.bindLong(8, value.getCA());
        stmt.bindLong(9, value.getGS());
        stmt.bindLong(10, value.getFC());
        stmt.bindLong(11, value.getG());
        stmt.bindLong(12, value.getA());
        stmt.bindLong(13, value.getFT());
        stmt.bindLong(14, value.getFD());
        stmt.bindLong(15, value.getFF());
        stmt.bindLong(16, value.getFS());
        stmt.bindLong(17, value.getPP());
        stmt.bindLong(18, value.getI());
        stmt.bindLong(19, value.getPI());
        stmt.bindLong(20, value.getPC());
        stmt.bindLong(21, value.getPS());
        stmt.bindLong(22, value.getDD());
      }
    };
    // Shared so that repeated deleteAll calls reuse one compiled statement while it is free.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scout";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because int columns need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<ScoutRoomBean> scouts) {
    __db.assertNotSuspendingTransaction();
    // The batch is atomic: a failure on any bean skips setTransactionSuccessful, and
    // endTransaction then discards every row written by this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScoutRoomBean.insert(scouts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try but released in finally after endTransaction, so the shared
    // statement is handed back on both success and failure.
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
  public ScoutRoomBean getScout(final int playerId) {
    final String _sql = "SELECT * FROM scout WHERE uid = (?)";
    // Pool capacity is 1 for the single ? placeholder, which receives the id at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved by name up front; if the table lacks any of the twenty-two
      // columns, getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSG = CursorUtil.getColumnIndexOrThrow(_cursor, "sg");
      final int _cursorIndexOfDP = CursorUtil.getColumnIndexOrThrow(_cursor, "dp");
      final int _cursorIndexOfDE = CursorUtil.getColumnIndexOrThrow(_cursor, "de");
      final int _cursorIndexOfDS = CursorUtil.getColumnIndexOrThrow(_cursor, "ds");
      final int _cursorIndexOfGC = CursorUtil.getColumnIndexOrThrow(_cursor, "gc");
      final int _cursorIndexOfCV = CursorUtil.getColumnIndexOrThrow(_cursor, "cv");
      final int _cursorIndexOfCA = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
      final int _cursorIndexOfGS = CursorUtil.getColumnIndexOrThrow(_cursor, "gs");
      final int _cursorIndexOfFC = CursorUtil.getColumnIndexOrThrow(_cursor, "fc");
      final int _cursorIndexOfG = CursorUtil.getColumnIndexOrThrow(_cursor, "g");
      final int _cursorIndexOfA = CursorUtil.getColumnIndexOrThrow(_cursor, "a");
      final int _cursorIndexOfFT = CursorUtil.getColumnIndexOrThrow(_cursor, "ft");
      final int _cursorIndexOfFd = CursorUtil.getColumnIndexOrThrow(_cursor, "fd");
      final int _cursorIndexOfFF = CursorUtil.getColumnIndexOrThrow(_cursor, "ff");
      final int _cursorIndexOfFS = CursorUtil.getColumnIndexOrThrow(_cursor, "fs");
      final int _cursorIndexOfPP = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
      final int _cursorIndexOfI = CursorUtil.getColumnIndexOrThrow(_cursor, "i");
      final int _cursorIndexOfPI = CursorUtil.getColumnIndexOrThrow(_cursor, "pi");
      final int _cursorIndexOfPC = CursorUtil.getColumnIndexOrThrow(_cursor, "pc");
      final int _cursorIndexOfPS = CursorUtil.getColumnIndexOrThrow(_cursor, "ps");
      final int _cursorIndexOfDD = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
      final ScoutRoomBean _result;
      // Only the first row is mapped, so if several rows shared the id the rest would be ignored;
      // with no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new ScoutRoomBean();
        final int _tmpUid;
        // Each value is read with getInt and no isNull check, which matches the write side, where
        // nothing is bound as NULL.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpSG;
        _tmpSG = _cursor.getInt(_cursorIndexOfSG);
        _result.setSG(_tmpSG);
        final int _tmpDP;
        _tmpDP = _cursor.getInt(_cursorIndexOfDP);
        _result.setDP(_tmpDP);
        final int _tmpDE;
        _tmpDE = _cursor.getInt(_cursorIndexOfDE);
        _result.setDE(_tmpDE);
        final int _tmpDS;
        _tmpDS = _cursor.getInt(_cursorIndexOfDS);
        _result.setDS(_tmpDS);
        final int _tmpGC;
        _tmpGC = _cursor.getInt(_cursorIndexOfGC);
        _result.setGC(_tmpGC);
        final int _tmpCV;
        _tmpCV = _cursor.getInt(_cursorIndexOfCV);
        _result.setCV(_tmpCV);
        final int _tmpCA;
        _tmpCA = _cursor.getInt(_cursorIndexOfCA);
        _result.setCA(_tmpCA);
        final int _tmpGS;
        _tmpGS = _cursor.getInt(_cursorIndexOfGS);
        _result.setGS(_tmpGS);
        final int _tmpFC;
        _tmpFC = _cursor.getInt(_cursorIndexOfFC);
        _result.setFC(_tmpFC);
        final int _tmpG;
        _tmpG = _cursor.getInt(_cursorIndexOfG);
        _result.setG(_tmpG);
        final int _tmpA;
        _tmpA = _cursor.getInt(_cursorIndexOfA);
        _result.setA(_tmpA);
        final int _tmpFT;
        _tmpFT = _cursor.getInt(_cursorIndexOfFT);
        _result.setFT(_tmpFT);
        final int _tmpFd;
        _tmpFd = _cursor.getInt(_cursorIndexOfFd);
        _result.setFD(_tmpFd);
        final int _tmpFF;
        _tmpFF = _cursor.getInt(_cursorIndexOfFF);
        _result.setFF(_tmpFF);
        final int _tmpFS;
        _tmpFS = _cursor.getInt(_cursorIndexOfFS);
        _result.setFS(_tmpFS);
        final int _tmpPP;
        _tmpPP = _cursor.getInt(_cursorIndexOfPP);
        _result.setPP(_tmpPP);
        final int _tmpI;
        _tmpI = _cursor.getInt(_cursorIndexOfI);
        _result.setI(_tmpI);
        final int _tmpPI;
        _tmpPI = _cursor.getInt(_cursorIndexOfPI);
        _result.setPI(_tmpPI);
        final int _tmpPC;
        _tmpPC = _cursor.getInt(_cursorIndexOfPC);
        _result.setPC(_tmpPC);
        final int _tmpPS;
        _tmpPS = _cursor.getInt(_cursorIndexOfPS);
        _result.setPS(_tmpPS);
        final int _tmpDD;
        _tmpDD = _cursor.getInt(_cursorIndexOfDD);
        _result.setDD(_tmpDD);
      } else {
        // No scout exists for this id, so callers receive null, not a bean of zeros.
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the query to its pool even if a getter or
      // setter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
