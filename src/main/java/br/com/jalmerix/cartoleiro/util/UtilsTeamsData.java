/*
 * Maps integer team ids to a display name, a lowercase tag and a shield drawable id, and builds a
 * list of team beans, all from private constants grouped per team. Three SparseArray tables are
 * filled from those constants once, at class initialization, and the shown code only reads them
 * afterwards. Each public getter ignores non-positive ids, reads one table inside a try block and
 * keeps a default when the read fails. It returns an empty string or 0 for such ids, and null or 0
 * for positive ids a table lacks. The shield table also accepts a second id for most teams.
 */
package br.com.jalmerix.cartoleiro.util;

import android.util.SparseArray;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every member is static and the constructor is private, so the class only holds fixed tables and
 * static lookups. Nothing here changes after class initialization, so the getters can be called
 * from any point without setup.
 */
public final class UtilsTeamsData {

    /**
     * Most teams follow this block's shape: a first id, a second id, a name, a tag and a shield
     * drawable. The first id keys the name, tag and shield tables, while the second id keys only
     * the shield table. So getShieldResourceId(1215) and getShieldResourceId(262) give the same
     * drawable, but getName(1215) gives null.
     */
    private static final int FLAMENGO_ID = 262;
    private static final int FLAMENGO_ID_2 = 1215;
    private static final String FLAMENGO_NAME = "Flamengo";
    private static final String FLAMENGO_TAG = "flamengo";
    private static final int FLAMENGO_SHIELD_RESOURCE_ID = R.drawable.ic_flamengo;

    private static final int BOTAFOGO_ID = 263;
    private static final int BOTAFOGO_ID_2 = 1211;
    private static final String BOTAFOGO_NAME = "Botafogo";
    private static final String BOTAFOGO_TAG = "botafogo";
    private static final int BOTAFOGO_SHIELD_RESOURCE_ID = R.drawable.ic_botafogo;

    private static final int CORINTHIANS_ID = 264;
    private static final int CORINTHIANS_ID_2 = 1267;
    private static final String CORINTHIANS_NAME = "Corinthians";
    private static final String CORINTHIANS_TAG = "corinthians";
    private static final int CORINTHIANS_SHIELD_RESOURCE_ID = R.drawable.ic_corinthians;

    private static final int BAHIA_ID = 265;
    private static final int BAHIA_ID_2 = 1767;
    private static final String BAHIA_NAME = "Bahia";
    private static final String BAHIA_TAG = "bahia";
    private static final int BAHIA_SHIELD_RESOURCE_ID = R.drawable.ic_bahia;

    private static final int FLUMINENSE_ID = 266;
    private static final int FLUMINENSE_ID_2 = 1216;
    private static final String FLUMINENSE_NAME = "Fluminense";
    private static final String FLUMINENSE_TAG = "fluminense";
    private static final int FLUMINENSE_SHIELD_RESOURCE_ID = R.drawable.ic_fluminense;

    private static final int VASCO_ID = 267;
    private static final int VASCO_ID_2 = 1227;
    private static final String VASCO_NAME = "Vasco";
    private static final String VASCO_TAG = "vasco";
    private static final int VASCO_SHIELD_RESOURCE_ID = R.drawable.ic_vasco;

    private static final int PALMEIRAS_ID = 275;
    private static final int PALMEIRAS_ID_2 = 1222;
    private static final String PALMEIRAS_NAME = "Palmeiras";
    private static final String PALMEIRAS_TAG = "palmeiras";
    private static final int PALMEIRAS_SHIELD_RESOURCE_ID = R.drawable.ic_palmeiras;

    private static final int SAO_PAULO_ID = 276;
    private static final int SAO_PAULO_ID_2 = 1225;
    private static final String SAO_PAULO_NAME = "São Paulo";
    private static final String SAO_PAULO_TAG = "sao-paulo";
    private static final int SAO_PAULO_SHIELD_RESOURCE_ID = R.drawable.ic_sao_paulo;

    /**
     * Santos is in all three tables but getCurrentTeamsList does not add it, so lookups by 277
     * still succeed even though the current list omits the team.
     */
    private static final int SANTOS_ID = 277;
    private static final int SANTOS_ID_2 = 1224;
    private static final String SANTOS_NAME = "Santos";
    private static final String SANTOS_TAG = "santos";
    private static final int SANTOS_SHIELD_RESOURCE_ID = R.drawable.ic_santos;

    private static final int BRAGANTINO_ID = 280;
    private static final int BRAGANTINO_ID_2 = 1273;
    private static final String BRAGANTINO_NAME = "Bragantino";
    private static final String BRAGANTINO_TAG = "bragantino";
    /**
     * Second Bragantino tag, returned only by getTag(280, true). sTagsMap holds the first tag, so
     * every other lookup of 280 yields "bragantino".
     */
    private static final String BRAGANTINO_TAG_2 = "red-bull-bragantino";
    private static final int BRAGANTINO_SHIELD_RESOURCE_ID = R.drawable.ic_bragantino;

    private static final int ATLETICO_MG_ID = 282;
    private static final int ATLETICO_MG_ID_2 = 1209;
    private static final String ATLETICO_MG_NAME = "Atlético-MG";
    private static final String ATLETICO_MG_TAG = "atletico-mg";
    private static final int ATLETICO_MG_SHIELD_RESOURCE_ID = R.drawable.ic_atletico_mg;

    private static final int CRUZEIRO_ID = 283;
    private static final int CRUZEIRO_ID_2 = 1213;
    private static final String CRUZEIRO_NAME = "Cruzeiro";
    private static final String CRUZEIRO_TAG = "cruzeiro";
    private static final int CRUZEIRO_SHIELD_RESOURCE_ID = R.drawable.ic_cruzeiro;

    private static final int GREMIO_ID = 284;
    private static final int GREMIO_ID_2 = 1218;
    private static final String GREMIO_NAME = "Grêmio";
    private static final String GREMIO_TAG = "gremio";
    private static final int GREMIO_SHIELD_RESOURCE_ID = R.drawable.ic_gremio;

    private static final int INTERNACIONAL_ID = 285;
    private static final int INTERNACIONAL_ID_2 = 1219;
    private static final String INTERNACIONAL_NAME = "Internacional";
    private static final String INTERNACIONAL_TAG = "internacional";
    private static final int INTERNACIONAL_SHIELD_RESOURCE_ID = R.drawable.ic_internacional;

    private static final int JUVENTUDE_ID = 286;
    private static final int JUVENTUDE_ID_2 = 1775;
    private static final String JUVENTUDE_NAME = "Juventude";
    private static final String JUVENTUDE_TAG = "juventude";
    private static final int JUVENTUDE_SHIELD_RESOURCE_ID = R.drawable.ic_juventude;

    /**
     * The Vitória fields are declared in a different order from the other blocks. All of them sit
     * above the tables that read them, so the order inside a block has no effect on the lookups.
     */
    private static final int VITORIA_ID = 287;
    private static final String VITORIA_NAME = "Vitória";
    private static final String VITORIA_TAG = "vitoria";
    private static final int VITORIA_ID_2 = 1228;
    private static final int VITORIA_SHIELD_RESOURCE_ID = R.drawable.ic_vitoria;

    private static final int CRICIUMA_ID = 288;
    private static final int CRICIUMA_ID_2 = 1780;
    private static final String CRICIUMA_NAME = "Criciúma";
    private static final String CRICIUMA_TAG = "criciuma";
    private static final int CRICIUMA_SHIELD_RESOURCE_ID = R.drawable.ic_criciuma;

    /**
     * Paraná has no tag constant and is absent from sTagsMap, so getTag(289) returns null. Its
     * name resolves through the first id, and its shield resolves through both ids.
     */
    private static final int PARANA_ID = 289;
    private static final int PARANA_ID_2 = 1787;
    private static final String PARANA_NAME = "Paraná";
    private static final int PARANA_SHIELD_RESOURCE_ID = R.drawable.ic_parana;

    private static final int GOIAS_ID = 290;
    private static final int GOIAS_ID_2 = 1217;
    private static final String GOIAS_NAME = "Goiás";
    private static final String GOIAS_TAG = "goias";
    private static final int GOIAS_SHIELD_RESOURCE_ID = R.drawable.ic_goias;

    private static final int SPORT_ID = 292;
    private static final int SPORT_ID_2 = 1226;
    private static final String SPORT_NAME = "Sport";
    private static final String SPORT_TAG = "sport";
    private static final int SPORT_SHIELD_RESOURCE_ID = R.drawable.ic_sport;

    private static final int ATHLETICO_PR_ID = 293;
    private static final int ATHLETICO_PR_ID_2 = 1210;
    private static final String ATHLETICO_PR_NAME = "Athlético-PR";
    private static final String ATHLETICO_PR_TAG = "athletico-pr";
    private static final int ATHLETICO_PR_SHIELD_RESOURCE_ID = R.drawable.ic_athletico_pr;

    private static final int CORITIBA_ID = 294;
    private static final int CORITIBA_ID_2 = 1212;
    private static final String CORITIBA_NAME = "Coritiba";
    private static final String CORITIBA_TAG = "coritiba";
    private static final int CORITIBA_SHIELD_RESOURCE_ID = R.drawable.ic_coritiba;

    /**
     * Ponte Preta, like Paraná, has a name and two shield ids but no tag, so getTag(303) returns
     * null.
     */
    private static final int PONTE_PRETA_ID = 303;
    private static final int PONTE_PRETA_ID_2 = 1266;
    private static final String PONTE_PRETA_NAME = "Ponte Preta";
    private static final int PONTE_PRETA_SHIELD_RESOURCE_ID = R.drawable.ic_ponte_preta;

    private static final int AVAI_ID = 314;
    private static final int AVAI_ID_2 = 1777;
    private static final String AVAI_NAME = "Avaí";
    private static final String AVAI_TAG = "avai";
    private static final int AVAI_SHIELD_RESOURCE_ID = R.drawable.ic_avai;

    private static final int CHAPECOENSE_ID = 315;
    private static final int CHAPECOENSE_ID_2 = 7387;
    private static final String CHAPECOENSE_NAME = "Chapecoense";
    private static final String CHAPECOENSE_TAG = "chapecoense";
    private static final int CHAPECOENSE_SHIELD_RESOURCE_ID = R.drawable.ic_chapecoense;

    /**
     * Figueirense carries only an id and a shield. Of the three lookups, only
     * getShieldResourceId(316) finds a value, while getName(316) and getTag(316) return null.
     */
    private static final int FIGUEIRENSE_ID = 316;
    private static final int FIGUEIRENSE_SHIELD_RESOURCE_ID = R.drawable.ic_figueirense;

    private static final int AMERICA_MG_ID = 327;
    private static final int AMERICA_MG_ID_2 = 8514;
    private static final String AMERICA_MG_NAME = "América-MG";
    private static final String AMERICA_MG_TAG = "america-mg";
    private static final int AMERICA_MG_SHIELD_RESOURCE_ID = R.drawable.ic_america_mg;

    /**
     * Santa Cruz, like Figueirense, is known only to the shield table, under this single id.
     */
    private static final int SANTA_CRUZ_ID = 344;
    private static final int SANTA_CRUZ_SHIELD_RESOURCE_ID = R.drawable.ic_santa_cruz;

    /**
     * CSA's id 341 is numerically below Santa Cruz's 344 although it is declared after it.
     * Declaration order does not matter because each SparseArray keeps its keys sorted regardless
     * of insertion order.
     */
    private static final int CSA_ID = 341;
    private static final int CSA_ID_2 = 11701;
    private static final String CSA_NAME = "CSA";
    private static final String CSA_TAG = "csa";
    private static final int CSA_SHIELD_RESOURCE_ID = R.drawable.ic_csa;

    private static final int CEARA_ID = 354;
    private static final int CEARA_ID_2 = 1781;
    private static final String CEARA_NAME = "Ceará";
    private static final String CEARA_TAG = "ceara";
    private static final int CEARA_SHIELD_RESOURCE_ID = R.drawable.ic_ceara;

    private static final int FORTALEZA_ID = 356;
    private static final int FORTALEZA_ID_2 = 1778;
    private static final String FORTALEZA_NAME = "Fortaleza";
    private static final String FORTALEZA_TAG = "fortaleza";
    private static final int FORTALEZA_SHIELD_RESOURCE_ID = R.drawable.ic_fortaleza;

    private static final int ATLETICO_GO_ID = 373;
    private static final int ATLETICO_GO_ID_2 = 5918;
    private static final String ATLETICO_GO_NAME = "Atlético-GO";
    private static final String ATLETICO_GO_TAG = "atletico-go";
    private static final int ATLETICO_GO_SHIELD_RESOURCE_ID = R.drawable.ic_atletico_go;

    /**
     * Cuiabá's first id 1371 lies among the range used by other teams' second ids (1209 to 1787),
     * but it matches none of them. So it does not clash with any other key in the shield table.
     */
    private static final int CUIABA_ID = 1371;
    private static final int CUIABA_ID_2 = 9188;
    private static final String CUIABA_NAME = "Cuiabá";
    private static final String CUIABA_TAG = "cuiaba";
    private static final int CUIABA_SHIELD_RESOURCE_ID = R.drawable.ic_cuiaba;

    /**
     * Holds 31 names keyed by first id only, so any second id returns null here. The double-brace
     * form runs these append calls in an anonymous subclass's instance initializer. append is
     * built for ascending keys, but these arrive unordered (285, then 373, then 282). When a key
     * is not larger than the last one, SparseArray inserts it at its sorted position instead, so
     * reordering these lines does not change any lookup.
     */
    private static final SparseArray<String> sNamesMap = new SparseArray<String>() {{
        append(UtilsTeamsData.ATHLETICO_PR_ID, UtilsTeamsData.ATHLETICO_PR_NAME);
        append(UtilsTeamsData.ATLETICO_GO_ID, UtilsTeamsData.ATLETICO_GO_NAME);
        append(UtilsTeamsData.ATLETICO_MG_ID, UtilsTeamsData.ATLETICO_MG_NAME);
        append(UtilsTeamsData.BAHIA_ID, UtilsTeamsData.BAHIA_NAME);
        append(UtilsTeamsData.BOTAFOGO_ID, UtilsTeamsData.BOTAFOGO_NAME);
        append(UtilsTeamsData.BRAGANTINO_ID, UtilsTeamsData.BRAGANTINO_NAME);
        append(UtilsTeamsData.CORINTHIANS_ID, UtilsTeamsData.CORINTHIANS_NAME);
        append(UtilsTeamsData.CRICIUMA_ID, UtilsTeamsData.CRICIUMA_NAME);
        append(UtilsTeamsData.CRUZEIRO_ID, UtilsTeamsData.CRUZEIRO_NAME);
        append(UtilsTeamsData.CUIABA_ID, UtilsTeamsData.CUIABA_NAME);
        append(UtilsTeamsData.FLAMENGO_ID, UtilsTeamsData.FLAMENGO_NAME);
        append(UtilsTeamsData.FLUMINENSE_ID, UtilsTeamsData.FLUMINENSE_NAME);
        append(UtilsTeamsData.FORTALEZA_ID, UtilsTeamsData.FORTALEZA_NAME);
        append(UtilsTeamsData.GREMIO_ID, UtilsTeamsData.GREMIO_NAME);
        append(UtilsTeamsData.INTERNACIONAL_ID, UtilsTeamsData.INTERNACIONAL_NAME);
        append(UtilsTeamsData.JUVENTUDE_ID, UtilsTeamsData.JUVENTUDE_NAME);
        append(UtilsTeamsData.PALMEIRAS_ID, UtilsTeamsData.PALMEIRAS_NAME);
        append(UtilsTeamsData.SAO_PAULO_ID, UtilsTeamsData.SAO_PAULO_NAME);
        append(UtilsTeamsData.SANTOS_ID, UtilsTeamsData.SANTOS_NAME);
        append(UtilsTeamsData.VASCO_ID, UtilsTeamsData.VASCO_NAME);
        append(UtilsTeamsData.VITORIA_ID, UtilsTeamsData.VITORIA_NAME);
        append(UtilsTeamsData.PARANA_ID, UtilsTeamsData.PARANA_NAME);
        append(UtilsTeamsData.GOIAS_ID, UtilsTeamsData.GOIAS_NAME);
        append(UtilsTeamsData.SPORT_ID, UtilsTeamsData.SPORT_NAME);
        append(UtilsTeamsData.CORITIBA_ID, UtilsTeamsData.CORITIBA_NAME);
        append(UtilsTeamsData.PONTE_PRETA_ID, UtilsTeamsData.PONTE_PRETA_NAME);
        append(UtilsTeamsData.AVAI_ID, UtilsTeamsData.AVAI_NAME);
        append(UtilsTeamsData.CHAPECOENSE_ID, UtilsTeamsData.CHAPECOENSE_NAME);
        append(UtilsTeamsData.AMERICA_MG_ID, UtilsTeamsData.AMERICA_MG_NAME);
        append(UtilsTeamsData.CSA_ID, UtilsTeamsData.CSA_NAME);
        append(UtilsTeamsData.CEARA_ID, UtilsTeamsData.CEARA_NAME);
    }};

    /**
     * Tags for 29 teams, keyed by first id. Paraná, Ponte Preta, Figueirense and Santa Cruz are
     * absent, so their ids give null from getTag. Bragantino's second tag is chosen in getTag
     * rather than stored here.
     */
    private static final SparseArray<String> sTagsMap = new SparseArray<String>() {{
        append(UtilsTeamsData.ATHLETICO_PR_ID, UtilsTeamsData.ATHLETICO_PR_TAG);
        append(UtilsTeamsData.ATLETICO_GO_ID, UtilsTeamsData.ATLETICO_GO_TAG);
        append(UtilsTeamsData.ATLETICO_MG_ID, UtilsTeamsData.ATLETICO_MG_TAG);
        append(UtilsTeamsData.BAHIA_ID, UtilsTeamsData.BAHIA_TAG);
        append(UtilsTeamsData.BOTAFOGO_ID, UtilsTeamsData.BOTAFOGO_TAG);
        append(UtilsTeamsData.BRAGANTINO_ID, UtilsTeamsData.BRAGANTINO_TAG);
        append(UtilsTeamsData.CORINTHIANS_ID, UtilsTeamsData.CORINTHIANS_TAG);
        append(UtilsTeamsData.CRICIUMA_ID, UtilsTeamsData.CRICIUMA_TAG);
        append(UtilsTeamsData.CRUZEIRO_ID, UtilsTeamsData.CRUZEIRO_TAG);
        append(UtilsTeamsData.CUIABA_ID, UtilsTeamsData.CUIABA_TAG);
        append(UtilsTeamsData.FLAMENGO_ID, UtilsTeamsData.FLAMENGO_TAG);
        append(UtilsTeamsData.FLUMINENSE_ID, UtilsTeamsData.FLUMINENSE_TAG);
        append(UtilsTeamsData.FORTALEZA_ID, UtilsTeamsData.FORTALEZA_TAG);
        append(UtilsTeamsData.GREMIO_ID, UtilsTeamsData.GREMIO_TAG);
        append(UtilsTeamsData.INTERNACIONAL_ID, UtilsTeamsData.INTERNACIONAL_TAG);
        append(UtilsTeamsData.JUVENTUDE_ID, UtilsTeamsData.JUVENTUDE_TAG);
        append(UtilsTeamsData.PALMEIRAS_ID, UtilsTeamsData.PALMEIRAS_TAG);
        append(UtilsTeamsData.SAO_PAULO_ID, UtilsTeamsData.SAO_PAULO_TAG);
        append(UtilsTeamsData.SANTOS_ID, UtilsTeamsData.SANTOS_TAG);
        append(UtilsTeamsData.VASCO_ID, UtilsTeamsData.VASCO_TAG);
        append(UtilsTeamsData.VITORIA_ID, UtilsTeamsData.VITORIA_TAG);
        append(UtilsTeamsData.GOIAS_ID, UtilsTeamsData.GOIAS_TAG);
        append(UtilsTeamsData.SPORT_ID, UtilsTeamsData.SPORT_TAG);
        append(UtilsTeamsData.CORITIBA_ID, UtilsTeamsData.CORITIBA_TAG);
        append(UtilsTeamsData.AVAI_ID, UtilsTeamsData.AVAI_TAG);
        append(UtilsTeamsData.CHAPECOENSE_ID, UtilsTeamsData.CHAPECOENSE_TAG);
        append(UtilsTeamsData.AMERICA_MG_ID, UtilsTeamsData.AMERICA_MG_TAG);
        append(UtilsTeamsData.CSA_ID, UtilsTeamsData.CSA_TAG);
        append(UtilsTeamsData.CEARA_ID, UtilsTeamsData.CEARA_TAG);
    }};

    /**
     * Shield drawable ids keyed by both first and second ids. The values are boxed as Integer, so
     * a missing key comes back as null rather than as a default int. Every key in this table is
     * distinct. If a key were repeated, the later append would replace the earlier drawable rather
     * than add a second entry.
     */
    private static final SparseArray<Integer> sShieldsResourceIdMap = new SparseArray<Integer>() {{
        append(UtilsTeamsData.FLAMENGO_ID, UtilsTeamsData.FLAMENGO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.FLAMENGO_ID_2, UtilsTeamsData.FLAMENGO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.BOTAFOGO_ID, UtilsTeamsData.BOTAFOGO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.BOTAFOGO_ID_2, UtilsTeamsData.BOTAFOGO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CORINTHIANS_ID, UtilsTeamsData.CORINTHIANS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CORINTHIANS_ID_2, UtilsTeamsData.CORINTHIANS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.BAHIA_ID, UtilsTeamsData.BAHIA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.BAHIA_ID_2, UtilsTeamsData.BAHIA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.FLUMINENSE_ID, UtilsTeamsData.FLUMINENSE_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.FLUMINENSE_ID_2, UtilsTeamsData.FLUMINENSE_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.VASCO_ID, UtilsTeamsData.VASCO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.VASCO_ID_2, UtilsTeamsData.VASCO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.PALMEIRAS_ID, UtilsTeamsData.PALMEIRAS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.PALMEIRAS_ID_2, UtilsTeamsData.PALMEIRAS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.SAO_PAULO_ID, UtilsTeamsData.SAO_PAULO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.SAO_PAULO_ID_2, UtilsTeamsData.SAO_PAULO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.SANTOS_ID, UtilsTeamsData.SANTOS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.SANTOS_ID_2, UtilsTeamsData.SANTOS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.BRAGANTINO_ID, UtilsTeamsData.BRAGANTINO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.BRAGANTINO_ID_2, UtilsTeamsData.BRAGANTINO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.ATLETICO_MG_ID, UtilsTeamsData.ATLETICO_MG_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.ATLETICO_MG_ID_2, UtilsTeamsData.ATLETICO_MG_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CRUZEIRO_ID, UtilsTeamsData.CRUZEIRO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CRUZEIRO_ID_2, UtilsTeamsData.CRUZEIRO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.GREMIO_ID, UtilsTeamsData.GREMIO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.GREMIO_ID_2, UtilsTeamsData.GREMIO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.INTERNACIONAL_ID, UtilsTeamsData.INTERNACIONAL_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.INTERNACIONAL_ID_2, UtilsTeamsData.INTERNACIONAL_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.JUVENTUDE_ID, UtilsTeamsData.JUVENTUDE_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.JUVENTUDE_ID_2, UtilsTeamsData.JUVENTUDE_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.VITORIA_ID, UtilsTeamsData.VITORIA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.VITORIA_ID_2, UtilsTeamsData.VITORIA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CRICIUMA_ID, UtilsTeamsData.CRICIUMA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CRICIUMA_ID_2, UtilsTeamsData.CRICIUMA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.PARANA_ID, UtilsTeamsData.PARANA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.PARANA_ID_2, UtilsTeamsData.PARANA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.GOIAS_ID, UtilsTeamsData.GOIAS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.GOIAS_ID_2, UtilsTeamsData.GOIAS_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.SPORT_ID, UtilsTeamsData.SPORT_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.SPORT_ID_2, UtilsTeamsData.SPORT_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.ATHLETICO_PR_ID, UtilsTeamsData.ATHLETICO_PR_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.ATHLETICO_PR_ID_2, UtilsTeamsData.ATHLETICO_PR_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CORITIBA_ID, UtilsTeamsData.CORITIBA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CORITIBA_ID_2, UtilsTeamsData.CORITIBA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.PONTE_PRETA_ID, UtilsTeamsData.PONTE_PRETA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.PONTE_PRETA_ID_2, UtilsTeamsData.PONTE_PRETA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.AVAI_ID, UtilsTeamsData.AVAI_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.AVAI_ID_2, UtilsTeamsData.AVAI_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CHAPECOENSE_ID, UtilsTeamsData.CHAPECOENSE_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CHAPECOENSE_ID_2, UtilsTeamsData.CHAPECOENSE_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.FIGUEIRENSE_ID, UtilsTeamsData.FIGUEIRENSE_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.AMERICA_MG_ID, UtilsTeamsData.AMERICA_MG_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.AMERICA_MG_ID_2, UtilsTeamsData.AMERICA_MG_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.SANTA_CRUZ_ID, UtilsTeamsData.SANTA_CRUZ_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CSA_ID, UtilsTeamsData.CSA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CSA_ID_2, UtilsTeamsData.CSA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CEARA_ID, UtilsTeamsData.CEARA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CEARA_ID_2, UtilsTeamsData.CEARA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.FORTALEZA_ID, UtilsTeamsData.FORTALEZA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.FORTALEZA_ID_2, UtilsTeamsData.FORTALEZA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.ATLETICO_GO_ID, UtilsTeamsData.ATLETICO_GO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.ATLETICO_GO_ID_2, UtilsTeamsData.ATLETICO_GO_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CUIABA_ID, UtilsTeamsData.CUIABA_SHIELD_RESOURCE_ID);
        append(UtilsTeamsData.CUIABA_ID_2, UtilsTeamsData.CUIABA_SHIELD_RESOURCE_ID);
    }};

    /**
     * Private and empty, so no instance can be created outside the class and all access goes
     * through the static methods.
     */
    private UtilsTeamsData() {
    }

    /**
     * Builds 20 new beans on every call, in the order of these add calls, which is the order
     * callers receive. Each bean gets only a first id and a name, so callers that need a tag or
     * shield must look them up by id with the getters below. Teams such as Santos, Goiás or Ceará
     * are in the lookup tables but not in this list.
     */
    public static List<TeamBaseBean> getCurrentTeamsList() {
        List<TeamBaseBean> teams = new ArrayList<>();
        teams.add(getTeamBean(ATHLETICO_PR_ID, ATHLETICO_PR_NAME));
        teams.add(getTeamBean(ATLETICO_GO_ID, ATLETICO_GO_NAME));
        teams.add(getTeamBean(ATLETICO_MG_ID, ATLETICO_MG_NAME));
        teams.add(getTeamBean(BAHIA_ID, BAHIA_NAME));
        teams.add(getTeamBean(BOTAFOGO_ID, BOTAFOGO_NAME));
        teams.add(getTeamBean(BRAGANTINO_ID, BRAGANTINO_NAME));
        teams.add(getTeamBean(CORINTHIANS_ID, CORINTHIANS_NAME));
        teams.add(getTeamBean(CRICIUMA_ID, CRICIUMA_NAME));
        teams.add(getTeamBean(CRUZEIRO_ID, CRUZEIRO_NAME));
        teams.add(getTeamBean(CUIABA_ID, CUIABA_NAME));
        teams.add(getTeamBean(FLAMENGO_ID, FLAMENGO_NAME));
        teams.add(getTeamBean(FLUMINENSE_ID, FLUMINENSE_NAME));
        teams.add(getTeamBean(FORTALEZA_ID, FORTALEZA_NAME));
        teams.add(getTeamBean(GREMIO_ID, GREMIO_NAME));
        teams.add(getTeamBean(INTERNACIONAL_ID, INTERNACIONAL_NAME));
        teams.add(getTeamBean(JUVENTUDE_ID, JUVENTUDE_NAME));
        teams.add(getTeamBean(PALMEIRAS_ID, PALMEIRAS_NAME));
        teams.add(getTeamBean(SAO_PAULO_ID, SAO_PAULO_NAME));
        teams.add(getTeamBean(VASCO_ID, VASCO_NAME));
        teams.add(getTeamBean(VITORIA_ID, VITORIA_NAME));
        // Copying into a new ArrayList means the returned view does not share storage with teams.
        // Wrapping it makes add, remove or set throw UnsupportedOperationException. The beans
        // themselves keep their setters and can still be changed, but each call creates new ones.
        return Collections.unmodifiableList(new ArrayList<>(teams));
    }

    /**
     * The result is "" for zero or negative ids because the table is never read for them. A
     * positive id returns whatever sNamesMap holds: for example, 262 gives "Flamengo", and 1215 or
     * 316 give null.
     */
    public static String getName(int teamId) {
        String name = "";
        try {
            if (teamId > 0) {
                // SparseArray.get returns null for a key it lacks, so this assignment can replace
                // the "" default with null. Callers must handle both empty and null.
                name = sNamesMap.get(teamId);
            }
        } catch (Exception e) {
            /* ignore */
        }
        return name;
    }

    /**
     * Returns 0 both for non-positive ids and for positive ids missing from the shield table, so 0
     * is the single "no shield" result. A second id such as 1273 returns the same drawable as its
     * first id 280.
     */
    public static int getShieldResourceId(int teamId) {
        int shieldResourceId = 0;
        try {
            if (teamId > 0) {
                // The Integer from get is unboxed into an int. For a missing key, get returns
                // null, and unboxing it throws NullPointerException, which the catch below
                // swallows, leaving 0. For example, teamId 999 gives get null, then the exception,
                // then 0. For 262 it gives the Flamengo drawable.
                shieldResourceId = sShieldsResourceIdMap.get(teamId);
            }
        } catch (Exception e) {
            /* ignore */
        }
        return shieldResourceId;
    }

    /**
     * Passes false as the flag, so 280 yields "bragantino" here rather than the longer second tag.
     */
    public static String getTag(int teamId) {
        return getTag(teamId, false);
    }

    /**
     * Creates a bean carrying only the given id and name. No tag or shield is attached, so the
     * beans from getCurrentTeamsList need the static getters for those.
     */
    private static TeamBaseBean getTeamBean(int id, String name) {
        TeamBaseBean teamBaseBean = new TeamBaseBean();
        teamBaseBean.setId(id);
        teamBaseBean.setName(name);
        return teamBaseBean;
    }

    /**
     * Non-positive ids give "". Positive ids give the sTagsMap value, or null when the table lacks
     * them, as with 289, 303 or any second id. The flag changes the result for one id only.
     */
    public static String getTag(int teamId, boolean isFroLive) {
        String tag = "";
        try {
            if (teamId > 0) {
                // Only the first Bragantino id is compared. So getTag(1273, true) skips this
                // branch, reads the table, finds no key 1273 and returns null.
                if (isFroLive && teamId == BRAGANTINO_ID) {
                    tag = BRAGANTINO_TAG_2;
                } else {
                    // Reached for every id except 280 with the flag set. 280 with the flag false
                    // comes here and gets "bragantino".
                    tag = sTagsMap.get(teamId);
                }
            }
        } catch (Exception e) {
            /* ignore */
        }
        return tag;
    }

}
