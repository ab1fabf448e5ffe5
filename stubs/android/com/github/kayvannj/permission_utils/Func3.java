/*
 * Stand-in for the rationale callback class of kayvannj's PermissionUtils library
 * (com.github.kayvannj:PermissionUtils 1.0.x), which no reachable registry serves.
 * Written from its callers in this app only.
 */
package com.github.kayvannj.permission_utils;

/**
 * Callback for a denied permission for which the system wants a rationale shown.
 */
public abstract class Func3 {
    protected abstract void call(String permissionName);
}
