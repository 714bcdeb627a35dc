/*
 * Name and number pair for one contact row, filled by T9Service.
 */
package com.ixdazo.feihua.other;

/**
 * 通讯录中的一个联系人：姓名和号码
 */
public class ContactBean {
	public final String name;
	public final String phone;

	public ContactBean(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}
}
