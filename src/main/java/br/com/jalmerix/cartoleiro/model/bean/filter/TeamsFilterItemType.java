package br.com.jalmerix.cartoleiro.model.bean.filter;

/**
 * Score shown in the saved teams list: championship total, partial score or round score.
 */
public enum TeamsFilterItemType {
    CHAMPIONSHIP,
    PARTIAL,
    ROUND
}
