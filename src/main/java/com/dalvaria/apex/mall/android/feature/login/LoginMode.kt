package com.dalvaria.apex.mall.android.feature.login

/** 登录方式：短信验证码或密码。 */
enum class LoginMode { SMS, PASSWORD }
