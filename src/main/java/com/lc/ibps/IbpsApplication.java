package com.lc.ibps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 流程服务启动类
 */
@SpringBootApplication
public class IbpsApplication {

	public static void main(String[] args) {
		SpringApplication.run(IbpsApplication.class, args);
	}
}
