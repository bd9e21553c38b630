/*
 * Mutable holder whose private fields each have one plain getter and setter pair, is-prefixed for
 * the booleans, with no validation, defaults or derived values. Unset fields keep Java defaults: 0
 * for the numbers, false for the flags, null for the Object and List fields. The int counters
 * page, rows, total and start sit beside the flags needTotal, needList and simplify and several
 * article, user and date filters. Nothing in the class links these values, so keeping page, rows
 * and start consistent is up to the code that fills the bean.
 */
package com.obtenix.zyj.bean;

import java.util.List;

public class CalenderBean {

    private int page;
    private int rows;
    private int total;
    private boolean needTotal;
    private boolean needList;
    private int articleTypeId;
    /**
     * Typed as Object, so any value or null is accepted and readers must check and cast the type
     * themselves; the same holds for queryKey, userId and queryDate.
     */
    private Object articleIds;
    private int articleId;
    private Object queryKey;
    private boolean simplify;
    private Object userId;
    private int userDotype;
    private int status;
    private Object queryDate;
    /**
     * The only long field; its unit and epoch are not fixed by this class.
     */
    private long publishTime;
    private int articleNumber;
    private int start;
    /**
     * Through the List<?> wildcard, callers can read elements only as Object and cannot add
     * anything but null without casting the list.
     */
    private List<?> list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNeedTotal() {
        return needTotal;
    }

    public void setNeedTotal(boolean needTotal) {
        this.needTotal = needTotal;
    }

    public boolean isNeedList() {
        return needList;
    }

    public void setNeedList(boolean needList) {
        this.needList = needList;
    }

    public int getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(int articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public Object getArticleIds() {
        return articleIds;
    }

    public void setArticleIds(Object articleIds) {
        this.articleIds = articleIds;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public Object getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(Object queryKey) {
        this.queryKey = queryKey;
    }

    public boolean isSimplify() {
        return simplify;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public int getUserDotype() {
        return userDotype;
    }

    public void setUserDotype(int userDotype) {
        this.userDotype = userDotype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(Object queryDate) {
        this.queryDate = queryDate;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(int articleNumber) {
        this.articleNumber = articleNumber;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}
