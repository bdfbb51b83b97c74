package br.com.jalmerix.cartoleiro.model.bean.user;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Logged user: read with Gson from the login response and stored as a row of the users table.
 * Exactly one stored user is active (active = 1) at a time.
 */
@DatabaseTable(tableName = "users")
public class UserBean {

    public static final String ID_COLUMN = "id";
    public static final String ACTIVE_COLUMN = "active";

    /**
     * Login status of a user. Only an authorized user sends its own token.
     */
    public enum UserStatus {

        @SerializedName("authorized")
        AUTHORIZED("authorized");

        private final String mValue;

        UserStatus(String value) {
            mValue = value;
        }

        /**
         * @return the status whose value is status (case ignored), or null when none matches.
         */
        public static UserStatus fromValue(String status) {
            if (status != null) {
                for (UserStatus userStatus : values()) {
                    if (userStatus.mValue.equalsIgnoreCase(status)) {
                        return userStatus;
                    }
                }
            }

            return null;
        }
    }

    @DatabaseField(columnName = ID_COLUMN, id = true)
    @SerializedName("id")
    private Long mId;

    @DatabaseField(columnName = "name")
    @SerializedName("nome")
    private String mName;

    @DatabaseField(columnName = "email")
    @SerializedName("email")
    private String mEmail;

    @DatabaseField(columnName = "photo_url")
    @SerializedName("foto")
    private String mPhotoUrl;

    @DatabaseField(columnName = "status")
    @SerializedName("status")
    private UserStatus mStatus;

    @DatabaseField(columnName = "team_id")
    @SerializedName("time_id")
    private int mTeamId;

    @DatabaseField(columnName = "token")
    @SerializedName("token")
    private String mToken;

    @DatabaseField(columnName = ACTIVE_COLUMN)
    private int mActive;

    @DatabaseField(columnName = "no_captain")
    private boolean mNoCaptain;

    public UserBean() {
        // Required by Gson and ORMLite.
    }

    public Long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public UserStatus getStatus() {
        return mStatus;
    }

    /**
     * The login code gives the status as text ("authorized"); it is kept as the matching
     * {@link UserStatus}, or null for an unknown text.
     */
    public void setStatus(String status) {
        mStatus = UserStatus.fromValue(status);
    }

    public int getTeamId() {
        return mTeamId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public boolean isActive() {
        return mActive == 1;
    }

    /**
     * @param active 1 for the active user, 0 for the others.
     */
    public void setActive(int active) {
        mActive = active;
    }

    public boolean withoutCaptain() {
        return mNoCaptain;
    }

    public void setNoCaptain(boolean noCaptain) {
        mNoCaptain = noCaptain;
    }
}
