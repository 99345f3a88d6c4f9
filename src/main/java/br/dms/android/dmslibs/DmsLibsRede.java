/*
 * Connectivity checks. The instance method existeConexao uses the stored context and counts only a
 * connected mobile or Wi-Fi active network. The static isNetworkAvailable accepts any connected
 * active network, TipoDeRede names the first connected Wi-Fi or mobile entry, and
 * hasActiveInternetConnection goes further by fetching a URL and requiring HTTP 200.
 */
package br.dms.android.dmslibs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;



public class DmsLibsRede {

	private static final String LOG_TAG = "DmsLibsRede";
	
    /**
     * Set once by the constructor and used only by existeConexao.
     */
    private Context _context;
	 
    public DmsLibsRede(Context context){
    	_context = context;
    }
    
	public boolean existeConexao(){
		
		boolean conectado=false;
		ConnectivityManager CM= (ConnectivityManager) _context.getSystemService (Context.CONNECTIVITY_SERVICE);

		if (CM != null) {

			NetworkInfo netInfo = CM.getActiveNetworkInfo ();

			if (netInfo != null) {

				int tipoRede=netInfo.getType();

 

				// Other active network types leave conectado false even when they are connected.
				if (tipoRede==ConnectivityManager.TYPE_MOBILE || tipoRede==ConnectivityManager.TYPE_WIFI) {

					conectado=netInfo.isConnected();

				}

			}

		}

		 

		return conectado;	
	}
	
	public static boolean isNetworkAvailable(Context cx) {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static String TipoDeRede(Context cx){
		String tipoRede = "";
		
	    ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    // The first connected WIFI or MOBILE entry in array order decides the result; "" means
	    // neither is connected.
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) {
	            tipoRede = "Wifi";
	            break;
	        }
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) {
	            tipoRede="GSM";
	            break;
	        }
	    }
	    return tipoRede;
		
	}
	

	public static boolean hasActiveInternetConnection(Context context,String site) {
	    boolean sucesso;
		
	    // The HTTP request is made only when an active connected network exists, so it is skipped
	    // when offline.
	    if (isNetworkAvailable(context)) {
	        try {
	            HttpURLConnection urlc = (HttpURLConnection) (new URL(site).openConnection());
	            urlc.setRequestProperty("User-Agent", "Test");
	            urlc.setRequestProperty("Connection", "close");
	            // Only the connect timeout is bounded at 1500 ms; reading the response code has no
	            // timeout set here.
	            urlc.setConnectTimeout(1500); 
	            urlc.connect();
	            
	            // Any status other than 200, such as a redirect or an error page, counts as no
	            // internet.
	            sucesso=(urlc.getResponseCode() == 200);
	            urlc.disconnect();

	            
	            
	        } catch (IOException e) {
	            Log.e(LOG_TAG, "Error checking internet connection", e);
	            sucesso=false;
	        }
	    } else {
	        Log.d(LOG_TAG, "No network available!");
	        sucesso=false;
	    }
	    return sucesso;
	}

	public static boolean hasActiveInternetConnection(Context context) {
		return hasActiveInternetConnection(context, "http://www.google.com");
		
	}

}
