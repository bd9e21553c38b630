/*
 * Gives subclasses unqualified access to the URL and command constants, plus a query prefix built
 * once.
 */
package com.obtenix.zyj.logic;

import com.obtenix.zyj.util.CommonUrl;
import com.obtenix.zyj.util.SystemUtils;

public class BaseLogic implements CommonUrl, CmdConst {

    public static String BaseUri = "?appVersion=" + SystemUtils.getVersionString() + "&source=android";

}
