/*
 * Declares a logical connector contract: listing composite account links for an identity, and
 * compiling a provisioning plan for that identity into a resulting plan.
 */
package branobex.connector;

import java.util.List;

import branobex.api.BranoBexContext;
import branobex.object.Identity;
import branobex.object.Link;
import branobex.object.ProvisioningPlan;
import branobex.tools.GeneralException;

public interface LogicalConnector {
    /**
     * Unlike compileProvisioningPlan, this may also throw ConnectorException besides
     * GeneralException.
     */
    public List<Link> getCompositeAccounts(BranoBexContext context, Identity identity) 
        throws GeneralException,ConnectorException;
    
    public ProvisioningPlan compileProvisioningPlan(BranoBexContext context, Identity identity, ProvisioningPlan plan) throws GeneralException;
}
