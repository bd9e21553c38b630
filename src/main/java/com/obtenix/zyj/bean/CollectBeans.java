package com.obtenix.zyj.bean;

/**
 * A followed group of api/group/user/list: the same fields as StockGroup.
 */
public class CollectBeans extends StockGroup {
}
