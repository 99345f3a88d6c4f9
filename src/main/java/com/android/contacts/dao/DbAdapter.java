/*
 * Stores blocked phone numbers and named contact groups in a SQLite database through one
 * connection held in static fields. The block_contacts_table holds both single numbers and group
 * entries, told apart by the contactGroup flag. Each group's members live in their own table,
 * created at runtime and named after the group. Most operations call open(), which opens the
 * connection lazily, then do their work and call close(), which closes the helper and clears the
 * connection. Most writes and lookups pass numbers through ValidContactNumber, so stored and
 * searched forms match.
 */
package com.android.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.android.contacts.dto.Contact;

import java.util.ArrayList;

public class DbAdapter 
{
	public static final String KEY = "key";
	public static final String VALUE = "value";
	
	/**
	 * Column names shared by the blocked-contacts table and every per-group table; the group
	 * tables reuse contact_id, contactnumber and contactname but have no contactGroup column.
	 */
	public static final String CONTACT_ID="contact_id";
	public static final String CONTACT_NUMBER="contactnumber";
	public static final String CONTACT_NAME="contactname";
	public static final String CONTACT_GROUP="contactGroup";
	public static final String SMS_BLOCKED="smsblocked";

	/* create table queries*/
	private static final String CREATE_TABLE_QUERY_FOR_SETTINGS = "create table "
			+ "settings_table" + " (" + KEY + " text not null, " + VALUE + " text );";

	
	/**
	 * contactGroup is declared boolean, which SQLite stores as the integer 1 or 0; readers below
	 * compare its text form to "1".
	 */
	private static final String CREATE_TABLE_QUERY_FOR_BLOACK_CONTACTS = "create table "
		+ "block_contacts_table" + " (" + CONTACT_ID + " integer primary key autoincrement ," + CONTACT_NUMBER + " text  , " + CONTACT_NAME + " text , " + CONTACT_GROUP +" boolean not null);";
	
	private static String CREATE_CONTACT_GROUP_NAME = "create table "
			+ "contactGroupName" + "(" + CONTACT_ID + " integer primary key autoincrement ," + CONTACT_NUMBER + " text  , " + CONTACT_NAME + " text );";
	
	
	
	// tables
	private static final String SETTINGS_TABLE = "settings_table";
	private static final String CONTACT_DATABASE_TABLE = "block_contacts_table";

	/**
	 * Shared by all instances: each new DbAdapter replaces DBHelper, and db is null whenever the
	 * connection is closed, which is what open() checks.
	 */
	private static DatabaseHelper DBHelper;
	private static final String TAG = "DBAdapter";
	private final Context context;

	private static final String DATABASE_NAME = "blockcontacts_database";
	private static SQLiteDatabase db;
	/**
	 * Raising this value makes onUpgrade run on existing databases, which drops the
	 * blocked-contacts table and all its rows.
	 */
	private static final int DATABASE_VERSION = 3;
	private String[] selectBlocksContactId;

	/**
	 * Closes and replaces the shared helper. The static methods use DBHelper, so at least one
	 * DbAdapter must be constructed before calling them.
	 */
	public DbAdapter(Context ctx) {		
		
		this.context = ctx;
		if (DBHelper != null) close();
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			System.out.println("DATABASE_CREATE***"+CREATE_TABLE_QUERY_FOR_SETTINGS);
		
		
			System.out.println("DATABASE_CREATE_FOR_CONTACTS*****"+CREATE_TABLE_QUERY_FOR_BLOACK_CONTACTS);
			// Only the blocked-contacts table is created with the database file; per-group tables
			// appear later through createContactGroup.
			db.execSQL(CREATE_TABLE_QUERY_FOR_BLOACK_CONTACTS);
		
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Only the blocked-contacts table is dropped and recreated; per-group tables created
			// at runtime keep their rows across an upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + CONTACT_DATABASE_TABLE);
			onCreate(db);
		}

	}


	// open the database
	private static void open() {

		// The null check lets nested calls reuse the open connection; for example,
		// deleteAllContact opens it and getAllContactGroup's own open() changes nothing.
		if (db == null) {
			db = DBHelper.getWritableDatabase();
		}
		return;
	}
	private static void close() {

		// Closing the helper closes the connection it handed out; clearing db makes the next
		// open() fetch a fresh one instead of keeping a closed handle.
		DBHelper.close();
		db = null;
	}

	
		
	/**
	 * Stores the number exactly as given, without ValidContactNumber, and returns the new row id,
	 * or -1 if the insert fails.
	 */
	public long insertContactNumber(String contactNumber,String contactName,boolean contactGroup){
		
		open();
		long id;
		ContentValues initialContact = new ContentValues();
		initialContact.put(CONTACT_NUMBER, contactNumber);
		initialContact.put(CONTACT_NAME, contactName);
		initialContact.put(CONTACT_GROUP, contactGroup);
		System.out.println("**************insertContact");
		id = db.insert(CONTACT_DATABASE_TABLE, null, initialContact);
		close();
		
		return id;
		
	}
	
	
	
	// add blocked contact
	public void insertContact(Contact contact) {

		// A null contact is only reported on standard output, and nothing is written.
		if (contact != null) {
			open();
			
			Log.d(TAG, "###########insertContact CALLED####CONTACT_ID" + contact.getContactId()+"CONTACT_NUMBER"+ValidContactNumber(contact.getContactNumber())+"CONTACT_NAME"+contact.getContactName()+"CALL_BLOCKED"+contact.isContactGroup());
			String contact_number=contact.getContactNumber();
			contact_number=ValidContactNumber(contact_number);
			
			ContentValues initialContact = new ContentValues();
			initialContact.put(CONTACT_NUMBER, ValidContactNumber(contact_number));
			initialContact.put(CONTACT_NAME, contact.getContactName());
			initialContact.put(CONTACT_GROUP, contact.isContactGroup());
			db.insert(CONTACT_DATABASE_TABLE, null, initialContact);
			close();
		}
		else
			System.out.print("contact  is null");
	}
	
	
	
	public void updateBlockContact(Contact contact)
	{
		open();
		ContentValues args = new ContentValues();
		args.put(CONTACT_NAME, contact.getContactName());
		args.put(CONTACT_NUMBER, ValidContactNumber(contact.getContactNumber()));
		args.put(CONTACT_GROUP, contact.isContactGroup());
		// The row is matched by contact_id, and all three data columns are overwritten with the
		// contact's values.
		db.update(CONTACT_DATABASE_TABLE,args,CONTACT_ID +" = ?",new String[] { String.valueOf(contact.getContactId()) });
		close();
	}
	
	public static ArrayList<Contact> getAllBlockedContacts() {

		open();
		Contact contact=null;
		ArrayList<Contact> liBlockedContacts = new ArrayList<Contact>();
		// Rows come back sorted by contactname; the indexes read below follow this projection:
		// number 0, name 1, id 2, flag 3.
		Cursor cursor = db.query(CONTACT_DATABASE_TABLE, new String[]{CONTACT_NUMBER,CONTACT_NAME,CONTACT_ID,CONTACT_GROUP}, 
				null, null, null, null, CONTACT_NAME, null);

		if (cursor.moveToFirst()) {
			do {
				Log.d(TAG, "cursor.getString(0)"+cursor.getString(0));
				Log.d(TAG, "cursor.getString(1)"+cursor.getString(1));
				Log.d(TAG, "cursor.getString(2)"+cursor.getString(2));
				Log.d(TAG, "cursor.getString(3)"+cursor.getString(3));
				contact=new Contact();
				contact.setContactNumber(cursor.getString(0));
				contact.setContactName(cursor.getString(1));
				contact.setContactId(cursor.getString(2));
				// The flag is read as text: "1" marks a group entry, and any other value, such as
				// "0", marks a single number.
				if(cursor.getString(3).equalsIgnoreCase("1"))
					contact.setContactGroup(true);
				else
					contact.setContactGroup(false);
				
				liBlockedContacts.add(contact);

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		close();
		return liBlockedContacts;
	}
	
	
	
	/**
	 * Returns the blocked contact with the given id.
	 * 
	 * @param rowId
	 *            id of the contact to retrieve
	 * @return the matching contact, or null if none was found
	 */
	public static Contact getBlockContactByContactId(String rowId){

		Contact contact=null;
		Cursor cursor;
		open();
		// This projection is ordered differently from getAllBlockedContacts: id 0, number 1, name
		// 2, flag 3. Only the first matching row is used.
		cursor = db.query(true, CONTACT_DATABASE_TABLE, new String[] {CONTACT_ID,
				CONTACT_NUMBER, CONTACT_NAME,
				CONTACT_GROUP}, CONTACT_ID + " = ?", new String[] { rowId }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			contact = new Contact();
			contact.setContactId(cursor.getString(0));
			contact.setContactNumber(cursor.getString(1));
			contact.setContactName(cursor.getString(2));
			if(cursor.getString(3).equalsIgnoreCase("1"))
				contact.setContactGroup(true);
			else
				contact.setContactGroup(false);
			
		}
		if (cursor != null) {
			cursor.close();
		}
		close();
		return contact;
	}
	
	
	/**
	 * Returns the blocked contact with the given number.
	 * 
	 * @param contactNumber
	 *            number of the contact to retrieve
	 * @return the matching contact, or null if none was found
	 */
	public static Contact getBlockContactByContactNumber(String contactNumber)  {

		Contact contact=null;
		Cursor cursor;
		open();
		// The number is compared as passed, without normalization, so it matches only a value
		// already in the stored normalized form.
		cursor = db.query(true, CONTACT_DATABASE_TABLE, new String[] {CONTACT_ID,
				CONTACT_NUMBER, CONTACT_NAME,
				CONTACT_GROUP}, CONTACT_NUMBER + "=?", new String[] { contactNumber }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			contact = new Contact();
			contact.setContactId(cursor.getString(0));
			contact.setContactNumber(cursor.getString(1));
			contact.setContactName(cursor.getString(2));
			if(cursor.getString(3).equalsIgnoreCase("1"))
				contact.setContactGroup(true);
			else
				contact.setContactGroup(false);
			
		}
		if (cursor != null) {
			cursor.close();
		}
		close();
		return contact;
	}
	

	
	
	/**
	 * Return data regarding the contact number is exits in database
	 * 
	 * @param contactNumber
	 *            number to look up
	 */
	public static boolean isContactExit(String contactNumber) 
	{
		boolean isContactNumberExits = true;
		open();
		
		// Normalizes the number as inserts store it; e.g. "98765-4321" becomes "987654321" and
		// matches a row stored from the same input.
		contactNumber=ValidContactNumber(contactNumber);
		
		if(contactNumber.contains("+"))
		{
			Log.d(TAG, "contact_number.contains(+)********");
			contactNumber=contactNumber.substring(3);
			Log.d(TAG, "contactNumber" + contactNumber);
		}
		
		
		if(contactNumber.contains("-"))
		{
			Log.d(TAG, "contact_number.contains(-)********");
			contactNumber = contactNumber.replace("-", "");
			Log.d(TAG, "contactNumber" + contactNumber);
		}
		
		
		
		Log.d(TAG, "isContactExit contactNumber****" + contactNumber);
		Cursor mCursor = db.query(true, CONTACT_DATABASE_TABLE, new String[] { CONTACT_ID },CONTACT_NUMBER + "=?", new String[] { contactNumber }, null, null, null, null);
		Log.d(TAG, "mCursor.getCount()***" + mCursor.getCount());
		Log.d(TAG, "mCursor!=null*****" + (mCursor != null));
		// Both branches close the cursor and the connection before returning; any row with this
		// number counts, whatever its group flag.
		if (mCursor != null && mCursor.getCount() > 0) {
			Log.d(TAG, " **********************This contact is already exits ");
			Log.d(TAG, "mCursor*****" + mCursor.getCount());
			mCursor.close();
			close();
			isContactNumberExits = true;
			
		} else {
			Log.d(TAG, " **********************This contact is new *** " + " ");
			Log.d(TAG, "mCursor*****" + mCursor.getCount());
			if (mCursor != null) {
				mCursor.close();
			}
			close();
			isContactNumberExits = false;
		}
	
		return isContactNumberExits;
	
	}
	

	/**
	 * Return data regarding the contact group is exits in database
	 * 
	 * @param contactGroup
	 *            name of the group to look up
	 */
	public static boolean isContactGroupExit(String contactGroup) 
	{
		boolean isContactExits = true;
		open();

		Log.d(TAG, "isContactExit contactNumber****" + contactGroup);
		try {
				// A group exists only when a row has this name and the flag set to 1; an
				// individual contact with the same name does not match.
				Cursor mCursor = db.query(true, CONTACT_DATABASE_TABLE, new String[] { CONTACT_ID },CONTACT_NAME + "=? AND " + CONTACT_GROUP + "=1", new String[] { String.valueOf(contactGroup) }, null, null, null, null);
				Log.d(TAG, "mCursor.getCount()***" + mCursor.getCount());
				Log.d(TAG, "mCursor!=null*****" + (mCursor != null));
				if (mCursor != null && mCursor.getCount() > 0) {
					Log.d(TAG,
							" **********************This contact is already exits ");
					Log.d(TAG, "mCursor*****" + mCursor.getCount());
					mCursor.close();
					close();
					isContactExits = true;
				} else {
					Log.d(TAG,
							" **********************This contact is new *** "
									+ " ");
					Log.d(TAG, "mCursor*****" + mCursor.getCount());
					if (mCursor != null) {
						mCursor.close();
					}
					close();
					isContactExits = false;
				}
			} catch (Exception e) {
			e.printStackTrace();
			isContactExits = false;
		}
		return isContactExits;
	}
	
	
	
	
	
	
	
	
	public void deleteBlockContacts(ArrayList<Contact> selectedBlockItems){

		open();
		// Each contact is deleted by contact_id in its own statement; ids with no row delete
		// nothing, and an empty list just opens and closes the connection.
		for(Contact contact:selectedBlockItems)
		{
			db.delete(CONTACT_DATABASE_TABLE, CONTACT_ID + "=?", new String[] { String.valueOf(contact.getContactId()) });
		}
		close();
	}
	
	
	
	
	
	/**
	 * Creates a table for one group, named after it, with the blocked-contacts columns except
	 * contactGroup.
	 */
	public boolean createContactGroup(String contactGroupName)
	{
		boolean isTableCreated;
		try {
			
			// Opens the shared connection directly and leaves it open after the call; the next
			// open() reuses it.
			if (db == null) 
			{
				db = DBHelper.getWritableDatabase();
			}
			// The name is quoted so spaces or SQL keywords in a group name still form one
			// identifier.
			String CREATE_TABLE_QUERY="create table "+ 
					quoteIdentifier(contactGroupName)+"(" + CONTACT_ID + " integer primary key autoincrement ," + CONTACT_NUMBER + " text  , " + CONTACT_NAME + " text );";
			
			db.execSQL(CREATE_TABLE_QUERY); 
			isTableCreated=true;
		} catch (Exception e) 
		{
			// Creating a table that already exists makes execSQL throw, so a duplicate group name
			// returns false here.
			isTableCreated=false;
			e.printStackTrace();
		}
		return isTableCreated;
	
	}
	
	
	
	public static ArrayList<Contact> getContactFromContactGroup(String groupName)
	{
		
		// Stays null only if open() throws; if the query fails, e.g. because no table has this
		// name, the empty list created before it is returned.
		ArrayList<Contact> liBlockedContacts=null;
		
		try {
			open();
			liBlockedContacts = new ArrayList<Contact>();
			Contact contact=null;
			Cursor cursor = db.query(quoteIdentifier(groupName), new String[]{CONTACT_NUMBER,CONTACT_NAME,CONTACT_ID}, 
					null, null, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					Log.d(TAG, "cursor.getString(0)"+cursor.getString(0));
					Log.d(TAG, "cursor.getString(1)"+cursor.getString(1));
					Log.d(TAG, "cursor.getString(2)"+cursor.getString(2));
					contact=new Contact();
					contact.setContactNumber(cursor.getString(0));
					contact.setContactName(cursor.getString(1));
					contact.setContactId(cursor.getString(2));
					liBlockedContacts.add(contact);

				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liBlockedContacts;
	}
	
	
	/**
	 * Drops each group's table, and IF EXISTS skips names without one. The group's row in the
	 * blocked-contacts table is left in place, and the connection stays open.
	 */
	public void deleteContactGroup(ArrayList<String> groupList)
	{
		try {
			if (db == null) {
				db = DBHelper.getWritableDatabase();
			}
			for(String groupName:groupList)
			{
				String DELETE_QUERY="DROP TABLE IF EXISTS "+ quoteIdentifier(groupName);
				db.execSQL(DELETE_QUERY); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the row id of the last insert, or 0 when the list is empty or either argument is
	 * null; the null case also shows a toast through the instance's context.
	 */
	public long insertContactIntoGroup(String contact_group,ArrayList<Contact> contactList){

		long id=0;
		if(contactList==null || contact_group==null)
		{
			Toast.makeText(context, "Phone number is not valid.",Toast.LENGTH_SHORT).show();
		}
		else{
			open();
			ContentValues initialContact = null;
			for(Contact contact:contactList )
			{
				initialContact = new ContentValues();
				// Contacts with a null or empty number leave the values empty; a present name goes
				// through the same normalizer as numbers, and a null name is stored as "".
				if(contact.getContactNumber()!=null&& !contact.getContactNumber().equalsIgnoreCase(""))
				{
					initialContact.put(CONTACT_NUMBER,ValidContactNumber(contact.getContactNumber()));
					if(contact.getContactName()!=null )
						initialContact.put(CONTACT_NAME, ValidContactNumber(contact.getContactName()));
					else
						initialContact.put(CONTACT_NAME, "");
				}
				System.out.println("**************insertContact");
				id = db.insert(quoteIdentifier(contact_group), null, initialContact);
			}
			close();
		}
		return id;
		
	}
	
	
	/**
	 * Removes members by contact_id from the group's own table, not from the blocked-contacts
	 * table.
	 */
	public void deleteContactsFromGroup(String groupName,ArrayList<Contact> selectedBlockItems){

		open();
		for(Contact contact:selectedBlockItems)
		{
			db.delete(quoteIdentifier(groupName), CONTACT_ID + "=?", new String[] { String.valueOf(contact.getContactId()) });
		}
		close();
	}
	
	
	/**
	 * Stops at the first member already in the group. The number is normalized as the group stores
	 * it before the lookup.
	 */
	public static boolean ContactExistsInContactGroup(ArrayList<Contact> contactList,String contactGroupName) 
	{
		open();
		boolean isContactNumberExits = false;
		for(Contact contact:contactList )
		{
		
		// Contacts with null or empty numbers are skipped, and a null group name skips them all,
		// so an empty list or null name returns false.
		if(contact.getContactNumber()!=null && contactGroupName!=null &&! contact.getContactNumber().equalsIgnoreCase(""))
		{	
			Cursor mCursor = db.query(true, quoteIdentifier(contactGroupName), new String[] { CONTACT_ID },CONTACT_NUMBER + "=?", new String[] { ValidContactNumber(contact.getContactNumber()) }, null, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) 
			{
				Log.d(TAG, " **********************This contact is already exits ");
				Log.d(TAG, "mCursor*****" + mCursor.getCount());
				mCursor.close();
				close();
				isContactNumberExits = true;
				break;
				
			} else {
				Log.d(TAG, " **********************This contact is new *** " + " ");
				Log.d(TAG, "mCursor*****" + mCursor.getCount());
				if (mCursor != null) {
					mCursor.close();
				}
				isContactNumberExits = false;
				
			}
		}
		}
		close();
	return isContactNumberExits;

		
	}
	
	
	/**
	 * Empties each group's table but keeps the table itself, unlike deleteContactGroup, which
	 * drops it.
	 */
	public void deleteGroupContacts(ArrayList<String> groupList){

		open();
		for(String contact:groupList)
		{
			db.delete(quoteIdentifier(contact), null,null);
		}
		close();
	}
	
	public void deleteAllContact()
	{
		open();
		// Group names must be read before the rows that hold them are deleted, or no group table
		// could be found to drop.
		ArrayList<String> contactGroupList=getAllContactGroup();
		try {
			deleteContactGroup(contactGroupList);
			// A null where clause removes every row, including the group entries whose tables were
			// just dropped.
			db.delete(CONTACT_DATABASE_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}
	
	private ArrayList<String> getAllContactGroup()
	{
		open();
		
		ArrayList<String> contactGroupList= new ArrayList<String>();
		// Group names are the contactname of rows flagged as groups, read from index 2 of this
		// projection.
		Cursor cursor = db.query(true, CONTACT_DATABASE_TABLE, new String[] {CONTACT_ID,
				CONTACT_NUMBER, CONTACT_NAME,
				CONTACT_GROUP},CONTACT_GROUP+" = 1", null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				Log.d(TAG, "cursor.getString(0)"+cursor.getString(0));
				Log.d(TAG, "cursor.getString(1)"+cursor.getString(1));
				Log.d(TAG, "cursor.getString(2)"+cursor.getString(2));
				Log.d(TAG, "cursor.getString(3)"+cursor.getString(3));
				contactGroupList.add(cursor.getString(2));

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	
		// The connection stays open here; the caller, deleteAllContact, closes it when it
		// finishes.
		return contactGroupList;
	}

	private static String quoteIdentifier(String name)
	{
		// Wraps the name in double quotes and doubles any quote inside, so my"grp becomes
		// "my""grp"; a null name throws NullPointerException.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	// Drops a leading "+" with a two-digit country code and strips "-", "(", ")" and spaces.
	private static String ValidContactNumber(String contactNumber)
	{
		// A "+" anywhere cuts the first three characters, whatever they are; e.g. "+55 (11)
		// 9876-5432" becomes " (11) 9876-5432", and the later steps give "1198765432". A null
		// argument throws, as does a "+" in a value shorter than three characters.
		if (contactNumber.contains("+")) {
			Log.d(TAG, "contact_number.contains(+)********");
			contactNumber = contactNumber.substring(3);
			Log.d(TAG, "contactNumber" + contactNumber);
		}

		if (contactNumber.contains("-")) {
			Log.d(TAG, "contact_number.contains(-)********");
			contactNumber = contactNumber.replace("-", "");
			Log.d(TAG, "contactNumber" + contactNumber);
		}

		if (contactNumber.contains(")")) {
			contactNumber = contactNumber.replace(")", "");
		}

		if (contactNumber.contains("(")) {
			contactNumber = contactNumber.replace("(", "");
		}

		if (contactNumber.contains(" ")) {
			contactNumber = contactNumber.replace(" ", "");
		}
		return contactNumber;
	}
}
