package com.telrotia.wdzktn;

/**
 * Holds only int constants. Codes repeat across groups, so a 1 or 0 means something only together
 * with the callback that receives it.
 */
public @interface JsCallbackResult {
	int WECHAT_LOGON_SUC = 1; // 微信登录成功
	int WECHAT_LOGON_FAIL = 0; // 微信登录失败
	int WECHAT_LOGON_CANCEL = 2; // 微信登录取消
	int WECHAT_LOGON_DENIED = 3; // 微信登录授权未通过
	int WECHAT_LOGON_OTHER_ERROR = 4; // 微信登录其他错误
	int REWARD_AD_OK = 1;           //    播放完成调用
	int REWARD_AD_ERROR = 0;       //    播放未完成调用
	int INSERT_AD_OK = 1;           //    播放完成调用
	int INSERT_AD_ERROR = 0;       //    播放未完成调用
	int FULL_AD_OK = 1;           //    播放完成调用
	int FULL_AD_ERROR = 0;       //    播放未完成调用
}
