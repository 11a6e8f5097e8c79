/*
 * Accumulates receipt text in order: each added line gets a fixed control prefix for its style and
 * a trailing newline, and feeds add bare newlines. build returns everything appended so far
 * without clearing it.
 */
package io.mpos.accessories.sewoo.escpos;

public class EscPosBuilder {
    private StringBuilder buffer = new StringBuilder();

    public void feedLine() {
        feedLines(1);
    }

    /**
     * A count of zero or less adds nothing.
     */
    public void feedLines(int count) {
        for (int i = 0; i < count; i++) {
            buffer.append("\n");
        }
    }

    public void addLine(String line) {
        buffer.append("\u001b|N").append(line).append("\n");
    }

    public String build() {
        return buffer.toString();
    }

    public void addCenteredLine(String line) {
        buffer.append("\u001b|bC").append(line).append("\n");
    }

    public void addCenteredSpacedLine(String line) {
        buffer.append("\u001b|bC").append("\u001b|3C").append(line).append("\n");
    }

}
