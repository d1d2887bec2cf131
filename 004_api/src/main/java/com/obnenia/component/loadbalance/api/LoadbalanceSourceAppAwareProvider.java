/*
 * Declares no methods; DapLoadbalanceSourceAppAwareProvider implements it and the test expects its
 * bean.
 */
package com.obnenia.component.loadbalance.api;

public interface LoadbalanceSourceAppAwareProvider {
}
