package com.drarenor.gateway.service.permission.metadata;

/**
 * 授权扣减模式, 决定扣减动作在目标方法的执行前部分还是后半部分执行
 */
public enum DWDeductCountMode {
  /**
   * 指定使用配置中的扣减模式
   */
  CONFIG,
  /**
   * 目标方法结束后扣减
   */
  AFTER_METHOD,
  /**
   * 目标方法执行前扣减
   */
  BEFORE_METHOD,
  /**
   * 此方法需要通过手动, 使用Util进行扣减
   */
  CUSTOM
}
