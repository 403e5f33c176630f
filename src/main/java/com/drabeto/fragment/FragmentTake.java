/*
 * Order-opening screen: takes session values from its arguments, binds the form views through the
 * host activity, and on submit posts the customer name, phone, rush flag, a seven-character flag
 * string built from checkboxes and a memo to Ordertake/New. The JSON reply is parsed with Gson
 * into nextcodeid; code 1 shows the new order id and starts TakeneworderActivity with the session
 * values plus the returned uid and orderid, and any other code shows the server's msg.
 * onCreateView must run first, because it fills the fields that onActivityCreated and the click
 * handlers read. The reset button and the select-all toggle only change form state.
 */
package com.drabeto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.drabeto.R;
import com.drabeto.TakeneworderActivity;
import com.drabeto.myInterface.nextcodeid;
import com.drabeto.myInterface.orderinfoserver;
import com.drabeto.utils.CONSTS;


import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 开单界面
 */
public class FragmentTake extends Fragment {
    /**
     * Host and port joined into the base URL of every request; tunnelPort is 0 when the argument
     * is absent.
     */
    private String serverIP;
    int tunnelPort;
    //服务器返回数据
    private int storeid;
    private int userid;
    private String username;
    private String fun;
    private int  isadmin;
    /**
     * Lookup arrays taken from the arguments and passed on unchanged to TakeneworderActivity.
     */
    private String [] weight_unitlist;
    private String [] report_typelist;

    /**
     * View references, set in onActivityCreated and null before it runs.
     */
    TextView TVtake_h1,TVtake_head;
    EditText ETtakecustome,ETtakecustometel,ETtakememo;
    CheckBox Cktake_fast;
    Button BTtake_selectall;
    CheckBox CkCktake_01,CkCktake_02,CkCktake_03,CkCktake_04,CkCktake_05,CkCktake_06,CkCktake_07;
    Button BTtake_reset,BTtake_new;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take,null);
        // Arguments must be set by whoever creates the fragment, or getArguments returns null and
        // the next line throws; missing int keys read as 0 and missing strings as null.
        Bundle bundle = getArguments();
        serverIP = bundle.getString("serverIP");
        tunnelPort=bundle.getInt("tunnelPort",0);

        username=bundle.getString("username");
        storeid=bundle.getInt("storeid");
        userid=bundle.getInt("userid");
        fun=bundle.getString("fun");
        isadmin=bundle.getInt("isadmin");

        weight_unitlist=bundle.getStringArray("weight_unitlist");
        report_typelist=bundle.getStringArray("report_typelist");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, which finds them once this fragment's inflated
        // layout is attached to its hierarchy.
        TVtake_h1 = (TextView) getActivity().findViewById(R.id.TVtake_h1);
        TVtake_head= (TextView) getActivity().findViewById(R.id.TVtake_head);
        BTtake_new = (Button) getActivity().findViewById(R.id.BTtake_new);
        ETtakecustome=(EditText) getActivity().findViewById(R.id.ETtakecustome);
        ETtakecustometel=(EditText) getActivity().findViewById(R.id.ETtakecustometel);
        ETtakememo=(EditText) getActivity().findViewById(R.id.ETtakememo);
        Cktake_fast=(CheckBox)  getActivity().findViewById(R.id.Cktake_fast);
        BTtake_selectall = (Button) getActivity().findViewById(R.id.BTtake_selectall);
        CkCktake_01=(CheckBox) getActivity().findViewById(R.id.CkCktake_01);
        CkCktake_02=(CheckBox) getActivity().findViewById(R.id.CkCktake_02);
        CkCktake_03=(CheckBox) getActivity().findViewById(R.id.CkCktake_03);
        CkCktake_04=(CheckBox) getActivity().findViewById(R.id.CkCktake_04);
        CkCktake_05=(CheckBox) getActivity().findViewById(R.id.CkCktake_05);
        CkCktake_06=(CheckBox) getActivity().findViewById(R.id.CkCktake_06);
        CkCktake_07=(CheckBox) getActivity().findViewById(R.id.CkCktake_07);
        BTtake_reset =(Button)  getActivity().findViewById(R.id.BTtake_reset);
        TVtake_head.setText("");
        // Header shows "store:" with the store id and "login:" with the username.
        TVtake_h1.setText("店铺:"+ storeid+" 登录:"+ username);
        BTtake_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String custome=ETtakecustome.getText().toString().trim();
                String custometel=ETtakecustometel.getText().toString().trim();
                // The name is trimmed, so blank input counts as empty and stops here with a prompt
                // to enter the customer name; the phone may be empty.
                if (custome.equals("")){
                    Toast.makeText(getActivity(),"请输入客户名",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The URL is the http scheme, serverIP, a colon, tunnelPort and a trailing slash,
                // which Retrofit requires of a base URL; no converter is added, so replies arrive
                // as raw ResponseBody and are parsed by hand below.
                String url = "http://" + serverIP+":"+tunnelPort +"/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                int isfast=0;
                if (Cktake_fast.isChecked())  isfast=1;
                // one '1'/'0' flag per checkbox, in order 01..07
                String ufun="";
                // Example: only boxes 01 and 03 checked gives "1010000"; adding or removing a
                // checkbox changes the string length the server receives.
                if (CkCktake_01.isChecked()) ufun+="1"; else ufun+="0";
                if (CkCktake_02.isChecked()) ufun+="1"; else ufun+="0";
                if (CkCktake_03.isChecked()) ufun+="1"; else ufun+="0";
                if (CkCktake_04.isChecked()) ufun+="1"; else ufun+="0";
                if (CkCktake_05.isChecked()) ufun+="1"; else ufun+="0";
                if (CkCktake_06.isChecked()) ufun+="1"; else ufun+="0";
                if (CkCktake_07.isChecked()) ufun+="1"; else ufun+="0";



                orderinfoserver service = retrofit.create(orderinfoserver.class);
                // Name and phone are trimmed but the memo is sent as typed.
                Call<ResponseBody> call = service.neworderinfo(storeid, userid, custome, custometel,isfast,ufun,ETtakememo.getText().toString());
                // The call runs off the main thread; Retrofit on Android delivers the callback on
                // the main thread, so the views can be touched directly.
                call.enqueue(new Callback<ResponseBody>() {
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // If the fragment was detached while waiting, getActivity is null and the
                        // reply is dropped, which also avoids a Toast with a null context.
                        if (getActivity() == null) return;
                        try {
                            // The body stream can be read only once, so its text is kept in result
                            // for both logging and parsing.
                            String result = response.body().string();
                            Log.d("weight", "result:" + result);
                            Gson gson = new Gson();
                            nextcodeid ra = gson.fromJson(result, nextcodeid.class);
                            // Code 1 is the only success value; every other code shows the
                            // server's msg.
                            if (ra.getCode() ==1) {
                                int uid=ra.getUid();
                                int orderid=ra.getOrderid();
                                Toast.makeText(getActivity(), "申请单号成功:" +orderid, Toast.LENGTH_SHORT).show();
                                TVtake_head.setText("刚才申请单号为:"+orderid);
                                Intent intent=new Intent(getActivity(), TakeneworderActivity.class);
                                intent.putExtra("serverIP",serverIP);
                                intent.putExtra("tunnelPort",tunnelPort);
                                intent.putExtra("userid",userid);
                                intent.putExtra("username",username);
                                intent.putExtra("storeid",storeid);

                                intent.putExtra("weight_unitlist",weight_unitlist);
                                intent.putExtra("report_typelist",report_typelist);

                                intent.putExtra("uid",uid);
                                intent.putExtra("orderid",orderid);
                                // The request code lets the result of the new-order screen be told
                                // apart when it returns.
                                startActivityForResult(intent, CONSTS.requestTakeneworeder);

                            } else {
                                Toast.makeText(getActivity(), "错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any failure while reading or parsing, including malformed JSON, ends
                            // here with the exception message shown.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "出现错误:" +e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Network-level failures land here; HTTP error statuses still go to
                    // onResponse.
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        BTtake_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset empties every input and unchecks every box, and restores the toggle label
                // so the next toggle press selects all again.
                ETtakecustome.setText("");
                ETtakecustometel.setText("");
                ETtakememo.setText("");
                Cktake_fast.setChecked(false);
                BTtake_selectall.setText("全选");
                CkCktake_01.setChecked(false);
                CkCktake_02.setChecked(false);
                CkCktake_03.setChecked(false);
                CkCktake_04.setChecked(false);
                CkCktake_05.setChecked(false);
                CkCktake_06.setChecked(false);
                CkCktake_07.setChecked(false);
            }
        });
        BTtake_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the toggle state: "select all" checks all seven
                // boxes and flips the label to "select none", otherwise all are cleared and the
                // label flips back. Checking boxes by hand does not change the label.
                if (BTtake_selectall.getText().toString().equals("全选")) {
                    CkCktake_01.setChecked(true);
                    CkCktake_02.setChecked(true);
                    CkCktake_03.setChecked(true);
                    CkCktake_04.setChecked(true);
                    CkCktake_05.setChecked(true);
                    CkCktake_06.setChecked(true);
                    CkCktake_07.setChecked(true);

                    BTtake_selectall.setText("全不选");
                } else {
                    CkCktake_01.setChecked(false);
                    CkCktake_02.setChecked(false);
                    CkCktake_03.setChecked(false);
                    CkCktake_04.setChecked(false);
                    CkCktake_05.setChecked(false);
                    CkCktake_06.setChecked(false);
                    CkCktake_07.setChecked(false);
                    BTtake_selectall.setText("全选");
                }

            }
        });
    }




}
