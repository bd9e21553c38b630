package com.obtenix.zyj.bean;

/**
 * A group of api/group/list; no member is read.
 */
public class WashGoldBean1 {
}
