/*
 * Lets the signed-in user change their password. onCreate reads the server address, port and
 * account ids from the launching Intent. The OK button checks the three text fields on the device
 * and, only if every check passes, sends the store id, user id, old password and new password
 * through the loginserver passwd call. The reply body is parsed by hand as JSON into logininfo:
 * code 1 closes the screen, and any other code shows the server's message.
 */
package com.drabeto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabeto.myInterface.logininfo;
import com.drabeto.myInterface.loginserver;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChpasswdActivity extends Activity {
    Button BTpasswd_cancel;
    EditText ETpasswd_old;
    EditText ETpasswd_new;
    EditText ETpasswd_renew;
    Button BTpasswd_ok;
    /**
     * serverIP and tunnelPort together form the base URL of every request.
     */
    String serverIP;
    int tunnelPort;
    String username;
    /**
     * userid and storeid identify the account to the server; an absent extra leaves them at 0.
     */
    int userid;
    int storeid;
    String fun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwd);
        BTpasswd_cancel = (Button)findViewById(R.id.BTpasswd_cancel);
        ETpasswd_old = (EditText)findViewById(R.id.ETpasswd_old);
        ETpasswd_new = (EditText)findViewById(R.id.ETpasswd_new);
        ETpasswd_renew = (EditText)findViewById(R.id.ETpasswd_renew);
        BTpasswd_ok = (Button)findViewById(R.id.BTpasswd_ok);
        // The extras are read once here, so each later click uses the values the screen was opened
        // with.
        Intent intent = getIntent();
        this.serverIP = intent.getStringExtra("serverIP");
        this.tunnelPort = intent.getIntExtra("tunnelPort",0);
        this.username = intent.getStringExtra("username");
        this.userid = intent.getIntExtra("userid",0);
        this.storeid = intent.getIntExtra("storeid",0);
        this.fun = intent.getStringExtra("fun");
        BTpasswd_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String passwd_old = ChpasswdActivity.this.ETpasswd_old.getText().toString();
                String passwd_new = ChpasswdActivity.this.ETpasswd_new.getText().toString();
                String passwd_renew = ChpasswdActivity.this.ETpasswd_renew.getText().toString();
                // Both lengths must be 3 to 19 characters inclusive: a 2-character or a
                // 20-character entry stops here, before any network call.
                if(passwd_old.length() < 3 || passwd_old.length() > 19 ){
                    Toast.makeText(ChpasswdActivity.this,"旧密码长度不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(passwd_new.length() < 3 || passwd_new.length() > 19){
                    Toast.makeText(ChpasswdActivity.this,"新密码长度需要在3~19位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the two new entries are compared with each other; a new password equal to
                // the old one is not rejected here.
                if(!passwd_new.equals(passwd_renew)){
                    Toast.makeText(ChpasswdActivity.this,"新密码的两次输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                String baseURL = "http://" + ChpasswdActivity.this.serverIP +":" +ChpasswdActivity.this.tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURL).build();
                loginserver service = retrofit.create(loginserver.class);
                Call<ResponseBody> call = service.passwd(ChpasswdActivity.this.storeid,ChpasswdActivity.this.userid,passwd_old,passwd_new);
                // enqueue runs the request off the UI thread, and Retrofit on Android delivers
                // these callbacks on the main thread, so Toast and finish can be called directly.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A ResponseBody can be read only once, so the text is kept in result
                            // for both logging and parsing.
                            String result = response.body().string();
                            Log.d("ChpasswdActivity", "result:" + result);
                            Gson gson = new Gson();
                            logininfo ra = gson.fromJson(result, logininfo.class);
                            // Gson returns null for an empty body, so this branch covers a reply
                            // with no content.
                            if (ra == null ){
                                Log.d("WeightActivity","ra null");
                                Toast.makeText(ChpasswdActivity.this, "返回信息出现空值错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Code 1 is the only value treated as success; finish returns to the
                            // screen that opened this one.
                            if (ra.getCode() == 1) {
                                Toast.makeText(ChpasswdActivity.this, "密码更改成功", Toast.LENGTH_SHORT).show();
                                ChpasswdActivity.this.finish();
                            }else{
                                Toast.makeText(ChpasswdActivity.this, "出现错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("LoginActivity", e.getMessage().toString());
                            Toast.makeText(ChpasswdActivity.this, "出现错误:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(ChpasswdActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        BTpasswd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the entered text without contacting the server.
                ChpasswdActivity.this.finish();
            }
        });
    }
}
