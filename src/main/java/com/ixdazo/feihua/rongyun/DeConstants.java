/*
 * Shared constants: a fixed string and integer request codes 1001 to 1007, each value distinct so
 * that one code can be told apart from another when compared.
 */
package com.ixdazo.feihua.rongyun;

/**
 * 
 * 常量类
 */
public class DeConstants {
    public static final String DEBUG = "-bob test-----";
    /*好友列表请求码 */
    public static final int FRIENDLIST_REQUESTCODE = 1001;
    /*用户搜索页 请求码*/
    public static final int SEARCH_REQUESTCODE = 1002;
    /*user信息*/
    public static final int PERSONAL_REQUESTCODE = 1003;
    /*群加入*/
    public static final int  GROUP_JOIN_REQUESTCODE = 1004;
    /*群推出*/
    public static final int  GROUP_QUIT_REQUESTCODE = 1005;
    /*userName修改*/
    public static final int  FIX_USERNAME_REQUESTCODE = 1006;
    /*userName删除*/
    public static final int  DELETE_USERNAME_REQUESTCODE = 1007;
}
