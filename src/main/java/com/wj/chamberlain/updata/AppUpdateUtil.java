/*
 * Declares a class with no members in this package.
 */
package com.wj.chamberlain.updata;

public class AppUpdateUtil {
}
