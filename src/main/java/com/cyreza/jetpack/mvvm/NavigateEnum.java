package com.cyreza.jetpack.mvvm;

/**
 *
 * 在viewModel中操作可以使用该枚举
 * 控制页面
 */
public enum NavigateEnum {
    /**
     * 成功
     */
    SUCCESS,

    /**
     * 失败
     */
    ERROR,

    /**
     * 登录
     */
    LOGIN,

    /**
     * 绑定邮箱
     */
    BIND_EMAIL,

    /**
     * 获取验证码成功
     */
    GET_VERIFY_CODE_SUCCESS,

    /**
     * Paired with GET_VERIFY_CODE_SUCCESS. Values reach pages through onNavigate in
     * BindingViewModelActivity.
     */
    GET_VERIFY_CODE_FAIL,

    /**
     * 数据为空
     */
    EMPTY,

    /**
     * 评论结束
     */
    COMMENT_FINISH,

    /**
     * 列表加载结束
     */
    LOAD_DATA_FINISH,

    /**
     * 列表加载无更多数据
     */
    LOAD_NO_MORE_DATA,

    /**
     * 列表加载失败
     */
    LOAD_DATA_ERROR,

    /**
     * 闪屏页结束
     */
    SPLASH_FINISH
}
