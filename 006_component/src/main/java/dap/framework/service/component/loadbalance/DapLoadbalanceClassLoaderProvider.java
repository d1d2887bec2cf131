/*
 * Implements LoadbalanceClassLoaderProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.loadbalance;

import com.obnenia.component.loadbalance.api.LoadbalanceClassLoaderProvider;

public class DapLoadbalanceClassLoaderProvider implements LoadbalanceClassLoaderProvider {
}
