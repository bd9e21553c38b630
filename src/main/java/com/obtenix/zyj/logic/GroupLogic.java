/*
 * Drives the group screen data: column types with a preview of their articles, a paged group list,
 * and a banner list, each held in a shared singleton and announced through observer events.
 * getModuleTypes() loads the column types into mTypeList and then issues one getTypeList() per
 * type. Those responses attach articles to the matching ModuleBean and dispatch
 * Cmd_Group_SelectStock. getWashGold() pages through groups, clearing on page 1 and appending
 * afterwards, while getWashBanner() replaces its list on each successful response. A null User
 * sends an empty userId and token.
 */
package com.obtenix.zyj.logic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.BannerBean;
import com.obtenix.zyj.bean.ModuleBean;
import com.obtenix.zyj.bean.NewsType;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.WashGoldBean1;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupLogic extends BaseLogic {
    private List<NewsType> mNewsTypeList = new ArrayList<>();
    /**
     * Rebuilt by getModuleTypes(). getTypeList() fills the article list of its entries by matching
     * ids.
     */
    private List<ModuleBean> mTypeList = new ArrayList<>();
    /**
     * Grows across pages of getWashGold() and is cleared when page 1 is requested.
     */
    private List<WashGoldBean1> mWashGoldList = new ArrayList<>();
    private List<BannerBean> mBannerList = new ArrayList<>();
    private static GroupLogic sIns;

    public static GroupLogic getInstance() {
        if (sIns == null)
            sIns = new GroupLogic();
        return sIns;
    }

    public List<NewsType> getNewsTypeList() {
        return mNewsTypeList;
    }

    /**
     * 显示列表类型
     */
    public List<ModuleBean> getTypeList() {
        return mTypeList;
    }

    /**
     * "cmd_group_washgold"命令返回的结果 洗货群
     */
    public List<WashGoldBean1> getWashGoldList() {
        return mWashGoldList;
    }

    public List<BannerBean> getBanner() {
        return mBannerList;
    }

    /**
     * 获取栏目类型，并为每个类型请求前3条文章
     *
     * @param userBean 当前用户，可为空
     */
    public void getModuleTypes(User userBean) {
        String url;
        // BaseUri already starts the query with '?', so the extra parameters follow with '&'.
        // moduleId is fixed at 2.
        if (userBean != null)
            url = "api/article/module/types" + BaseUri + "&moduleId=2&userId=" + userBean.getUserId() + "&token=" + userBean.getToken();
        else
            url = "api/article/module/types" + BaseUri + "&moduleId=2&userId=&token=";
        NetManager.getInstance().getRequest(url, Cmd_Group_ArticleList, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                LogUtils.d(resp.data);
                // On a failed request the old type list is left untouched and the failure is
                // dispatched as is.
                if (resp.status) {
                    // Cleared before parsing, so a parse error leaves the list empty rather than
                    // holding the previous types.
                    if (mTypeList != null)
                        mTypeList.clear();
                    try {
                        Gson gson = new Gson();
                        List<NewsType> list = gson.fromJson(resp.data, new TypeToken<List<NewsType>>() {
                        }.getType());
                        // Null or empty means no types, so the event is sent as failed with the
                        // no-more-data message.
                        if (list == null || list.size() == 0) {
                            resp.status = false;
                            resp.errorMsg = "没有更多数据了";
                            UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                        } else {
                            for (NewsType bean : list) {
                                ModuleBean module = new ModuleBean();
                                // The numeric id is turned into a string here because
                                // getTypeList() matches ids with String.equals.
                                module.setId(bean.getId() + "");
                                module.setIcon(bean.getIcon());
                                module.setTitle(bean.getTitle());
                                mTypeList.add(module);
                                // Requests page 1 with 3 rows for each type as it is added. For
                                // four types this sends four requests and later produces four
                                // Cmd_Group_SelectStock events. No Cmd_Group_ArticleList event is
                                // sent on this path.
                                getTypeList(module.id, userBean, 1, 3);
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        resp.status = false;
                        resp.errorMsg = e.toString();
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                } else
                    UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }

    /**
     * 请求某个栏目类型的文章列表，结果存入对应的 ModuleBean
     */
    public void getTypeList(final String typeId, User userBean, int page, int rows) {
        String url;
        if (userBean != null)
            url = "api/article/type/list" + BaseUri + "&page=" + page + "&rows=" + rows + "&typeId="+typeId+"&userId=" + userBean.getUserId() + "&token=" + userBean.getToken();
        else
            url = "api/article/type/list" + BaseUri + "&page=" + page + "&rows=" + rows + "&typeId="+typeId+"&userId=&token=";
        // Every type's response uses the same command, and the event carries no type id, so
        // observers read the ModuleBeans to see what changed.
        NetManager.getInstance().getRequest(url, Cmd_Group_SelectStock, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Logger.json("group",resp.data);
                    Gson gson = new Gson();
                    List<ArticleBean> list = gson.fromJson(resp.data, new TypeToken<List<ArticleBean>>() {
                    }.getType());
                    // A null list leaves the modules unchanged, but the event is still dispatched
                    // with the network status.
                    if (list != null) {
                        // Scans the current mTypeList, so the articles land on whichever module
                        // has this id when the response arrives. For typeId "5", only the module
                        // whose id is "5" gets the list.
                        for (int i = 0; i < mTypeList.size(); i++) {
                            if (typeId.equals(mTypeList.get(i).getId())) {
                                mTypeList.get(i).setList(list);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                }
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }

    /**
     * 进入洗货群
     */
    public void getWashGold(final int page, int rows, User userBean) {
        String url;
        if (userBean != null) {
            url = "api/group/list" + BaseUri + "&page=" + page + "&rows=" + rows + "&moduleId=2&userId=" + userBean.getUserId() + "&token=" + userBean.getToken();
        } else
            url = "api/group/list" + BaseUri + "&page=" + page + "&rows=" + rows + "&moduleId=2&userId=&token=";

        NetManager.getInstance().getRequest(url, Cmd_Group_WashGold, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                Logger.json("gold",resp.data);
                // Runs before any status check, so even a failed page-1 request empties the list.
                if (page == 1) {
                    if (mWashGoldList != null)
                        mWashGoldList.clear();
                }
                try {
                    Gson gson = new Gson();
                    List<WashGoldBean1> list = gson.fromJson(resp.data, new TypeToken<List<WashGoldBean1>>() {
                    }.getType());
                    // Example: page 1 with 10 items gives 10 entries, and page 2 with 10 gives 20.
                    // An empty page 3 keeps 20 but reports failure with the no-more-data message,
                    // which marks the end of paging.
                    if (list != null && list.size() > 0)
                        mWashGoldList.addAll(list);
                    else {
                        resp.status = false;
                        resp.errorMsg = "没有更多数据了";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                }
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }

    public void getWashBanner(int page, int rows, User bean) {
        String url;
        if (bean != null) {
            url = "api/user/msgs/group" + BaseUri + "&page=" + page + "&rows=" + rows + "&userId=" + bean.getUserId() + "&token=" + bean.getToken();
        } else
            url = "api/user/msgs/group" + BaseUri + "&page=" + page + "&rows=" + rows + "&userId=&token=";
        NetManager.getInstance().getRequest(url, Cmd_Group_Banner, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                // Only a successful request touches the list. A failed one keeps the previous
                // banners.
                if (resp.status) {
                    // The null branch recreates the list so that addAll below has a target.
                    if (mBannerList != null)
                        mBannerList.clear();
                    else
                        mBannerList = new ArrayList<>();
                    try {
                        Gson gson = new Gson();
                        List<BannerBean> list = gson.fromJson(resp.data, new TypeToken<List<BannerBean>>() {
                        }.getType());
                        // An empty result leaves the list empty while the status stays true,
                        // unlike getWashGold().
                        if (list != null && list.size() > 0)
                            mBannerList.addAll(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resp.status = false;
                        resp.errorMsg = e.toString();
                    }
                }
                // Reached for both success and failure, so each banner request produces one
                // Cmd_Group_Banner event.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }
}
