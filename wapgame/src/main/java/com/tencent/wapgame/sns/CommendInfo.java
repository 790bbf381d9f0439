package com.tencent.wapgame.sns;

/**
 * 推荐信息, element of CommendInfoPage.
 */
public class CommendInfo {
}
