/*
 * Implements LoadbalanceConfigProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.loadbalance;

import com.obnenia.component.loadbalance.api.LoadbalanceConfigProvider;

public class DapLoadbalanceConfigProvider implements LoadbalanceConfigProvider {
}
