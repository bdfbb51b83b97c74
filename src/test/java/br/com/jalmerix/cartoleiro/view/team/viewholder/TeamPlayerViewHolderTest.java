/*
 * Builds one captain player from JSON with Gson, binds it through a TeamAdapter whose listener
 * answers the named methods with fixed values, and reads the first card's text views. The first
 * test checks the doubled score, the player's own score in the captain badge, and one visible line
 * per scout. The second checks that with the market ended the score is still doubled only once.
 * Expected numbers use a decimal comma, as the card prints them.
 */
package br.com.jalmerix.cartoleiro.view.team.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.team.TeamAdapter;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItem;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;

/**
 * A team's player card, bound by TeamAdapter: the captain's score is multiplied by
 * CAPTAIN_MULTIPLIER (the badge keeps the player's own score), and each scout shows a line with
 * its count and count times its ScoreMultiplier value.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPlayerViewHolderTest {

    @Test
    public void aCaptainScoresDoubleAndEachScoutShowsItsCountAndPoints() {
        TeamPlayerBean captain = new Gson().fromJson("{\"atleta_id\":95334,\"apelido\":\"Caio Brandão\","
                + "\"clube_id\":1371,\"posicao_id\":5,\"pontos_num\":12.4,\"preco_num\":9.0,\"variacao_num\":0.5,"
                + "\"scout\":{\"G\":2,\"FS\":3,\"CA\":1}}", TeamPlayerBean.class);
        // Opened, as a tap leaves it, so the scout lines are on screen.
        captain.setOpened(true);
        TeamAdapter adapter = new TeamAdapter();
        adapter.setItems(List.<TeamItem>of(captain));
        // Only isPlayerCaptain is given a value here, and it is true, so the card is bound as a
        // captain's.
        adapter.setListener(ScreenTestSupport.listener(TeamAdapter.TeamAdapterListener.class,
                "isPlayerCaptain", true));

        View card = ScreenTestSupport.row(ScreenTestSupport.list(adapter), 0);

        // 12.4 doubled is 24.8, printed with two decimals and a comma as "24,80"; the badge below
        // keeps the player's own 12.4 as "12,40".
        assertEquals("24,80", text(card, R.id.team_player_card_score));
        assertEquals("12,40", text(card, R.id.team_player_card_score_captain));
        assertEquals(View.VISIBLE, card.findViewById(R.id.team_player_card_captain).getVisibility());
        // Per unit, the expected text gives 16,0 / 2 = 8,0 for a goal, 1,5 / 3 = 0,5 for a foul
        // suffered and -1,0 for a yellow card; the expected order matches G, FS, CA as listed in
        // the JSON.
        assertEquals(List.of("2 gols (16,0)", "3 faltas sofridas (1,5)", "1 cartão amarelo (-1,0)"),
                shownDescriptions(card));
    }

    @Test
    public void aCaptainOfAnEndedRoundOutsideALeagueScoresDoubleOnce() {
        // This player has no price, variation or scout, and the card is not opened, so only the
        // two score texts are checked.
        TeamPlayerBean captain = new Gson().fromJson("{\"atleta_id\":95334,\"apelido\":\"Caio Brandão\","
                + "\"clube_id\":1371,\"posicao_id\":5,\"pontos_num\":12.4}", TeamPlayerBean.class);
        TeamAdapter adapter = new TeamAdapter();
        adapter.setItems(List.<TeamItem>of(captain));
        adapter.setListener(ScreenTestSupport.listener(TeamAdapter.TeamAdapterListener.class,
                "isPlayerCaptain", true, "isMarketEnded", true));

        View card = ScreenTestSupport.row(ScreenTestSupport.list(adapter), 0);

        assertEquals("24,80", text(card, R.id.team_player_card_score));
        assertEquals("12,40", text(card, R.id.team_player_card_score_captain));
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The visible score description lines, top to bottom. */
    private static List<String> shownDescriptions(View card) {
        // The lines are found through the parent of the first description view, so every TextView
        // child of that parent counts, whatever its id.
        ViewGroup lines = (ViewGroup) card.findViewById(R.id.team_player_card_score_description_one).getParent();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            // Hidden lines and children that are not TextViews are skipped, so a card with fewer
            // scouts than description views yields only the lines it shows.
            if (line instanceof TextView && line.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) line).getText().toString());
            }
        }
        return shown;
    }
}
