/*
 * Holds one process-wide copy of the ad settings. setConfig replaces all twenty values at once,
 * and the getters hand them to whoever shows or counts ads. Until setConfig runs, the numbers read
 * 0 and the strings read empty.
 */
package com.zenrira.yixun.manager;

/**
 * Ad ids and switches from /api/ad/getConfig: the CSJ app and code ids, the WindMill (Sigmob)
 * app and placement ids, the show switches and the daily reward-ad limit.
 */
public class AdConfigManager {
    /**
     * Created lazily by getInstance and never reset, so the values last as long as the process.
     */
    private static AdConfigManager instance;
    private int appId;
    private int splashId;
    private int bannerId;
    private int fullScreenId;
    private int rewardId;
    private int splashOpen;
    private int bannerOpen;
    private int fullScreenOpen;
    private int maxShowReward;
    private int sigmobAppId;
    private String sigmobSplashId = "";
    private String sigmobBannerId = "";
    private String sigmobInterstitialId = "";
    private String sigmobRewardedId = "";
    private String pangKs0Limit = "";
    private String gptKs0Limit = "";
    private String gptPang0Limit = "";
    private String pangKs0AdId = "";
    private String gptKs0AdId = "";
    private String gptPang0AdId = "";

    /**
     * Synchronized so that two threads asking at the same moment both get the same object.
     */
    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * Every field is overwritten, so a caller must pass all twenty values each time; a null string
     * is stored as given and replaces the empty default.
     */
    public void setConfig(int appId, int splashId, int bannerId, int fullScreenId, int rewardId,
                          int splashOpen, int bannerOpen, int fullScreenOpen, int maxShowReward,
                          int sigmobAppId, String sigmobSplashId, String sigmobBannerId,
                          String sigmobInterstitialId, String sigmobRewardedId,
                          String pangKs0Limit, String gptKs0Limit, String gptPang0Limit,
                          String pangKs0AdId, String gptKs0AdId, String gptPang0AdId) {
        this.appId = appId;
        this.splashId = splashId;
        this.bannerId = bannerId;
        this.fullScreenId = fullScreenId;
        this.rewardId = rewardId;
        this.splashOpen = splashOpen;
        this.bannerOpen = bannerOpen;
        this.fullScreenOpen = fullScreenOpen;
        this.maxShowReward = maxShowReward;
        this.sigmobAppId = sigmobAppId;
        this.sigmobSplashId = sigmobSplashId;
        this.sigmobBannerId = sigmobBannerId;
        this.sigmobInterstitialId = sigmobInterstitialId;
        this.sigmobRewardedId = sigmobRewardedId;
        this.pangKs0Limit = pangKs0Limit;
        this.gptKs0Limit = gptKs0Limit;
        this.gptPang0Limit = gptPang0Limit;
        this.pangKs0AdId = pangKs0AdId;
        this.gptKs0AdId = gptKs0AdId;
        this.gptPang0AdId = gptPang0AdId;
    }

    public int getAppId() {
        return appId;
    }

    public int getSplashId() {
        return splashId;
    }

    public int getBannerId() {
        return bannerId;
    }

    public int getSplashOpen() {
        return splashOpen;
    }

    public int getBannerOpen() {
        return bannerOpen;
    }

    public int getFullScreenOpen() {
        return fullScreenOpen;
    }

    /**
     * Returns maxShowReward under another name.
     */
    public int getDailyAdLimit() {
        return maxShowReward;
    }

    public int getSigmobAppId() {
        return sigmobAppId;
    }

    public String getSigmobSplashId() {
        return sigmobSplashId;
    }

    /**
     * This getter and the next two return the WindMill string ids under shorter names: banner,
     * interstitial and reward.
     */
    public String getBannerPlacementId() {
        return sigmobBannerId;
    }

    public String getInterstitialPlacementId() {
        return sigmobInterstitialId;
    }

    public String getRewardPlacementId() {
        return sigmobRewardedId;
    }

    /**
     * The six values from here on are kept as the strings they arrived as; nothing here parses
     * them.
     */
    public String getPangKs0Limit() {
        return pangKs0Limit;
    }

    public String getGptKs0Limit() {
        return gptKs0Limit;
    }

    public String getGptPang0Limit() {
        return gptPang0Limit;
    }

    public String getPangKs0AdId() {
        return pangKs0AdId;
    }

    public String getGptKs0AdId() {
        return gptKs0AdId;
    }

    public String getGptPang0AdId() {
        return gptPang0AdId;
    }
}
