// Stand-in for the WindMill SDK's user age status.
package com.windmill.sdk;

public enum WindMillUserAgeStatus {
    WindAgeRestrictedStatusNO
}
