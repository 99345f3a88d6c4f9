/*
 * Formats the current local time as text: horas gives hour, minute and second, hoje gives
 * day/month/year, and agora joins them with a separator (a space by default).
 */
package br.dms.android.dmslibs;

import java.util.Calendar;

public class DmsLibsData {
	public static String horas(){

		 Calendar c = Calendar.getInstance();
		 String seconds = String.valueOf(c.get(Calendar.SECOND));
		 seconds=DmsLibsString.zeroEsquerda(seconds,2);
		 
		 String minute = String.valueOf(c.get(Calendar.MINUTE));
		 minute=DmsLibsString.zeroEsquerda(minute,2);
		 
		 int ampm = c.get(Calendar.AM_PM);
		 // AM_PM is 0 before noon and 1 after, so 0 or 12 is added to the 12-hour HOUR field; at 3
		 // PM HOUR is 3 and the hour becomes 15.
		 if(ampm==0){
			 ampm=0;
		 }else{
			 ampm=12;
		 }
		 
		 String hour = String.valueOf(c.get(Calendar.HOUR)+ampm);
		 
		 hour=DmsLibsString.zeroEsquerda(hour,2);
		 
		 return hour+":"+minute+":"+seconds;
	}
	
	public static String hoje(){

		 Calendar c = Calendar.getInstance();
		 String dia =DmsLibsString.zeroEsquerda(String.valueOf(c.get(Calendar.DATE)),2);
		 
		 // Calendar.MONTH is zero-based
		 String mes = DmsLibsString.zeroEsquerda(String.valueOf(c.get(Calendar.MONTH)+1),2);
		
		 
		 String ano = DmsLibsString.zeroEsquerda(String.valueOf(c.get(Calendar.YEAR)),4);
		
		 
		 return dia + "/" + mes + "/" + ano;
	}
	
	public static String agora(){
		return agora(" ");
	}
	
	public static String agora(String separador){
		
		return hoje()+separador+horas();
	}
	
	
}
