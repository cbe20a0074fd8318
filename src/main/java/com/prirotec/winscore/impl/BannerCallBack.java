/*
 * Receives the ad model once a banner request succeeds.
 */
package com.prirotec.winscore.impl;

import com.prirotec.winscore.banner.AdAlertViewModel;

public interface BannerCallBack {
    void onGetBannerSucceed(AdAlertViewModel adAlertViewModel);
}
