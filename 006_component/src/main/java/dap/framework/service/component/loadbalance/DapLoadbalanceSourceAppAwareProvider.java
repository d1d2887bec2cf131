/*
 * Implements LoadbalanceSourceAppAwareProvider with no members, since the interface declares none
 * at all.
 */
package dap.framework.service.component.loadbalance;

import com.obnenia.component.loadbalance.api.LoadbalanceSourceAppAwareProvider;

public class DapLoadbalanceSourceAppAwareProvider implements LoadbalanceSourceAppAwareProvider {
}
