package com.weldaza.fma.model;

import java.util.List;

/**
 * The answer of the studio's billing-info check (FitnessMobile_getStudioBillingInfoRequired): the
 * client alerts it returns, read from its "Results" rows.
 */
public class GetStudioBillingInfoRequiredResponse extends BaseLorreNorResponse {

    private List<ClientAlert> clientAlerts;

    public List<ClientAlert> getClientAlerts() {
        return clientAlerts;
    }

    public void setClientAlerts(List<ClientAlert> clientAlerts) {
        this.clientAlerts = clientAlerts;
    }
}
