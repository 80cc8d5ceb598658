package com.pritedor.app.beans;

/**
 * 我的消息
 */
public class Myinfo {
}
