/*
 * Shows the stored block list, or the members of one contact group, in a single ListView, and lets
 * the user add numbers, contacts and groups or delete entries. onCreate reads the launch extras
 * into isDeleteMode, isGroupMode and groupName, shows the delete footer only in delete mode, and
 * then initializeAdapter loads rows from DbAdapter into blockContacts. In delete mode it binds a
 * ContactsAdapter that supports selection; otherwise it binds a ListViewCustomAdapter. Later
 * inserts refill blockContacts in place through updateList or updateGroupList and notify the bound
 * adapter. Entering or leaving delete mode, and reloading after a delete, starts a new
 * MainContactActivity with extras and finishes this one.
 */
package com.android.contacts.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.dms.android.EscondeNumero.ListaNumerosSingleOn;
import br.dms.android.EscondeNumero.R;

import com.android.contacts.dao.ContactsAdapter;
import com.android.contacts.dao.DbAdapter;
import com.android.contacts.dao.ListViewCustomAdapter;
import com.android.contacts.dto.Contact;

import java.util.ArrayList;

public class MainContactActivity extends Activity implements android.view.View.OnClickListener{

	private static final String TAG = MainContactActivity.class
			.getSimpleName();
	private TextView headerTestView;
	private ListView listView;
	/**
	 * Backing list for whichever adapter is bound. updateList and updateGroupList clear and refill
	 * this same object, while initializeAdapter and searchContactNumber assign a fresh list to it.
	 */
	ArrayList<Contact> blockContacts;
	/**
	 * Filled by deleteSeledtedContacts from the delete-mode adapter's selection.
	 */
	private ArrayList<Contact> selectedBlockContacts = null;
	
	private Button deleteButton = null;
	private Button deleteAllButton = null;
	private Button cancelbutton = null;
	private Button addNumberButton = null;
	private Button addContactButton = null;
	private Button addContactGroupButton = null;
	private Button deleteContactButon= null;

	private LinearLayout footerButtonLinearLayout = null;
	private LinearLayout blockContactsListView = null;
	
	/**
	 * Set only outside delete mode; updateList and updateGroupList build the list's adapter while
	 * this field is unset.
	 */
	private ListViewCustomAdapter listViewCustomAdapter;
	
	/**
	 * Read once from the launch extras and never changed afterwards, so delete mode is switched by
	 * starting a new instance of this activity.
	 */
	private boolean isDeleteMode = false;
	/**
	 * Set from the extras, set to true when a group row is tapped, and cleared by onBackPressed.
	 */
	private boolean isGroupMode = false;
	/**
	 * Name of the group being shown; it is only acted on while isGroupMode is true.
	 */
	private String groupName = "";
	
	/**
	 * Taken from the ListaNumerosSingleOn singleton and used only to look up string resources for
	 * dialog titles and toasts.
	 */
	private Context myContext;
	
	/**
	 * Built at field initialisation and used for inserts. Reads go through static DbAdapter
	 * methods, and deletes go through freshly created DbAdapter instances.
	 */
	private DbAdapter db = new DbAdapter(this);
	/**
	 * Selection adapter, created only in delete mode; deleteSeledtedContacts reads the chosen rows
	 * from it.
	 */
	private ContactsAdapter contactAdapter=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"*****onCreate(Bundle savedInstanceState)");
		// The layout must be inflated before initViewControls, because findViewById searches the
		// current content view.
		setContentView(R.layout.showblocklist);
		ListaNumerosSingleOn mLista = ListaNumerosSingleOn.getInstance();
		myContext=mLista.getMyContext();
		initViewControls();
		
		// The extras are optional: without them the activity opens the full block list in browse
		// mode. An empty GroupName leaves groupName as "".
		Bundle b = this.getIntent().getExtras();
		if (b!=null) {
			if (b.getBoolean("isDeleteMode")) {
				isDeleteMode = true;
			}
			if (b.getBoolean("isGroupMode")) {
				isGroupMode = true;
			}
			if (!(b.getString("GroupName").equalsIgnoreCase(""))) {
				groupName = b.getString("GroupName");
			}
		}
		
		// The footer and list heights depend only on isDeleteMode, so they are settled before the
		// rows are loaded.
		setFooterLayout();
		
		initializeAdapter(isGroupMode,groupName);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long l) {

				// In delete mode a tap does nothing here; the rows to delete come from
				// contactAdapter.getSelectedItems.
				if (!isDeleteMode) {
					Contact contact = (Contact) listView.getItemAtPosition(index);
					// Tapping a group row opens that group inside this same activity. The fields
					// switch to group mode and updateGroupList refills the shared list, so the add
					// and delete buttons then act on that group.
					if (contact.isContactGroup()) {
						isGroupMode = true;
						groupName = contact.getContactName();
						updateGroupList(contact.getContactName());
					} else {
						System.out.println("contact " + contact.toString());
					}
				}
			}
		});
		
	}

	
	/**
	 * Looks up each button and container and routes every button click to onClick, which tells
	 * them apart by view id.
	 */
	private void initViewControls() {
		
		deleteButton = (Button) findViewById(R.id.deletebutton_showblocklist);
		deleteAllButton = (Button) findViewById(R.id.deleteallbutton_showblocklist);
		cancelbutton = (Button) findViewById(R.id.cancelbutton_showblocklist);
		addNumberButton = (Button) findViewById(R.id.showblocklist_addnumber_button);
		addContactButton = (Button) findViewById(R.id.showblocklist_addcontact_button);
		addContactGroupButton = (Button) findViewById(R.id.showblocklist_addcontactgroup_button);
		deleteContactButon = (Button) findViewById(R.id.showblocklist_deletecontact_button);
		
		headerTestView = (TextView) findViewById(R.id.blockcontactslistview_headertextview);
		footerButtonLinearLayout = (LinearLayout) findViewById(R.id.blockcontactsfooter_deletebuttonlayout);
		listView = (ListView) findViewById(R.id.blockcontact_listview);

		
		deleteButton.setOnClickListener(this);
		deleteAllButton.setOnClickListener(this);
		cancelbutton.setOnClickListener(this);
		
		addContactButton.setOnClickListener(this);
		addContactGroupButton.setOnClickListener(this);
		deleteContactButon.setOnClickListener(this);
		addNumberButton.setOnClickListener(this);
	}

	/**
	 * Splits the display height between the footer (15%) and the list container (the rest). For a
	 * 1280-pixel display the footer gets (int)(1280*0.15)=192 and the list gets 1088. It is called
	 * from setFooterLayout when delete mode is on.
	 */
	public void setLayout() {

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int Height = display.getHeight();

		int buttonheight = (int) (Height * 0.15);
		int lisviewheight = Height - buttonheight;
		blockContactsListView = (LinearLayout) findViewById(R.id.blockcontactslistview_linearlayout);
		blockContactsListView.getLayoutParams().height = lisviewheight;
		footerButtonLinearLayout.getLayoutParams().height = buttonheight;
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but a view has one id, so at most one branch runs per
		// click.
		if (v.getId() == R.id.showblocklist_addnumber_button) {
			showDialogForInsertContactNumber();
		}
		if (v.getId() == R.id.showblocklist_addcontact_button) {
			// Both branches hand off to PhoneContactsActivity and finish this activity; only group
			// mode passes GroupName along.
			if(isGroupMode){
				Intent intent = new Intent(this, PhoneContactsActivity.class);
				Bundle b = new Bundle(); 
				b.putString("GroupName", groupName); 
				intent.putExtras(b);
				startActivity(intent);
				finish();
				
			}
			else{
				Intent intent = new Intent(this, PhoneContactsActivity.class);
				startActivity(intent);
				finish();
			}
			
		}
		if (v.getId() == R.id.showblocklist_addcontactgroup_button) {

			// Groups cannot be nested, so adding a group is refused while a group is open.
			if(!isGroupMode){
				showDialogForInsertContactGroup();
			}
			else{
				Toast.makeText(this,"You can not insert new group in side group.", Toast.LENGTH_SHORT).show();
			}
		}
		if (v.getId() == R.id.showblocklist_deletecontact_button) {
			// Delete mode needs the selection adapter, so a new instance of this activity is
			// started with isDeleteMode and the current group state, and this one finishes.
			Intent intent = new Intent(this, MainContactActivity.class);
			intent.putExtra("isDeleteMode", true);

			if (isGroupMode) {
				intent.putExtra("isGroupMode", true);
				intent.putExtra("GroupName", groupName);
			} else {
				intent.putExtra("isGroupMode", false);
				intent.putExtra("GroupName", "");
			}
			startActivity(intent);
			finish();
		}
		if (v.getId() == R.id.deletebutton_showblocklist) {
			deleteSeledtedContacts();
		}
		if (v.getId() == R.id.deleteallbutton_showblocklist) {
			deleteAllContact();

		}
		if (v.getId() == R.id.cancelbutton_showblocklist) {
			// Closes this instance, returning to whatever screen lies beneath it.
			finish();
		}

	}

	private void setFooterLayout() {
		// The footer holds the delete, delete-all and cancel buttons. It is shown only in delete
		// mode; otherwise GONE removes it from the layout so the list gets the full height.
		if (isDeleteMode) {
			Log.d(TAG, "isDeleteMode::" + isDeleteMode);
			setLayout();
			footerButtonLinearLayout.setVisibility(View.VISIBLE);
		} else {
			footerButtonLinearLayout.setVisibility(View.GONE);
		}
	}

	private void deleteSeledtedContacts() {
		// This relies on contactAdapter, which exists only in delete mode; the delete button sits
		// in the footer that only delete mode shows.
		selectedBlockContacts = contactAdapter.getSelectedItems();
		Log.d(TAG, "selectedRecentContacts size= "+ selectedBlockContacts.size());
		for (int i = 0; i < selectedBlockContacts.size(); i++) {
			Log.d(TAG, "selectedRecentContacts.get(count).getContactId()****"
					+ selectedBlockContacts.get(i).getContactId());
			Log.d(TAG, "selectedRecentContacts.get(count).getContactName()****"
					+ selectedBlockContacts.get(i).getContactName());
			Log.d(TAG,
					"selectedRecentContacts.get(count).getContactNumber()***"
							+ selectedBlockContacts.get(i).getContactNumber());

		}
		// In group mode only the group's membership rows for the selection are removed; otherwise
		// the selected entries are removed from the block list.
		if (isGroupMode) {
			DbAdapter mDbAdapter = new DbAdapter(this);
			mDbAdapter.deleteContactsFromGroup(groupName,selectedBlockContacts);

		} else {
			DbAdapter mDbAdapter = new DbAdapter(this);
			mDbAdapter.deleteBlockContacts(selectedBlockContacts);
		}
		Log.d(TAG, "**before startActivity method:");
		// Reopens the list in browse mode. In group mode the extras reopen the same group; outside
		// a group no extras are set, which means the full list.
		Intent intent = new Intent(this,MainContactActivity.class);
		if (isGroupMode) {
			Bundle b = new Bundle(); 
			b.putString("GroupName", groupName); 
			b.putBoolean("isDeleteMode", false);
			b.putBoolean("isGroupMode", true);
			intent.putExtras(b);
			
		}
		startActivity(intent);
		finish();
	}

	private void deleteAllContact() {
		// Group mode passes a one-element list holding groupName to deleteGroupContacts; outside a
		// group every block entry is deleted.
		if (isGroupMode) {
			ArrayList<String>groupNameList=new ArrayList<String>();
			groupNameList.add(groupName);
			DbAdapter mDbAdapter = new DbAdapter(this);
			mDbAdapter.deleteGroupContacts(groupNameList);
		} else {
			// database functionality
			DbAdapter mDbAdapter = new DbAdapter(this);
			mDbAdapter.deleteAllContact();
		}

		Intent intent = new Intent(this, MainContactActivity.class);
		if (isGroupMode) {
			Bundle b = new Bundle(); 
			b.putString("GroupName", groupName); 
			b.putBoolean("isDeleteMode", false);
			b.putBoolean("isGroupMode", true);
			intent.putExtras(b);
			
		}
		if(!isGroupMode){
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
			// MainContactActivity in the task and returns to it, instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//delete All contact
		}
		startActivity(intent);
		finish();

	}

	/****- This method displays a custom dialog for add a contact to the table-****/
	public void showDialogForInsertContactNumber() {
		final Dialog insertNumberDialog = new Dialog(this);
		insertNumberDialog.setContentView(R.layout.insertnumber_customdialog);
		insertNumberDialog.setTitle(myContext.getString(R.string.gmsg_InsertContactNumber));

		// ******* Here we have two buttons.
		Button addButton = (Button) insertNumberDialog.findViewById(R.id.insertnumber_add_button);

		Button cancelButton = (Button) insertNumberDialog.findViewById(R.id.insertnumber_cancel_button);

		// Here we get the contact number to insert
		final EditText contactNuberEditText = (EditText) insertNumberDialog.findViewById(R.id.insertnumber_edittext);

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw text must be longer than 7 characters before cleaning, so "1234567" is
				// rejected and "12345678" is accepted. The count includes any plus sign, dashes or
				// spaces.
				if (contactNuberEditText.getText().toString().length() > 7) {
					if (isGroupMode) {
						// Inside a group, the number becomes an unnamed, non-group Contact checked
						// against that group's members. Only a new one is inserted, after which
						// the group list is refreshed.
						ArrayList<Contact> contactList = new ArrayList<Contact>();
						Contact contact = new Contact();
						contact.setContactGroup(false);
						contact.setContactName("");
						contact.setContactNumber(ValidContactNumber(contactNuberEditText.getText().toString().trim()));
						contactList.add(contact);
						if (!DbAdapter.ContactExistsInContactGroup(contactList, groupName)) {
							db.insertContactIntoGroup(groupName, contactList);
							// ...update the list
							updateGroupList(groupName);
						} else {
							Toast.makeText(MainContactActivity.this,
									myContext.getString(R.string.gmsg_contactAlreadyExists),Toast.LENGTH_SHORT).show();
						}

					} else {
						// .....Inserts a row in database
						insertContact(contactNuberEditText.getText().toString());
					}
					// The dialog closes after any input of accepted length, even when the number
					// already existed; only too-short input keeps it open.
					insertNumberDialog.dismiss();
				} 
				else {
					Toast.makeText(MainContactActivity.this,myContext.getString(R.string.gmsg_PleaseEnterValid),Toast.LENGTH_SHORT).show();
				}
			}

		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				insertNumberDialog.dismiss();
			}
		});

		insertNumberDialog.show(); //**********shows a custom dialog for insert contact number.

	}

	/****This method inserts a row in contact table****/
	private void insertContact(String contact_number) {
		Contact contact = new Contact();
		// The duplicate check runs on the cleaned number, so "99-88 7766" becomes "99887766" and
		// counts as the same entry as "99887766".
		String cn = ValidContactNumber(contact_number);
		if (!DbAdapter.isContactExit(cn))//********Check for a contact in the table. 
		{

			// Stored with an empty name and the group flag false, which marks a plain number row.
			db.insertContactNumber(cn, "", false);
			updateList();
		} else {
			Log.d(TAG, "This contact alredy exits [" + cn + "]");
			Toast.makeText(this,myContext.getString(R.string.gmsg_ThisContactAlredyExits) + cn + "]",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * This method shows input dialoge for insert a group in the table.
	 */
	public void showDialogForInsertContactGroup() {
		final Dialog insertGroupDialog = new Dialog(this);
		insertGroupDialog.setContentView(R.layout.addcontact_group_customdialog);
		insertGroupDialog.setTitle("Add Contact Group");

		// ******* Here we have two buttons.
		Button addGroupButton = (Button) insertGroupDialog.findViewById(R.id.addcontactgroup_addgroup_button);
		Button cancelButton = (Button) insertGroupDialog.findViewById(R.id.addcontactgroup_cancel_button);
		// Here we get the group name to insert
		final EditText  contactGroupEditText = (EditText) insertGroupDialog.findViewById(R.id.addcontactgroup_groupname_edittext);

		addGroupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				
				// Blank or all-space names are refused; the trimmed name is used for both the
				// duplicate check and the stores.
				if (!(contactGroupEditText.getText().toString().trim().equals(""))) {
					if (!DbAdapter.isContactGroupExit(contactGroupEditText.getText().toString().trim())) {
						// call the method which insert in table row
						db.insertContactNumber("",contactGroupEditText.getText().toString().trim(), true);
						db.createContactGroup(contactGroupEditText.getText().toString().trim());
						updateList();// update the list
					} else {
						Toast.makeText(MainContactActivity.this,"This contact group alredy exits. ", Toast.LENGTH_SHORT).show();
					}

					// The dialog closes whether the group was added or already existed; blank
					// input keeps it open.
					insertGroupDialog.dismiss();
				} else {
					Toast.makeText(MainContactActivity.this,myContext.getString(R.string.gmsg_PleaseEnterValid), Toast.LENGTH_SHORT).show();
				}
			}

		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				insertGroupDialog.dismiss();
			}
		});
		insertGroupDialog.show(); //**********shows a custom dialog for insert contact group.
	}

	/** This method reloads all blocked contacts into the listview,
	 	*creating the adapter first if there is none yet.*/

	private void updateList() {
		if (listViewCustomAdapter == null) {
			initializeAdapter(false, "");
		}
		// Clears and refills the same blockContacts object, then notifies whichever adapter the
		// ListView currently holds.
		ArrayList<Contact> newContacts = DbAdapter.getAllBlockedContacts();
		blockContacts.clear();
		blockContacts.addAll(newContacts);
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	/** This method reloads the listview with the contacts of the given contact group. */
	private void updateGroupList(String groudName) {
		if (listViewCustomAdapter == null) {
			initializeAdapter(true, groudName);
		}
		// Same in-place refill as updateList, using the members of the named group.
		ArrayList<Contact> newContacts = DbAdapter.getContactFromContactGroup(groudName);//********Gets contacts from the Contact group.
		blockContacts.clear();
		blockContacts.addAll(newContacts);
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back from an open group returns to the full block list in place instead of leaving; a
		// second back then finishes the activity.
		if (isGroupMode) {
			updateList();
			isGroupMode = false;
		} else {
			this.finish();
		}
	}
	
	/** This method is called from onCreate(),updateList() & updateGroupList() this methods set the adapter on another listview.*/

	private void initializeAdapter(boolean isGroupMode, String contactGroupName) {

		// The parameter shadows the isGroupMode field, so callers choose the source list
		// independently of the field; isDeleteMode alone picks the adapter type.
		if (isGroupMode) {
			blockContacts = DbAdapter.getContactFromContactGroup(contactGroupName);
		} else {
			blockContacts = DbAdapter.getAllBlockedContacts();
		}
		if (isDeleteMode) {
			contactAdapter = new ContactsAdapter(this, 0, blockContacts);
			listView.setAdapter(contactAdapter);
		} else {
			listViewCustomAdapter = new ListViewCustomAdapter(this,blockContacts);
			listView.setAdapter(listViewCustomAdapter);
		}

	}

	/**
	 * This method returns the contact list which are search by searching feature.
	 * @param (boolean isGroupMode,SearchContact Group,Search_Number)
	 * @return (ArrayList<Contact> filtered_contact_list)
	 */
	public ArrayList<Contact> searchContactNumber(boolean isGroupMode, String ContactTable, String Search_Number) {
		// Reloads blockContacts from the group or the full list, then keeps contacts whose number
		// contains Search_Number, ignoring case. For example, "88" matches "99887766". An empty
		// search returns an empty list, not every contact.
		if (db == null) {
			db = new DbAdapter(this);
		}
		if (isGroupMode) {
			blockContacts = DbAdapter.getContactFromContactGroup(ContactTable);
		} else {
			blockContacts = DbAdapter.getAllBlockedContacts();
		}
		ArrayList<Contact> filtered_contact_list = new ArrayList<Contact>();

		if (!(Search_Number.equals(""))) {
			for (int i = 0; i < blockContacts.size(); i++) {
				Contact contact = blockContacts.get(i);
				// indexOf returns -1 when the search text does not occur anywhere in the number.
				int index = contact.getContactNumber().toUpperCase()
						.indexOf(Search_Number.toUpperCase());
				if (index != -1) {
					System.out.println("contact.toString()::"
							+ contact.toString());
					filtered_contact_list.add(contact);
				} else {
					System.out.println("There is no existing contact number.");
				}
			}
			return filtered_contact_list;
		}
		return filtered_contact_list;
	}

	/**
	 * Strips the first three characters whenever a "+" appears anywhere, then drops dashes,
	 * parentheses and spaces, as DbAdapter does. For example "+55(11)9999-8888" becomes
	 * "(11)9999-8888" and then "1199998888".
	 */
	private String ValidContactNumber(String contact_number) {
		// .... removes the standerd code from the number
		if (contact_number.contains("+")) {
			Log.d(TAG, "contact_number.contains(+)********");
			// substring(3) drops the first three characters of the whole string wherever the plus
			// sign sits, so "+55119..." loses "+55".
			contact_number = contact_number.substring(3);
			Log.d(TAG, "contactNumber" + contact_number);
		}
		// ... removes the dashes from the number
		if (contact_number.contains("-")) {
			Log.d(TAG, "contact_number.contains(-)********");
			contact_number = contact_number.replace("-", "");
			Log.d(TAG, "contactNumber" + contact_number);
		}
		// Each contains test guards a replace of every occurrence of that character. After the
		// plus step, the order of these removals does not change the result.
		if (contact_number.contains(")")) {
			contact_number = contact_number.replace(")", "");
		}
		if (contact_number.contains("(")) {
			contact_number = contact_number.replace("(", "");
		}
		if (contact_number.contains(" ")) {
			contact_number = contact_number.replace(" ", "");
		}
		return contact_number;
	}


}
