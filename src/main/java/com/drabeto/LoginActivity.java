/*
 * Login screen that collects a store ID, credentials and a server address, checks them locally,
 * and posts them to a login service through Retrofit. onCreate fills the form from the launching
 * intent and wires the listeners. A switch picks one of two connection modes: a local server IP,
 * or a tunnel through the cloud host on a given port. The cloud-lookup button can fill the IP and
 * port from the store ID. A successful login returns its settings to the caller as a RESULT_OK
 * intent and finishes. A version check also runs at start-up and may offer a download.
 */
package com.drabeto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.drabeto.myInterface.CheckApkVer;
import com.drabeto.myInterface.CheckApkinfo;
import com.drabeto.myInterface.logininfo;
import com.drabeto.myInterface.loginserver;
import com.drabeto.myInterface.report_type;
import com.drabeto.myInterface.weight_unit;
import com.drabeto.myInterface.yunGetip;
import com.drabeto.myInterface.yunserver;
import com.drabeto.utils.CONSTS;
import com.drabeto.utils.ComTool;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds no state beyond its views and the version string; each request builds its own Retrofit
 * instance, and every callback reads the views directly.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    EditText ETserverip;
    EditText ETtunelport;
    EditText ETstoreid;
    EditText username;
    EditText password;
    Button BTlogin;
    Button BT_getip;
    Button BTlogin_help;
    Switch SWlogin_tunnel;
    LinearLayout LL_login_localIP,LL_login_tunnel,LL_login_policy;
    TextView TVlogin_tunnel;
    /**
     * App version passed in by the caller; checkApk compares it with the server's version name.
     */
    String Version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ETserverip = (EditText)findViewById(R.id.ETserverip);
        username = (EditText)findViewById(R.id.username);
        password = (EditText)findViewById(R.id.password);
        ETstoreid = (EditText)findViewById(R.id.ETstoreid);
        BT_getip = (Button)findViewById(R.id.BT_getip);
        BTlogin = (Button)findViewById(R.id.BTlogin);
        BTlogin_help = (Button)findViewById(R.id.BTlogin_help);
        SWlogin_tunnel = (Switch)findViewById(R.id.SWlogin_tunnel);
        LL_login_localIP = (LinearLayout)findViewById(R.id.LL_login_localIP);
        LL_login_tunnel = (LinearLayout)findViewById(R.id.LL_login_tunnel);
        ETtunelport= (EditText)findViewById(R.id.ETtunelport);
        TVlogin_tunnel = (TextView)findViewById(R.id.TVlogin_tunnel);
        LL_login_policy = (LinearLayout)findViewById(R.id.LL_login_policy);

        // Every value here comes from the launching intent. A missing int extra shows as "0" in
        // its field, and a missing string extra leaves its field empty.
        Intent intent=getIntent();

        String serverip_tmp = intent.getStringExtra("ip");
        String username_tmp = intent.getStringExtra("username");

        String serverIP = intent.getStringExtra("serverIP");
        // The tunnel port is filled whichever mode is active, so switching to tunnel mode later
        // shows the last known port.
        ETtunelport.setText(""+intent.getIntExtra("tunnelPort",0));

        boolean communmodel     = intent.getBooleanExtra("communmodel",false);

        // Tunnel mode shows the port row and hides the IP row. The active mode's label is green:
        // the tunnel label here, the switch's own text in local mode.
        if (communmodel){ //穿透模式
            LL_login_localIP.setVisibility(View.GONE);
            LL_login_tunnel.setVisibility(View.VISIBLE);
            SWlogin_tunnel.setChecked(true);
            TVlogin_tunnel.setTextColor(getResources().getColor(R.color.Green));
            SWlogin_tunnel.setTextColor(getResources().getColor(R.color.SplittersBackground));
        }else{
            LL_login_localIP.setVisibility(View.VISIBLE);
            LL_login_tunnel.setVisibility(View.GONE);
            SWlogin_tunnel.setChecked(false);
            SWlogin_tunnel.setTextColor(getResources().getColor(R.color.Green));
            TVlogin_tunnel.setTextColor(getResources().getColor(R.color.SplittersBackground));
        }

        // Defaults to 0, which shows as "0" and fails the two-digit check until the user edits it.
        int storeid = intent.getIntExtra("storeid",0);

        ETserverip.setText(serverip_tmp);
        username.setText(username_tmp);
        ETstoreid.setText(""+storeid);
        // Overwrites the text set from the "ip" extra above, so only "serverIP" ends up shown.
        ETserverip.setText(serverIP);

        Version = intent.getStringExtra("Version");
        // Started asynchronously; its result may arrive after the user has begun typing.
        checkApk();

        // Repeats the show/hide and colour logic of the start-up branch, so both modes look the
        // same whether set from the intent or by the user.
        SWlogin_tunnel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LL_login_tunnel.setVisibility(View.VISIBLE);
                    LL_login_localIP.setVisibility(View.GONE);
                    TVlogin_tunnel.setTextColor(getResources().getColor(R.color.Green));
                    SWlogin_tunnel.setTextColor(getResources().getColor(R.color.SplittersBackground));
                } else {
                    LL_login_tunnel.setVisibility(View.GONE);
                    LL_login_localIP.setVisibility(View.VISIBLE);
                    SWlogin_tunnel.setTextColor(getResources().getColor(R.color.Green));
                    TVlogin_tunnel.setTextColor(getResources().getColor(R.color.SplittersBackground));
                }
            }
        });
        TVlogin_tunnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the switch and fires the listener above, so tapping the
                // label changes mode exactly like tapping the switch.
                SWlogin_tunnel.performClick();
            }
        });

        // Looks up this store's server IP and tunnel port from the cloud service by store ID and
        // writes them into the form. It does not change the mode switch.
        BT_getip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int storeid=0; //店铺ID
                try {
                    storeid = Integer.parseInt(ETstoreid.getText().toString());
                    // Only 10 to 99 passes: "7" and "05" (parsed as 5) are rejected, "42" is
                    // accepted. An empty field throws NumberFormatException and is reported by the
                    // catch.
                    if (storeid<10 || storeid>99){
                        Toast.makeText(LoginActivity.this,"店铺ID不正确,必须是两位数字",Toast.LENGTH_SHORT).show();
                        return;  //必须等于2位才是店铺ID
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this,"店铺ID不正确"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    return;
                }
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(CONSTS.yunbase)
                        .build();
                yunserver service = retrofit.create(yunserver.class);
                Call<ResponseBody> call = service.getGetip(storeid);
                Log.d(TAG,"hello 78");
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // the callbacks on the main thread, so the Toasts and setText calls below are
                // allowed.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        Log.d(TAG, "hello 84");

                        try {
                            // For a non-success HTTP status, body() is null. The resulting
                            // exception is caught below and only logged, with no toast.
                            String result = response.body().string();
                            Log.d(TAG, "result:" + result);

                            Gson gson= new Gson();
                            yunGetip ra =gson.fromJson(result,yunGetip.class);
                            if (ra == null){
                                Log.d(TAG,"ra null");
                            }else{
                                Log.d(TAG,ra.toString());
                                // A code other than 1 means the service rejected the lookup; its
                                // message is shown and the fields stay unchanged.
                                if (ra.getCode() != 1){
                                    Toast.makeText(LoginActivity.this,"出现错误:"+ra.getMsg(),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ETserverip.setText(ra.getServerip());
                                ETtunelport.setText(""+ra.getTunnelport());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG,e.getMessage().toString());
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(LoginActivity.this,"出现错误"+t.getMessage().toString(),Toast.LENGTH_SHORT).show();
                        Log.e(TAG,"出现错误"+t.getMessage().toString());
                    }
                });
            }
        });


        // Validates the form for the chosen mode, builds the base URL, and calls the login
        // service. The button stays disabled while the request is in flight.
        BTlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String serverip;
                // In local mode this constant port is used unchanged, because the port field is
                // read only in tunnel mode.
                int tunnelPort=CONSTS.localport;
                int storeid=0;

                String username_tmp = username.getText().toString().trim();
                String password_tmp = password.getText().toString().trim();
                try {
                    storeid = Integer.parseInt(ETstoreid.getText().toString());
                    if (storeid<10 || storeid>99){
                        Toast.makeText(LoginActivity.this,"店铺ID不正确,必须是两位数字",Toast.LENGTH_SHORT).show();
                        return;  //必须等于2位才是店铺ID
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this,"店铺ID不正确"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    return;
                }


                // The switch state at tap time decides the host, the port and the password rules,
                // and is also returned to the caller.
                boolean communmodel = SWlogin_tunnel.isChecked();
                if (communmodel){
                    try {
                        tunnelPort = Integer.parseInt(ETtunelport.getText().toString());
                    }catch (Exception e) {
                        Toast.makeText(LoginActivity.this,"穿透模式时的端口不正确",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only ports 17500 to 17700 inclusive are accepted; for example, 17600 passes
                    // and 18000 is rejected.
                    if (tunnelPort<17500 || tunnelPort>17700) {
                        Toast.makeText(LoginActivity.this,"穿透模式时的端口可能不对，联系管理员",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // In tunnel mode the host is the cloud base URL's host, not the IP field.
                    serverip = Uri.parse(CONSTS.yunbase).getHost();
                    // Tunnel mode asks more of the password: at least 5 characters and passing
                    // ComTool.checkPasswordComplex. The long toast tells the user the required
                    // makeup.
                    if (password_tmp.length()<5 || !ComTool.checkPasswordComplex(password_tmp)){
                        Toast.makeText(LoginActivity.this,"为了安全起见\n使用穿透模式须使用复杂密码\n长度大于5位，包含大写字母、小写字母和数字\n" +
                                "如果你的密码强度不足，请用电脑程序更改",Toast.LENGTH_LONG).show();
                        return;
                    }

                }else{
                    serverip = ETserverip.getText().toString().trim();
                    if (serverip.length()<8){
                        Toast.makeText(LoginActivity.this,"服务器IP地址不正确",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Applies to both modes after trimming; in tunnel mode the stricter rule above has
                // already run.
                if (username_tmp.length()<2 || password_tmp.length()<2){
                    Toast.makeText(LoginActivity.this,"用户名或密码过少",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Disabled to prevent duplicate requests; every failure path below re-enables it,
                // and the success path finishes the activity instead.
                BTlogin.setEnabled(false);
                final String baseurl ="http://"+serverip+":"+tunnelPort+"/";

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseurl)
                        .build();
                Log.d(TAG,baseurl);

                final loginserver service = retrofit.create(loginserver.class);

                Call<ResponseBody> call = service.checkLogin(storeid,username_tmp,password_tmp);


                // The anonymous callback can only capture effectively final locals, so the mutable
                // validation variables are copied here.
                final int finalStoreid = storeid;
                final String finalServerip = serverip;
                final int finalTunnelPort = tunnelPort;
                final boolean finalCommunmodel = communmodel;

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d(TAG, "hello 171");

                        try {
                            // A null body from a non-success status throws here and lands in the
                            // catch, which shows the error and re-enables the button.
                            String result = response.body().string();
                            Log.d(TAG, "result:" + result);

                            Gson gson = new Gson();
                            logininfo ra = gson.fromJson(result, logininfo.class);
                            if (ra == null) {
                                Log.d(TAG, "ra null");
                                Toast.makeText(LoginActivity.this, "请求返回空值", Toast.LENGTH_SHORT).show();
                                BTlogin.setEnabled(true);
                            } else {
                                Log.d(TAG, ra.toString());
                                // The service signals success with code 1; anything else shows its
                                // message and lets the user try again.
                                if (ra.getCode() != 1){
                                    Toast.makeText(LoginActivity.this, "出现错误:"+ra.getMsg(), Toast.LENGTH_SHORT).show();

                                    BTlogin.setEnabled(true);
                                }
                                else {
                                    // The returned intent carries the connection settings actually
                                    // used, plus the user's id, admin flag, functions, image
                                    // quality and maximum picture width from the server.
                                    Intent data = new Intent();
                                    data.putExtra("data", "ok");
                                    data.putExtra("serverIP",finalServerip);
                                    data.putExtra("tunnelPort", finalTunnelPort);
                                    data.putExtra("communmodel", finalCommunmodel);
                                    data.putExtra("storeid", finalStoreid);
                                    data.putExtra("userid", ra.getUid());
                                    data.putExtra("admin", ra.getAdmin());
                                    data.putExtra("fun", ra.getFun());
                                    data.putExtra("username",username_tmp);
                                    data.putExtra("jpg_Quality",ra.getJpgquality());
                                    data.putExtra("picmaxw",ra.getPicmaxw());

                                    // Each list is flattened to a String array of its values. A
                                    // missing list makes size() throw, which the catch reports as
                                    // a login error.
                                    List<weight_unit> weight_unitlist = ra.getWeight_unitlist();
                                    String[] weight_unitlistArra = new String[weight_unitlist.size()];
                                    for (int n = 0; n < weight_unitlist.size(); n++) {
                                        weight_unitlistArra[n] = weight_unitlist.get(n).getWeight_unit();
                                    }


                                    List<report_type> report_typelist = ra.getReport_typelist();
                                    String[] report_typelistArra = new String[report_typelist.size()];
                                    for (int n = 0; n < report_typelist.size(); n++) {
                                        report_typelistArra[n] = report_typelist.get(n).getReport_type();
                                    }

                                    data.putExtra("weight_unitlist", weight_unitlistArra);
                                    data.putExtra("report_typelist", report_typelistArra);
                                    // Sets the result before finish so the launching activity
                                    // receives RESULT_OK with these extras.
                                    setResult(RESULT_OK, data);
                                    LoginActivity.this.finish();
                                }
                            }

                        } catch (Exception e) {
                            // Covers a null body, unparseable JSON and missing lists; the user
                            // sees the message and can retry.
                            e.printStackTrace();
                            Log.e(TAG,e.getMessage().toString());
                            Toast.makeText(LoginActivity.this, "出现错误:"+e.getMessage(), Toast.LENGTH_SHORT).show();

                            BTlogin.setEnabled(true);

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, "出现错误:"+t.getMessage(), Toast.LENGTH_SHORT).show();

                        BTlogin.setEnabled(true);

                    }
                });
            }
        });

        // Opens the help page in WebhelpActivity; the request code 0 is shared with the policy
        // link below.
        BTlogin_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this, WebhelpActivity.class);
                intent.putExtra("url", CONSTS.apkHelp);
                startActivityForResult(intent,0);
            }
        });
        // Opens the policy page in the same in-app web view.
        LL_login_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginActivity.this, WebhelpActivity.class);
                intent.putExtra("url", "http://help.example:8080/jv2apkhelp/policy.html");
                startActivityForResult(intent,0);
            }
        });
    }

    /**
     * Fetches the latest version info and, if its version name differs from Version, offers a
     * download. Any difference counts, not only a higher version.
     */
    void checkApk() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CONSTS.apkCkverURL)
                .build();
        CheckApkinfo serCAI = retrofit.create(CheckApkinfo.class);

        Call<ResponseBody> call = serCAI.checkApkvar();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    String result = response.body().string();
                    Log.d(TAG+" CK", "result:" + result);

                    Gson gson = new Gson();
                    CheckApkVer cavRa = gson.fromJson(result, CheckApkVer.class);
                    if (cavRa == null) {
                        Log.d("MainActivity", "cavRa null");
                    } else {
                        Log.d("MainActivity", "cavRa:" + cavRa.getVersionName());
                        // Equal names end here silently. A null Version throws here and is
                        // reported by the catch as an internal error.
                        if (Version.equals(cavRa.getVersionName())==true ){ //当前的版本和服务器上的相同则不提示
                            return;
                        }
                        Toast.makeText(LoginActivity.this, "找到新的版本", Toast.LENGTH_SHORT).show();
                        AlertDialog.Builder ad = new AlertDialog.Builder(LoginActivity.this);
                        ad.setTitle("");
                        ad.setMessage("发现新版本.\n建议下载新的版本，是否下载?");
                        // "Yes" hands the download URL to an ACTION_VIEW intent, so the system
                        // picks the app that opens it.
                        ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //下载apk
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(CONSTS.apkDownFileURL));
                                intent.setAction(Intent.ACTION_VIEW);
                                startActivity(intent);
                            }
                        });
                        // "No" only dismisses the dialog; the check runs again the next time this
                        // screen is created.
                        ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        ad.show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this,"出现内部错误:"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }
}
