package com.obtenix.zyj.bean;

/**
 * A live news item as StockLogic.getStockList(page,size,type) parses it; no member is read.
 */
public class StockMarketBean {
}
