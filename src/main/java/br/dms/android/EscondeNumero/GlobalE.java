/*
 * Application subclass holding two Boolean flags shared across the process, notification and hide
 * status, both false from construction.
 */
package br.dms.android.EscondeNumero;

import android.app.Application;

public class GlobalE extends Application{
	  // Declare member variables in the subclass
	  public String xxx = "dd";
	  private static GlobalE singleton;
	  private Boolean _notification;
	  private Boolean _statusEsconde;
	  
	  public GlobalE() {
		  this._notification = false;
		  this._statusEsconde = false;
		  
	  }
	  
	  /**
	   * Returns null until the platform has run onCreate, which stores the instance.
	   */
	  public static GlobalE getInstance(){
	    return singleton;
	  }
	  
	  @Override
	  public void onCreate(){
		//inicia o singleton
	     super.onCreate();
	     // Assigned after super.onCreate, so getInstance works from any component that runs later.
	     singleton = this; 
	  }

	  public Boolean get_notification() {
		return _notification;
	}
	public void set_notification(Boolean _notification) {
		this._notification = _notification;
	}

	public Boolean get_statusEsconde() {
		return _statusEsconde;
	}

	public void set_statusEsconde(Boolean _statusEsconde) {
		this._statusEsconde = _statusEsconde;
	}

}
