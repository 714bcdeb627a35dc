/*
 * Stores chat messages, friend-list entries, per-user message counts and call logs in one local
 * SQLite database, and saves bitmaps and byte arrays as files. Every chat-side method works on the
 * single wide chatmsg table, and rows of different kinds are told apart by the SysOrChat and
 * Identifying columns; records travel in and out as ObjMsgs. Call logs use two small tables,
 * callRecords for the full history and callTemp for entries that can be wiped. The instance
 * methods act on the DBHelper passed as their first argument, not on this, and most of them report
 * a failure by printing it and returning a default instead of throwing.
 */
package com.ixdazo.feihua.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.ContactsContract;

import com.ixdazo.feihua.activity.callRecords;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据库帮助类（sqlite）  里面的变量都是数据库列名 请万万改不得
 */
public class DBHelper extends SQLiteOpenHelper{
	/**
	 * Base folder for files, taken from external storage when the object is built; onCreate
	 * appends a subfolder to it only on the run that creates the tables.
	 */
	public String objPath= Environment.getExternalStorageDirectory()+"/";
	/**
	 * Kept so lxrData can reach the content resolver through any helper instance.
	 */
	private Context context;
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context=context;
	}
	/**
	 * Creates the three tables. The column names here must match the keys and columns used by the
	 * methods below.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//YouOrMe标记聊天信息是你发给我的还是我发给你的
		//系统消息sysOrChat=system 聊天 sysOrChat=chat 
		String mySql="create table chatmsg(id INTEGER primary key autoincrement,Mid VARCHAR(32),UserId VARCHAR(32),formUserId VARCHAR(32),Type VARCHAR(32),Msg VARCHAR(8000),ClientURL VARCHAR(8000),SendDate VARCHAR(32),UserName VARCHAR(32),SysOrChat VARCHAR(2),Oid VARCHAR(32),SendId VARCHAR(32),RequestId VARCHAR(32),Content varchar(8000),NickName varchar(200),ApplyDate varchar(2000),ApplyState varchar(100),YouOrMe varchar(2000),YouIdMyId varchar(32),msgName VARCHAR(200),MsgId VARCHAR(32),FriendId VARCHAR(32),BusinessNo VARCHAR(32),Identifying VARCHAR(32),HeadImages VARCHAR(8000),ImagesNo VARCHAR(32),FriendState VARCHAR(32))";
		// The two call tables share one layout, so the same callRecords object maps to either of
		// them.
		String callRecords = "CREATE TABLE callRecords (id INTEGER primary key autoincrement,name VARCHAR(10),phone VARCHAR(20),time VARCHAR(40))";
		String callTemp = "CREATE TABLE callTemp (id INTEGER primary key autoincrement,name VARCHAR(10),phone VARCHAR(20),time VARCHAR(40))";
		db.execSQL(mySql);
		db.execSQL(callRecords);
		db.execSQL(callTemp);
		//默认放到gandy下
		objPath+="gandy/";
	}
	/**
	 * 修改sqlite的版本后会到这里来
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every table and rebuilds it empty, so all stored chat and call
		// data is lost on upgrade.
		String sql="drop table if exists chatmsg";
		db.execSQL(sql);
		db.execSQL("drop table if exists callRecords");
		db.execSQL("drop table if exists callTemp");
		onCreate(db);
	}
	
	/**
	 * 根据索引删除数据
	 * @param dbs
	 */
	public void deletes(DBHelper dbs,String msgName){
		// The delete runs on the helper that is passed in; getReadableDatabase normally hands back
		// a writable connection, which lets the delete go through.
		SQLiteDatabase db = dbs.getReadableDatabase();
		String table = "chatmsg";
		String whereClause = "msgName=?";
		String[] whereArgs={msgName};
		db.delete(table, whereClause, whereArgs);
	}
	
	/**
	 * 获得手机联系人
	 */
	public void lxrData(DBHelper dbHelper) {
		// Reads only the generic DATA1 column of every contact data row, so phone numbers, e-mail
		// addresses and other kinds of data all come back mixed together; each value is printed,
		// nothing is returned, and any error is ignored.
		Cursor cursor = dbHelper.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.DATA1}, null, null, null);
		try{
			if(cursor!=null){  
				while(cursor.moveToNext()){  
					String data=cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
					System.out.println(data);
				}  
			}  
		}catch (Exception e) {}
	}
	
	/**
	 * 判断表中的数据有多少条
	 * @return
	 */
	public int dataCount(DBHelper dbs){
		// COUNT(*) always yields exactly one row, so moving to it once is enough; i stays 0 only
		// when the cursor is null.
		int i=0;
		SQLiteDatabase db=null;
		Cursor cursor=null;
		db=dbs.getWritableDatabase();
		String sql="SELECT COUNT(*) AS CNT FROM chatmsg";
		cursor=db.rawQuery(sql, null);
		if(cursor!=null){
			cursor.moveToNext();
			i=cursor.getInt(cursor
					.getColumnIndex("CNT"));
			//用完以后关闭游标  
            cursor.close();
		}
		return i;
	}
	/**
	 * 添加数据库
	 */
	public void addData(DBHelper db,ObjMsgs info){
		// Only the columns put here are filled; MsgId, FriendId, BusinessNo, Identifying,
		// HeadImages, ImagesNo and FriendState stay NULL on rows added by this method, so the
		// lookups on those columns do not match such rows.
		ContentValues values=new ContentValues();
		values.put("Mid", info.getMid());
		values.put("UserId", info.getUserId());
		values.put("formUserId", info.getFormUserId());
		values.put("Type", info.getType());
		values.put("Msg", info.getMsg());
		values.put("ClientURL", info.getClientURL());
		values.put("SendDate", info.getSendDate());
		values.put("UserName", info.getUserName());
		values.put("SysOrChat", info.getSysOrChat());
		
		values.put("Oid", info.getOid());
		values.put("SendId", info.getSendId());
		values.put("RequestId", info.getRequestId());
		values.put("Content", info.getContent());
		values.put("NickName", info.getNickName());
		values.put("ApplyDate", info.getApplyDate());
		values.put("ApplyState", info.getApplyState());
		
		values.put("UserName", info.getUserName());
		values.put("YouOrMe", info.getYouOrMe());
		values.put("YouIdMyId", info.getYouIdMyId());
		// insert returns -1 on failure instead of throwing, and that result is dropped here.
		db.getWritableDatabase().insert("chatmsg", null, values);
	}
	
	/**
	 * 查询聊天信息
	 * @param db
	 */
	public ArrayList<ObjMsgs> selectMsg(DBHelper db,String MYIdYOUId){
		Cursor cursor =null;
		// Returns the chat rows for one conversation key, in whatever order SQLite scans them, and
		// leaves out system rows (SysOrChat = "system").
		String sql="select * from chatmsg where YouIdMyId=? and SysOrChat=?";
		ArrayList<ObjMsgs> list=new ArrayList<ObjMsgs>();
		ObjMsgs objmsg=null;
		try{
			cursor = db.getReadableDatabase().rawQuery(sql, new String[]{MYIdYOUId,"chat"});
			if(cursor!=null){
				while(cursor.moveToNext()){
					objmsg=new ObjMsgs();
					objmsg.setMid(cursor.getString(cursor.getColumnIndex("Mid")));
					objmsg.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
					objmsg.setType(cursor.getString(cursor.getColumnIndex("Type")));
					objmsg.setFormUserId(cursor.getString(cursor.getColumnIndex("formUserId")));
					objmsg.setMsg(cursor.getString(cursor.getColumnIndex("Msg")));
					objmsg.setClientURL(cursor.getString(cursor.getColumnIndex("ClientURL")));
					objmsg.setSendDate(cursor.getString(cursor.getColumnIndex("SendDate")));
					objmsg.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
					objmsg.setYouOrMe(cursor.getString(cursor.getColumnIndex("YouOrMe")));
					
					objmsg.setSysOrChat(cursor.getString(cursor.getColumnIndex("SysOrChat")));
					
					objmsg.setYouIdMyId(cursor.getString(cursor.getColumnIndex("YouIdMyId")));
					list.add(objmsg);
				}
			}
			// Any exception is swallowed, and the list built up to that point is returned, which
			// can be empty.
			cursor.close();
		}catch(Exception e){}
		return list;
	}
	
	/**
	 * 判断表中该条消息是否存在 不存在时返回true
	 */
	public boolean conditionFindUtil(DBHelper dbs,String MsgId){
		// The result is inverted: true means no match was found. For MsgId "a1" and one stored row
		// with MsgId "a1", the loop sets isFind to false; with no such row it stays true.
		boolean isFind = true;
		Cursor cursor =null;
		String sql="select * from chatmsg where MsgId=?";
		try {
			cursor = dbs.getReadableDatabase().rawQuery(sql,new String[]{MsgId});
			if(cursor != null){
				while(cursor.moveToNext()){
					// A matching row whose column is the empty string is skipped, so looking up ""
					// returns true even when such rows exist.
					if(!cursor.getString(cursor.getColumnIndex("MsgId")).equals("")){
						isFind=false;
						break;
					}	
				}
			}
			cursor.close();
		} catch (Exception e) {
			try {
				cursor.close();
				e.printStackTrace();
			} catch (Exception e2) {}
		}
		return isFind;
	}
	
	/**
	 * 判断表中该朋友是否存在 不存在时返回true
	 */
	public boolean IsGetFriends(DBHelper dbs,String FriendId){
		// Same pattern as conditionFindUtil, keyed on FriendId: true means no friend row holds
		// this id.
		boolean isFind = true;
		Cursor cursor =null;
		String sql="select * from chatmsg where FriendId=?";
		try {
			cursor = dbs.getReadableDatabase().rawQuery(sql,new String[]{FriendId});
			if(cursor != null){
				while(cursor.moveToNext()){
					if(!cursor.getString(cursor.getColumnIndex("FriendId")).equals("")){
						isFind=false;
						break;
					}	
				}
			}
			cursor.close();
		} catch (Exception e) {
			if(cursor!=null){
				cursor.close();
			}
			e.printStackTrace();
		}
		return isFind;
	}
	
	/**判断好友申请是否被添加过 未添加过时返回true
	 */
	public boolean AddFriendMsg(DBHelper dbs,String BusinessNo){
		// Same pattern keyed on BusinessNo: true means no stored row has this number yet, so the
		// request counts as not yet handled.
		boolean isFind = true;
		Cursor cursor =null;
		String sql="select * from chatmsg where BusinessNo=?";
		try {
			cursor = dbs.getReadableDatabase().rawQuery(sql,new String[]{BusinessNo});
			if(cursor != null){
				while(cursor.moveToNext()){
					if(!cursor.getString(cursor.getColumnIndex("BusinessNo")).equals("")){
						isFind=false;
						break;
					}	
				}
			}
			cursor.close();
		} catch (Exception e) {
			if(cursor!=null){
				cursor.close();
			}
			e.printStackTrace();
		}
		return isFind;
	}
	
	
	
	/**根据用户ID 查询他的昵称 图片
	 * @param dbs
	 * @param SendId
	 * @return
	 */
	public HashMap<String, Object>  findsHandImage(DBHelper dbs,String SendId){
		Cursor cursor =null;
		String sql="select * from chatmsg where Identifying=? and UserId=?";
		// Friend-list rows are the ones whose Identifying is "User_GetFriendsList"; the query runs
		// outside the try, so an error while opening or querying reaches the caller.
		cursor = dbs.getReadableDatabase().rawQuery(sql, new String[]{"User_GetFriendsList",SendId});
		HashMap<String, Object> map=new HashMap<String, Object>();
		try{
			// Only the first matching row is read; if nothing matches, the map is returned empty
			// and callers must handle missing keys.
			if(cursor!=null && cursor.moveToFirst()){
				String HeadImages=cursor.getString(cursor.getColumnIndex("HeadImages"));
				String UserId=cursor.getString(cursor.getColumnIndex("UserId"));
				String NickName=cursor.getString(cursor.getColumnIndex("NickName"));
				String UserName=cursor.getString(cursor.getColumnIndex("UserName"));
				map.put("HeadImages", HeadImages);
				map.put("UserId", UserId);
				map.put("NickName", NickName);
				map.put("UserName", UserName);
			}
			cursor.close();
		}catch(Exception e){
			System.out.println(e);
		}
		return map;
	}
	
	/**获取所有系统消息来加朋友的
	 * @param dbs
	 * @return 出错时返回null
	 */
	public ArrayList<ObjMsgs>  getAllAddFriendMsg(DBHelper dbs){
		Cursor cursor =null;
		String sql="select * from chatmsg where SysOrChat=?";
		// Picks every system row, not only friend requests, and fills just the system-message
		// fields of each ObjMsgs.
		cursor = dbs.getReadableDatabase().rawQuery(sql, new String[]{"system"});
		ArrayList<ObjMsgs> list=new ArrayList<ObjMsgs>();
		ObjMsgs objmsg=null;
		try{
			if(cursor!=null){
				while(cursor.moveToNext()){
					objmsg=new ObjMsgs();
					objmsg.setOid(cursor.getString(cursor.getColumnIndex("Oid")));
					objmsg.setSendId(cursor.getString(cursor.getColumnIndex("SendId")));
					objmsg.setRequestId(cursor.getString(cursor.getColumnIndex("RequestId")));
					objmsg.setContent(cursor.getString(cursor.getColumnIndex("Content")));
					objmsg.setNickName(cursor.getString(cursor.getColumnIndex("NickName")));
					
					objmsg.setApplyDate(cursor.getString(cursor.getColumnIndex("ApplyDate")));
					objmsg.setApplyState(cursor.getString(cursor.getColumnIndex("ApplyState")));
					objmsg.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
					
					objmsg.setSysOrChat(cursor.getString(cursor.getColumnIndex("SysOrChat")));
					list.add(objmsg);
				}
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
			// Unlike the other list readers, an error returns null here instead of a partial list.
			return null;
			}
		return list;
	}
	
	/**是否同意好友的请求
	 * @param db
	 * @param Oid
	 * @return
	 */
	public boolean isAgreeFriends(DBHelper db,String Oid){
		boolean flag=false;
		String sql="";
		SQLiteDatabase dbs=null;
		try{
			// The Oid argument is matched against BusinessNo, and the row is marked accepted by
			// setting FriendState to "yes"; flag is true even when no row matched.
			sql="update chatmsg set FriendState=? where BusinessNo=?";
			dbs=db.getWritableDatabase();
			dbs.execSQL(sql, new Object[]{"yes",Oid});
			flag=true;
		}catch(Exception e){
			System.out.println(e);
		}finally{
			if(dbs!=null){
				// Closing here shuts the helper's shared connection; later getWritableDatabase or
				// getReadableDatabase calls open a fresh one.
				dbs.close();
			}
		}
		return flag;
	}
	
	/**
	 * 保存图片
	 */
	public static void saveImage(String path,String name,Bitmap bmp) {
		// Creates the whole folder chain if missing and overwrites any file that already has the
		// same name.
		File imgsPath = new File(path);
		if(!imgsPath.exists()){
			imgsPath.mkdirs();
		}
		File img = new File(imgsPath,name);  
		FileOutputStream fos = null;
		try {  
			fos = new FileOutputStream(img);
			fos.flush();
			// PNG is lossless, so the quality value of 50 has no effect; the file ends up as a
			// full PNG encoding.
			bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes the whole byte array to path/fname, creating the folders first and replacing any
	 * existing file; errors are printed, not thrown.
	 */
	public static void writeToSDCard(String path, String fname,byte[] data){
	       File file = null; //I want to write the contents of the mbyte[] to a file in the sdcard.
	       File sdcard = new File(path);
	       if(!sdcard.exists()){
	    	   sdcard.mkdirs();
	       }
	       file = new File(sdcard,fname);
	       FileOutputStream fos = null;
	       try {
	    	 fos = new FileOutputStream(file);
	    	 fos.write(data);
	    	 fos.flush();
	       } catch (Exception e) {
	         e.printStackTrace();
	       }finally{
	    	 if(fos!=null){
	    	   try {
	    		  fos.close();
	    	   } catch (IOException e) {
	    		  e.printStackTrace();
	    	   }
	    	 }
	       }
	}


	/**清空聊天表里面的数据 并重置自增id
	 * @param dbs
	 */
	public void clearDatas(DBHelper dbs) {
		dbs.getWritableDatabase().execSQL("DELETE FROM chatmsg");
		// Resetting the sqlite_sequence entry makes AUTOINCREMENT start again, so the next insert
		// after clearing gets id 1 instead of carrying on from the old maximum.
		dbs.getWritableDatabase().execSQL("update sqlite_sequence set seq=0 where name='chatmsg'"); 
	}
	/**删除好友FriendId
	 * @param dbs
	 * @param FriendId
	 */
	public void User_DelFriends(DBHelper dbs,String FriendId){
		// Removes only the friend-list rows for this friend; messages and other rows sharing the
		// FriendId stay.
		dbs.getWritableDatabase().execSQL("delete from chatmsg where FriendId=? and Identifying='User_GetFriendsList'", new Object[]{FriendId});
	}
	/**删除所有好友
	 * @param dbs
	 */
	public void DelAllFriends(DBHelper dbs) {
		dbs.getWritableDatabase().execSQL("delete from chatmsg where Identifying='User_GetFriendsList'");
	}
	
	/**更新数据库里面对应信息的条数
	 * @param dbs
	 * @param UserId
	 * @param counts
	 */
	public void updateImagesNo(DBHelper dbs,String UserId,String counts){
		// Per-user counters live in rows whose Identifying is "msgCount", with the count stored as
		// text in ImagesNo; if no such row exists for the user, nothing is updated.
		String sql="update chatmsg set ImagesNo=? where SendId=? and Identifying='msgCount'";
		dbs.getWritableDatabase().execSQL(sql, new Object[]{counts,UserId});
	}
	
	/**查询某个用户的信息条数
	 * @param db
	 * @param UserId
	 * @return
	 */
	public String selectImageNo(DBHelper db,String UserId){
		// Returns the ImagesNo of the last matching row, "" when there is none, and "0" when the
		// query fails.
		Cursor cursor =null;
		String sql="select * from chatmsg where SendId=? and Identifying=?";
		String ImagesNo="";
		try{
			cursor = db.getReadableDatabase().rawQuery(sql, new String[]{UserId,"msgCount"});
			if(cursor!=null){
				while(cursor.moveToNext()){
					ImagesNo=cursor.getString(cursor.getColumnIndex("ImagesNo"));
				}
			}
			cursor.close();
			return ImagesNo;
		}catch(Exception e){
			ImagesNo="0";
			if(cursor!=null){
				cursor.close();
			}
			e.printStackTrace();
		}
		return ImagesNo;
	}
	
	/**判断该用户的消息条数记录是否不存在 不存在时返回true
	 * @param dbs
	 * @param SendId
	 * @return 
	 */
	public boolean AddMsgCount(DBHelper dbs,String SendId){
			// True when the user has no counter row yet, which tells callers whether to insert one
			// before calling updateImagesNo.
			boolean isFind = true;
			Cursor cursor =null;
			String sql="select * from chatmsg where SendId=? and Identifying=?";
			try {
				cursor = dbs.getReadableDatabase().rawQuery(sql,new String[]{SendId,"msgCount"});
				if(cursor != null){
					while(cursor.moveToNext()){
						if(!cursor.getString(cursor.getColumnIndex("SendId")).equals("")){
							isFind=false;
							break;
						}	
					}
				}
				cursor.close();
			} catch (Exception e) {
				if(cursor!=null){
					cursor.close();
				}
				e.printStackTrace();
			}
			return isFind;
		}
	/**查询消息显示的图片
	 * @param db
	 * @param FriendsId
	 * @return
	 */
	public String selectHandImages(DBHelper db,String FriendsId){
		// Returns the last matching friend row's HeadImages, "" if the friend is absent, and "0"
		// on an error.
		Cursor cursor =null;
		String sql="select * from chatmsg where UserId=? and Identifying=?";
		String HeadImages="";
		try{
			cursor = db.getReadableDatabase().rawQuery(sql, new String[]{FriendsId,"User_GetFriendsList"});
			if(cursor!=null){
				while(cursor.moveToNext()){
					HeadImages=cursor.getString(cursor.getColumnIndex("HeadImages"));
				}
			}
			cursor.close();
			return HeadImages;
		}catch(Exception e){
			HeadImages="0";
			if(cursor!=null){
				cursor.close();
			}
			e.printStackTrace();
		}
		return HeadImages;
	}
	
	
	
	//通话记录
	
	/**
	 * 添加联系记录
	 */
	public void callRecordsAdd(DBHelper dbs,callRecords info){
		ContentValues values=new ContentValues();
		values.put("name", info.getCallRecordsName());
		values.put("phone", info.getCallRecordsPhone());
		values.put("time", info.getCallRecordsTime());
		dbs.getWritableDatabase().insert("callRecords", null, values);
	}
	
	/**
	 * 查询所有联系人通话记录
	 * @param dbs
	 * @return
	 */
	public ArrayList<callRecords> SelectCallRecordsAll(DBHelper dbs){
		ArrayList<callRecords> list=new ArrayList<callRecords>();
		callRecords record=null;
		try {
			// Newest entries first, taken by descending autoincrement id rather than by the stored
			// time text.
			String sql="select * from callRecords order by id desc";
			Cursor cursor = dbs.getReadableDatabase().rawQuery(sql, null);
			if(cursor!=null){  
				while(cursor.moveToNext()){  
					record=new callRecords();
					record.setCallRecordsName(cursor.getString(cursor.getColumnIndex("name")));
					record.setCallRecordsPhone(cursor.getString(cursor.getColumnIndex("phone")));
					record.setCallRecordsTime(cursor.getString(cursor.getColumnIndex("time")));
					list.add(record);
				}  
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得callTemp数据所有列表
	 * @param dbs
	 * @return
	 */
	public ArrayList<callRecords> SelectAllCallTemp(DBHelper dbs){
		ArrayList<callRecords> list=new ArrayList<callRecords>();
		callRecords record=null;
		try {
			// GROUP BY phone keeps one row per number, and the name and time shown come from a row
			// SQLite picks within each group; time is text, so the sort is by string order, not by
			// date.
			String sql="select * from callTemp group by phone order by time desc";
			Cursor cursor = dbs.getReadableDatabase().rawQuery(sql, null);
			if(cursor!=null){  
				while(cursor.moveToNext()){  
					record=new callRecords();
					record.setCallRecordsName(cursor.getString(cursor.getColumnIndex("name")));
					record.setCallRecordsPhone(cursor.getString(cursor.getColumnIndex("phone")));
					record.setCallRecordsTime(cursor.getString(cursor.getColumnIndex("time")));
					list.add(record);
				}  
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 添加通话缓存
	 * @param dbs
	 * @param info
	 */
	public void callTempAdd(DBHelper dbs,callRecords info){
		ContentValues values=new ContentValues();
		values.put("name", info.getCallRecordsName());
		values.put("phone", info.getCallRecordsPhone());
		values.put("time", info.getCallRecordsTime());
		dbs.getWritableDatabase().insert("callTemp", null, values);
	}
	
	public void cleanAllCallTemp(DBHelper db){
		// Unlike clearDatas, the autoincrement counter of callTemp is left as it is.
		db.getWritableDatabase().execSQL("DELETE from callTemp");
	}
}
