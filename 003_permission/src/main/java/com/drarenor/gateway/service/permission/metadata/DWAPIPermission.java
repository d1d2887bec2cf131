/*
 * Runtime-retained method annotation that marks an API for authorization-count deduction, sets
 * when it happens and may name a callback that supplies the count.
 */
package com.drarenor.gateway.service.permission.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DWAPIPermission {
  /**
   * 自动授权扣减策略
   */
  DWDeductCountMode autoDeductMode() default DWDeductCountMode.CONFIG;

  /**
   * 返回扣减的权限数量
   * 回调方法内容与目标方法同类
   * 此回调方法必须为无参数, 返回值必须为int or Integer
   */
  String deductCountCallback() default "";
}
