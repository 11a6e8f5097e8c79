/*
 * Phases a workflow records via setPhase; the magstripe flow sets IN_PAYMENT and POST_PAYMENT.
 */
package io.mpos.quickchip;

public enum WorkflowPhase {
    PREPAYMENT,
    IN_PAYMENT,
    POST_PAYMENT,
    ABORT;
}
