/*
 * Static string and list helpers: slicing text from the right or left, stripping prefixes,
 * suffixes and characters, padding with zeros, converting between arrays and ArrayLists, sorting,
 * and turning a packed date-time string into a locale-ordered display text. Each method works only
 * on its arguments and holds no shared state.
 */
package br.dms.android.dmslibs;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class DmsLibsString {

	public static ArrayList<String> removeDuplicadaArrayList(ArrayList<String> ArrayEntrada) {
		// Going through a HashSet drops duplicates but does not keep the input order.
		return new ArrayList<String>( new HashSet<String>( ArrayEntrada ) );
	}
	
	/**
	 * Returns the last quantidade characters; quantidade must be between 0 and the string length,
	 * or substring throws.
	 */
	public static String right(String _string, int quantidade) {
		int tam = _string.length();
		return _string.substring(tam-quantidade, tam);
	}
	
	/**
	 * Returns the text after the last occurrence of ateStr, for example right("c:/a/b.txt", "/")
	 * gives "b.txt". Without ateStr the whole text is returned.
	 */
	public static String right(String _string, String ateStr) {
		String tmp = new String(_string);
		int len = tmp.length();
		int po = tmp.lastIndexOf(ateStr);
		// With no match, po becomes 0 and the whole text is kept; otherwise it is moved past the
		// separator, so "/" found at index 6 in "c:/a/b.txt" gives a start of 7.
		po =  po < 0 ? 0 : po + ateStr.length();
		tmp = tmp.substring(po, len);
		return tmp;
	}
	
	public static String[] right(String[] _string, String ateStr) {
		// The clone gives a result array of the same length, and every slot is then overwritten;
		// the input array is left unchanged.
		String[] tmp = _string.clone();
		int len = tmp.length;
		for(int i=0; i< len; i++) {
			tmp[i] = right(_string[i], ateStr);
		}		
		return tmp;
		
		
	}

	

	//remove caractere da direita para esquerda até encontrar seguencia
	//por exemplo: c:\\aaaa\\bbb remove até a ultima "\", resultado = c:\\aaaa; sem a sequencia nada é removido
	public static String removeRight(String _string, String ateStr) {
		String tmp = new String(_string);
		int po = tmp.lastIndexOf(ateStr);		
		tmp = po < 0 ? tmp : tmp.substring(0, po);
		return tmp;
	}
				
	/**
	 * adicionaCR adds "\n" after every line, including the last one, so {"a","b"} with true gives
	 * "a\nb\n".
	 */
	public static String juntaStringArray(String[] linhas, Boolean adicionaCR) {
		int len = linhas.length;
		String junta = "";
		for (int i = 0; i < len; i++) {
			junta += linhas[i];
			if (adicionaCR) junta +="\n";
		}
		return junta;
	}
	
	public static String[] array2string(ArrayList<String> ArrayEntrada) {
		int len = ArrayEntrada.size();
		String[] resultado = new String[len];
		for (int i = 0; i < len; i++) {
			resultado[i] = ArrayEntrada.get(i);
			// Logs each element, using its index as the log tag.
			Log.i(String.valueOf(i), resultado[i]);
		}
		return resultado;
	}
	
	public static ArrayList<String> string2arrayList(String[] StringEntrada) {
		int len = StringEntrada.length;
		ArrayList<String> resultado = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			resultado.add(StringEntrada[i]);
		}
		return resultado;
	}
	
	public static  String zeroEsquerda(String _str, int tamanho) {
		// Prepends 19 zeros and keeps the rightmost tamanho characters, so ("42", 5) gives
		// "00042". tamanho must not exceed 19 plus the input length.
		String str = "0000000000000000000" + _str;
		return right(str, tamanho);
	}
		
	public static String[] CortaArray( String[] entrada, int Quantidade) {
		String[] saida;
		saida = new String[Quantidade];
		// Copies the first Quantidade entries; Quantidade larger than entrada.length throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0; i < Quantidade; i++) {
			saida[i] = entrada[i];
		}
		return saida;
	}
	
	/**
	 * Removes every occurrence of each character of chrParaRetirar, one character per recursion
	 * level, so ("a-b.c", "-.") first gives "ab.c" and then "abc". An empty chrParaRetirar ends
	 * the recursion.
	 */
	public static String RemoveDaString(String StrEntrada, String chrParaRetirar) {
		int tamanhoStr = chrParaRetirar.length();		
		String tmp = StrEntrada;
		if (tamanhoStr >= 1) {
			String primeiroChr = chrParaRetirar.substring(0, 1);
			tmp = StrEntrada.replace(primeiroChr, "");
			tmp = RemoveDaString(tmp, chrParaRetirar.substring(1, tamanhoStr));
		}
		return tmp;
	}
	
	public static String OnlyNumbers(String StrEntrada) {
		StringBuffer sb = new StringBuffer();
		for (Character caracter : StrEntrada.toCharArray()) {
		    // Character.isDigit also accepts non-ASCII Unicode digits.
		    if (Character.isDigit(caracter)) {
		        sb.append(caracter);
		    }
		}
		return sb.toString();
	}
	
	//Remove Left equivalente a right(string, tot_len - quantidade)
	public static String removeLeft(String in, int tamanho) {
		// tamanho must not exceed the string length, because right would then be asked for a
		// negative count.
		return right(in, in.length() - tamanho);
		 
	}
	
	
	public static String removeLeft(String in, String remover) {
		//Remove uma string na esquerda
		int tam_remove = remover.length();		
		int po = in.indexOf(remover);
		String retorno = in;
		// Strips remover only when the input starts with it, so ("abc", "ab") gives "c". When
		// remover is as long as the input, the result is "".
		if (po == 0) {
			if (tam_remove >= in.length()) {
				retorno = "";
			}else {

				String tmp =  in.substring(po,tam_remove);
				if (remover.equalsIgnoreCase(tmp)) {
					retorno = right(in, in.length() - tam_remove);
				}
			}
		}
		return retorno;
	}

	
	public static String[] removeLeft(String[] in, String remover) {
		//Remove uma str na esquerda para todo um string array
		String[] out = in.clone();
		for (int i = 0; i < in.length; i++) {			
			out[i] = removeLeft(in[i], remover);
		}
		return out;
	}
	
	public static String removeRight(String st, int qnt) {
		int tam = st.length();
		// Removing more characters than the string holds gives "" instead of an exception.
		return  (tam - qnt < 0 ? "" :st.substring(0, tam-qnt));		
	}

	public static ArrayList<String>  removeLeft(ArrayList<String> in, String remover) {
		//Remove uma str na esquerda para todo um string array
		ArrayList<String> out = (ArrayList<String>)in.clone();
		for (int i = 0; i < in.size(); i++) {			
			out.set(i, removeLeft(in.get(i), remover));
		}
		return out;
	}

	/**
	 * Works on a shallow copy. 0 sorts ascending ignoring case, 1 sorts descending in
	 * case-sensitive natural order, and any other value returns the copy unsorted.
	 */
	public static ArrayList<String> ordena(ArrayList<String> _list, int ordem ) {
		//Ordena ArrayList<String> ordem 0 = Asscendente, 1 = Descendente
		ArrayList<String> list = (ArrayList<String>) _list.clone();
		if (ordem == 0) Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
		if (ordem ==1) Collections.sort(list, Collections.reverseOrder());
		return list;
	}
	
	
	///////////////// Funções de conversão de variaveis /////////////////
	public static String retornaStringData(String str ) {		
		String data;
		String xDay = str.substring(0, 2);
		String xMonth = str.substring(2, 4);
		String xYear = str.substring(4, 8);

		String xHour = str.substring(9,11);
		String xMin = str.substring(11,13);
		String xSec = str.substring(13,15);
		
		//validando se e numero
		try {
			new Integer(xDay).intValue();
			new Integer(xMonth).intValue();
			new Integer(xYear).intValue();
			new Integer(xHour).intValue();
			new Integer(xMin).intValue();
			new Integer(xSec).intValue();			
		}catch (Exception e) { 		
			Log.e("DmsLibsString_ConverteData", e.toString());
			xDay = "01"; xMonth = "01"; xYear = "2000"; xHour = "01"; xMin = "01"; xSec = "01";
		}
					
		
		String time = xHour + ":" + xMin +":"+ xSec;
		
		Locale locale = Locale.getDefault();
		Log.i("Locale", locale.getCountry());
		// A US default locale puts the month first; any other locale puts the day first. The time
		// is appended as HH:MM:SS in both cases.
		if (locale.getCountry().equalsIgnoreCase("US")){
			data = xMonth + "/" + xDay + "/" + xYear +" "+ time;
		}else{
			data = xDay + "/" + xMonth + "/" + xYear +" "+ time;
		}
		return data;
	}
	
	public static int boolean0ou1(Boolean bo) {
		// A null argument throws on unboxing.
		return (bo == true?1:0);
		
	}
	
	public static String boolean0ou1c(Boolean bo) {
		return (boolean0ou1(bo)==1?"1":"0");
	}
}
