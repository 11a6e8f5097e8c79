/*
 * Abort flag for a resolve-card workflow; only NORMAL counts as ready.
 */
package io.mpos.core.processing.resolvecard;

public enum AbortState {
    NORMAL,
    ABORT // abort requested
}
