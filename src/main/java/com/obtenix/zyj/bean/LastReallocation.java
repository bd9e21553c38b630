package com.obtenix.zyj.bean;

/**
 * 最新的调仓建议
 */
public class LastReallocation {
}
