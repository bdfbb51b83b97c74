package br.com.jalmerix.cartoleiro.util;

/**
 * <p>
 * Constantes das regras do jogo usadas pela aplicação.
 * </p>
 */
public final class Constants {

    /**
     * Multiplier of the captain's score. The captain badge of TeamPlayerViewHolder shows the
     * captain's own score, the multiplied score divided by this value.
     */
    public static final Double CAPTAIN_MULTIPLIER = 2.0;

    private Constants() {
    }
}
