package com.prirotec.winscore.bean;

/**
 * Reply of /v1/common/time. data is the server time in seconds.
 */
public class ServiceTimeBean extends BaseBean<Long> {
}
