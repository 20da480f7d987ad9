/*
 * Shows the page at AppConstants.getHomeUrl() in a WebView under a toolbar titled with the app
 * name, whose back arrow closes the screen as Back does.
 */
package in.ralvatra.dictationapp.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ralvatra.dictationapp.R;

import app.model.AppConstants;

public final class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wev_view);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            actionBar.setTitle(this.getString(R.string.app_name));
        }

        WebView webView = this.findViewById(R.id.webview);
        String url = AppConstants.getHomeUrl();
        // The URL is read once at creation. Later taps on links inside the page are left to the
        // WebView's default handling.
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the toolbar's up arrow, which acts as Back here. The item still goes to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
