/*
 * Lets the user look up report entries for one store by year and a range of order numbers, and
 * list the results. The three input fields are checked on a button tap, and the range that passes
 * is saved through ShareTools so it is filled in again on the next visit. A Retrofit call fetches
 * the raw JSON, and Gson parses it into statisticsOrderReportLS. The callback refills the shared
 * orderreprtList and installs a fresh FindOrderReportListAdaper. Tapping a row opens
 * FindorderreportnumActivity with the same connection extras plus that row's report number.
 */
package com.drabeto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabeto.myInterface.Findserver;
import com.drabeto.myInterface.statisticsOrderReport;
import com.drabeto.myInterface.statisticsOrderReportLS;
import com.drabeto.utils.ShareTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The server address, port, user and store ids come from the launching Intent and are forwarded
 * unchanged to the detail screen.
 */
public class FindorderreportActivity extends Activity {
    String serverIP;
    int tunnelPort;
    String username;
    int userid,storeid;
    /**
     * The list the adapter reads directly, with no copy. Both click handling and rendering index
     * into it, so it must only be replaced on the main thread, as the Retrofit callback does.
     */
    ArrayList<statisticsOrderReport> orderreprtList=new ArrayList<>();
    FindOrderReportListAdaper adaper;
    EditText ETfindorderreportyear,ETfindorderreport_ors,ETfindorderreport_ore;
    Button BTfindorderreport_com;
    ListView LVfindorderreport;
    ImageView IVfindorderreportReturn;
    /**
     * Never read here; only passed on to the next screen.
     */
    String  fun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findorderreport);
        ETfindorderreportyear =(EditText)findViewById(R.id.ETfindorderreportyear);
        ETfindorderreport_ors =(EditText)findViewById(R.id.ETfindorderreport_ors);
        ETfindorderreport_ore =(EditText)findViewById(R.id.ETfindorderreport_ore);
        BTfindorderreport_com=(Button)findViewById(R.id.BTfindorderreport_com);
        LVfindorderreport=(ListView)findViewById(R.id.LVfindorderreport);
        IVfindorderreportReturn =(ImageView)findViewById(R.id.IVfindorderreportReturn);

        // Missing int extras default to 0, so a missing port or storeid still reaches the request
        // URL and the query as 0.
        Intent intent=getIntent();
        serverIP =intent.getStringExtra("serverIP");
        tunnelPort =intent.getIntExtra("tunnelPort",0);
        username =intent.getStringExtra("username");
        userid =intent.getIntExtra("userid",0);
        storeid =intent.getIntExtra("storeid",0);
        fun=intent.getStringExtra("fun");

        // Defaults the year field to the current calendar year, for example 2024, so usually only
        // the range needs typing.
        String year= String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        ETfindorderreportyear.setText(year);
        ETfindorderreport_ors.setText("");
        ETfindorderreport_ore.setText("");
        // Restores the last range that passed validation. It is applied only when both saved
        // values are non-zero, since 0 is the "never saved" default; otherwise the fields stay
        // blank.
        int s=ShareTools.getConfVal(this,"Findorderreport_s",0);
        int e=ShareTools.getConfVal(this,"Findorderreport_e",0);
        if(s!=0&&e!=0){
            ETfindorderreport_ors.setText(""+s);
            ETfindorderreport_ore.setText(""+e);
        }
        IVfindorderreportReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LVfindorderreport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes orderreprtList directly. This matches the displayed row
                // because the adapter's getCount and getItem use the same list.
                statisticsOrderReport m=orderreprtList.get(i);
                Intent intent =new Intent(FindorderreportActivity.this,FindorderreportnumActivity.class);
                intent.putExtra("serverIP", serverIP);
                intent.putExtra("tunnelPort", tunnelPort);
                intent.putExtra("userid", userid);
                intent.putExtra("username", username);
                intent.putExtra("storeid", storeid);
                intent.putExtra("fun", fun);
                // Sent under the key "ordernum". The detail screen queries automatically only if
                // this value is exactly 14 characters long.
                intent.putExtra("ordernum",m.getReportnum());
                startActivityForResult(intent, 1);

            }
        });

        BTfindorderreport_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year,order_s,order_e;
                // An empty or non-numeric field throws NumberFormatException, which is reported in
                // a toast before any request is made.
                try {
                    year=Integer.parseInt(ETfindorderreportyear.getText().toString());
                    order_s=Integer.parseInt(ETfindorderreport_ors.getText().toString());
                    order_e=Integer.parseInt(ETfindorderreport_ore.getText().toString());
                }catch(Exception e){
                    Toast.makeText(FindorderreportActivity.this,"输入错误,请输入数字"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // All bounds are inclusive. Years run from 2015 to 2099, and both order numbers
                // from 1 to 99999.
                if(year<2015||year>2099){
                    Toast.makeText(FindorderreportActivity.this,"年份错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_s<1||order_s>99999){
                    Toast.makeText(FindorderreportActivity.this,"单号范围:起始单号错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_e<1||order_e>99999){
                    Toast.makeText(FindorderreportActivity.this,"单号范围:结束单号错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_s>order_e){
                    Toast.makeText(FindorderreportActivity.this,"起始单号需要大于结束单号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // This caps one query at 201 orders. For example, 100 to 300 gives a difference of
                // 200 and passes, while 100 to 301 is rejected.
                if(order_e-order_s>200){
                    Toast.makeText(FindorderreportActivity.this,"查询的单号范围大于200，系统容易内存溢出\n请减少起始和结束单号的范围",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved only after every check has passed, so onCreate never restores an invalid
                // range.
                ShareTools.setConfVal(FindorderreportActivity.this,"Findorderreport_s",order_s);
                ShareTools.setConfVal(FindorderreportActivity.this,"Findorderreport_e",order_e);
                // A new Retrofit instance is built on each tap. With no converter factory it can
                // only return a raw ResponseBody, so the JSON is parsed by hand below.
                final String url="http://"+serverIP+":"+tunnelPort+"/";
                Retrofit retrofit= new Retrofit.Builder().baseUrl(url).build();
                Findserver service = retrofit.create(Findserver.class);
                retrofit2.Call<ResponseBody> call=service.findorderreportlist(storeid,year,order_s,order_e);
                // Asynchronous. On Android, Retrofit delivers these callbacks on the main thread,
                // which is why they can touch views and the list directly.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            // For a non-2xx reply body() is null. The resulting exception, like
                            // any Gson parse error, falls into the catch below and becomes a
                            // toast.
                            String result=response.body().string();
                            Log.d("findorder","result:"+result);
                            Gson gson=new Gson();
                            statisticsOrderReportLS ra = gson.fromJson(result, statisticsOrderReportLS.class);
                            // A code of 6 empties the list and shows an empty ListView.
                            if(ra.getCode()==6){
                                orderreprtList.clear();
                                adaper =new FindOrderReportListAdaper();
                                LVfindorderreport.setAdapter(adaper);
                                adaper.notifyDataSetChanged();
                            }
                            // A code of 1 replaces the whole list with the returned rows. If the
                            // row list is null, the loop throws and the catch handles it.
                            else if(ra.getCode()==1){
                                orderreprtList.clear();
                                List<statisticsOrderReport> statisticsOrderR_t=ra.getDtstatisticsorderreport();
                                for(statisticsOrderReport n:statisticsOrderR_t){
                                    orderreprtList.add(n);
                                }
                                // A new adapter is created and set on every response rather than
                                // reusing the old one. Since it reads orderreprtList live, the new
                                // rows show immediately.
                                adaper =new FindOrderReportListAdaper();
                                LVfindorderreport.setAdapter(adaper);
                                adaper.notifyDataSetChanged();
                            }else{
                                Toast.makeText(FindorderreportActivity.this,"出现错误"+ra.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(FindorderreportActivity.this,"出现错误"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(FindorderreportActivity.this,"出现错误"+t.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * A thin view over orderreprtList with no storage of its own. Changing the outer list changes
     * what it reports.
     */
    class FindOrderReportListAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            return orderreprtList.size();
        }

        @Override
        public statisticsOrderReport getItem(int i) {
            return orderreprtList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // getRid is boxed and may be null, which is mapped to 0. Several rows can therefore
            // share id 0.
            Integer id=orderreprtList.get(i).getRid();
            return id==null?0:id;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Uses the view-holder pattern. Recycled rows reuse the TextViews stored in the tag,
            // so findViewById runs only when a row is first inflated.
            FindOrderReportHolder holder = null;
            if (null == view) {
                view = LayoutInflater.from(FindorderreportActivity.this).inflate(R.layout.item_find_orderrepot, null);
                holder = new FindOrderReportHolder();
                holder.TVitem_find_orderreport1 = (TextView) view.findViewById(R.id.TVitem_find_orderreport1);
                holder.TVitem_find_orderreport2 = (TextView) view.findViewById(R.id.TVitem_find_orderreport2);
                holder.TVitem_find_orderreport2_p = (TextView) view.findViewById(R.id.TVitem_find_orderreport2_p);
                holder.TVitem_find_orderreport2_u = (TextView) view.findViewById(R.id.TVitem_find_orderreport2_u);
                holder.TVitem_find_orderreport3 = (TextView) view.findViewById(R.id.TVitem_find_orderreport3);
                holder.TVitem_find_orderreport4 = (TextView) view.findViewById(R.id.TVitem_find_orderreport4);
                view.setTag(holder);
            } else {
                holder = (FindOrderReportHolder) view.getTag();
            }
            statisticsOrderReport m = getItem(i);
            holder.TVitem_find_orderreport1.setText("单号:" + m.getOrderid() + "编号:" + m.getCodeid() + "客户:" + m.getCustome());
            String upstr="未上传";
            // Only the value 1 counts as uploaded and is shown in black; any other value is shown
            // in red. The same rule applies to the printed flag below.
            if(m.getFinishup()==1){
                upstr="已上传";
                // The colour is set on both branches because a recycled row may still carry the
                // colour of a different item.
                holder.TVitem_find_orderreport2_u.setTextColor(Color.BLACK);
            }else{
                holder.TVitem_find_orderreport2_u.setTextColor(Color.RED);
            }
            String prstr="未打印";
            if(m.getFinishpr()==1){
                holder.TVitem_find_orderreport2_p.setTextColor(Color.BLACK);
                prstr="已打印";
            }else{
                holder.TVitem_find_orderreport2_p.setTextColor(Color.RED);
            }

            // Concatenating with "" turns the value into text, so a null field shows the literal
            // "null".
            holder.TVitem_find_orderreport2.setText(""+m.getTakedate());
            holder.TVitem_find_orderreport2_p.setText(""+prstr);
            holder.TVitem_find_orderreport2_u.setText(""+upstr);
            holder.TVitem_find_orderreport3.setText("证书编号:" + m.getReportnum());
            holder.TVitem_find_orderreport4.setText(m.getJielun() + "  " + m.getWeight());
            return view;
        }
    }

    /**
     * Holds the row's TextViews so getView can refill a recycled row without looking them up
     * again.
     */
    class FindOrderReportHolder {
        public TextView
                TVitem_find_orderreport1,
                TVitem_find_orderreport2,
                TVitem_find_orderreport2_p,
                TVitem_find_orderreport2_u,
                TVitem_find_orderreport3,
                TVitem_find_orderreport4;
    }

}
