/*
 * Holds one snapshot of app-wide configuration: mostly int switches and counts, plus strings for
 * text and image references. It is filled either all at once through the long constructor, or left
 * at defaults by the empty one. The class has no setters, so reads go through the getters. For
 * example, ChangeFragment loads a banner only when getSigmobBanner() returns 1.
 */
package com.zenrira.yixun.data;

public class AppSettings {

    /**
     * Starts at 20 only for objects built with the no-argument constructor. The full constructor
     * runs after this initializer and overwrites it with its coolingTime argument, even when that
     * argument is 0.
     */
    int coolingTime = 20;
    String emailContact;
    int startSwitch;
    int phoneModel;
    int phoneDebug;
    int suspicious;
    int phoneRoot;

    int phoneCharge;
    int phoneCard;
    int gamesMoreOpen;
    int slider;
    int ipNumberType;
    int lowPriceSwitch;
    int lowPrice;
    int timeInterval;
    int phoneEmulator;

    int requestsAmount;
    int unblockingTimes;
    int gromoreSigmob;
    int sigmobSplash;

    int sigmobBanner;
    int sigmobInterstitial;
    int sigmobReward;

    String name;
    String ipAddress;
    String headNotice;
    int skitsDeductGold;
    int signInGold;
    int shortVideoNum;
    int questionsNum;

    String invitationName;

    String hint;
    String note;
    String shopUrl;
    String icon;
    String startupImage;
    int shortEpisodes;

    int templateMine;
    String slideshow;

    String skitId;
    String skitsAward;
    String logoMessage;


    /**
     * Takes 42 values by position, in an order that differs from the field declarations:
     * phoneEmulator comes third, coolingTime fifteenth and emailContact last. Many neighbouring
     * parameters share the type int or String, so a caller that swaps two of them still compiles
     * and silently stores values in the wrong fields.
     */
    public AppSettings(
            int startSwitch,
            int phoneModel,
            int phoneEmulator,
            int phoneDebug,
            int suspicious,
            int phoneRoot,
            int phoneCharge,
            int phoneCard,
            int gamesMoreOpen,
            int slider,
            int ipNumberType,
            int lowPriceSwitch,
            int lowPrice,
            int timeInterval,
            int coolingTime,
            int requestsAmount,
            int unblockingTimes,
            int gromoreSigmob,
            int sigmobSplash,
            int sigmobBanner,
            int sigmobInterstitial,
            int sigmobReward,
            String name,
            String ipAddress,
            String headNotice,
            int skitsDeductGold,
            int signInGold,
            int shortVideoNum,
            int questionsNum,
            String invitationName,
            String hint,
            String note,
            String shopUrl,
            String icon,
            String startupImage,
            int shortEpisodes,
            int templateMine,
            String slideshow,
            String skitId,
            String skitsAward,
            String logoMessage,
            String emailContact
    ) {

        // Assignments run in a different order from the parameters, but each line writes its own
        // field, so the order has no effect on the result.
        this.emailContact = emailContact;
        this.startSwitch = startSwitch;
        this.phoneModel = phoneModel;
        this.phoneDebug = phoneDebug;
        this.suspicious = suspicious;
        this.phoneRoot = phoneRoot;
        this.phoneCharge = phoneCharge;
        this.phoneCard = phoneCard;
        this.gamesMoreOpen = gamesMoreOpen;
        this.slider = slider;
        this.ipNumberType = ipNumberType;
        this.lowPriceSwitch = lowPriceSwitch;
        this.lowPrice = lowPrice;
        this.timeInterval = timeInterval;
        this.phoneEmulator = phoneEmulator;
        this.coolingTime = coolingTime;
        this.requestsAmount = requestsAmount;
        this.unblockingTimes = unblockingTimes;
        this.gromoreSigmob = gromoreSigmob;
        this.sigmobSplash = sigmobSplash;
        this.sigmobBanner = sigmobBanner;
        this.sigmobInterstitial = sigmobInterstitial;
        this.sigmobReward = sigmobReward;
        this.name = name;
        this.ipAddress = ipAddress;
        this.headNotice = headNotice;
        this.skitsDeductGold = skitsDeductGold;
        this.signInGold = signInGold;
        this.shortVideoNum = shortVideoNum;
        this.questionsNum = questionsNum;
        this.invitationName = invitationName;
        this.hint = hint;
        this.note = note;
        this.shopUrl = shopUrl;
        this.icon = icon;
        this.startupImage = startupImage;
        this.shortEpisodes = shortEpisodes;
        this.templateMine = templateMine;
        this.slideshow = slideshow;
        this.skitId = skitId;
        this.skitsAward = skitsAward;
        this.logoMessage = logoMessage;
    }

    /**
     * Only part of the fields have getters. phoneModel, ipNumberType, lowPriceSwitch, lowPrice,
     * timeInterval, ipAddress, skitsDeductGold, questionsNum and invitationName have none; they
     * are package-private and readable only from code in com.zenrira.yixun.data.
     */
    public String getHint() {
        return hint;
    }

    public String getNote() {
        return note;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public int getShortEpisodes() {
        return shortEpisodes;
    }

    public String getName() {
        return name;
    }

    public int getCoolingTime() {
        return coolingTime;
    }

    public String getEmailContact() {
        return emailContact;
    }

    public int getGamesMoreOpen() {
        return gamesMoreOpen;
    }

    public int getGromoreSigmob() {
        return gromoreSigmob;
    }


    public String getHeadNotice() {
        return headNotice;
    }

    public String getIcon() {
        return icon;
    }

    public String getLogoMessage() {
        return logoMessage;
    }

    public int getPhoneCharge() {
        return phoneCharge;
    }

    public int getPhoneCard() {
        return phoneCard;
    }

    public int getPhoneDebug() {
        return phoneDebug;
    }


    public int getRequestsAmount() {
        return requestsAmount;
    }

    /**
     * ChangeFragment compares this with 1 to decide whether to load a banner. Any other value,
     * including the 0 of a default-constructed object, skips the banner.
     */
    public int getSigmobBanner() {
        return sigmobBanner;
    }

    public int getSigmobInterstitial() {
        return sigmobInterstitial;
    }

    public int getSigmobReward() {
        return sigmobReward;
    }

    public int getSigmobSplash() {
        return sigmobSplash;
    }

    public int getSignInGold() {
        return signInGold;
    }

    public String getSkitId() {
        return skitId;
    }

    public String getSkitsAward() {
        return skitsAward;
    }

    public int getSlider() {
        return slider;
    }

    public String getSlideshow() {
        return slideshow;
    }

    public int getStartSwitch() {
        return startSwitch;
    }

    public String getStartupImage() {
        return startupImage;
    }

    public int getSuspicious() {
        return suspicious;
    }

    public int getTemplateMine() {
        return templateMine;
    }

    public int getUnblockingTimes() {
        return unblockingTimes;
    }

    public int getPhoneEmulator() {
        return phoneEmulator;
    }

    public int getPhoneRoot() {
        return phoneRoot;
    }

    public int getShortVideoNum() {
        return shortVideoNum;
    }

    /**
     * Leaves every int at 0 except coolingTime, which stays 20, and every String at null, so
     * callers reading text from such an object must handle null.
     */
    public AppSettings() {
    }

}
