/*
 * Shows the page named by the Intent's "url" extra in a WebView, keeps followed links inside that
 * WebView, and closes when the return image is tapped.
 */
package com.drabeto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class WebhelpActivity extends Activity {

    WebView WVhelp;
    ImageView IVwebhelpReturn;
    String urlstr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webhelp);

        IVwebhelpReturn = (ImageView) findViewById(R.id.IVwebhelpReturn);
        WVhelp=(WebView)findViewById(R.id.WVhelp);
        Intent intent = this.getIntent();
        //取得接口地址
        urlstr=intent.getStringExtra("url");
        WVhelp.loadUrl(urlstr);
        // The client is attached after loadUrl. It affects the links the user follows later, not
        // how the first page is fetched.
        WVhelp.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                view.loadUrl(request);
                // Returning true after loading the link in this same view stops the system from
                // handing the URL to another app.
                return true;
            }
        });
        IVwebhelpReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();   //返回
            }
        });
    }
}
