/*
 * Wraps calls to methods whose interface declaration carries DWAPIPermission and deducts
 * authorization count through DWAPIPermissionUtil around the call. invoke first looks for the
 * annotation on the interfaces that the method's declaring class directly implements. Without it,
 * the call proceeds untouched and only an error is logged. With it, the util resolves the deduct
 * mode: the deduction runs before the call for BEFORE_METHOD, after it for AFTER_METHOD, and not
 * at all for any other mode. The amount is 1 unless a no-argument callback on the target object
 * returns another int.
 */
package com.drarenor.gateway.service.permission.aop;

import com.drarenor.gateway.service.permission.metadata.DWAPIPermission;
import com.drarenor.gateway.service.permission.metadata.DWDeductCountMode;
import com.drarenor.gateway.service.permission.util.DWAPIPermissionUtil;

import java.lang.reflect.Method;
import java.util.Objects;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DW API权限拦截器
 */
public class DWAPIPermissionInterceptor implements MethodInterceptor {
  private static Log log = LogFactory.getLog(DWAPIPermissionInterceptor.class);

  /**
   * Shared util that resolves the deduct mode and performs the remote deduction; the constructor
   * rejects null.
   */
  private DWAPIPermissionUtil dwapiPermissionUtil;

  public DWAPIPermissionInterceptor(DWAPIPermissionUtil dwapiPermissionUtil) {
    Objects.requireNonNull(dwapiPermissionUtil);
    this.dwapiPermissionUtil = dwapiPermissionUtil;
  }

  @Override
  public Object invoke(MethodInvocation invocation) throws Throwable {
    DWAPIPermission metadata = this.findMetadata(invocation); // 查询元数据
    // 权限注解不存在, 则进入业务方法
    if (metadata == null) {
      // The annotation sits on the implementing method but not on any interface, so it is ignored
      // here, because only interface declarations are searched.
      if (invocation.getMethod().isAnnotationPresent(DWAPIPermission.class)) {
        log.error(String.format("API permission is not working, because DWAPIPermission only can be annotated on the target method(%s.%s) in the interface!", 
                                invocation.getMethod().getDeclaringClass().getName(), invocation.getMethod().getName()));
      } else {
        log.error(String.format("Cannot find DWAPIPermission on method(%s.%s), deduct count function will not work, please contact DAP for this issue!", 
                                invocation.getMethod().getDeclaringClass().getName(), invocation.getMethod().getName()));
      }
      // Without metadata nothing is deducted for this call.
      return invocation.proceed();
    }

    // 获取deductCountMode
    DWDeductCountMode deductCountMode = this.dwapiPermissionUtil.getDeductCountMode(metadata);
    log.info(String.format("target method(name=%s), deduct count mode=%s", invocation.getMethod().getName(), deductCountMode));

    // 如果deductCountMode设置为BEFORE_METHOD, 则在目标方法调用前进行授权扣减
    if (deductCountMode == DWDeductCountMode.BEFORE_METHOD) {
      // An exception from the deduction propagates, so the target method never runs when a
      // before-call deduction fails.
      this.deductAuthorizationCount(invocation.getThis(), invocation.getMethod(), metadata);
    }

    // 调用目标方法
    Object result = invocation.proceed();

    // 如果deductCountMode设置为AFTER_METHOD, 则在目标方法调用后进行授权扣减
    if (deductCountMode == DWDeductCountMode.AFTER_METHOD) {
      // The target has already run here; if the deduction throws, its result is lost and the
      // caller gets the exception. CUSTOM, or a null mode from an unset config default, matches
      // neither branch, which leaves deduction to explicit util calls.
      this.deductAuthorizationCount(invocation.getThis(), invocation.getMethod(), metadata);
    }

    return result;
  }

  private DWAPIPermission findMetadata(MethodInvocation invocation) {
    Method targetMethod = invocation.getMethod();

    DWAPIPermission metadata = null;
    // Interfaces are tried in declaration order and the first annotated match wins;
    // superinterfaces and superclasses are not searched, and getMethod needs an exact name and
    // parameter-type match.
    for (Class<?> interfaceClazz : targetMethod.getDeclaringClass().getInterfaces()) {
      try {
        Method interfaceMethod = interfaceClazz.getMethod(targetMethod.getName(), targetMethod.getParameterTypes());
        if (interfaceMethod != null) {
          metadata = interfaceMethod.getAnnotation(DWAPIPermission.class);
          if (metadata != null) {
            return metadata;
          }
        }
      } catch (NoSuchMethodException ignore) {
        // case: 目标Method在此Interface不存在
      }
    }

    // Still null here when no interface declares an annotated method with this signature.
    return metadata;
  }

  private void deductAuthorizationCount(Object targetObject, Method targetMethod, DWAPIPermission metadata) throws Exception {
    // 授权扣减次数
    int deductCount = 1;

    // 判断metadata.deductCountCallback是否设置
    String callbackMethodName = metadata.deductCountCallback();
    if (callbackMethodName != null && callbackMethodName.isEmpty() == false) {
      // Looked up with no parameter types on the runtime class of the target itself, so the
      // callback must take no arguments and be declared there. A missing one stays null.
      Method callbackMethod = null;
      try {
        callbackMethod = targetObject.getClass().getDeclaredMethod(callbackMethodName);
      } catch (NoSuchMethodException ignore) {
        // case: callback不存在, 使用默认扣减次数
      }
      if (callbackMethod == null) {
        log.warn(String.format("can not find deduct count callback method(class=%s, method=%s), use default deduct count=1 instead!", 
                               targetObject.getClass(), callbackMethodName));
      } else if (callbackMethod.getReturnType() != int.class && callbackMethod.getReturnType() != Integer.class) {
        log.warn(String.format("deduct count callback method(class=%s, method=%s) return value type can only be int or Integer, use default deduct count=1 instead!", 
                               targetObject.getClass(), callbackMethodName));
      } else {
        // 可以执行callback获取deduct count
        try {
          callbackMethod.setAccessible(true);
          // A null return fails the unboxing into int and, like an exception thrown inside the
          // callback, is caught below, so the count stays 1; a callback returning 3 deducts 3.
          deductCount = (Integer) callbackMethod.invoke(targetObject);
        } catch (Exception e) {
          log.error("deduct count callback failed! use default deduct count=1 instead!", e);
        }
      }
    }
    
    // 调用DAP API进行权限扣减
    this.dwapiPermissionUtil.deductAuthorizationCount(deductCount);
  }
}
