package br.com.jalmerix.cartoleiro.util;

/**
 * <p>
 * Constantes das regras do jogo usadas pela aplicação.
 * </p>
 */
public final class Constants {

    /**
     * Multiplier of the captain's score. The captain badge of TeamPlayerViewHolder shows the
     * captain's own score as half of the team score ({@code score / 2}), which is this value.
     */
    public static final Double CAPTAIN_MULTIPLIER = 2.0;

    private Constants() {
    }
}
