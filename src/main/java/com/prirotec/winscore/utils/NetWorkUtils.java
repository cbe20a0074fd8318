package com.prirotec.winscore.utils;

/**
 * The presenters only create an instance; no member is called.
 */
public class NetWorkUtils {

    public NetWorkUtils() {
    }
}
