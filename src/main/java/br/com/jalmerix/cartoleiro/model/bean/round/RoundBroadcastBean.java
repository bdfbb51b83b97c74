package br.com.jalmerix.cartoleiro.model.bean.round;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Broadcast information of a game. The live screen is offered only for the label
 * "acompanhe em tempo real".
 */
public class RoundBroadcastBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("label")
    private String mLabel;

    public String getLabel() {
        return mLabel;
    }
}
