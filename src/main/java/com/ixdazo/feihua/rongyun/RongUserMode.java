package com.ixdazo.feihua.rongyun;

/**
 * 融云用户模型（GlobalVariable 取用户信息时创建）
 */
public class RongUserMode {
}
