/*
 * Holds one call record as three strings, name, phone and time, each read and written through a
 * plain getter and setter with no checks.
 */
package com.ixdazo.feihua.activity;

public class callRecords {
	/**
	 * The fields have package access, so classes in this package can also use them without the
	 * accessors.
	 */
	String callRecordsName;
	String callRecordsPhone;
	String callRecordsTime;//电话通话的时间
	public String getCallRecordsName() {
		return callRecordsName;
	}
	public void setCallRecordsName(String callRecordsName) {
		this.callRecordsName = callRecordsName;
	}
	public String getCallRecordsPhone() {
		return callRecordsPhone;
	}
	public void setCallRecordsPhone(String callRecordsPhone) {
		this.callRecordsPhone = callRecordsPhone;
	}
	public String getCallRecordsTime() {
		return callRecordsTime;
	}
	public void setCallRecordsTime(String callRecordsTime) {
		this.callRecordsTime = callRecordsTime;
	}
	
}
