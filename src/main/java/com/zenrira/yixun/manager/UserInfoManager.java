package com.zenrira.yixun.manager;

import com.zenrira.yixun.data.AppSettings;

/**
 * Holds the remote app config (/api/ad/getConfig). Until it arrives it holds an empty config.
 */
public class UserInfoManager {
    private static UserInfoManager instance;
    private AppSettings userConfig = new AppSettings();

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public AppSettings getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(AppSettings userConfig) {
        this.userConfig = userConfig;
    }
}
