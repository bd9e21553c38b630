/*
 * Holds one UserBean in a lazily created singleton. setUserInfo stores the bean, logOut clears it,
 * and getUserBean returns whatever is stored. isLogin is true only when a bean is held whose token
 * is non-empty.
 */
package com.obtenix.zyj.logic;

import android.text.TextUtils;

import com.obtenix.zyj.bean.UserBean;

public class UserLogic {

    private static UserLogic sIns;
    private int requestNum = 0;
    protected UserBean userBean = null;

    public static UserLogic getInstance() {
        if (null == sIns) {
            // Locks only on first creation; the outer check skips the lock once the instance
            // exists.
            synchronized (UserLogic.class) {
                if (sIns == null) {
                    sIns = new UserLogic();
                }
            }
        }
        return sIns;
    }

    public void login(String email, String pwd) {


    }

    public void regist(String email, String pwd) {

    }

    public void changePassword(String oldPwd, String newPwd) {

    }

    public void resetPwd(String email, String code, String pwd) {

    }

    public void saveUserInfo(String userJson) {

    }

    public UserBean getUserBean() {
        if (userBean == null) {

        }
        return userBean;
    }

    public boolean isLogin() {
        UserBean userBean = getUserBean();
        return userBean != null && !TextUtils.isEmpty(userBean.getToken());
    }

    public void logOut() {
        // After this, isLogin returns false until setUserInfo supplies a bean again.
        this.userBean = null;
    }

    public void setUserInfo(UserBean bean) {
        this.userBean = bean;

    }


}
