package com.lc.ibps.cloud.provider;

/**
 * 系统缓存通用服务
 */
public interface CacheSystemGenericProvider {

}
