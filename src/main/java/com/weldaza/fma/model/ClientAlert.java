package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * An alert the studio has set on a client.
 */
public class ClientAlert implements Serializable {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The kinds of alert the app acts on. */
    public enum ClientAlertType {
        MISSING_BILLING_INFO,
        OTHER
    }

    /** The kind of this alert, from its name ("Missing Billing Info", in any case and spacing). */
    public ClientAlertType getType() {
        return name != null && name.replace(" ", "").equalsIgnoreCase("MissingBillingInfo")
                ? ClientAlertType.MISSING_BILLING_INFO : ClientAlertType.OTHER;
    }

}
