package io.mpos.accessories.miura.components;

/**
 * One interaction on the PED (text, idle screen, confirmation, number input) run by
 * MiuraInteractionComponent: started once, busy until its listener has been told the outcome.
 */
interface InteractionSubComponent {
    void start();

    void abort();

    boolean isBusy();
}
