package com.pritedor.app.beans;

/**
 * 登录界面的账号密码
 */
public class UserPow {
}
