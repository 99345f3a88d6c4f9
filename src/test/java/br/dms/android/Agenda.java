/*
 * A test ContentProvider that com registers under the contacts authority, answering queries from
 * the static contatos array. A query on Contacts.CONTENT_URI lists every contact with
 * HAS_PHONE_NUMBER "1". Any other URI returns phone rows, which can be narrowed to one id. That id
 * comes from the first selection argument, or else from the URI's last path segment unless the URI
 * is Phone.CONTENT_URI itself. Ids are array positions plus one, the same ids escolhido puts in
 * its URIs.
 */
package br.dms.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;

/** The phone's contacts, as Robolectric hosts them for a test: one number per contact, ids from 1. */
public class Agenda extends ContentProvider {

	private static String[][] contatos = {};

	/** Sets up the contacts provider with these {name, number} pairs. */
	public static void com(String[]... nomeNumero) {
		contatos = nomeNumero;
		Robolectric.setupContentProvider(Agenda.class, "com.android.contacts");
	}

	/** The row the contact picker returns for contact n (from 1). */
	public static Uri escolhido(int n) {
		return ContentUris.withAppendedId(Phone.CONTENT_URI, n);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		boolean lista = uri.equals(Contacts.CONTENT_URI);
		MatrixCursor c = new MatrixCursor(lista
				? new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER}
				: new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
		// Example: escolhido(1) queried with no args gives so = "1", so only the first pair is
		// returned; Phone.CONTENT_URI with no args gives null and every contact.
		String so = args != null ? args[0] : uri.equals(Phone.CONTENT_URI) ? null : uri.getLastPathSegment();
		for (int i = 0; i < contatos.length; i++) {
			String id = String.valueOf(i + 1);
			if (lista) c.addRow(new Object[] {id, contatos[i][0], "1"});
			else if (so == null || so.equals(id)) c.addRow(new Object[] {id, contatos[i][0], contatos[i][1]});
		}
		return c;
	}

	@Override public boolean onCreate() { return true; }
	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
