package br.com.jalmerix.cartoleiro.util;

import java.util.Random;

/**
 * <p>
 * Gera números aleatórios dentro de um intervalo.
 * </p>
 */
public class UtilsRandom {

    private final Random mRandom;

    public UtilsRandom() {
        mRandom = new Random();
    }

    /**
     * <p>
     * Gera um número aleatório entre min e max, incluindo os dois.
     * </p>
     * <p>
     * The size of the range is computed as a long, so (1, Integer.MAX_VALUE) does not overflow.
     * Every value of the range is equally likely.
     * </p>
     *
     * @param min menor valor possível.
     * @param max maior valor possível, não menor que min.
     * @return número entre min e max.
     */
    public int nextInt(int min, int max) {
        long range = (long) max - (long) min + 1L;
        return min + mRandom.nextInt((int) range);
    }
}
