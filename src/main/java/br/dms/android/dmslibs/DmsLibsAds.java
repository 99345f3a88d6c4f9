/*
 * Declares an empty class with no fields or methods.
 */
package br.dms.android.dmslibs;

public class DmsLibsAds {

}
