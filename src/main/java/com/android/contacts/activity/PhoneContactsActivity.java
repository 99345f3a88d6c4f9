/*
 * Lets the user pick phone numbers from the device address book and save them, either into the
 * local store or into a named group. onCreate sizes the layout, wires the buttons and starts
 * GetContacts, which reads the contacts provider off the UI thread and then binds the results to a
 * ContactsAdapter. The adapter keeps the checkbox selection. saveContact reads that selection back
 * through addSelectedItems, then opens MainContactActivity and finishes. Any intent extras switch
 * the screen into group mode, and groupName travels back out in the result intent.
 */
package com.android.contacts.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import br.dms.android.EscondeNumero.ListaNumerosSingleOn;
import br.dms.android.EscondeNumero.R;

import com.android.contacts.dao.ContactsAdapter;
import com.android.contacts.dao.DbAdapter;
import com.android.contacts.dto.Contact;

import java.util.ArrayList;

public class PhoneContactsActivity extends Activity implements View.OnClickListener{

	private static final String TAG = PhoneContactsActivity.class.getSimpleName();
	private ListView contactListView;
	private ArrayList<Contact> contacts;
	private ArrayList<Contact> filteredContacts = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	private ContactsAdapter contactsAdapter = null;
	/**
	 * Built in the field initializer, so the adapter receives the Activity before onCreate has
	 * run.
	 */
	private DbAdapter dbAdapter = new DbAdapter(this);
	private Context myContext;
	String groupName;
	boolean isGroupMode = false;
	private GetContacts getContacts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlistview);

		ListaNumerosSingleOn mLista =ListaNumerosSingleOn.getInstance();
		// Strings for the loading dialog and the log and toast messages come from this shared
		// context, not from the Activity's own resources.
		myContext =mLista.getMyContext();

		Bundle extras = getIntent().getExtras();
		// Group mode is chosen by the mere presence of extras, so groupName may be null if the
		// caller sent other extras without "GroupName".
		if(extras !=null)
		{
			groupName = extras.getString("GroupName");
			isGroupMode = true;
		}

		setLayout();
		initViewControls();
		getContacts = new GetContacts();
		getContacts.execute();
	}

	@Override
	protected void onDestroy() {
		// Destroyed while loading, for example on rotation: its progress dialog goes with it.
		getContacts.progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Each call creates a fresh adapter, so any earlier checkbox selection is dropped along with
	 * the old one.
	 */
	private void bindAndUpdateUI(ArrayList<Contact> contactList)
	{
		contactsAdapter = new ContactsAdapter(this, R.layout.contactlist_entry, contactList);
		contactsAdapter.setNotifyOnChange(true);
		contactListView.setAdapter(contactsAdapter);  
		contactsAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Runs in GetContacts.doInBackground, so it must not touch views. It also replaces the
	 * activity's contacts field on that worker thread.
	 */
	private ArrayList<Contact> getContactDetails()
	{
		contacts = new ArrayList<Contact>();

		ContentResolver cr = getContentResolver();
		// Rows come back sorted by display name, which fixes the list order shown to the user.
		Cursor contactsCursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, ContactsContract.Contacts.DISPLAY_NAME);


		while (contactsCursor.moveToNext()) 
		{
			long id = contactsCursor.getLong(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
			String displayName = contactsCursor.getString(contactsCursor.
					getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String hasPhone = contactsCursor.getString
								(contactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

			// HAS_PHONE_NUMBER arrives as a string such as "0" or "1". Only positive values
			// trigger the per-contact phone query.
			if (Integer.parseInt(hasPhone) > 0) {
				Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[]{String.valueOf(id)}, null);

				// The first phone row is handled here and the loop below handles the rest. A
				// person with two numbers therefore yields two Contact entries with the same name.
				if (phones.moveToNext())
				{
					try
					{						
						String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Blank numbers are skipped. An exception on a single row is only printed,
						// so that row is lost while the rest of the scan continues.
						if(phoneNumber.compareTo("") != 0)
						{							
							
							Contact myContact = new Contact();
							myContact.setContactName(displayName);
							myContact.setContactNumber(phoneNumber);
							contacts.add(myContact);
						}
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				while (phones.moveToNext()) 
				{
					try
					{						
						String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						if(phoneNumber.compareTo("") != 0)
						{							
							
							Contact myContact = new Contact();
							myContact.setContactName(displayName);
							myContact.setContactNumber(phoneNumber);
							contacts.add(myContact);
						}
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}				
				 
				phones.close();
			}
		}
		contactsCursor.close();
		return contacts;
	}


	/**
	 * The duplicate check looks up the number normalized by ValidContactNumber, while
	 * insertContact receives the Contact with its number as entered. Each number already present
	 * only produces a toast.
	 */
	public void insertAllSelectedContacts(ArrayList<Contact> items)
	{
		for(Contact contact : items)
		{   Log.d(TAG,"insertAllSelectedContactscontact.getContactName()"+contact.getContactName());
			Log.d(TAG,"insertAllSelectedContactscontact.getContactNumber()"+contact.getContactNumber());
			String contactNumber =contact.getContactNumber();
			
			Log.d(TAG,"contactNumber"+contactNumber);
			// Contacts with an empty number are passed over silently, with no toast.
			if( !(contactNumber.equalsIgnoreCase("")))
			{ 
				if(DbAdapter.isContactExit(ValidContactNumber(contactNumber)))
				{

					Log.d(TAG,myContext.getString(R.string.gmsg_ThisContactAlredyExits)+contact.getContactNumber()+"]");
					Toast.makeText(this, myContext.getString(R.string.gmsg_ThisContactAlredyExits)+contact.getContactNumber()+"]", Toast.LENGTH_SHORT).show();
					
				}
				else
				{
					dbAdapter.insertContact(contact);
					Log.d(TAG,myContext.getString(R.string.gmsg_ThisContactAddedSuccessfully)+contact.getContactNumber()+"]");
				}
			}
		}
	}


	/**
	 * In group mode the whole selection is inserted only when ContactExistsInContactGroup returns
	 * false. Otherwise nothing is inserted and a single toast is shown.
	 */
	public void addSelectedItems(boolean isGroupMode, String groupName)
	{
		ArrayList<Contact> items = contactsAdapter.getSelectedItems();
		if(isGroupMode)
		{
			if(!DbAdapter.ContactExistsInContactGroup(items, groupName))
			{
				dbAdapter.insertContactIntoGroup(groupName, items);
			}
			else
			{
				Toast.makeText(this, "Contacts already added in this group.", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			insertAllSelectedContacts(items);
		}

	}


	/**
	 * Splits the screen height into an 18% header, a 15% footer and the rest for the list. For
	 * example, 800 px gives a 144 px header, a 120 px footer and a 536 px body.
	 */
	private void setLayout()
	{
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int displayHeight = display.getHeight();

		int headerHeight = (int) (displayHeight*0.18);
		int footerHeight = (int)(displayHeight*0.15);
		int bodyHeight = displayHeight - (headerHeight+footerHeight);

		LinearLayout headerScreen = (LinearLayout)findViewById(R.id.headerlayout_contactlist);
		LinearLayout bodyScreen = (LinearLayout)findViewById(R.id.listviewlayout_contactlist);
		LinearLayout footerScreen = (LinearLayout)findViewById(R.id.footerbutton_contactlistlayout);

		headerScreen.getLayoutParams().height = headerHeight;
		bodyScreen.getLayoutParams().height = bodyHeight;
		footerScreen.getLayoutParams().height = footerHeight;

	}

	private void initViewControls()
	{
		contactListView = (ListView)findViewById(R.id.contacts_list);
		saveButton = (Button)findViewById(R.id.savebutton_contactlistviewlayout);
		cancelButton = (Button)findViewById(R.id.cancelbutton_contactlistviewlayout);

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.savebutton_contactlistviewlayout)
		{
			saveContact();
		}
		else if(v.getId() == R.id.cancelbutton_contactlistviewlayout)
		{
			finish();
		}

	}

	/**
	 * Reads the selection before navigating. In group mode it passes the group name, plus flags
	 * saying delete mode is off and group mode is on, on to MainContactActivity.
	 */
	private void saveContact()
	{
		contactsAdapter.notifyDataSetChanged(); 
		addSelectedItems(isGroupMode, groupName);
		Intent intent = new Intent(this, MainContactActivity.class);
		if(isGroupMode)
		{
			Bundle extras = new Bundle();
			extras.putString("GroupName", groupName);
			extras.putBoolean("isDeleteMode", false);
			extras.putBoolean("isGroupMode", true);
			intent.putExtras(extras);
		}
		startActivity(intent);
		finish();
	}
	
	/**
	 * The background load is bracketed by a progress dialog: it is shown on the UI thread before
	 * the query and dismissed there before the list is bound.
	 */
	private class GetContacts extends AsyncTask<Void, Void, ArrayList<Contact>>
	{
		ArrayList<Contact> contacts;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			// Indeterminate and not cancelable, so the user cannot dismiss the dialog while the
			// query runs.
			progressDialog = ProgressDialog.show(PhoneContactsActivity.this, "", myContext.getString(R.string.lay_Loading), true, false);
		}

		@Override
		protected ArrayList<Contact> doInBackground(Void... params)
		{
			contacts = getContactDetails();
			return contacts;
		}

		@Override
		protected void onPostExecute(ArrayList<Contact> contactList)
		{
			progressDialog.dismiss();
			bindAndUpdateUI(contactList);
		}
	}
	
	
   // Drops a leading "+" prefix (three characters) and strips dashes, parentheses and spaces
   private String ValidContactNumber(String contact_number)
	
	{	
		
		// For example, "+55 (11) 9876-5432" becomes " (11) 9876-5432" after the prefix cut and
		// then "1198765432" once the dashes, parentheses and spaces are removed.
		if(contact_number.contains("+"))
		{
			Log.d(TAG,"contact_number.contains(+)********");
			contact_number=contact_number.substring(3);
			Log.d(TAG,"contactNumber"+contact_number);
		}
		
		if(contact_number.contains("-"))
		{
			Log.d(TAG,"contact_number.contains(-)********");
			contact_number=contact_number.replace("-","");
			Log.d(TAG,"contactNumber"+contact_number);			
		}
		
		if(contact_number.contains(")"))
		{			
			contact_number=contact_number.replace(")","");
		}
		
       if(contact_number.contains("("))
		{			
			contact_number=contact_number.replace("(","");
		}
       
       if(contact_number.contains(" "))
		{			
			contact_number=contact_number.replace(" ","");
		}
		
		
		
		return contact_number;
	}

}
