/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.obtenix.zyj.bean;

public class EquitiesDetail {
}
