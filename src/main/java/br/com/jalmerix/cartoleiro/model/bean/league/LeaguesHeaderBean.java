package br.com.jalmerix.cartoleiro.model.bean.league;

/**
 * Section header of the leagues list; the message id is the string resource of its title.
 */
public class LeaguesHeaderBean implements LeaguesItem {

    private int mMessageId;

    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    @Override
    public LeaguesItemType getLeaguesItemType() {
        return LeaguesItemType.HEADER;
    }
}
