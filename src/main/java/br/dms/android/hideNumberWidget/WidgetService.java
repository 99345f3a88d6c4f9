/*
 * Supplies no view factory: onGetViewFactory returns null for every intent.
 */
package br.dms.android.hideNumberWidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
	return null;
	}
	}
