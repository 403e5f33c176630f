/*
 * Drives a screen for entering and saving inspection results for one numbered item of an order,
 * talking to a server at the host and port passed in the Intent. onCreate binds the views, fills
 * the report-type spinner and calls getCheckConfig, whose reply fills the three name spinners,
 * keeps ck2 and then calls gerOrderrepotinfo to load the current item. That load stores the item's
 * values in member strings. The two spinner listeners read those strings back into the dependent
 * spinners and EditTexts when adapters are rebuilt. The save, batch-save and next buttons each
 * send their own request, and next reloads through gerOrderrepotinfo with the new code_id.
 */
package com.drabeto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabeto.myInterface.ckinfo;
import com.drabeto.myInterface.logininfo;
import com.drabeto.myInterface.nextcodeid;
import com.drabeto.myInterface.orderlistserver;
import com.drabeto.myInterface.orderreport;
import com.drabeto.myInterface.setsserver;
import com.drabeto.utils.ComTool;
import com.drabeto.utils.ShareTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * All Retrofit callbacks here run on the Android main thread, so they touch views directly.
 * Requests are enqueued, so every method returns before its reply is handled.
 */
public class CheckActivity extends Activity {
        String serverIP;
        int tunnelPort;
        String username;
        int userid;
        int storeid;
        int uid;
        int rid;
        /**
         * The item currently shown and saved. The next button replaces it with the id the server
         * returns, and every later save, batch save and next request uses the new value.
         */
        int code_id;
        /**
         * Used only to build the header text; no request here sends it.
         */
        int cur_order_id;
        /**
         * Options for SPcheck_report_type, copied into an ArrayList in onCreate. gerOrderrepotinfo
         * later selects the loaded report type among them.
         */
        String[] report_typelist;
        ImageView IVatcheckReturn;
        TextView TVcheckHead;
        LinearLayout LLcheck_img;
        ImageView IVcheck_main;
        TextView TVcheck_weight;

        EditText ETcheckn;
        Button BTcheck_saven;

        String fun;
        Spinner SPcheck_name1;
        Spinner SPcheck_hanliang ;
        Spinner SPcheck_name3;
        Spinner SPcheck_name2;
         LinearLayout LLcheck_00;
         LinearLayout LLcheck_01;
         LinearLayout LLcheck_02;
         LinearLayout LLcheck_03;
         LinearLayout LLcheck_04;
         LinearLayout LLcheck_05;
         LinearLayout LLcheck_06;
         LinearLayout LLcheck_07;
         LinearLayout LLcheck_08;
         LinearLayout LLcheck_09;
         LinearLayout LLcheck_10;
         LinearLayout LLcheck_11;
        LinearLayout LLcheck_12;
        LinearLayout LLcheck_13;
        LinearLayout LLcheck_14;
        LinearLayout LLcheck_15;
         LinearLayout LLcheck_20;
         LinearLayout LLcheck_21;
         LinearLayout LLcheck_22;
         LinearLayout LLcheck_23;
         LinearLayout LLcheck_24;
        LinearLayout LLcheck_25;
        LinearLayout LLcheck_26;
        LinearLayout LLcheck_27;
        LinearLayout LLcheck_28;
        LinearLayout LLcheck_29;
         EditText ETcheck_00;
         EditText ETcheck_01;
         EditText ETcheck_02;
         EditText ETcheck_03;
        EditText ETcheck_04;
        EditText ETcheck_05;
        EditText ETcheck_06;
        EditText ETcheck_07;
        EditText ETcheck_08;
        EditText ETcheck_09;
        EditText ETcheck_10;
        EditText ETcheck_11;
        EditText ETcheck_12;
        EditText ETcheck_13;
        EditText ETcheck_14;
        EditText ETcheck_15;
        EditText ETcheck_28;
        EditText ETcheck_29;
        EditText ETcheck_备注1;
        EditText ETcheck_备注2;

        Spinner SPcheck_00;
         Spinner SPcheck_01;
            Spinner SPcheck_02;
         Spinner SPcheck_03;
         Spinner SPcheck_04;
         Spinner SPcheck_05;
         Spinner SPcheck_06;
         Spinner SPcheck_07;
         Spinner SPcheck_08;
         Spinner SPcheck_09;
         Spinner SPcheck_10;
         Spinner SPcheck_12;
         Spinner SPcheck_13;
         Spinner SPcheck_14;
         Spinner SPcheck_15;
         Spinner SPcheck_20;
         Spinner SPcheck_21;
         Spinner SPcheck_22;
         Spinner SPcheck_23;
         Spinner SPcheck_24;
         Spinner SPcheck_25;
         Spinner SPcheck_26;
         Spinner SPcheck_27;

        Button BTchaeck_saveDB;
        Spinner SPcheck_report_type;
        Switch Swpcheck_null_set;
        Button BTcheck_next;
         /**
          * Option table from the getCkinfo reply. It is set before gerOrderrepotinfo is first
          * called, and the name spinner listener passes it to ComTool.set2SpinnerAdapterList to
          * rebuild the dependent spinners.
          */
         List<String[]> ck2;

         /**
          * Metal value from the last loaded report, waiting to be applied to SPcheck_hanliang. The
          * name1 listener applies it once after rebuilding that spinner and then clears it, so
          * later manual name changes do not reselect it.
          */
         String hanliang="";
         String hanliang_name=""; // the 名称 whose 含量 list SPcheck_hanliang holds
        /**
         * The strings from here down hold the last loaded report's values.
         * Onsub2ItemSelectedListener and OnMyItemSelectedListener read them back after adapters
         * are rebuilt, because the rebuild happens in later selection events, not in
         * gerOrderrepotinfo itself.
         */
        private String product_refract;
        private String product_expand;
        String product_color = "";
        String light_property = "";
        String light = "";
        String more_color = "";
        String hardness = "";
        String purple_line = "";
        String density = "";
        String absorb_light = "";
        String diamond_shape = "";
        String diamond_cutlevel = "";
        String diamond_format = "";
        String rate_diamond_level = "";
        String diamond_light = "";
        String diamond_symmetry = "";
        String diamond_color_level = "";
        String diamond_florescence = "";
        String clarity = "";
        String jewel_shape = "";
        String size_weight = "";
        String size = "";
        String product_refract_d = "";
        String infrared_spectrum = "";
        String ultraviolet_visibleSpectrum = "";
        String fluorescence_observation = "";

        Switch SWcheck_autonext;

        /**
         * Counts selection events per EditText, indexed by the two-digit suffix of the EditText's
         * id name (ETcheck_07 uses slot 7). gerOrderrepotinfo zeroes it at each load, and
         * Onsub2ItemSelectedListener uses the count to choose between the stored value and the
         * spinner's choice.
         */
        int[] select_counts = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    /**
     * Setup order matters: views are bound before getCheckConfig, because its reply and the
     * listeners it triggers write into those views. Persisted switch and count values are restored
     * from ShareTools with defaults of false and 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        // Every id defaults to 0 when its extra is absent; the string extras stay null.
        Intent intent = getIntent();
        serverIP = intent.getStringExtra("serverIP");
        tunnelPort =intent.getIntExtra("tunnelPort",0);
        username = intent.getStringExtra("username");
        userid = intent.getIntExtra("userid",0);
        storeid =  intent.getIntExtra("storeid",0);
        uid = intent.getIntExtra("uid",0);
        rid = intent.getIntExtra("rid",0);
        code_id = intent.getIntExtra("code_id",0);
        fun = intent.getStringExtra("fun");
        cur_order_id = intent.getIntExtra("order_id",0);
        report_typelist = intent.getStringArrayExtra("report_typelist");
        IVatcheckReturn = (ImageView) findViewById(R.id.IVatcheckReturn);
        TVcheckHead = (TextView) findViewById(R.id.TVcheckHead);
        LLcheck_img = (LinearLayout) findViewById(R.id.LLcheck_img);
        IVcheck_main = (ImageView) findViewById(R.id.IVcheck_main);
        TVcheck_weight = (TextView) findViewById(R.id.TVcheck_weight);
        SPcheck_name1 = (Spinner) findViewById(R.id.SPcheck_name1);
        SPcheck_hanliang= (Spinner) findViewById(R.id.SPcheck_hanliang);
        SPcheck_name3= (Spinner) findViewById(R.id.SPcheck_name3);
        SPcheck_name2= (Spinner) findViewById(R.id.SPcheck_name2);
         LLcheck_00= (LinearLayout) findViewById(R.id.LLcheck_00);
         LLcheck_01= (LinearLayout) findViewById(R.id.LLcheck_01);
         LLcheck_02= (LinearLayout) findViewById(R.id.LLcheck_02);
         LLcheck_03= (LinearLayout) findViewById(R.id.LLcheck_03);
         LLcheck_04= (LinearLayout) findViewById(R.id.LLcheck_04);
         LLcheck_05= (LinearLayout) findViewById(R.id.LLcheck_05);
         LLcheck_06= (LinearLayout) findViewById(R.id.LLcheck_06);
         LLcheck_07= (LinearLayout) findViewById(R.id.LLcheck_07);
         LLcheck_08= (LinearLayout) findViewById(R.id.LLcheck_08);
         LLcheck_09= (LinearLayout) findViewById(R.id.LLcheck_09);
         LLcheck_10= (LinearLayout) findViewById(R.id.LLcheck_10);
         LLcheck_11= (LinearLayout) findViewById(R.id.LLcheck_11);
        LLcheck_12= (LinearLayout) findViewById(R.id.LLcheck_12);
        LLcheck_13= (LinearLayout) findViewById(R.id.LLcheck_13);
        LLcheck_14= (LinearLayout) findViewById(R.id.LLcheck_14);
        LLcheck_15= (LinearLayout) findViewById(R.id.LLcheck_15);
         LLcheck_20= (LinearLayout) findViewById(R.id.LLcheck_20);
         LLcheck_21= (LinearLayout) findViewById(R.id.LLcheck_21);
         LLcheck_22= (LinearLayout) findViewById(R.id.LLcheck_22);
         LLcheck_23= (LinearLayout) findViewById(R.id.LLcheck_23);
         LLcheck_24= (LinearLayout) findViewById(R.id.LLcheck_24);
        LLcheck_25= (LinearLayout) findViewById(R.id.LLcheck_25);
        LLcheck_26= (LinearLayout) findViewById(R.id.LLcheck_26);
        LLcheck_27= (LinearLayout) findViewById(R.id.LLcheck_27);
        LLcheck_28= (LinearLayout) findViewById(R.id.LLcheck_28);
        LLcheck_29= (LinearLayout) findViewById(R.id.LLcheck_29);
         ETcheck_00= (EditText) findViewById(R.id.ETcheck_00);
         ETcheck_01= (EditText) findViewById(R.id.ETcheck_01);
         ETcheck_02= (EditText) findViewById(R.id.ETcheck_02);
         ETcheck_03= (EditText) findViewById(R.id.ETcheck_03);
        ETcheck_04= (EditText) findViewById(R.id.ETcheck_04);
        ETcheck_05= (EditText) findViewById(R.id.ETcheck_05);
        ETcheck_06= (EditText) findViewById(R.id.ETcheck_06);
        ETcheck_07= (EditText) findViewById(R.id.ETcheck_07);
        ETcheck_08= (EditText) findViewById(R.id.ETcheck_08);
        ETcheck_09= (EditText) findViewById(R.id.ETcheck_09);
        ETcheck_10= (EditText) findViewById(R.id.ETcheck_10);
        ETcheck_11= (EditText) findViewById(R.id.ETcheck_11);
        ETcheck_12= (EditText) findViewById(R.id.ETcheck_12);
        ETcheck_13= (EditText) findViewById(R.id.ETcheck_13);
        ETcheck_14= (EditText) findViewById(R.id.ETcheck_14);
        ETcheck_15= (EditText) findViewById(R.id.ETcheck_15);
         SPcheck_00= (Spinner) findViewById(R.id.SPcheck_00);
            SPcheck_01= (Spinner) findViewById(R.id.SPcheck_01);
            SPcheck_02= (Spinner) findViewById(R.id.SPcheck_02);
            SPcheck_03= (Spinner) findViewById(R.id.SPcheck_03);
         SPcheck_04= (Spinner) findViewById(R.id.SPcheck_04);
         SPcheck_05= (Spinner) findViewById(R.id.SPcheck_05) ;
         SPcheck_06= (Spinner) findViewById(R.id.SPcheck_06) ;
         SPcheck_07= (Spinner) findViewById(R.id.SPcheck_07);
         SPcheck_08= (Spinner) findViewById(R.id.SPcheck_08);
         SPcheck_09= (Spinner) findViewById(R.id.SPcheck_09);
         SPcheck_10= (Spinner) findViewById(R.id.SPcheck_10);
         SPcheck_12= (Spinner) findViewById(R.id.SPcheck_12);
         SPcheck_13= (Spinner) findViewById(R.id.SPcheck_13);
         SPcheck_14= (Spinner) findViewById(R.id.SPcheck_14);
         SPcheck_15= (Spinner) findViewById(R.id.SPcheck_15);
         SPcheck_20= (Spinner) findViewById(R.id.SPcheck_20);
         SPcheck_21= (Spinner) findViewById(R.id.SPcheck_21);
         SPcheck_22= (Spinner) findViewById(R.id.SPcheck_22);
         SPcheck_23= (Spinner) findViewById(R.id.SPcheck_23);
         SPcheck_24= (Spinner) findViewById(R.id.SPcheck_24);
         SPcheck_25= (Spinner) findViewById(R.id.SPcheck_25);
         SPcheck_26= (Spinner) findViewById(R.id.SPcheck_26);
         SPcheck_27= (Spinner) findViewById(R.id.SPcheck_27);
        ETcheck_28= (EditText) findViewById(R.id.ETcheck_28);
        ETcheck_29= (EditText) findViewById(R.id.ETcheck_29);
        SPcheck_report_type= (Spinner) findViewById(R.id.SPcheck_report_type);
        ETcheck_备注1 = (EditText) findViewById(R.id.ETcheck_备注1);
        ETcheck_备注2 = (EditText) findViewById(R.id.ETcheck_备注2);
        BTchaeck_saveDB = (Button) findViewById(R.id.BTchaeck_saveDB);

        Swpcheck_null_set = (Switch)findViewById(R.id.Swpcheck_null_set);
        BTcheck_next = (Button) findViewById(R.id.BTcheck_next);
        ETcheckn = (EditText) findViewById(R.id.ETcheckn);
        BTcheck_saven = (Button) findViewById(R.id.BTcheck_saven);

        SWcheck_autonext = (Switch) findViewById(R.id.SWcheck_autonext);

        // Initial header with order number and item number. gerOrderrepotinfo later appends the
        // checked or unchecked status to whatever text is here.
        TVcheckHead.setText("单号"+cur_order_id+" 编号"+code_id);
        // The report types are copied into a list for an ArrayAdapter, so the spinner shows them
        // in the order they were passed.
        ArrayList<String> array_report_typelist = new ArrayList<String>();
        for(String report_typelistn:report_typelist)
        {
            array_report_typelist.add(report_typelistn);
        }
        ArrayAdapter<String> adapter_report_typelist = new ArrayAdapter<String>(CheckActivity.this,
                android.R.layout.simple_spinner_item,array_report_typelist);
        adapter_report_typelist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcheck_report_type.setAdapter(adapter_report_typelist);


        // Starts the async config load. Listeners registered on the next lines are in place long
        // before the reply arrives and sets the adapters, so the first selections the adapters
        // cause do reach them.
        getCheckConfig();
        // All three name spinners share one listener class, which tells them apart by the last
        // character of the spinner's resource name.
        SPcheck_name1.setOnItemSelectedListener(new CheckActivity.OnMyItemSelectedListener());
        SPcheck_name2.setOnItemSelectedListener(new CheckActivity.OnMyItemSelectedListener());
        SPcheck_name3.setOnItemSelectedListener(new CheckActivity.OnMyItemSelectedListener());
        // Only the sub spinners that have a paired EditText in the same row get
        // Onsub2ItemSelectedListener. SPcheck_20 to SPcheck_27 have no listener, and their choices
        // are read directly when saving.
        SPcheck_00.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_01.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_02.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_03.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_04.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_05.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_06.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_07.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_08.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_09.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_10.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_12.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_13.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_14.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        SPcheck_15.setOnItemSelectedListener(new CheckActivity.Onsub2ItemSelectedListener());
        // Restores the switch from the last time the next button was pressed. That press is where
        // the value is stored.
        Swpcheck_null_set.setChecked(ShareTools.getConfVal(CheckActivity.this,"Swpcheck_null_set",false));
        ETcheckn.setText(""+ShareTools.getConfVal(CheckActivity.this,"ETcheckn",2));
        SWcheck_autonext.setChecked(ShareTools.getConfVal(CheckActivity.this,"SWcheck_autonext",false));
        // The auto-next switch is stored as soon as it changes, unlike the null-set switch, which
        // is stored only on next.
        SWcheck_autonext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareTools.setConfVal(CheckActivity.this,"SWcheck_autonext",isChecked);
            }
        });
        // Sends the whole form for the current code_id. A spinner with no selected item sends "",
        // and every EditText sends its current text, even if empty.
        BTchaeck_saveDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Retrofit instance is built on each click, so a change to serverIP or
                // tunnelPort takes effect at once.
                String url = "http://" + serverIP + ":" + tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .build();

                orderlistserver service = retrofit.create(orderlistserver.class);
                String str_SPcheck_name1 = "";
                String str_SPcheck_name2 = "";
                String str_SPcheck_name3 = "";
                String str_SPcheck_hanliang = "";

                String str_SPcheck_20 = "";
                String str_SPcheck_26 = "";
                String str_SPcheck_27 = "";
                String str_SPcheck_25 = "";
                String str_SPcheck_23 = "";
                String str_SPcheck_22 = "";

                String str_SPcheck_21 = "";
                String str_SPcheck_24 = "";
                String str_SPcheck_report_type = "";

                // getSelectedItem returns null when the spinner has no adapter or an empty one,
                // for example before getCheckConfig has answered. The guards turn that case into
                // an empty string instead of calling toString on null.
                if (SPcheck_name1.getSelectedItem() != null)
                    str_SPcheck_name1 = SPcheck_name1.getSelectedItem().toString();
                if (SPcheck_name2.getSelectedItem() != null)
                    str_SPcheck_name2 = SPcheck_name2.getSelectedItem().toString();
                if (SPcheck_name3.getSelectedItem() != null)
                    str_SPcheck_name3 = SPcheck_name3.getSelectedItem().toString();
                if (SPcheck_hanliang.getSelectedItem() != null)
                    str_SPcheck_hanliang = SPcheck_hanliang.getSelectedItem().toString();
                if (SPcheck_20.getSelectedItem() != null)
                    str_SPcheck_20 = SPcheck_20.getSelectedItem().toString();
                if (SPcheck_26.getSelectedItem() != null)
                    str_SPcheck_26 = SPcheck_26.getSelectedItem().toString();
                if (SPcheck_27.getSelectedItem() != null)
                    str_SPcheck_27 = SPcheck_27.getSelectedItem().toString();
                if (SPcheck_25.getSelectedItem() != null)
                    str_SPcheck_25 = SPcheck_25.getSelectedItem().toString();
                if (SPcheck_23.getSelectedItem() != null)
                    str_SPcheck_23 = SPcheck_23.getSelectedItem().toString();
                if (SPcheck_22.getSelectedItem() != null)
                    str_SPcheck_22 = SPcheck_22.getSelectedItem().toString();

                if (SPcheck_21.getSelectedItem() != null)
                    str_SPcheck_21 = SPcheck_21.getSelectedItem().toString();
                if (SPcheck_24.getSelectedItem() != null)
                    str_SPcheck_24 = SPcheck_24.getSelectedItem().toString();
                if (SPcheck_report_type.getSelectedItem() != null)
                    str_SPcheck_report_type = SPcheck_report_type.getSelectedItem().toString();

                // The argument order is positional and must match putordercheck's parameter list.
                // The EditTexts are not passed in numeric order (02, 06, 03, 08, 07, 05, 04, ...),
                // so reordering anything here sends values to the wrong fields.
                Call<ResponseBody> call = service.putordercheck(storeid, userid, uid, code_id, rid, str_SPcheck_name1,str_SPcheck_name2, str_SPcheck_name3,
                        ETcheck_00.getText().toString(),ETcheck_01.getText().toString(),str_SPcheck_hanliang, ETcheck_02.getText().toString(),
                        ETcheck_06.getText().toString(), ETcheck_03.getText().toString(),ETcheck_08.getText().toString(), ETcheck_07.getText().toString(), ETcheck_05.getText().toString(), ETcheck_04.getText().toString(),
                        ETcheck_09.getText().toString(), str_SPcheck_20, str_SPcheck_26, ETcheck_28.getText().toString(), str_SPcheck_27, str_SPcheck_25, str_SPcheck_23, str_SPcheck_22, str_SPcheck_21,
                        ETcheck_备注1.getText().toString(), ETcheck_备注2.getText().toString(), str_SPcheck_24, ETcheck_10.getText().toString(),ETcheck_29.getText().toString(),
                        ETcheck_11.getText().toString(),ETcheck_12.getText().toString(),ETcheck_13.getText().toString(),ETcheck_14.getText().toString(),ETcheck_15.getText().toString(),
                        str_SPcheck_report_type);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Re-enables saving as soon as any HTTP response arrives, even one that
                        // later turns out to be an error.
                        CheckActivity.this.BTchaeck_saveDB.setEnabled(true);
                        try{
                            String result =response.body().string();
                            Log.d("CKActivity","result:"+result);
                            Gson gson = new Gson();
                            logininfo ra = gson.fromJson(result, logininfo.class);
                            if(ra == null)
                            {
                                Log.d("WeightActivity","ra null");
                                Toast.makeText(CheckActivity.this, "返回信息出现空值错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.d("WeightActivity",ra.toString());
                            // Code 1 means saved, 100 means the item is already finished and
                            // cannot be edited, and any other code shows the server's message.
                            if(ra.getCode()==1)
                            {
                                Toast.makeText(CheckActivity.this, "检验操作成功", Toast.LENGTH_SHORT).show();
                                CheckActivity.this.TVcheckHead.setText("单号"+cur_order_id+" 编号"+code_id +"检验操作成功");
                                // With auto-next on, a successful save moves straight to the next
                                // item by running the next button's click handler.
                                if(CheckActivity.this.SWcheck_autonext.isChecked())
                                {
                                    CheckActivity.this.BTcheck_next.performClick();
                                }

                            }
                            else if(ra.getCode()==100)
                            {
                                // The server's message is appended after the fixed text, so an
                                // empty message leaves just that text.
                                Toast.makeText(CheckActivity.this,"该编号已经完成，不可编辑."+ra.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(CheckActivity.this,"出现错误:"+ra.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Log.e("LoginActivity",e.getMessage().toString());
                            Toast.makeText(CheckActivity.this,"出现错误:"+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("LoginActivity",t.getMessage().toString());
                        Toast.makeText(CheckActivity.this,"出现错误:"+t.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Asks the server for the item after code_id in the same order, then loads it through
        // gerOrderrepotinfo.
        BTcheck_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null-set switch is persisted here, on each next press, so the setting
                // survives the next launch of this screen.
                ShareTools.setConfVal(CheckActivity.this,"Swpcheck_null_set",Swpcheck_null_set.isChecked());
                String url = "http://" + serverIP + ":" + tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .build();

                orderlistserver service = retrofit.create(orderlistserver.class);
                // getNext takes the current code_id. The reply's code selects the branch: 1 gives
                // a new id, 2 means the current item is the order's last, and anything else shows
                // the message.
                Call<ResponseBody> call = service.getNext(storeid, userid, uid, code_id, rid);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            String result =response.body().string();
                            Log.d("weight","result:"+result);
                            Gson gson = new Gson();
                            nextcodeid ra = gson.fromJson(result, nextcodeid.class);
                            if (ra!=null) {
                                Log.d("Next",ra.toString());
                                if(ra.getCode()==1)
                                {
                                    // When the switch is on, the load keeps the current form
                                    // contents for an unchecked item instead of overwriting them
                                    // (see the early return in gerOrderrepotinfo).
                                    int code_id_next = ra.getCode_id();
                                    gerOrderrepotinfo(serverIP,storeid,uid,code_id_next,rid, CheckActivity.this.Swpcheck_null_set.isChecked());
                                    // code_id and the header are updated after the load is
                                    // enqueued but before its reply is handled on the main thread.
                                    // The reply's status text is therefore appended to this new
                                    // header, not to the old one.
                                    code_id = code_id_next;
                                    CheckActivity.this.TVcheckHead.setText("单号:"+cur_order_id+" 编号:"+code_id);
                                }
                                else if(ra.getCode()==2)
                                {
                                    // No request is made for code 2, so the screen stays on the
                                    // current item.
                                    Toast.makeText(CheckActivity.this,"这是该单号最后一个编号了."+ra.getMsg(), Toast.LENGTH_SHORT).show();

                                }else
                                {
                                    Toast.makeText(CheckActivity.this,"出现错误:"+ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Log.d("Next","ra null");
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(CheckActivity.this,"出现错误:"+e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(CheckActivity.this,"出现错误:"+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Batch save: sends the count typed in ETcheckn with the current code_id through
        // putordercheckn. The count is checked and persisted before sending.
        BTcheck_saven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String oper_num_s = ETcheckn.getText().toString();
                    // Non-numeric or empty text throws NumberFormatException, which the outer
                    // catch shows as a toast, and nothing is sent.
                    int oper_num = Integer.parseInt(oper_num_s);
                    // Accepted range is 2 to 9999 inclusive; for example 1 or 10000 is rejected
                    // before any request or persistence.
                    if(oper_num<2||oper_num>9999)
                    {
                        Toast.makeText(CheckActivity.this,"数量错误",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a count that passed the range check is stored, so the restored default
                    // in onCreate is always in range or the initial 2.
                    ShareTools.setConfVal(CheckActivity.this,"ETcheckn",oper_num);
                    String url = "http://" + serverIP + ":" + tunnelPort + "/";
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(url)
                            .build();

                    orderlistserver service = retrofit.create(orderlistserver.class);
                    Call<ResponseBody> call = service.putordercheckn(storeid, userid, uid, code_id, rid, oper_num);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String result = response.body().string();
                                Log.d("saveimg_n", "result:" + result);
                                Gson gson = new Gson();
                                nextcodeid ra = gson.fromJson(result, nextcodeid.class);
                                if (ra != null) {
                                    if (ra.getCode() == 1) {
                                        Toast.makeText(CheckActivity.this, "批量操作成功", Toast.LENGTH_SHORT).show();
                                    } else
                                        {
                                        // Known failure codes map to fixed texts, with 23 and 30
                                        // sharing one. Any unmapped code leaves showmsg empty, so
                                        // the toast shows only the error prefix.
                                        String showmsg = "";
                                        switch(ra.getCode())
                                        {
                                            case 0:
                                                showmsg = "遇到空单号";
                                                break;
                                            case 2:
                                                showmsg = "输入编号数量过少";
                                                break;
                                            case 11:
                                                showmsg = "第一个编号未检验.";
                                                break;
                                            case 14:
                                                showmsg = "含有已经完成的编号";
                                                break;
                                            case 13:
                                                showmsg = "操作的编号数量过少";
                                                break;
                                            case 23:
                                            case 30:
                                                showmsg = "操作成功的编号数量是0";
                                                break;
                                            default:
                                                break;

                                        }
                                        // Shown for every code except 1, including unmapped ones.
                                        Toast.makeText(CheckActivity.this, "出现错误:" + showmsg, Toast.LENGTH_SHORT).show();
                                    }



                                } else {
                                    Log.d("checkn", "ra null");
                                    Toast.makeText(CheckActivity.this, "批量操作返回空值错误", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CheckActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CheckActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                catch (Exception e)
                {
                    // Catches failures before the request is enqueued, mainly the integer parse.
                    Toast.makeText(CheckActivity.this,"错误:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The back icon closes this screen without saving anything.
        IVatcheckReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckActivity.this.finish();
            }
        });
    }



     /**
      * Fetches the store's option lists with getCkinfo(storeid). It fills SPcheck_name1,
      * SPcheck_name2 and SPcheck_name3 from ck11, ck12 and ck13 in array order and stores ck2.
      * Only then does it load the current item, because the name listeners that the adapters
      * trigger need ck2 to rebuild the dependent spinners.
      */
     private void getCheckConfig() {
    String url = "http://" + serverIP + ":" + tunnelPort + "/";
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(url)
            .build();

    setsserver sets = retrofit.create(setsserver.class);
    // Only storeid is sent; the lists do not depend on the item.
    Call<ResponseBody> call = sets.getCkinfo(storeid);

    call.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                String result = response.body().string();
                Log.d("check", result);
                Gson gson = new Gson();
                ckinfo ra = gson.fromJson(result, ckinfo.class);
                // Any failure in this block, such as a missing array in the reply, jumps to the
                // catch. The toast is shown and the item load below is never started.
                String[] ck11 = ra.getCk11();
                ArrayList<String> array_ck11 = new ArrayList<String>();
                for (String ck11n : ck11) {
                    array_ck11.add(ck11n);
                }
                ArrayAdapter<String> adapter_ck11 = new ArrayAdapter<String>(CheckActivity.this,
                        android.R.layout.simple_spinner_item, array_ck11);
                adapter_ck11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                SPcheck_name1.setAdapter(adapter_ck11);
                String[] ck12 = ra.getCk12();
                ArrayList<String> array_ck12 = new ArrayList<String>();
                for (String ck12n : ck12) {
                    array_ck12.add(ck12n);
                    Log.d("check", "ck12n->" + ck12n);
                }
                ArrayAdapter<String> adapter_ck12 = new ArrayAdapter<String>(CheckActivity.this,
                        android.R.layout.simple_spinner_item, array_ck12);
                adapter_ck12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                SPcheck_name2.setAdapter(adapter_ck12);
                String[] ck13 = ra.getCk13();
                ArrayList<String> array_ck13 = new ArrayList<String>();
                Log.d("check", "ck13:" + ck13.length);
                for (String ck13n : ck13) {
                    array_ck13.add(ck13n);
                    Log.d("check", "ck13n->" + ck13n);
                }
                ArrayAdapter<String> adapter_ck13 = new ArrayAdapter<String>(CheckActivity.this,
                        android.R.layout.simple_spinner_item, array_ck13);
                adapter_ck13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                SPcheck_name3.setAdapter(adapter_ck13);
                // Set before gerOrderrepotinfo is called, so later name selections already see the
                // table.
                ck2 = ra.getCk2();

                // The first load passes false, so the item's stored values are always applied to
                // the form on opening, whatever the null-set switch says.
                gerOrderrepotinfo(serverIP, storeid, uid, code_id, rid,false);

             // Logging only: lists the id names of the views in ETcheck_00's row. This is the same
             // parent-and-children walk Onsub2ItemSelectedListener relies on.
             LinearLayout LLf = (LinearLayout) ETcheck_00.getParent();
                if(LLf!=null) {
                    Log.d("check", "ID:" + LLf.getId());
                    Log.d("check", "name:" + getResources().getResourceName(LLf.getId()));
                    for (int i = 0; i < LLf.getChildCount(); i++) {
                        View v = LLf.getChildAt(i);
                        if(v!=null) {
                            int vid= v.getId();
                            // Views without an id return a negative value and are skipped, since
                            // getResourceName would fail for them.
                            if(vid>0)
                            {
                                Log.d("check", "name i:" + i);
                                Log.d("check", "name id:" + v.getId());
                                Log.d("check", "name idname:" + getResources().getResourceName(vid));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CheckActivity.this,"出现错误:"+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e("ckeck", t.getMessage().toString());
            Toast.makeText(CheckActivity.this,"出现错误:"+t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    });
}

/**
 * Loads one item's report and applies it to the screen. The save button stays disabled until the
 * reply has been fully applied, or until the early return for unchecked items. When
 * if_no_check_have is true and the item is unchecked, only weight, image and status are updated
 * and the form keeps what it holds.
 */
private void gerOrderrepotinfo(String _serverIP,int _storeid,int _uid,int _code_id,int _rid,boolean if_no_check_have) {
    // Each load starts the per-EditText event counts from zero. The next two selection events for
    // each row therefore write this item's stored values, not the spinner's choice.
    Arrays.fill(select_counts,0);
    // Prevents saving while the form still shows the previous item. If the reply has code 0, fails
    // to parse or the request fails, the button stays disabled until a later load or save
    // response.
    CheckActivity.this.BTchaeck_saveDB.setEnabled(false);
    String url = "http://" + _serverIP + ":" + tunnelPort + "/";
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(url)
            .build();

    orderlistserver service = retrofit.create(orderlistserver.class);
    Call<ResponseBody> call = service.getorderinfo(_storeid, _uid, _code_id, _rid);
    call.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
        String result = response.body().string();
        Log.d("check", "result:" + result);
        Gson gson = new Gson();
        orderreport ra = gson.fromJson(result, orderreport.class);
        // Code 0 is an error and stops here. Other codes fill the weight, and code 1 also carries
        // an image.
        int code  = ra.getCode();
        if (code==0) {
            Toast.makeText(CheckActivity.this, "返回错误"+ra.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        String weight_unit = ra.getWeight_unit();
        int weight_pre = ra.getWeight_pre();
        float weight = ra.getWeight();
        DecimalFormat df = new DecimalFormat();
        // Builds a DecimalFormat pattern with weight_pre decimals. For example, weight_pre 2 gives
        // "0.00", so 12.3456 shows as "12.35"; weight_pre 0 or below gives "0", so it shows as
        // "12".
        String pattern = "0";
        if(weight_pre >0) {
            pattern += ".";
            for (int i = 0; i < weight_pre; i++) {
                pattern += "0";
            }
        }
        df.applyPattern(pattern);

        TVcheck_weight.setText(df.format(weight) + weight_unit);
            if(code==1) {
                // The image arrives Base64-encoded and is decoded into a Bitmap. Any code other
                // than 1 clears the image instead.
                byte[] rimgbyte = Base64.decode(ra.getImagebase64(), Base64.NO_WRAP);

                Bitmap decodedByte = BitmapFactory.decodeByteArray(rimgbyte, 0, rimgbyte.length);
                IVcheck_main.setImageBitmap(decodedByte);
                // For example, a width of 900 px gives a height of 600. A width of 0 before the
                // first layout pass would give a height of 0.
                int _width = LLcheck_img.getWidth();
                int _height = _width * 2 / 3;
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) LLcheck_img.getLayoutParams();
// Image area height is two thirds of its width

                linearParams.height = _height;
                LLcheck_img.setLayoutParams(linearParams);
            }
            else
            {
                IVcheck_main.setImageDrawable(null);
            }
            // finish_ck 0 means unchecked; any other value counts as checked.
            if(ra.getFinish_ck()==0)
            {
                CheckActivity.this.TVcheckHead.setText(CheckActivity.this.TVcheckHead.getText() + " 未检验");
            }
            else
            {
                CheckActivity.this.TVcheckHead.setText(CheckActivity.this.TVcheckHead.getText() + " 已检验");
            }

            // Unchecked item with the null-set option on: the typed-in form is left as is for
            // saving onto this item, and saving is re-enabled here because the code below is
            // skipped.
            if(if_no_check_have==true&&ra.getFinish_ck()==0) {
                CheckActivity.this.BTchaeck_saveDB.setEnabled(true);
                return;
            }
             String check_name  = ra.getCheck_name();
                 String check_name2  = ra.getCheck_name2();
                 String check_subname  = ra.getCheck_subname();
             ComTool.setSpinner(SPcheck_name1,check_name);
             ComTool.setSpinner(SPcheck_name2,check_name2);
             ComTool.setSpinner(SPcheck_name3,check_subname);
            // hanliang is kept after this call so the name1 listener can apply it again once it
            // rebuilds SPcheck_hanliang for the selected name.
            hanliang = ra.getMetal_nam();
            ComTool.setSpinner(SPcheck_hanliang,hanliang);
            // These values are only stored here. The sub spinner listeners write them into
            // ETcheck_00 to ETcheck_15, and the name2 listener reapplies the diamond ones, when
            // the adapters are rebuilt.
            product_refract = ra.getProduct_refract();
            product_expand = ra.getProduct_expand();
            product_color = ra.getProduct_color();
            light_property = ra.getLight_property();
            light  = ra.getLight();
            more_color  = ra.getMore_color();
            hardness  = ra.getHardness();
            purple_line = ra.getPurple_line();
            density  = ra.getDensity();
            absorb_light = ra.getAbsorb_light();
            diamond_shape  = ra.getDiamond_shape();
            diamond_cutlevel = ra.getDiamond_cutlevel();
            diamond_format = ra.getDiamond_format();
            rate_diamond_level = ra.getRate_diamond_level();
            diamond_light = ra.getDiamond_light();
            diamond_symmetry = ra.getDiamond_symmetry();
            diamond_color_level = ra.getDiamond_color_level();
            diamond_florescence = ra.getDiamond_florescence();
            clarity  = ra.getClarity();
            jewel_shape = ra.getJewel_shape();
            size_weight  = ra.getSize_weight();
            size  = ra.getSize();
            product_refract_d  = ra.getProduct_refract_d();
            infrared_spectrum = ra.getInfrared_spectrum();
            ultraviolet_visibleSpectrum  = ra.getUltraviolet_visibleSpectrum();
            fluorescence_observation = ra.getFluorescence_observation();

            // These three EditTexts have no spinner feeding them, so they are filled directly.
            ETcheck_11.setText(size);
            ETcheck_28.setText(ra.getDiamond_format());
            ETcheck_29.setText(ra.getSize_weight());
            ComTool.setSpinner(SPcheck_report_type, ra.getReport_type());

            ETcheck_备注1.setText(ra.getMemo1());
            ETcheck_备注2.setText(ra.getMemo2());
            // Re-enabled only after every field above has been applied without an exception.
            CheckActivity.this.BTchaeck_saveDB.setEnabled(true);
        } catch (Exception e) {
        // getMessage can be null for some exceptions, in which case the log and toast show "null".
        Log.e("checkactivy",e.getMessage());
        Toast.makeText(CheckActivity.this,"出现错误:"+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(CheckActivity.this,"出现错误:"+t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    });
}

/**
 * Shared by SPcheck_name1, SPcheck_name2 and SPcheck_name3, which it tells apart by the last
 * character of the spinner's resource name. A "3" does nothing. A "1" rebuilds the metal spinner
 * when the chosen name differs from hanliang_name. A "2" rebuilds all the dependent sub spinners
 * and reapplies the stored diamond values.
 */
private class OnMyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("check","parent="+ parent.getItemAtPosition(position).toString());
        // The spinner is reached as the parent of the selected row view, which this cast requires
        // to be a TextView, as android.R.layout.simple_spinner_item is.
        Spinner curSpinner = (Spinner)((TextView)view).getParent();

        int spId = curSpinner.getId();

        if (spId>0) {
            Log.d("check", "Spinner view name=" + spId + ":" + getResources().getResourceName(spId));

            // Resource names have the form "package:id/SPcheck_name1", so the last character
            // identifies which name spinner fired.
            String comName = getResources().getResourceName(spId);

            Log.d("check", "Spinner select is:" + curSpinner.getSelectedItem().toString());
            try {
                String comNamelast = comName.substring(comName.length() - 1);

                Log.d("check", "comNamelast=" + comNamelast);
                if (comNamelast.equals("3")) {
                    return;
                }
                // The hanliang_name check stops reselection of the same name from rebuilding the
                // list and resetting the choice.
                if (comNamelast.equals("1") && !curSpinner.getSelectedItem().toString().equals(hanliang_name)) {
                    hanliang_name = curSpinner.getSelectedItem().toString();
                    // Key "1100" selects the metal options for this name from ck2.
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,hanliang_name,SPcheck_hanliang,ck2,"1100");
                    ComTool.setSpinner(SPcheck_hanliang,hanliang);
                    // Cleared after one use, so only the first rebuild after a load restores the
                    // stored metal value.
                    hanliang = "";
                }
                // Each sub spinner gets its own key into ck2 for the chosen name. The keys are not
                // in spinner order; for example SPcheck_03 uses "1205" and SPcheck_06 uses "1204".
                // Rebuilding these adapters then fires Onsub2ItemSelectedListener for the ones
                // that have it.
                if (comNamelast.equals("2")) {

                    String ckname = curSpinner.getSelectedItem().toString();
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_00,ck2,"1201");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_01,ck2,"1202");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_02,ck2,"1203");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_03,ck2,"1205");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_04,ck2,"1209");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_05,ck2,"1208");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_06,ck2,"1204");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_07,ck2,"1207");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_08,ck2,"1206");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_09,ck2,"1210");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_10,ck2,"1220");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_12,ck2,"1231");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_13,ck2,"1232");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_14,ck2,"1233");
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_15,ck2,"1234");


                    // The diamond spinners have no listener and no paired EditText, so the stored
                    // values are reapplied right after each rebuild.
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_20,ck2,"1211");
                    ComTool.setSpinner(SPcheck_20, diamond_shape);
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_21,ck2,"1218");
                    ComTool.setSpinner(SPcheck_21, diamond_florescence);
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_22,ck2,"1217");
                    ComTool.setSpinner(SPcheck_22, diamond_color_level);
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_23,ck2,"1216");
                    ComTool.setSpinner(SPcheck_23, diamond_symmetry);
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_24,ck2,"1219");
                    ComTool.setSpinner(SPcheck_24, clarity);
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_25,ck2,"1215");
                    ComTool.setSpinner(SPcheck_25, diamond_light);
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_26,ck2,"1212");
                    ComTool.setSpinner(SPcheck_26, diamond_cutlevel);
                    ComTool.set2SpinnerAdapterList(CheckActivity.this,ckname,SPcheck_27,ck2,"1214");
                    ComTool.setSpinner(SPcheck_27, rate_diamond_level);

                }
            } catch (Exception ex) {
                Log.d("check", ex.getMessage());
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {    }
}

/**
 * Shared by SPcheck_00 to SPcheck_15. On each selection it finds the spinner's row and the
 * EditText in it. The first two events per row after a load write the stored report value, and
 * later events copy the spinner's choice into the EditText.
 */
private class Onsub2ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("check","parent:"+getResources().getResourceName(parent.getId()));
        // The adapter view passed in is the spinner itself, so no parent lookup is needed, unlike
        // the name listener.
        Spinner curSpinner =(Spinner)parent;

        int spId = curSpinner.getId();
        if (spId>0) {
            Log.d("check", "Spinner view name=" + spId + ":" + getResources().getResourceName(spId));
            Log.d("check", "Spinner 当前选择的是=" + spId + ":" + curSpinner.getSelectedItem().toString());
            //get curent EditText
            ViewParent curVP = curSpinner.getParent();
            // Everything below depends on the spinner sitting inside a LinearLayout together with
            // its EditText.
            if(curVP==null)
            {
                Log.e("check","getParent null");
                return;
            }
            // The cast assumes the row container is a LinearLayout; any other parent type throws
            // ClassCastException.
            LinearLayout curLL =(LinearLayout)(curVP);
            for(int i=0;i<curLL.getChildCount();i++)
            {
                int cur2_ID = curLL.getChildAt(i).getId();

                if(cur2_ID>0)
                {
                    // Children without an id are skipped, because getResourceName needs a valid
                    // id.
                    String cur2_IDname =  getResources().getResourceName(cur2_ID);
                    Log.d("check","Spinner 当前cur2_IDname="+cur2_IDname);
                    // For example "com.drabeto:id/ETcheck_07" splits into "com.drabeto:id" and
                    // "ETcheck_07", and the second part is tested.
                    String[] cur2_ls = cur2_IDname.split("/");
                    if(cur2_ls.length>1)
                    {
                        // Only children whose id name starts with "ET" are treated as the row's
                        // EditText.
                        if(cur2_ls[1].substring(0,2).equals("ET"))
                        {
                            EditText cur2_ET = (EditText) curLL.getChildAt(i);
                            int last2 =0;
                            try {
                                // The last two characters give the index, for example "07" gives
                                // 7. A name whose last two characters are not digits, such as
                                // ETcheck_备注1, makes parsing fail, and the method returns without
                                // checking further children.
                                last2 = Integer.parseInt(cur2_ls[1].substring(cur2_ls[1].length()-2));
                            }
                            catch (Exception ex){
                                Log.e("select_counts",ex.getMessage());
                                return;
                            }

                            // Counts events for this row since the last load. The first two use
                            // the stored value and the third and later use the spinner's choice.
                            select_counts[last2]++;
                            Log.d("select_counts","last2:"+last2+"->"+select_counts[last2]);
                            // For example, after a load the adapter rebuild and the stored
                            // selection give counts 1 and 2. A user pick then gives 3 and copies
                            // the picked text into the EditText.
                            if(select_counts[last2]>2)
                            {

                                cur2_ET.setText(curSpinner.getSelectedItem().toString());
                                return;
                            }
                            // Maps the row index to the stored report field. Index 11 has no case,
                            // because its EditText is filled directly in gerOrderrepotinfo, and
                            // unknown indexes leave the text unchanged.
                            switch (last2) {
                                case 0:
                                    cur2_ET.setText(product_refract);
                                    break;
                                case 1:
                                    cur2_ET.setText(product_expand);
                                    break;
                                case 2:
                                    cur2_ET.setText(product_color);
                                    break;
                                case 3:
                                    cur2_ET.setText(light);
                                    break;
                                case 4:
                                    cur2_ET.setText(density);
                                    break;
                                case 5:
                                    cur2_ET.setText(purple_line);
                                    break;
                                case 6:
                                    cur2_ET.setText(light_property);
                                    break;
                                case 7:
                                    cur2_ET.setText(hardness);
                                    break;
                                case 8:
                                    cur2_ET.setText(more_color);
                                    break;
                                case 9:
                                    cur2_ET.setText(absorb_light);
                                    break;
                                case 10:
                                    cur2_ET.setText(jewel_shape);
                                    break;
                                case 12:
                                    cur2_ET.setText(product_refract_d);
                                    break;
                                case 13:
                                    cur2_ET.setText(infrared_spectrum);
                                    break;
                                case 14:
                                    cur2_ET.setText(ultraviolet_visibleSpectrum);
                                    break;
                                case 15:
                                    cur2_ET.setText(fluorescence_observation);
                                    break;
                                default:
                                    break;
                            }

                        }
                    }



                }
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {   }
}



}
