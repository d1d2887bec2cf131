/*
 * Declares no methods; DapLoadbalanceGroupTargetResourceProvider implements it and the test
 * expects its bean.
 */
package com.obnenia.component.loadbalance.api;

public interface LoadbalanceGroupTargetResourceProvider {
}
