package com.renlevel.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能描述：基于IOC模块的选中设置标记.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AbIocSelect {
	//选中的值
	String selected();
	//没有选中的值
	String noSelected() default "";
}
