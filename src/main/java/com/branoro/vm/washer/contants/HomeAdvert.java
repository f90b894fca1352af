package com.branoro.vm.washer.contants;

/**
 * 首页广告位
 */
public enum HomeAdvert {
    //轮播图(所处位置 固定在顶部 与下点滑动保持一致)
    Banner,
    //轮播图(所处位置 固定在顶部 与下方内容一起滑动)
    TopBanner,
    //系统公告
    NoticeInfo,
    //系统福利项
    WelfareInfo,
    //首页插件广告位
    Plug,
    //首页红包
    RedPacket,
    //首页一级导航模块
    BottomBootstrap,
    //首页金镑
    Golden,
    //首页导航tab广告位图标
    NavigatorIcon;
}
