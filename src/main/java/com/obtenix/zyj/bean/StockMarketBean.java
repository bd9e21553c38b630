package com.obtenix.zyj.bean;

/**
 * A live news item (SearchActivity keeps an unused list of them); no member is read.
 */
public class StockMarketBean {
}
