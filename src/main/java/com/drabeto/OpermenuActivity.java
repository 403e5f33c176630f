/*
 * Shows a menu of operations for one item, identified by code_id, and forwards the caller's
 * session to the chosen screen. onCreate copies every extra from the launching intent into fields,
 * hides entries whose flag in fun is '0', and wires each entry to start PhotoActivity,
 * CheckActivity or RecheckActivity with the same set of extras. The menu finishes itself right
 * after starting a screen, and it defines no handler for results of request code 3.
 */
package com.drabeto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OpermenuActivity extends Activity {
    Button BTopermenucancel;
    LinearLayout LLoperphoto;
    LinearLayout LLoperweight;
    LinearLayout LLopercheck;
    LinearLayout LLoperrecheck;
    TextView TVopermenu_head;
    String serverIP;
    int tunnelPort;
    int userid;
    int storeid;
    String username;
    /**
     * uid, rid and code_id identify the item the menu acts on and are passed on unchanged; code_id
     * is also shown in the header.
     */
    int uid;
    int rid;
    int code_id;
    /**
     * Flag string of '0' and '1' characters; positions 2 to 5 control the photo, weight, check and
     * recheck entries.
     */
    String fun;
    /**
     * Read from the "order_id" extra and forwarded under that same key.
     */
    int cur_order_id;
    int jpg_Quality;//照片存储质量
    int picmaxw;//照片最大宽度
    private String[] weight_unitlist;
    private String[] report_typelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opermenu);
        BTopermenucancel=findViewById(R.id.BTopermenucancel);
        LLoperphoto=findViewById(R.id.LLoperphoto);
        LLoperweight=findViewById(R.id.LLoperweight);
        LLopercheck=findViewById(R.id.LLopercheck);
        LLoperrecheck=findViewById(R.id.LLoperrecheck);
        TVopermenu_head=findViewById(R.id.TVopermenu_head);

        // Missing int extras default to 0, or to 65 and 1024 for the photo settings; missing
        // strings and arrays stay null.
        Intent intent = getIntent();
        serverIP=intent.getStringExtra("serverIP");
        tunnelPort=intent.getIntExtra("tunnelPort",0);
        username=intent.getStringExtra("username");
        userid=intent.getIntExtra("userid",0);
        storeid=intent.getIntExtra("storeid",0);
        uid=intent.getIntExtra("uid",0);
        rid=intent.getIntExtra("rid",0);
        code_id=intent.getIntExtra("code_id",0);
        fun=intent.getStringExtra("fun");
        cur_order_id=intent.getIntExtra("order_id",0);
        jpg_Quality=intent.getIntExtra("jpg_Quality",65);//照片存储质量
        picmaxw=intent.getIntExtra("picmaxw",1024);//照片最大宽度
        weight_unitlist=intent.getStringArrayExtra("weight_unitlist");
        report_typelist=intent.getStringArrayExtra("report_typelist");
        TVopermenu_head.setText("选择一个操作,编号:"+code_id);
        // Precondition: fun is non-null and has at least six characters. Example: "000101" hides
        // photo (index 2 is '0') and check (index 4 is '0'), and keeps recheck (index 5 is '1').
        char [] funchar=fun.toCharArray();
        // The weight entry is hidden unconditionally, so funchar[3] can only hide it again and
        // never shows it.
        LLoperweight.setVisibility(View.GONE);
        if(funchar[2]=='0')   LLoperphoto.setVisibility(View.GONE);
        if(funchar[3]=='0')   LLoperweight.setVisibility(View.GONE);
        if(funchar[4]=='0')   LLopercheck.setVisibility(View.GONE);
        if(funchar[5]=='0')   LLoperrecheck.setVisibility(View.GONE);

        LLoperphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards every field under the key it was read with, plus cur_order_id as
                // "order_id".
                Intent intent = new Intent(OpermenuActivity.this, PhotoActivity.class);
                intent.putExtra("serverIP",serverIP);
                intent.putExtra("tunnelPort",tunnelPort);
                intent.putExtra("userid",userid);
                intent.putExtra("username",username);
                intent.putExtra("storeid",storeid);
                intent.putExtra("uid",uid);
                intent.putExtra("rid",rid);
                intent.putExtra("code_id",code_id);
                intent.putExtra("fun",fun);
                intent.putExtra("order_id",cur_order_id);
                intent.putExtra("jpg_Quality",jpg_Quality);//照片存储质量
                intent.putExtra("picmaxw",picmaxw);//照片最大宽度
                intent.putExtra("weight_unitlist",weight_unitlist);
                intent.putExtra("report_typelist",report_typelist);
                startActivityForResult(intent, 3);
                // Finishing right after the start removes the menu from the back stack, so leaving
                // the started screen returns to the activity below the menu.
                finish();
            }
        });
        LLopercheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the photo entry; only the target class differs.
                Intent intent = new Intent(OpermenuActivity.this, CheckActivity.class);
                intent.putExtra("serverIP",serverIP);
                intent.putExtra("tunnelPort",tunnelPort);
                intent.putExtra("userid",userid);
                intent.putExtra("username",username);
                intent.putExtra("storeid",storeid);
                intent.putExtra("uid",uid);
                intent.putExtra("rid",rid);
                intent.putExtra("code_id",code_id);
                intent.putExtra("fun",fun);
                intent.putExtra("order_id",cur_order_id);
                intent.putExtra("jpg_Quality",jpg_Quality);//照片存储质量
                intent.putExtra("picmaxw",picmaxw);//照片最大宽度
                intent.putExtra("weight_unitlist",weight_unitlist);
                intent.putExtra("report_typelist",report_typelist);
                startActivityForResult(intent, 3);
                finish();
            }
        });
        LLoperrecheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras again, sent to the recheck screen.
                Intent intent = new Intent(OpermenuActivity.this, RecheckActivity.class);
                intent.putExtra("serverIP",serverIP);
                intent.putExtra("tunnelPort",tunnelPort);
                intent.putExtra("userid",userid);
                intent.putExtra("username",username);
                intent.putExtra("storeid",storeid);
                intent.putExtra("uid",uid);
                intent.putExtra("rid",rid);
                intent.putExtra("code_id",code_id);
                intent.putExtra("fun",fun);
                intent.putExtra("order_id",cur_order_id);
                intent.putExtra("jpg_Quality",jpg_Quality);//照片存储质量
                intent.putExtra("picmaxw",picmaxw);//照片最大宽度
                intent.putExtra("weight_unitlist",weight_unitlist);
                intent.putExtra("report_typelist",report_typelist);
                startActivityForResult(intent, 3);
                finish();
            }
        });

        BTopermenucancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the menu, without starting anything or setting a result.
                finish();
            }
        });
    }
}
