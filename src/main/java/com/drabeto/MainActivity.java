/*
 * Hosts the app's bottom-tab screen and keeps it behind a login step. onCreate reads saved
 * settings through ShareTools and immediately starts LoginActivity with CONSTS.requestCodeLogin,
 * passing those settings along. onActivityResult accepts the returned user, store and connection
 * settings, saves part of them back, and checks the photo tab, which fires onCheckedChanged. Every
 * tab switch packs the session fields into a Bundle for the chosen fragment, creating each
 * fragment once under a fixed tag and only showing it afterwards. The fields are shared state: the
 * login result fills them, and every tab change reads them.
 */
package com.drabeto;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabeto.fragment.FragmentFind;
import com.drabeto.fragment.FragmentPhoto;
import com.drabeto.fragment.FragmentSet;
import com.drabeto.fragment.FragmentTake;
import com.drabeto.utils.CONSTS;
import com.drabeto.utils.ShareTools;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    //四个RadioButton
    private RadioGroup radioGroup;

    private RadioButton rb_main_photo;
    private RadioButton rb_main_find;
    private RadioButton rb_main_set;
    private RadioButton rb_main_take;
    //
    boolean communmodel ;
    private String serverIP;
    private int tunnelPort;
    private FragmentManager fragmentManager;
    /**
     * Fragment shown by the last tab change, hidden on the next one. It is null until the first
     * tab is chosen.
     */
    private Fragment preFragment;
    /**
     * Stays 0 until a login result with a positive id arrives; onActivityResult finishes the
     * activity while it is not above 0.
     */
    private int userid;
    private int storeid;
    /**
     * Permission flags from the login, one '0' or '1' character per position. Position 8 decides
     * whether the find tab is shown.
     */
    private String fun;
    private int isadmin;
    private String username;
    private int jpg_Quality;//照片存储质量
    private int picmaxw;//照片最大宽度
    /**
     * Empty arrays until the login result replaces them, so a tab change before login still
     * bundles non-null arrays.
     */
    private String[] weight_unitlist;
    private String[] report_typelist;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        radioGroup = findViewById(R.id.RG_main_bottom_tabs);
        rb_main_photo = findViewById(R.id.rb_main_photo);
        rb_main_find = findViewById(R.id.rb_main_find);
        rb_main_set = findViewById(R.id.rb_main_set);
        rb_main_take = findViewById(R.id.rb_main_take);

        fragmentManager = getSupportFragmentManager();
        radioGroup.setOnCheckedChangeListener(this);

        // Defaults used until the login result supplies its own values. That result falls back to
        // 60 and 1024 when the extras are missing.
        jpg_Quality=65;//照片存储质量
        picmaxw=1024; //照片最大宽度
        weight_unitlist = new String[0];
        report_typelist = new String[0];

//这些数值从配置文件取
        String tmp_username=ShareTools.getConfVal(this,"username","");
        serverIP=ShareTools.getConfVal(this,"serverIP","");
        tunnelPort=ShareTools.getConfVal(this,"tunnelPort",0);
        communmodel= ShareTools.getConfVal(this,"communmodel",false);
        storeid=ShareTools.getConfVal(this,"storeid",0);

        Log.d("MainActivity","serverIP:"+serverIP);

        Intent intent_login = new Intent(this, com.drabeto.LoginActivity.class);
        intent_login.putExtra("username",tmp_username);
        intent_login.putExtra("serverIP",serverIP);
        intent_login.putExtra("storeid",storeid);
        intent_login.putExtra("Version",getVersionName());
        intent_login.putExtra("tunnelPort",tunnelPort);
        intent_login.putExtra("communmodel",communmodel);
        // The tabs stay empty until this login returns. CONSTS.requestCodeLogin is what
        // onActivityResult matches on.
        startActivityForResult(intent_login, CONSTS.requestCodeLogin);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login must also put "ok" under the "data" extra, otherwise the else branch runs
        // instead.
        if (requestCode == CONSTS.requestCodeLogin&&resultCode==RESULT_OK&&data.getStringExtra("data").equals("ok")) {//接收从LoginActivity获得的数据可以继续，否则不能继续
            userid=data.getIntExtra("userid",0);
            // A missing or non-positive id closes the activity, so the tabs never receive userid 0
            // from this path; storeid below is checked the same way.
            if(userid<=0) {
                Toast.makeText(this,"User id错误",Toast.LENGTH_SHORT).show();
                Log.e("MainActivity","User id错误:"+userid);
                finish();
                return;
            }
            storeid=data.getIntExtra("storeid",0);
            if(storeid<=0) {
                Toast.makeText(this,"店铺id错误",Toast.LENGTH_SHORT).show();
                Log.e("MainActivity","店铺id错误");
                finish();
                return;
            }
            username=data.getStringExtra("username");
            serverIP=data.getStringExtra("serverIP");
            tunnelPort=data.getIntExtra("tunnelPort",0);
            communmodel=data.getBooleanExtra("communmodel",false);
            fun=data.getStringExtra("fun");
            isadmin=data.getIntExtra("admin",0);
            jpg_Quality=data.getIntExtra("jpg_Quality",60);
            picmaxw=data.getIntExtra("picmaxw",1024);
            weight_unitlist=data.getStringArrayExtra("weight_unitlist");
            report_typelist=data.getStringArrayExtra("report_typelist");
            Log.d("MainA",weight_unitlist.toString()+":"+weight_unitlist.length);
            //写入共享配置
            ShareTools.setConfVal(this,"username",username);
            // Only one connection setting is saved per login: tunnel mode stores the port, direct
            // mode stores the server address, and the other key keeps its earlier value.
            if(communmodel==true) ShareTools.setConfVal(this,"tunnelPort",tunnelPort);
            else    ShareTools.setConfVal(this,"serverIP",serverIP);
            ShareTools.setConfVal(this,"communmodel",communmodel);
            ShareTools.setConfVal(this,"storeid",storeid);

            // Precondition: fun has at least nine characters. Example: for "000000001" index 8 is
            // '1', so the find tab is shown; any other character there removes it with GONE.
            char [] funchar=fun.toCharArray();
            rb_main_photo.setVisibility(View.VISIBLE);
            // Checking the photo tab fires onCheckedChanged, which builds the photo fragment. This
            // must come after the fields above are set so that the bundle carries the login
            // values.
            rb_main_photo.setChecked(true);
            if(funchar[8]=='1')   rb_main_find.setVisibility(View.VISIBLE);
            else    rb_main_find.setVisibility(View.GONE);

        }else{
            // A cancelled or rejected login closes the activity only while no valid user has been
            // accepted; otherwise the current session is kept.
            if(userid<=0) {
                finish();
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the login state and
        // the tabs survive. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment currentFragment = null;
        // Rebuilt on every switch, so a reused fragment also receives the latest session values
        // through setArguments.
        Bundle bundle = new Bundle();
        bundle.putString("username",username);
        bundle.putString("serverIP",serverIP);
        bundle.putInt("tunnelPort",tunnelPort);
        bundle.putBoolean("communmodel",communmodel);
        bundle.putInt("storeid",storeid);
        bundle.putInt("userid",userid);
        bundle.putString("fun",fun);
        bundle.putInt("isadmin",isadmin);
        bundle.putInt("jpg_Quality",jpg_Quality);
        bundle.putInt("picmaxw",picmaxw);
        bundle.putStringArray("weight_unitlist",weight_unitlist);
        bundle.putStringArray("report_typelist",report_typelist);
        switch (checkedId){
            case R.id.rb_main_photo:
                // Each tab keeps one fragment per tag. It is created and added on first use and
                // only shown afterwards; the last branch re-adds a fragment the manager knows by
                // tag but which is not currently added.
                currentFragment = fm.findFragmentByTag("photo");
                if (currentFragment == null){
                    currentFragment = new FragmentPhoto();
                    Log.d("MainActivity"," Fragmentphoto new one photo");
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "photo").commit();
                }else if (currentFragment.isAdded()){
                    currentFragment.setArguments(bundle);
                    ft.show(currentFragment).commit();
                    Log.d("MainActivity","Fragmentphoto show");
                }else {
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "photo").commit();
                }
                break;
            case R.id.rb_main_find:
                currentFragment = fm.findFragmentByTag("find");
                if (currentFragment == null){
                    currentFragment = new FragmentFind();
                    Log.d("MainActivity"," Fragmentfind new one find");
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "find").commit();
                }else if (currentFragment.isAdded()){
                    currentFragment.setArguments(bundle);
                    ft.show(currentFragment).commit();
                    Log.d("MainActivity","Fragmentfind show");
                }else {
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "find").commit();
                }
                break;
            case R.id.rb_main_set:
                currentFragment = fm.findFragmentByTag("set");
                if (currentFragment == null){
                    currentFragment = new FragmentSet();
                    Log.d("MainActivity"," Fragmentset new one set");
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "set").commit();
                }else if (currentFragment.isAdded()){
                    currentFragment.setArguments(bundle);
                    ft.show(currentFragment).commit();
                    Log.d("MainActivity","Fragmentset show");
                }else {
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "set").commit();
                }
                break;
            case R.id.rb_main_take:
                currentFragment = fm.findFragmentByTag("take");
                if (currentFragment == null){
                    currentFragment = new FragmentTake();
                    Log.d("MainActivity"," Fragmenttake new one take");
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "take").commit();
                }else if (currentFragment.isAdded()){
                    currentFragment.setArguments(bundle);
                    ft.show(currentFragment).commit();
                    Log.d("MainActivity","Fragmentptake show");
                }else {
                    currentFragment.setArguments(bundle);
                    ft.add(R.id.mainframe_content, currentFragment, "take").commit();
                }
                break;
        }
        // Hides the fragment from the previous switch, tracked in preFragment, before the current
        // one takes its place.
        if (preFragment != null){
            ft.hide(preFragment);
        }
        preFragment = currentFragment;
    }
    public void restartApplication() {
        // Starts the package's launcher activity again. FLAG_ACTIVITY_CLEAR_TOP removes any
        // activities above an existing instance of it in the task.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * 获取当前app的版本号
     */
    public String getVersionName(){
        // Returns versionName from the package info, or an empty string if the lookup throws.
        // onCreate passes this to LoginActivity as "Version".
        try {

            String pkName = this.getPackageName();
            String vName = this.getPackageManager().getPackageInfo(pkName,
                    0).versionName;
            return vName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
