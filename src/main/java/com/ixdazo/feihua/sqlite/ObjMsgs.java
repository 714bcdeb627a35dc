/*
 * Holds one chatmsg row in memory as plain string fields, filled by DBHelper's readers and read by
 * addData. Chat fields, system-message fields and the conversation keys all live in one object,
 * and each reader sets only the group it needs, leaving the other fields null.
 */
package com.ixdazo.feihua.sqlite;

/**
 * A mutable bean with no checks; every setter simply stores the given value, null included.
 */
public class ObjMsgs {
	/**
	 * Fields hold the stored column text exactly as it is; nothing is parsed or converted here.
	 */
	private String Mid;
	private String UserId;
	private String formUserId;
	private String Type;
	private String Msg;
	private String ClientURL;
	private String SendDate;
	private String UserName;
	private String SysOrChat;
	//系统消息属性
	private String Oid;
	private String SendId;
	private String RequestId;
	private String Content;
	private String NickName;
	private String ApplyDate;
	private String ApplyState;
	/**
	 * Marks which side of a chat sent the message; it is read back by selectMsg.
	 */
	private String YouOrMe;
	/**
	 * Conversation key that selectMsg filters on, so rows saved with a different key never appear
	 * in that chat.
	 */
	private String YouIdMyId;
	
	public String getMid() { return Mid; }
	public void setMid(String Mid) { this.Mid = Mid; }
	public String getUserId() { return UserId; }
	public void setUserId(String UserId) { this.UserId = UserId; }
	public String getFormUserId() { return formUserId; }
	public void setFormUserId(String formUserId) { this.formUserId = formUserId; }
	public String getType() { return Type; }
	public void setType(String Type) { this.Type = Type; }
	public String getMsg() { return Msg; }
	public void setMsg(String Msg) { this.Msg = Msg; }
	public String getClientURL() { return ClientURL; }
	public void setClientURL(String ClientURL) { this.ClientURL = ClientURL; }
	public String getSendDate() { return SendDate; }
	public void setSendDate(String SendDate) { this.SendDate = SendDate; }
	public String getUserName() { return UserName; }
	public void setUserName(String UserName) { this.UserName = UserName; }
	public String getSysOrChat() { return SysOrChat; }
	public void setSysOrChat(String SysOrChat) { this.SysOrChat = SysOrChat; }
	public String getOid() { return Oid; }
	public void setOid(String Oid) { this.Oid = Oid; }
	public String getSendId() { return SendId; }
	public void setSendId(String SendId) { this.SendId = SendId; }
	public String getRequestId() { return RequestId; }
	public void setRequestId(String RequestId) { this.RequestId = RequestId; }
	public String getContent() { return Content; }
	public void setContent(String Content) { this.Content = Content; }
	public String getNickName() { return NickName; }
	public void setNickName(String NickName) { this.NickName = NickName; }
	public String getApplyDate() { return ApplyDate; }
	public void setApplyDate(String ApplyDate) { this.ApplyDate = ApplyDate; }
	public String getApplyState() { return ApplyState; }
	public void setApplyState(String ApplyState) { this.ApplyState = ApplyState; }
	public String getYouOrMe() { return YouOrMe; }
	public void setYouOrMe(String YouOrMe) { this.YouOrMe = YouOrMe; }
	public String getYouIdMyId() { return YouIdMyId; }
	public void setYouIdMyId(String YouIdMyId) { this.YouIdMyId = YouIdMyId; }
	
}
