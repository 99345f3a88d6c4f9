/*
 * Lazily created holder, shared through getInstance, for a list of numbers plus a context, a
 * counter, a text and two flags. CapturaChamada reads the list and, when it is empty, loads
 * numbers from the database instead.
 */
package br.dms.android.EscondeNumero;

import android.content.Context;

import java.util.ArrayList;

public class ListaNumerosSingleOn {
	private static ListaNumerosSingleOn instance = null;
	private int myInt=0;
	private String myString="";
	private Context myContext;
	private ArrayList<String> myArrayList = new ArrayList<String>();
	
	private Boolean myTemArrayList=false;
	
	private Boolean flagWidClicado = false;
	
	
	private ListaNumerosSingleOn() {
	}
	public static ListaNumerosSingleOn getInstance(){
		if(instance == null) {
			instance = new ListaNumerosSingleOn();
		}
		return instance;
	}

	public int getMyInt() {
		return myInt;
	}
	public void setMyInt(int myInt) {
		this.myInt = myInt;
	}
	public String getMyString() {
		return myString;
	}
	public void setMyString(String myString) {
		this.myString = myString;
	}
	/**
	 * Keeps the given list reference itself and marks temArrayList true. Nothing here sets that
	 * flag back to false.
	 */
	public void setMyArrayList(ArrayList<String> myAr) {
		this.myArrayList = myAr;
		myTemArrayList=true;
	}
	/**
	 * Returns the stored list itself, so a change made by one caller is seen by all.
	 */
	public ArrayList<String> getMyArrayList() {
		return this.myArrayList;
	}
	public void setMyContext(Context conx) {
		this.myContext=conx;
		
	}
	public Context getMyContext() {
		return myContext;
	}
	public Boolean temArrayList(){
		return myTemArrayList;
	}
	public void setFlagWidClicado(Boolean x) {
		this.flagWidClicado = x;
	}
	public Boolean getFlagWidClicado() {
		return flagWidClicado;
	}
	
}
