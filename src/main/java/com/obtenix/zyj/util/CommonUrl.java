/*
 * Empty interface that declares no constants or methods.
 */
package com.obtenix.zyj.util;

public interface CommonUrl {
}
