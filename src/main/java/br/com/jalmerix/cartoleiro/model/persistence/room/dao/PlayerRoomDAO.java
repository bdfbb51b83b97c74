/*
 * Declares the Room access for the player table: bulk-store rows while replacing conflicting ones,
 * delete every row, and fetch the row whose uid equals a given id.
 */
package br.com.jalmerix.cartoleiro.model.persistence.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;

import java.util.List;

@Dao
public interface PlayerRoomDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PlayerRoomBean> jogadores);

    @Query("DELETE FROM player")
    void deleteAll();

    @Query("SELECT * FROM player WHERE uid = (:playerId)")
    PlayerRoomBean getPlayer(int playerId);
}
