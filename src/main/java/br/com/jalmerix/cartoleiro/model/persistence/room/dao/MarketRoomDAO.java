/*
 * Declares the Room access for the market table: fetch every row, store one row while replacing
 * any row it conflicts with, and delete all rows.
 */
package br.com.jalmerix.cartoleiro.model.persistence.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import br.com.jalmerix.cartoleiro.model.bean.market.MarketRoomBean;

import java.util.List;

@Dao
public interface MarketRoomDAO {
    @Query("SELECT * FROM market")
    List<MarketRoomBean> getMarket();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MarketRoomBean mercado);

    @Query("DELETE FROM market")
    void deleteAll();
}
