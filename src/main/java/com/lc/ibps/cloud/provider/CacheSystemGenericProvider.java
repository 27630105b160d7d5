/*
 * An empty interface that declares no methods for implementers.
 */
package com.lc.ibps.cloud.provider;

public interface CacheSystemGenericProvider {

}
