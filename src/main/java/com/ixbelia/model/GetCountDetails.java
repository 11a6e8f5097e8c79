/*
 * Gson model holding two order counters, read from the response as strings.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

public class GetCountDetails {

    /**
     * The key pendingCount fills newOrderCount and processCount fills processingOrderCount; both
     * need parsing before they can be used as numbers.
     */
    @SerializedName("pendingCount")
    String newOrderCount;


    @SerializedName("processCount")
    String processingOrderCount;

    public String getNewOrderCount() {
        return newOrderCount;
    }

    public void setNewOrderCount(String newOrderCount) {
        this.newOrderCount = newOrderCount;
    }

    public String getProcessingOrderCount() {
        return processingOrderCount;
    }

    public void setProcessingOrderCount(String processingOrderCount) {
        this.processingOrderCount = processingOrderCount;
    }
}
