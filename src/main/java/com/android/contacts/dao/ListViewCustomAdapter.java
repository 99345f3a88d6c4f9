/*
 * Binds a list of Contact objects to rows of the blocklist_entry layout for a ListView, choosing
 * an icon and texts for each entry. The adapter keeps the caller's list reference, not a copy, so
 * the owner's changes to that list show on the next redraw.
 */
package com.android.contacts.dao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.dms.android.EscondeNumero.R;

import com.android.contacts.dto.Contact;

import java.util.ArrayList;

public class ListViewCustomAdapter extends BaseAdapter 
{

	private ArrayList<Contact> searchArrayList;
	
	private LayoutInflater mInflater;
	private Contact contact ;
	private Context context;

	public ListViewCustomAdapter(Context context, ArrayList<Contact> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		this.context=context;
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	/**
	 * Uses the position as the id, so ids identify rows only until the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated on every call and the passed-in convertView is not reused, so the
		// holder is rebuilt each time.
		convertView = mInflater.inflate(R.layout.blocklist_entry, null);
		holder = new ViewHolder();
		holder.txtName = (TextView) convertView.findViewById(R.id.contactname_text);
		holder.txtPhone = (TextView) convertView.findViewById(R.id.contactnumber_textview);
		holder.imageContact  = (ImageView) convertView.findViewById(R.id.contact_icon);

		
		convertView.setTag(holder);
		contact = searchArrayList.get(position);
		
		// Group entries show only their name; an entry with an empty name shows its number in both
		// text views; others show name and number.
		if(contact.isContactGroup())
		{
			holder.imageContact.setBackgroundResource(R.drawable.group);
			holder.txtName.setText(contact.getContactName());
			holder.txtPhone.setText("");
		}
		else if(contact.getContactName().equalsIgnoreCase(""))
		{
			holder.imageContact.setBackgroundResource(R.drawable.phone);
			holder.txtName.setText(contact.getContactNumber());
			holder.txtPhone.setText(contact.getContactNumber());
		}
		else
		{
			holder.imageContact.setBackgroundResource(R.drawable.person);
			holder.txtName.setText(contact.getContactName());
			holder.txtPhone.setText(contact.getContactNumber());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtPhone;
		ImageView imageContact;
	}

}
