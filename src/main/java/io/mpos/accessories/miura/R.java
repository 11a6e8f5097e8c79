package io.mpos.accessories.miura;

public final class R {
	
	private R() { /* no op */ }

}
