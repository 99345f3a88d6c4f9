/*
 * Renders contacts as checkbox rows and tracks which of them the user has ticked. contacts holds
 * the full list given at construction, and selectedItems holds the ticked subset. getView rebuilds
 * each row's checked state from selectedItems, and the checkbox listener adds or removes the row's
 * contact there. Callers read the selection through getSelectedItems, and selectAll and
 * deselectAll rewrite it in bulk.
 */
package com.android.contacts.dao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.dms.android.EscondeNumero.R;

import com.android.contacts.dto.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends ArrayAdapter<Contact>
{

	private final String TAG = ContactsAdapter.class.getSimpleName();
	private final LayoutInflater mInflater;
	private ArrayList<Contact> contacts;
	private ArrayList<Contact> selectedItems;
	private ArrayList<Contact> blockContactList;
	private Context context;
	
	
	public ContactsAdapter(Context context, int textViewResourceId, ArrayList<Contact> arrayList)
	{
		super(context, textViewResourceId, arrayList);
		Log.d(TAG, "Inside Adapter");
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedItems = new ArrayList<Contact>();
		contacts = arrayList;
		this.context=context;
	}

	/**
	 * Returns the list of contacts selected by the user
	 */
	public ArrayList<Contact> getSelectedItems()
	{
		// Returns the live list rather than a copy, so later ticks are visible through it.
		return selectedItems;
	}

	public void addSelectedItems(Contact contact)
	{
		selectedItems.add(contact);
	}

	public void removeFromSelectedItems(Contact contact)
	{
		selectedItems.remove(contact);
	}
	public void showAlertForAllreadyinsertContact()
	{
		AlertDialog alertDialogForAllreadyinsert = 
				new AlertDialog.Builder(context).create();

				alertDialogForAllreadyinsert.setTitle("Your contact number already added:");
				alertDialogForAllreadyinsert.setMessage("please enter new  contact");
				alertDialogForAllreadyinsert.setButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
									System.out.print("");

								}
							});
				alertDialogForAllreadyinsert.show();
			}

	/**
	 * Membership follows List.contains, so matching depends on Contact's equals.
	 */
	public boolean containsContact(Contact contact)
	{
		return selectedItems.contains(contact);
	}

	public void selectAll()
	{
		// Clearing first keeps the selection free of duplicates, which avoids double entries when
		// inserting.
		selectedItems.clear();
		for(Contact contact : contacts)
			selectedItems.add(contact);
	}

	public void deselectAll()
	{
		selectedItems.clear();
	}

	public List<Contact> getContactList()
	{
		return contacts;
	}
	

	/**
	 * Holder for mapping between list elements and UI views
	 */
	private static class ViewHolder 
	{
		TextView contactName;
		TextView phoneNumber;
		RelativeLayout listLayout;
		CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A fresh row is inflated on every call, and the holder is only attached as the view's
		// tag.
		ViewHolder holder = new ViewHolder();
		Contact contact = getItem(position);
		View view = mInflater.inflate(R.layout.contactlist_entry,parent, false);

		holder.contactName = (TextView) view.findViewById(R.id.name_entry);
		holder.phoneNumber = (TextView) view.findViewById(R.id.number_entry);
		holder.listLayout = (RelativeLayout) view.findViewById(R.id.contact_list_layout);
		holder.checkBox = (CheckBox) view.findViewById(R.id.contactlist_checkbox);
		view.setTag(holder);
		// Rows with a null or empty name show the number in the name field as well.
		if(contact.getContactName() == null || contact.getContactName().equalsIgnoreCase(""))
		{
			holder.contactName.setText(contact.getContactNumber());
		}
		else
		{
			holder.contactName.setText(contact.getContactName());
		}
		holder.phoneNumber.setText(contact.getContactNumber());

		// Because rows are rebuilt on scrolling, the checkbox state must be restored from
		// selectedItems here instead of being kept in the view.
		if(containsContact(contact))
		{
			holder.checkBox.setChecked(true);
		}
		else
		{
			holder.checkBox.setChecked(false);
		}
		// The contact is stored on the checkbox so the shared listener can tell which row was
		// clicked.
		holder.checkBox.setTag(contact);
		holder.checkBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(v instanceof CheckBox){
					CheckBox cBox = (CheckBox)v;
					final Contact contact = (Contact)cBox.getTag();
					Log.d(TAG, "Check Box clicked...");
					if(cBox.isChecked())
					{
						// The contains checks keep selectedItems free of duplicates, so repeated
						// clicks cannot add or remove a contact twice.
						if(!containsContact(contact))
							addSelectedItems(contact);
					}
					else
					{
						if(containsContact(contact))
							removeFromSelectedItems(contact);
					}
				}
			}
		});
		return view;
	}
}
