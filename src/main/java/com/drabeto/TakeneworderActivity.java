/*
 * Collects the samples of a new order and stores each one on a server over HTTP. The order is then
 * saved and shown on TakeneworderforshowActivity. Server address and ids come from the launching
 * Intent. Every request builds a fresh Retrofit from serverIP and tunnelPort, reads the raw body
 * as a string, and parses it with Gson, treating getCode()==1 as success. orderList is only ever
 * rebuilt by flushLv from the server's list, which runs after each successful add or delete
 * together with get_start_code_id_max, which refills the start-number field. OrderListAdaper draws
 * orderList, and its row ids are the keys the context-menu delete sends.
 */
package com.drabeto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabeto.myInterface.nextcodeid;
import com.drabeto.myInterface.orderinfoserver;
import com.drabeto.myInterface.orderlist;
import com.drabeto.myInterface.orderlistres;
import com.drabeto.myInterface.orderlistsaveres;
import com.drabeto.utils.CONSTS;
import com.drabeto.utils.ComTool;
import com.drabeto.utils.ShareTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TakeneworderActivity extends Activity {

    TextView TVtakenewhead;
    TextView TVtakeneworder_end;
    EditText ETtakeneworder_name;
    EditText ETtakeneworder_count;
    EditText ETtakeneworder_weight;
    EditText ETtakeneworder_start;
    Spinner SPtakeneworderweightunit;
    Spinner SPtakeneworderreporttype;
    Button BTtakeneworder_add;
    Button BTtakeneworder_save;
    ListView LVtakeneworder;
    OrderListAdaper adaper;
    /**
     * Local copy of the server's sample list for this order. Only flushLv fills it; the adapter,
     * the seven-sample cap and the save handler read it.
     */
    ArrayList<orderlist> orderList=new ArrayList<orderlist>();
    ImageView IVtakeneworderReturn;

    String fun;
    String username;
    /**
     * Sent with storeid and userid on the list, add and save requests, and forwarded to the next
     * screen on save.
     */
    int uid;
    String serverIP;
    int tunnelPort;
    int storeid;
    int userid;
    int rid;
    int code_id;
    /**
     * Only shown in the heading and forwarded on save; none of the requests here send it.
     */
    int orderid;
    /**
     * Choice lists for the two spinners, taken from the Intent. onCreate reads their length
     * directly, so the caller must supply both arrays.
     */
    private String[] weight_unitlist;
    private String[] report_typelist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeneworder);

        TVtakenewhead=(TextView) findViewById(R.id.TVtakenewhead);
        IVtakeneworderReturn=(ImageView)findViewById(R.id.IVtakeneworderReturn);
        SPtakeneworderweightunit=(Spinner)findViewById(R.id.SPtakeneworderweightunit);
        SPtakeneworderreporttype=(Spinner)findViewById(R.id.SPtakeneworderreporttype);
        BTtakeneworder_add=(Button)findViewById(R.id.BTtakeneworder_add);
        BTtakeneworder_save=(Button)findViewById(R.id.BTtakeneworder_save);
        ETtakeneworder_name=(EditText) findViewById(R.id.ETtakeneworder_name);
        ETtakeneworder_count=(EditText) findViewById(R.id.ETtakeneworder_count);
        ETtakeneworder_weight=(EditText) findViewById(R.id.ETtakeneworder_weight);
        ETtakeneworder_start=(EditText) findViewById(R.id.ETtakeneworder_start);
        LVtakeneworder=(ListView)findViewById(R.id.LVtakeneworder);
        TVtakeneworder_end=(TextView) findViewById(R.id.TVtakeneworder_end);
        //设置基本信息
        Intent intent = this.getIntent();
        // Missing int extras fall back to 0. serverIP and tunnelPort are joined into the base URL
        // that each request builds.
        serverIP=intent.getStringExtra("serverIP");
        tunnelPort = intent.getIntExtra("tunnelPort", 0);
        username =intent.getStringExtra("username");
        userid=intent.getIntExtra("userid",0);
        storeid=intent.getIntExtra("storeid",0);
        uid=intent.getIntExtra("uid",0);
        orderid=intent.getIntExtra("orderid",0);
        this.weight_unitlist=intent.getStringArrayExtra("weight_unitlist");
        this.report_typelist=intent.getStringArrayExtra("report_typelist");
        //处理重量单位的字符串
        ArrayList<String> weight_unitlistarray=new ArrayList<>();
        // Copies the array into an ArrayList for the spinner's ArrayAdapter.
        for(int i=0;i<this.weight_unitlist.length;i++){
            weight_unitlistarray.add(this.weight_unitlist[i]);
        }
        // Reads the key that the add button writes with setConfVal, so the spinner starts on the
        // unit used for the last sample; the fallback is an empty string.
        String weight_unit_defalut= ShareTools.getConfVal(this,"weight_unit","");
        ArrayAdapter<String> arr_adapter_weight_unit = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,weight_unitlistarray);
        //为适配器设置下拉列表下拉时的菜单样式。
        arr_adapter_weight_unit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配器添加到下拉列表上
        SPtakeneworderweightunit.setAdapter(arr_adapter_weight_unit);
        //选中重量单位的缺省值
        ComTool.setSpinner(this.SPtakeneworderweightunit,weight_unit_defalut);
        //处理报告类型的字符串
        ArrayList<String> report_typelistlistarray=new ArrayList<>();
        for(int i=0;i<this.report_typelist.length;i++){
            report_typelistlistarray.add(this.report_typelist[i]);
        }
        ArrayAdapter<String> arr_adapter_report_typelist = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,report_typelistlistarray);
        //为适配器设置下拉列表下拉时的菜单样式。
        arr_adapter_report_typelist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配器添加到下拉列表上
        SPtakeneworderreporttype.setAdapter(arr_adapter_report_typelist);
        // 显示报告类型的缺省值
        String report_type_defalut= ShareTools.getConfVal(this,"report_type","");
        // Same pattern as the weight unit: the add button saves the report type under this key,
        // and it is offered again here.
        ComTool.setSpinner(this.SPtakeneworderreporttype,report_type_defalut);
        //读取送样名称缺省值
        ETtakeneworder_name.setText(ShareTools.getConfVal(this,"ETtakeneworder_name",""));

        TVtakenewhead.setText("请求单号成功:"+orderid+" 需完善内容并保存");
        // The call only starts an asynchronous request and returns 0, so the logged max_code_id is
        // always 0. The real number is written into ETtakeneworder_start when the response
        // arrives.
        int max_code_id=get_start_code_id_max();
        Log.d("takenew","max_code_id:"+max_code_id);


        // Both fields get a watcher of the same class, so editing either the count or the start
        // recomputes the end number shown in TVtakeneworder_end.
        ETtakeneworder_count.addTextChangedListener(new myTextWatcher());
        ETtakeneworder_start.addTextChangedListener(new myTextWatcher());

        // The list starts empty and is not loaded from the server here. It is only filled by
        // flushLv after a successful add or delete.
        orderList.clear();
        adaper=new OrderListAdaper();
        LVtakeneworder.setAdapter(adaper);
        adaper.notifyDataSetChanged();


        // Group 3 and item 60 are the ids that onContextItemSelected matches before sending a
        // delete.
        LVtakeneworder.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("选择操作:");
                menu.add(3, 60, 0, "删除该样本");
            }
        });

        BTtakeneworder_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String order_uname="";
                int order_counts=0;
                float order_weight=0f;
                int order_start=0;
                order_uname=ETtakeneworder_name.getText().toString().trim();
                //保存重量单位、报告类型和送样名称
                ShareTools.setConfVal(TakeneworderActivity.this,"weight_unit",SPtakeneworderweightunit.getSelectedItem().toString());
                ShareTools.setConfVal(TakeneworderActivity.this,"report_type",SPtakeneworderreporttype.getSelectedItem().toString());
                ShareTools.setConfVal(TakeneworderActivity.this, "ETtakeneworder_name", order_uname);
                if(order_uname.equals("")){
                    //提示信息
                    Toast.makeText(TakeneworderActivity.this,"请填写送样名称",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A blank or non-numeric field throws NumberFormatException, shows the message and
                // aborts the add. Weight is parsed but never range-checked.
                try{
                    order_counts=Integer.parseInt(ETtakeneworder_count.getText().toString());
                    order_weight=Float.parseFloat(ETtakeneworder_weight.getText().toString());
                    order_start=Integer.parseInt(ETtakeneworder_start.getText().toString());
                }catch(Exception ex) {
                    Toast.makeText(TakeneworderActivity.this,"输入信息错误"+ex.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Count and start must each lie in 1..9999. For example, start 0 or count 10000 is
                // refused by the checks below.
                if(order_counts<1){
                    Toast.makeText(TakeneworderActivity.this,"送样数量至少1件",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_start<1){
                    Toast.makeText(TakeneworderActivity.this,"起始编号需要大于0",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_counts>9999){
                    Toast.makeText(TakeneworderActivity.this,"送样数量小于1万件",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_start>9999){
                    Toast.makeText(TakeneworderActivity.this,"起始编号需要小于1万",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_start+order_counts>10000){
                    Toast.makeText(TakeneworderActivity.this,"输入数量加起始编号数和超过9999,请重新输入",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Caps the order at seven samples, counted from orderList as of the last flushLv.
                // An add whose response has not arrived yet is not counted.
                if(orderList.size()>=7){
                    Toast.makeText(TakeneworderActivity.this,"数量超限,最多只能7个样品",Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = "http://" + serverIP + ":" + tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                orderinfoserver service=retrofit.create(orderinfoserver.class);
                // The spinners' selected labels are sent as text, not as positions. The start
                // number is whatever the field holds, which may be the value get_start_code_id_max
                // filled in.
                Call<ResponseBody> call=service.addorderls(storeid,userid, uid,order_uname,order_counts,order_weight,SPtakeneworderweightunit.getSelectedItem().toString(),SPtakeneworderreporttype.getSelectedItem().toString(),order_start);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String result=response.body().string();
                            Log.d("ordernew","result:"+result);
                            Gson gson=new Gson();
                            nextcodeid ra=gson.fromJson(result, nextcodeid.class);
                            //获取结果信息
                            if (ra.getCode()==1) {
                                flushLv();
                                get_start_code_id_max();
                                Toast.makeText(TakeneworderActivity.this,"添加样本成功",Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TakeneworderActivity.this,"添加样本失败"+ra.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(TakeneworderActivity.this,"出现错误"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(TakeneworderActivity.this,"出现错误"+t.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        BTtakeneworder_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one sample in the local list; the request itself carries
                // no sample data.
                if(orderList.size()<1){
                    Toast.makeText(TakeneworderActivity.this,"样本列表为空，请添加样本",Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = "http://" + serverIP + ":" + tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                orderinfoserver service=retrofit.create(orderinfoserver.class);
                // The details shown next come from the save response (ra), and the sample lines
                // come from the local orderList.
                Call<ResponseBody> call=service.Orderlistsave(storeid,userid,uid);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            String result=response.body().string();
                            Log.d("ordernewsave","result:"+result);
                            Gson gson=new Gson();
                            orderlistsaveres ra= gson.fromJson(result, orderlistsaveres.class);
                            //获取结果信息
                            if (ra.getCode()==1) {
                                // Both buttons are disabled before moving on, so this screen
                                // cannot add to or save the same order a second time.
                                BTtakeneworder_add.setEnabled(false);
                                BTtakeneworder_save.setEnabled(false);
                                Toast.makeText(TakeneworderActivity.this,"保存单号成功",Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(TakeneworderActivity.this, TakeneworderforshowActivity.class);
                                intent.putExtra("uid",uid);
                                intent.putExtra("storeid",storeid);
                                intent.putExtra("orderid",orderid);
                                intent.putExtra("year_id",ra.getYear_id());
                                intent.putExtra("custom_name",ra.getCustom_name());
                                intent.putExtra("custom_tel",ra.getCustom_tel());
                                intent.putExtra("isfast",ra.getIsfast());
                                intent.putExtra("ufun",ra.getUfun());
                                intent.putExtra("memos",ra.getMemos());
                                intent.putExtra("adddate",ra.getAdddate());
                                intent.putExtra("startcode",ra.getStartcode());
                                intent.putExtra("counts",ra.getCounts());

                                // Each sample is flattened with formatstr into a String array,
                                // because the samples are passed to the next screen as plain
                                // strings in the extras.
                                String[] orl=new String[orderList.size()];
                                for (int i=0;i<orderList.size();i++){
                                    orl[i]=orderList.get(i).formatstr();
                                }
                                intent.putExtra("orderList", orl);
                                // CONSTS.requestTakeneworderforshow is what onActivityResult checks
                                // in order to close this screen once the shown screen returns.
                                startActivityForResult(intent,CONSTS.requestTakeneworderforshow);
                            } else {
                                Toast.makeText(TakeneworderActivity.this,"保存单号失败"+ra.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(TakeneworderActivity.this,"出现错误"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                        }



                    }

                    // A transport failure on save shows a toast and leaves both buttons enabled.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(TakeneworderActivity.this,"出现错误"+t.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        IVtakeneworderReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the summary request finishes this activity whatever the resultCode, so
        // leaving the summary screen also leaves the order form.
        if (requestCode==CONSTS.requestTakeneworderforshow){
            finish();
        }
    }

    /**
     * Reloads orderList from the server for storeid, userid and uid. Code 1 copies the returned
     * items and code 2 empties the list. Any other code leaves the list and the view unchanged. A
     * transport failure or an unreadable reply shows a toast, and the view is then redrawn from what
     * the list holds. A new adapter is set each time rather than only notifying the existing one.
     */
    void flushLv(){
        String url = "http://" + serverIP + ":" + tunnelPort + "/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
        orderinfoserver service=retrofit.create(orderinfoserver.class);
        Call<ResponseBody> call=service.Orderlist(storeid,userid,uid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result=response.body().string();
                    Log.d("tnw","result:"+result);
                    Gson gson=new Gson();
                    orderlistres ra=gson.fromJson(result, orderlistres.class);
                    //获取结果信息
                    if (ra.getCode()==1) {
                        List<orderlist> tmpLs = ra.getOldatals();
                        orderList.clear();
                        for (orderlist tmpS_i : tmpLs) {
                            orderList.add(tmpS_i);
                        }
                        adaper = new OrderListAdaper();
                        LVtakeneworder.setAdapter(adaper);
                        adaper.notifyDataSetChanged();
                    }else if(ra.getCode()==2){
                        orderList.clear();
                        adaper = new OrderListAdaper();
                        LVtakeneworder.setAdapter(adaper);
                        adaper.notifyDataSetChanged();
                    }
                }catch(Exception e){
                    adaper.notifyDataSetChanged();
                    Toast.makeText(TakeneworderActivity.this,"刷新样本列表出现错误:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(TakeneworderActivity.this,"刷新样本列表出现错误:"+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.id is the row id from OrderListAdaper.getItemId, that is the sample's lid, or 0
        // when lid is null. It is narrowed to int and used as the delete key.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int termid = Integer.parseInt(String.valueOf(info.id));

        // Only the item added in onCreateContextMenu (group 3, id 60) sends a request; other items
        // just fall through to the superclass.
        if (item.getGroupId() == 3) {
            switch (item.getItemId()) {
                case 60:
                    Toast.makeText(TakeneworderActivity.this,"准备删除",Toast.LENGTH_SHORT).show();
                    Log.d("termid","delete termid="+termid);
                    String url = "http://" + serverIP + ":" + tunnelPort + "/";
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                    orderinfoserver service=retrofit.create(orderinfoserver.class);
                    Call<ResponseBody> call=service.delorderls(storeid,userid,termid);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String result=response.body().string();
                                Log.d("sample","result:"+result);
                                Gson gson=new Gson();
                                nextcodeid ra=gson.fromJson(result, nextcodeid.class);
                                //获取结果信息
                                if (ra.getCode()==1) {
                                    // As after an add: the list and the next start number are
                                    // refetched separately once the server confirms the delete.
                                    flushLv();
                                    get_start_code_id_max();
                                    Toast.makeText(TakeneworderActivity.this,"样本删除成功",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TakeneworderActivity.this,"样本删除失败"+ra.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }catch(Exception ex){
                                Toast.makeText(TakeneworderActivity.this,"删除出现错误:"+ex.getMessage().toString(),Toast.LENGTH_SHORT).show();
                            }


                        }

                        // A transport failure on delete is shown as a toast after the "准备删除"
                        // one above.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(TakeneworderActivity.this,"删除出现错误:"+t.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
        }
        // The superclass result is returned even after handling item 60, so the return value does
        // not signal that the item was handled.
        return super.onContextItemSelected(item);
    }


    /**
     * Asks the server for the next code number for storeid and userid. On code 1 it writes
     * getCode_id into the start field, which also triggers myTextWatcher to refresh the end
     * number. The method always returns 0; the result only reaches the screen through that field.
     */
    private int get_start_code_id_max() {
        String url = "http://" + serverIP + ":" + tunnelPort + "/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
        orderinfoserver service=retrofit.create(orderinfoserver.class);
        Call<ResponseBody> call=service.getcodenummax(storeid,userid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result=response.body().string();
                    Log.d("weight","result:"+result);
                    Gson gson=new Gson();
                    nextcodeid ra=gson.fromJson(result, nextcodeid.class);

                    //获取结果信息
                    if (ra.getCode()==1) {
                        // This local shadows the code_id field, which is never assigned here and
                        // so stays 0.
                        int code_id=ra.getCode_id();
                        ETtakeneworder_start.setText(code_id+"");

                    } else {
                        Toast.makeText(TakeneworderActivity.this,"请求最大编号失败",Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception ex){
                    Toast.makeText(TakeneworderActivity.this,"获得最大编号错误"+ex.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(TakeneworderActivity.this,"获得最大编号错误"+t.getMessage().toString(),Toast.LENGTH_SHORT).show();
            }
        });
        return 0;
    }


    /**
     * Caches the four TextViews of one row so a reused view does not repeat findViewById.
     */
    class OrderLsHolder {
        public TextView TVitemorderls_name; //名字
        public TextView TVitemorderls_report; //报告类型
        public TextView TVitemorderls_code; //编号
        public TextView TVitemorderls_weight; //重量
    }

    /**
     * Adapter over orderList. Position N is orderList.get(N), so the view only changes after
     * orderList is rebuilt and an adapter is (re)attached.
     */
    class OrderListAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            return orderList.size();
        }
        @Override
        public orderlist getItem(int position) {
            return orderList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // lid is an Integer that may be null; 0 is returned then, and that 0 is the termid a
            // context-menu delete would send.
            Integer id=orderList.get(position).getLid();
            return id==null?0:id;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderLsHolder holder;
            // A new row is inflated only when the ListView has no view to recycle. Otherwise the
            // holder stored in the tag is reused and its texts are overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(TakeneworderActivity.this).inflate(R.layout.item_order_list, null);
                holder = new OrderLsHolder();
                holder.TVitemorderls_name = (TextView) convertView.findViewById(R.id.TVitemorderls_name);
                holder.TVitemorderls_report = (TextView) convertView.findViewById(R.id.TVitemorderls_report);
                holder.TVitemorderls_code = (TextView) convertView.findViewById(R.id.TVitemorderls_code);
                holder.TVitemorderls_weight = (TextView) convertView.findViewById(R.id.TVitemorderls_weight);

                convertView.setTag(holder);
            } else {
                holder = (OrderLsHolder) convertView.getTag();
            }
            orderlist m = getItem(position);
            holder.TVitemorderls_name.setText(""+m.getUname());
            holder.TVitemorderls_report.setText(m.getReport_type());
            holder.TVitemorderls_weight.setText("重量:"+m.getWeight()+m.getWeight_unit());
            // Codes are inclusive: start 5 with count 3 covers 5, 6 and 7, so the end is
            // start+count-1 = 7.
            int endcode=m.getStart_code()+m.getCounts()-1;
            holder.TVitemorderls_code.setText("编号"+m.getStart_code()+"-"+endcode+" 数量"+m.getCounts());


            return convertView;
        }
    }


    /**
     * Keeps TVtakeneworder_end in step with the count and start fields; only afterTextChanged does
     * any work.
     */
    private class myTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try{
                // Both fields must parse. While either is empty or non-numeric the exception is
                // swallowed and the end label keeps its previous text.
                int count=Integer.parseInt(ETtakeneworder_count.getText().toString());
                int start=Integer.parseInt(ETtakeneworder_start.getText().toString());
                // The bound is 10000 because the last code is start+count-1. Start 9990 with count
                // 10 ends at 9999 and is shown; count 11 gives a sum of 10001, so the warning
                // appears and the end label is not updated. The add button refuses such a sum
                // too.
                if(start+count>10000){
                    Toast.makeText(TakeneworderActivity.this,"输入数量加起始编号数和超过9999,请重新输入",Toast.LENGTH_SHORT).show();
                    return;
                }
                TVtakeneworder_end.setText(""+(start+count-1));
            }catch(Exception ex){

            }

        }

    }

}
