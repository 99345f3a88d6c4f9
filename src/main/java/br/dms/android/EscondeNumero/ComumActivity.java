/*
 * Activity whose creation only shows a brief "Teste" message through DmsLibsMsg and writes a log
 * line. It sets no layout.
 */
package br.dms.android.EscondeNumero;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import br.dms.android.dmslibs.DmsLibsMsg;

public class ComumActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DmsLibsMsg.msgBreve(getApplicationContext(), "Teste", 1000);

		Log.i("ComumAct", "ok");

	}
}
