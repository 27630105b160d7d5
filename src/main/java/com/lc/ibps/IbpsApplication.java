/*
 * Boots the Spring application and adjusts the Flowable process engine configuration through a
 * configurer bean. Flowable's Spring Boot starter applies that bean to the engine configuration
 * before it builds the engine.
 */
package com.lc.ibps;

import org.flowable.spring.SpringProcessEngineConfiguration;
import org.flowable.spring.boot.EngineConfigurationConfigurer;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class IbpsApplication {

	public static void main(String[] args) {
		SpringApplication.run(IbpsApplication.class, args);
	}

	/**
	 * 发布时不生成流程图片，图形信息不全的BPMN也能发布
	 */
	@Bean
	public EngineConfigurationConfigurer<SpringProcessEngineConfiguration> processEngineConfigurer() {
		return configuration -> configuration.setCreateDiagramOnDeploy(false);
	}
}
