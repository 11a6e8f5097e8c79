package io.mpos.shared.paymentdetails;

/** The three service code digits of a magstripe card and what they allow. */
public class MagstripeServiceCode {
    protected final String code;

    public MagstripeServiceCode(String code) {
        this.code = code;
    }

    private int digit(int index) {
        return code != null && code.length() > index && Character.isDigit(code.charAt(index)) ? code.charAt(index) - '0' : -1;
    }

    /** First digit 2 or 6: the card has a chip that should be used. */
    public boolean serviceCodeIndicatesChipPresent() {
        return digit(0) == 2 || digit(0) == 6;
    }

    /** Third digit 0, 1, 2, 5, 6, 7: goods and services allowed. */
    public boolean serviceCodeIndicatesGoodsAndServicesAllowed() {
        int d = digit(2);
        return d == 0 || d == 1 || d == 2 || d == 5 || d == 6 || d == 7;
    }

    /** Third digit 0, 3, 5: PIN required. */
    public boolean serviceCodeIndicatesPINRequired() {
        int d = digit(2);
        return d == 0 || d == 3 || d == 5;
    }

    /** Third digit 6 or 7: PIN when the terminal can. */
    public boolean serviceCodeIndicatesPINWhenFeasible() {
        int d = digit(2);
        return d == 6 || d == 7;
    }

    @Override
    public String toString() {
        return code == null ? "" : code;
    }
}
