/*
 * Setter-style callbacks with no failure variants: a boolean icon status, a float red-packet
 * amount, an int coupon count, a UserInfo, and four views fed by a RecommendAdvert.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.entity.UserInfo;

public interface MineFragmentInterface {
    void setNotificationIconStatus(boolean b);

    void setRedPacket(float nowRedPaper);

    void setCoupon(int nowCoupon);

    void setUserInfo(UserInfo userInfo);

    void setCommonIssueView(RecommendAdvert body);

    void setTopicResearchView(RecommendAdvert body);

    void setFeatureAdsView(RecommendAdvert body);

    void setWelfareAreaView(RecommendAdvert body);
}
