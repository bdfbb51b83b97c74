/*
 * Declares the Room access for the scout table: bulk-store rows while replacing conflicting ones,
 * delete every row, and fetch the row whose uid equals a given id.
 */
package br.com.jalmerix.cartoleiro.model.persistence.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean;

import java.util.List;

@Dao
public interface ScoutRoomDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ScoutRoomBean> scouts);

    @Query("DELETE FROM scout")
    void deleteAll();

    @Query("SELECT * FROM scout WHERE uid = (:playerId)")
    ScoutRoomBean getScout(int playerId);
}
