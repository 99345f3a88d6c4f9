/*
 * Robolectric tests of the block-list screens, with the database and the block list reset before
 * each test. Helpers open the add-number dialog from MainContactActivity, type into it and press
 * its button. The tests cover adding, rejecting and editing numbers, and groups and their members.
 * They also cover importing device contacts through PhoneContactsActivity, the deletion screen
 * that the delete button opens as a second MainContactActivity, rotation during loading, and the
 * splash screen.
 */
package com.android.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.dms.android.Agenda;
import br.dms.android.EscondeNumero.ListaNumerosSingleOn;
import br.dms.android.EscondeNumero.R;
import br.dms.android.Tela;

import com.android.contacts.dao.DbAdapter;
import com.android.contacts.dto.Contact;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainContactActivityTest {

	private Application app;

	@Before
	public void processoNovo() throws Exception {
		Tela.zeraEstatico(ListaNumerosSingleOn.class, "instance");
		// DbAdapter keeps its database in the static field db, which is nulled so each test gets a
		// new one.
		Tela.zeraEstatico(DbAdapter.class, "db");
		app = RuntimeEnvironment.getApplication();
		// The main screen hands its context to the block list.
		ListaNumerosSingleOn.getInstance().setMyContext(app);
	}

	private <T extends Activity> T abre(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private ListAdapter lista(Activity a) {
		return ((ListView) a.findViewById(R.id.blockcontact_listview)).getAdapter();
	}

	/** Types texto in the open dialog's field and presses its add button. */
	private Dialog digita(int campo, int botao, String texto) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(campo)).setText(texto);
		d.findViewById(botao).performClick();
		return d;
	}

	private Dialog numero(Activity a, String numero) {
		a.findViewById(R.id.showblocklist_addnumber_button).performClick();
		return digita(R.id.insertnumber_edittext, R.id.insertnumber_add_button, numero);
	}

	@Test
	public void adicionaNumeroRecusaCurtoERepetido() {
		MainContactActivity a = abre(MainContactActivity.class, null);

		// Seven digits are refused: the dialog stays open and a toast asks for a valid number.
		assertTrue(numero(a, "1234567").isShowing());
		assertEquals(app.getString(R.string.gmsg_PleaseEnterValid), ShadowToast.getTextOfLatestToast());

		// Ten digits are accepted and stored as digits only, so "555 123-4567" becomes
		// "5551234567" and the dialog closes.
		assertTrue(!numero(a, "555 123-4567").isShowing());
		assertEquals(1, lista(a).getCount());
		assertEquals("5551234567", ((Contact) lista(a).getItem(0)).getContactNumber());

		// This entry is treated as a repeat of the stored 5551234567: nothing is added, and the
		// toast ends with the stored number and "]".
		numero(a, "+55555-123-4567");
		assertEquals(1, lista(a).getCount());
		assertEquals(app.getString(R.string.gmsg_ThisContactAlredyExits) + "5551234567]", ShadowToast.getTextOfLatestToast());

		Contact editado = (Contact) lista(a).getItem(0);
		editado.setContactNumber("+55 555-765-4321");
		// The edited number is stored as typed and is then found by "555-765-4321", without its
		// "+55 " prefix.
		new DbAdapter(app).updateBlockContact(editado);
		assertTrue(DbAdapter.isContactExit("555-765-4321"));
	}

	@Test
	public void grupoAbreEAceitaNumeros() {
		MainContactActivity a = abre(MainContactActivity.class, null);
		a.findViewById(R.id.showblocklist_addcontactgroup_button).performClick();
		// The group name has an accent and double quotes, and the group lookups below must still
		// find it by that exact name.
		digita(R.id.addcontactgroup_groupname_edittext, R.id.addcontactgroup_addgroup_button, "Família \"A\"");
		Contact grupo = (Contact) lista(a).getItem(0);
		assertTrue(grupo.isContactGroup());

		ListView lv = (ListView) a.findViewById(R.id.blockcontact_listview);
		// Clicking the group opens it: the list then shows its members, none at first, and numbers
		// added there belong to the group.
		lv.performItemClick(null, 0, 0);
		assertEquals(0, lista(a).getCount());
		numero(a, "555-123-4567");
		assertEquals("5551234567", ((Contact) lista(a).getItem(0)).getContactNumber());
		assertEquals(1, DbAdapter.getContactFromContactGroup("Família \"A\"").size());
		// The device contacts screen checks the group with the number as the phone book holds it.
		ArrayList<Contact> doAparelho = new ArrayList<Contact>();
		doAparelho.add(new Contact());
		doAparelho.get(0).setContactNumber("(555) 123-4567");
		// The formatted "(555) 123-4567" matches the member stored as "5551234567".
		assertTrue(DbAdapter.ContactExistsInContactGroup(doAparelho, "Família \"A\""));

		a.findViewById(R.id.showblocklist_addcontactgroup_button).performClick();
		// Inside a group, the add-group button refuses with this toast.
		assertEquals("You can not insert new group in side group.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adicionaContatosDoAparelho() {
		Agenda.com(new String[] {"Ana", "555-111-2222"}, new String[] {"Bia", "555-333-4444"});
		MainContactActivity a = abre(MainContactActivity.class, null);
		a.findViewById(R.id.showblocklist_addcontact_button).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();

		// Running AsyncTask work at once on the calling thread makes the contact load finish
		// during setup. The idle that follows delivers its results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PhoneContactsActivity p = abre(PhoneContactsActivity.class, i);
		shadowOf(Looper.getMainLooper()).idle();
		ListView contatos = (ListView) p.findViewById(R.id.contacts_list);
		assertEquals(2, contatos.getAdapter().getCount());
		for (Cursor c : shadowOf(p).getManagedCursors()) assertFalse("requeried when the user comes back", c.isClosed());
		// Only the second row (Bia) is checked, so only she is saved, with her number reduced to
		// digits. Saving then returns to MainContactActivity.
		contatos.getAdapter().getView(1, null, contatos).findViewById(R.id.contactlist_checkbox).performClick();
		p.findViewById(R.id.savebutton_contactlistviewlayout).performClick();

		ArrayList<Contact> salvos = DbAdapter.getAllBlockedContacts();
		assertEquals(1, salvos.size());
		assertEquals("Bia", salvos.get(0).getContactName());
		assertEquals("5553334444", salvos.get(0).getContactNumber());
		assertEquals(MainContactActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void apagaSelecionadosEDepoisTodos() {
		DbAdapter db = new DbAdapter(app);
		db.insertContactNumber("5551112222", "", false);
		db.insertContactNumber("5553334444", "", false);
		// The third argument marks a group entry: a blank number and the group's name.
		// createContactGroup creates its group table.
		db.insertContactNumber("", "Amigos", true);
		db.createContactGroup("Amigos");
		MainContactActivity a = abre(MainContactActivity.class, null);

		a.findViewById(R.id.showblocklist_deletecontact_button).performClick();
		// Opened from the intent the delete button started, MainContactActivity acts as the
		// deletion screen.
		MainContactActivity apagar = abre(MainContactActivity.class, shadowOf(a).getNextStartedActivity());
		ListView lv = (ListView) apagar.findViewById(R.id.blockcontact_listview);
		Contact primeiro = (Contact) lv.getAdapter().getItem(0);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.contactlist_checkbox).performClick();
		apagar.findViewById(R.id.deletebutton_showblocklist).performClick();
		assertEquals(2, DbAdapter.getAllBlockedContacts().size());
		assertTrue(DbAdapter.getBlockContactByContactId(primeiro.getContactId()) == null);

		apagar.findViewById(R.id.deleteallbutton_showblocklist).performClick();
		assertEquals(0, DbAdapter.getAllBlockedContacts().size());
		// Delete-all also removes the group's table, so creating "Amigos" again succeeds.
		assertTrue("group table dropped", db.createContactGroup("Amigos"));
	}

	@Test
	public void girarDuranteACargaFechaOAvisoDeCarregando() {
		Agenda.com(new String[] {"Ana", "555-111-2222"});
		final ArrayList<Runnable> carga = new ArrayList<Runnable>();
		// Queuing the load without running it keeps the loading dialog up while the activity is
		// destroyed. The queued work then runs afterwards against the destroyed screen.
		ShadowPausedAsyncTask.overrideExecutor(carga::add);
		ActivityController<PhoneContactsActivity> c = Robolectric.buildActivity(PhoneContactsActivity.class).setup();
		Dialog carregando = ShadowDialog.getLatestDialog();
		c.pause().stop().destroy();
		assertFalse(carregando.isShowing());
		for (Runnable r : carga) r.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void apagarDentroDoGrupoMostraONumeroNovoEVoltaALista() {
		DbAdapter db = new DbAdapter(app);
		db.insertContactNumber("", "Amigos", true);
		db.createContactGroup("Amigos");
		MainContactActivity a = abre(MainContactActivity.class, null);
		((ListView) a.findViewById(R.id.blockcontact_listview)).performItemClick(null, 0, 0);
		a.findViewById(R.id.showblocklist_deletecontact_button).performClick();
		MainContactActivity apagar = abre(MainContactActivity.class, shadowOf(a).getNextStartedActivity());
		ListView lv = (ListView) apagar.findViewById(R.id.blockcontact_listview);

		numero(apagar, "555-123-4567");
		assertEquals(1, lv.getCount());
		assertEquals("5551234567", ((Contact) lv.getItemAtPosition(0)).getContactNumber());
		// Back from inside the group returns the same list to the top level, where only the group
		// row remains.
		apagar.onBackPressed();
		assertEquals(1, lv.getCount());
		assertEquals("Amigos", ((Contact) lv.getItemAtPosition(0)).getContactName());
	}

	@Test
	public void aberturaAbreALista() throws Exception {
		SplashActivity s = abre(SplashActivity.class, null);
		Intent proxima = null;
		// Waits in real time, up to 50 × 100 ms = 5 s, for the splash to start the next screen. If
		// none starts, proxima stays null and the assertion below fails.
		for (int i = 0; i < 50 && proxima == null; i++) {
			Thread.sleep(100);
			proxima = shadowOf(s).getNextStartedActivity();
		}
		assertEquals(MainContactActivity.class.getName(), proxima.getComponent().getClassName());
	}
}
