/*
 * Keeps a byte count against a total and renders it as a bracketed text bar plus a percent string
 * that fits a display line of the given width.
 */
package io.mpos.accessories.miura;

/**
 * Implementation of a progress bar on the M2 display.
 */
public final class ProgressBar {
	
	private int total;
	private int progress;
	private final int width;

	public ProgressBar(int width) {
		// Two characters are taken off here and renderBar takes off two more for the brackets'
		// room, so a 20-character line gives 16 fill positions.
		this.width = width - 2;
	}
	
	private int computePercent() {
		// A zero total, or progress beyond the total, counts as complete, which also avoids
		// dividing by zero.
		if (this.total == 0 || progress > total) {
			return 100;
		}
		
		return (progress * 100 / this.total);
	}
	
	public final String renderBar() {
		int percent = computePercent();
		int progressCount = this.width - 2;
		// With 16 positions at 50 percent this gives 8 '=' characters; a '>' then goes at position
		// 8 and the rest are blanks.
		int progressChars = (percent * progressCount) / 100;
		// When progress has reached the total, the marker position is drawn as '=' so the bar
		// looks solid.
		boolean full = (progress >= this.total);
		
		StringBuilder infoBarBuilder;
		infoBarBuilder = new StringBuilder();
		infoBarBuilder.append("[");
		String character;
		for (int pos = 0; pos < progressCount; pos++) {
			
			if (pos < progressChars) {
				character = "=";
			} else {
				if (pos == progressChars) {
					if(full) {
						character = "=";
					} else {
						character = ">";
					}
				} else {
					character = " ";
				}
			}
			infoBarBuilder.append(character);
		}
		infoBarBuilder.append("]");
		return infoBarBuilder.toString();

	}
	
	public final void setTotal(int total) {
		this.total = total;
	}
	
	public final String getPercentText() {
		return Integer.toString(computePercent()) + "%";
	}
	
	public final void advance(int delta) {
		progress += delta;
	}

}
