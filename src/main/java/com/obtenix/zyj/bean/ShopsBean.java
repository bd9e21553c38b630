package com.obtenix.zyj.bean;

/**
 * A goods item of the redeem tab (goodsType 2): the same JSON as ShopBean.
 */
public class ShopsBean extends ShopBean {
}
