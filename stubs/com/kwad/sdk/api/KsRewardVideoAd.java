// Stand-in for a loaded Kuaishou reward video.
package com.kwad.sdk.api;

public interface KsRewardVideoAd {
}
