package app.core.biz.api.personal.event;

/**
 * Posted (sticky) on EventBus when the user's base info has been fetched, so that the home page
 * can show the avatar, the nickname and the current car. The profile pages post it empty after
 * a change, as a sign that the info must be fetched again.
 */
public class UserBaseInfoEvent {

    private String avatarPic;
    private String account;
    private String tel;
    private String tid;
    /**
     * "0" when the user has at least one car, "1" when none.
     */
    private String hasVehicle;
    private String userType;

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    /**
     * The avatar picture's address.
     */
    public String getAvatarUrl() {
        return avatarPic;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The account name, shown as the nickname.
     */
    public String getNickname() {
        return account;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public void setHasVehicle(String hasVehicle) {
        this.hasVehicle = hasVehicle;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Whether this is the empty event of a profile page after a change: the info must be fetched
     * again. A fetched info always carries the account ("" when there is none).
     */
    public boolean isEmpty() {
        return account == null;
    }
}
