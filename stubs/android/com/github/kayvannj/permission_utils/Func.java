/*
 * Stand-in for the callback class of kayvannj's PermissionUtils library
 * (com.github.kayvannj:PermissionUtils 1.0.x), which no reachable registry serves.
 * Written from its callers in this app only.
 */
package com.github.kayvannj.permission_utils;

/**
 * Callback without arguments: all permissions granted, or any denied.
 */
public abstract class Func {
    protected abstract void call();
}
