/*
 * Declares the string keys that tie each network request to the observer event dispatched when its
 * response is handled. Logic classes pass one of these to NetManager, and their callbacks dispatch
 * req.cmd through UiObserverManager, so a screen listens for the same constant it expects. Every
 * value shown is distinct, so events of different kinds are not confused.
 */
package com.obtenix.zyj.logic;

public interface CmdConst {
    //通用
    String Cmd_Perspective = "cmd_perspective";    //币观点
    String Cmd_ViewPoint = "cmd_view_point";  //币圈视点
    String Cmd_REVISE = "cmd_revise";  //修改密码
    String Cmd_FINDPASSWORD = "cmd_findpassword";  //忘记密码
    String Cmd_UPDATEPASSWORD = "cmd_updatepassword";  //修改密码
    String Cmd_LOGINOUT = "cmd_loginout";

    //首页
    String Cmd_StockLive = "cmd_stock_live";  //股市要闻（topnews）
    String Cmd_ArticleList = "cmd_article_list";  //获取文章页面的数据，包括文章标题，图片和摘要
    String Cmd_LoginResult = "cmd_login_result";  //登录
    /**
     * The value differs from Cmd_LoginResult only by the trailing s, which keeps login and
     * register events separate.
     */
    String Cmd_RegisterResult = "cmd_login_results";  //注册
    String Cmd_Webview = "cmd_webview";
    String Cmd_MESSAGE = "cmd_message";

    String Cmd_SearchResult = "cmd_search_result";
    String Cmd_SearchHot = "cmd_search_hot";
    String Cmd_SearchHotKey = "cmd_search_hot_key";

    //我的
    String Cmd_MINE = "cmd_mine";  //底部"我的"自由群
    String Cmd_PREROGA = "cmd_preroga";
    String Cmd_INFO = "cmd_info";  //批过的观点
    String Cmd_PHOTO = "cmd_photo";
    String Cmd_NOTICE = "cmd_notice";
    String Cmd_NOTICEINFO = "cmd_noticeinfo";   //消息详情
    String Cmd_TASK = "cmd_TASK";  //我的任务
    String Cmd_Shop = "cmd_shop"; //积分商城
    String Cmd_Shops = "cmd_shops"; //积分商城商品列表
    String Cmd_MYCOLLECT = "cmd_mycollect"; //文章收藏
    String Cmd_ACOUNT = "cmd_acount"; //积分账户
    String Cmd_BUY = "cmd_buy"; //积分兑换
    String Cmd_SHOWINFO = "cmd_showinfo"; //等待回答
    /**
     * Used by AnswerInfoLogic for the question-detail request, separate from Cmd_SHOWINFO.
     */
    String Cmd_ANSWER = "cmd_answer"; //等待回答1

    //自由群
    String Cmd_Group_ArticleList = "cmd_group_articlelist";  //文章类型
    String Cmd_Group_WashGold = "cmd_group_washgold";  //洗币群
    String Cmd_Group_SelectStock = "cmd_group_selectstock";  //我看好的
    String Cmd_Group_Banner = "cmd_group_banner";  //banner
    String Cmd_QUESTION = "cmd_question"; //提交问题

    //日历
    String Cmd_Calendar = "cmd_calendar"; //日历
    String Cmd_CONCERN = "cmd_concern"; //我的关注
}
