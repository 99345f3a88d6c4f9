package br.dms.android.EscondeNumeroTeste;

public class ConstantsE {
	/** Debug build: billing logs and the red debug banner on the main screen. */
	public static final boolean eDebug = false;
}
