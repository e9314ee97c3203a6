/*
 * Serializable event payload holding one bill type id, set by the constructor and readable or
 * replaceable through its accessors.
 */
package com.torrevan.collectcard.event;

import java.io.Serializable;

public class BillEvent implements Serializable {

    private int billTypeId;

    public BillEvent(int billTypeId)
    {
        this.billTypeId = billTypeId;
    }

    public int getBillTypeId() {
        return billTypeId;
    }

    public void setBillTypeId(int billTypeId) {
        this.billTypeId = billTypeId;
    }
}
