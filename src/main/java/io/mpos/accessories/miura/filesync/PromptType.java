/*
 * Lists the prompt kinds the accessory knows, each with the integer code that getValue returns for
 * encoding.
 */
package io.mpos.accessories.miura.filesync;

/**
 * Prompt identifiers understood by the Miura accessory.
 */
public enum PromptType {
    EMPTY(0),
    ASK_FOR_TIP_AMOUNT(43),
    ASK_FOR_TABLE_NUMBER(20),
    ASK_FOR_MOBILE_NUMBER(35),
    ASK_FOR_AMOUNT(28);
    
    private int value;
    
    private PromptType(int code) {
        this.value = code;
    }
    
    public int getValue() {
        return value;
    }
    
}
