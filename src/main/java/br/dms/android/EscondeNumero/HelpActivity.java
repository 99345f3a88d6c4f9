/*
 * Shows a help page from the app's assets in a WebView with JavaScript enabled. The file is chosen
 * by the string resource R.string.local, so each locale's resources can point to their own page.
 */
package br.dms.android.EscondeNumero;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HelpActivity extends Activity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.help);

            //to get the current locale: (this is used to create the help file)
            String local = getResources().getString(R.string.local);
        	String arquivo_help = "help_";
        	arquivo_help += local + ".html";
        	arquivo_help = "file:///android_asset/" + arquivo_help;
        	Log.i("Arquivo_help", arquivo_help);

            this.setContentView(R.layout.help);

            WebView mWebView = (WebView) findViewById(R.id.myWebView);

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            mWebView.loadUrl(arquivo_help);

        } 
    }
