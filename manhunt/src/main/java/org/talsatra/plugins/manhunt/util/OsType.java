/*
 * Two host kinds; every non-Windows system is reported as LINUX.
 */
package org.talsatra.plugins.manhunt.util;

public enum OsType {
    WINDOWS,
    LINUX,
}
