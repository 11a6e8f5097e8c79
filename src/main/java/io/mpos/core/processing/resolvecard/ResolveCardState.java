/*
 * Detection modes read by startDetection; a chip read error switches to
 * MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR.
 */
package io.mpos.core.processing.resolvecard;

public enum ResolveCardState {
    CARD_NOT_SUPPORTED,
    WAITING_FOR_CARD,
    WAITING_FOR_CARD_ICC_ONLY,
    WAITING_FOR_CARD_ALLOW_CONTACTLESS_UPGRADE,
    INSERT_REQUIRED,
    MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR,
    MAGSTRIPE_FALLBACK_ALLOWED_WITHOUT_FALLBACK_INDICATOR
}
