package br.dms.android.dmslibs;

import android.content.Context;
import android.view.ViewConfiguration;

public class DmsLibsHardware {

	/**
	 * True when the device has a hardware menu key.
	 */
	public static boolean temBotaoMenu(Context context) {
		return ViewConfiguration.get(context).hasPermanentMenuKey();
	}
}
