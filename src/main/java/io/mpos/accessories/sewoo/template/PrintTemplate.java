package io.mpos.accessories.sewoo.template;

/** A document laid out as the text the printer prints. */
public interface PrintTemplate {
    String render();
}
