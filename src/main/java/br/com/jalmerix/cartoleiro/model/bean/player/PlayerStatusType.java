package br.com.jalmerix.cartoleiro.model.bean.player;

/**
 * Player status. ALL is only a filter value; the others come from the server status id.
 */
public enum PlayerStatusType {
    ALL,
    PROBABLE,
    DOUBT,
    SUSPENDED,
    INJURED
}
