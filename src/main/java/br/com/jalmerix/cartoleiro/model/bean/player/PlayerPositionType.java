package br.com.jalmerix.cartoleiro.model.bean.player;

/**
 * Player positions. The declaration order is the server contract: ordinal() + 1 is the server
 * position id (goalkeeper 1, full back 2, defender 3, midfielder 4, forward 5, coach 6).
 */
public enum PlayerPositionType {
    GOALKEEPER,
    FULL_BACK,
    DEFENDER,
    MIDFIELDER,
    FORWARD,
    COACH
}
