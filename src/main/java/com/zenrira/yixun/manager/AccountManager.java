package com.zenrira.yixun.manager;

import com.zenrira.yixun.data.User;

/**
 * Holds the logged-in user's profile, as CommonUtils.handleLoginResponse builds it from the
 * login and user-info answers. Until then it holds an empty profile.
 */
public class AccountManager {
    private static AccountManager instance;
    private User profile = new User();

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setProfile(User profile) {
        this.profile = profile;
    }

    public User getProfile() {
        return profile;
    }

    /** The whitelist flag ("whitelist"); 0 means the risk checks apply. */
    public int getWhitelist() {
        return profile.getWhitelist();
    }

    /** The user id ("id"); 0 until a profile is loaded. */
    public int getUserId() {
        return profile.getUserId();
    }

    /** The user's own invitation code ("invitation_code"). */
    public String getInvitationCode() {
        return profile.getInvitationCode();
    }

    /** The mobile number the account was registered with ("mobile"). */
    public String getMobile() {
        return profile.getMobile();
    }
}
