/*
 * Handles every exception raised in the web layer and answers with a result object instead of an
 * error page. The HTTP status is not set here, so callers must check the result's state field.
 */
package com.lc.ibps.cloud.config;

import com.lc.ibps.cloud.entity.APIResult;

import java.util.stream.Collectors;

import javax.validation.*;

import org.springframework.validation.*;
import org.springframework.web.bind.annotation.*;

/**
 * 异常转为state为500的APIResult，校验失败时为校验信息
 */
@RestControllerAdvice
public class ExceptionAdvice {

	@ExceptionHandler(Exception.class)
	public APIResult<Void> handle(Exception e) {
		// Fallback for all other exceptions; it may be null, which leaves the result without a
		// message.
		String message = e.getMessage();
		if (e instanceof ConstraintViolationException violation) {
			// Violation messages are joined by commas, so "must not be null" and "too long" become
			// "must not be null,too long". Their order follows the violation set's iteration.
			message = violation.getConstraintViolations().stream().map(ConstraintViolation::getMessage).collect(Collectors.joining(","));
		} else if (e instanceof BindException binding) {
			// Binding errors are joined the same way; a null default message appears as the text
			// "null".
			message = binding.getAllErrors().stream().map(ObjectError::getDefaultMessage).collect(Collectors.joining(","));
		}
		APIResult<Void> result = new APIResult<>();
		result.setState(500);
		result.setMessage(message);
		return result;
	}
}
