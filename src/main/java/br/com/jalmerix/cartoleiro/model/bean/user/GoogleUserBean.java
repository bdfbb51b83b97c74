package br.com.jalmerix.cartoleiro.model.bean.user;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the Google login: the status ("Authenticated" on success) and the glb id that
 * becomes the user's token.
 */
public class GoogleUserBean {

    @SerializedName("status")
    private String mStatus;

    @SerializedName("glbId")
    private String mGlbId;

    public String getStatus() {
        return mStatus;
    }

    public String getGlbId() {
        return mGlbId;
    }
}
