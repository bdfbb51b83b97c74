package br.com.jalmerix.cartoleiro.model.bean.schedule;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;

import java.io.Serializable;

/**
 * Market player of the lineup editing list. Same fields as PlayerBean.
 */
public class SchedulePlayerBean extends PlayerBean implements ScheduleItem, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public ScheduleItemType getScheduleItemType() {
        return ScheduleItemType.PLAYER;
    }
}
