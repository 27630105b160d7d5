package com.lc.ibps.office.api;

import com.lc.ibps.cloud.provider.CacheSystemGenericProvider;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统缓存服务接口
 */
@Validated
@RequestMapping("/office/cache/system")
@RestController
public interface ICacheSystemService extends CacheSystemGenericProvider {

}
