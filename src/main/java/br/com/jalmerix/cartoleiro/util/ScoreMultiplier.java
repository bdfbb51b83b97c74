package br.com.jalmerix.cartoleiro.util;

/**
 * <p>
 * Pontos de cada scout do jogo. A descrição da pontuação de um jogador mostra, para cada scout,
 * a quantidade multiplicada por este valor.
 * </p>
 * <p>
 * Values of the game's public scoring table. Negative scouts take points away.
 * </p>
 */
public final class ScoreMultiplier {

    /** Gol. */
    public static final Double G = 8.0;
    /** Defesa de pênalti. */
    public static final Double DP = 7.0;
    /** Assistência. */
    public static final Double A = 5.0;
    /** Jogo sem sofrer gols. */
    public static final Double SG = 5.0;
    /** Finalização na trave. */
    public static final Double FT = 3.0;
    /** Desarme. */
    public static final Double DS = 1.2;
    /** Finalização defendida. */
    public static final Double FD = 1.2;
    /** Defesa. */
    public static final Double DE = 1.0;
    /** Pênalti sofrido. */
    public static final Double PS = 1.0;
    /** Finalização para fora. */
    public static final Double FF = 0.8;
    /** Falta sofrida. */
    public static final Double FS = 0.5;
    /** Impedimento. */
    public static final Double I = -0.1;
    /** Falta cometida. */
    public static final Double FC = -0.3;
    /** Cartão amarelo. */
    public static final Double CA = -1.0;
    /** Gol sofrido. */
    public static final Double GS = -1.0;
    /** Pênalti cometido. */
    public static final Double PC = -1.0;
    /** Cartão vermelho. */
    public static final Double CV = -3.0;
    /** Gol contra. */
    public static final Double GC = -3.0;
    /** Pênalti perdido. */
    public static final Double PP = -4.0;

    private ScoreMultiplier() {
    }
}
