/*
 * Implements LoadbalanceGroupTargetResourceProvider with no members, since the interface declares
 * none at all.
 */
package dap.framework.service.component.loadbalance;

import com.obnenia.component.loadbalance.api.LoadbalanceGroupTargetResourceProvider;

public class DapLoadbalanceGroupTargetResourceProvider implements LoadbalanceGroupTargetResourceProvider {
}
