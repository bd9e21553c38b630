package com.obtenix.zyj.bean;

/**
 * A message of api/my/init. The field is named like the getter; the server sends the key meaasge.
 */
public class UserMsgs {

    private String msgTitle;
    private String meaasge;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMeaasge() {
        return meaasge;
    }

    public void setMeaasge(String meaasge) {
        this.meaasge = meaasge;
    }
}
