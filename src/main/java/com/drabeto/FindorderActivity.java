/*
 * Looks up a store's orders for one year and a range of order numbers, then lists them. onCreate
 * fills the year with the current year and restores the last range saved through ShareTools. The
 * query button validates the three fields, saves the range, and calls Findserver.findorderlist.
 * When the reply arrives, its orders are copied into orderList, which FindOrderListAdaper reads to
 * draw one row per order. Reply code 6 empties the list, code 1 fills it, and any other code shows
 * the server message.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabeto.myInterface.Findserver;
import com.drabeto.myInterface.statisticsOrder;
import com.drabeto.myInterface.statisticsOrderLs;
import com.drabeto.utils.ShareTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FindorderActivity extends Activity {
    EditText ETfindorderyear;
    EditText ETfindorder_ors;
    EditText ETfindorder_ore;
    Button BTfindorder_com;
    ListView LVfindorder;
    ImageView IVfindorderReturn;
    FindOrderListAdaper adaper;
    /**
     * The response callback writes this list and the adapter reads it; its contents are replaced
     * through clear and add, while the list object itself is kept.
     */
    ArrayList<statisticsOrder>    orderList  = new ArrayList<>();
    String serverIP;
    int tunnelPort;
    String username;
    int userid;
    int storeid;
    String fun;

    /**
     * Caches the four TextViews of one row so that a recycled row is filled without calling
     * findViewById again.
     */
    class FindOrderHolder{
        public TextView TVitem_find_order;
        public TextView TVitem_find_order_count;
        public TextView TVitem_find_order_fncount;
        public TextView TVitem_find_order_date;
    }
    /**
     * The adapter holds no data of its own and reads orderList directly, so it only shows new
     * contents after notifyDataSetChanged or a fresh setAdapter.
     */
    class FindOrderListAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            return FindorderActivity.this.orderList.size();
        }
        @Override
        public statisticsOrder getItem(int position) {
            return FindorderActivity.this.orderList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // getUid returns an Integer; a null id is reported as 0 instead of failing when it is
            // unboxed to long.
            Integer id = FindorderActivity.this.orderList.get(position).getUid();
            if (id == null) { return 0;}
            return id;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FindOrderHolder holder;
            // A null convertView means the ListView has no row to reuse: a new row is inflated and
            // its holder is stored as the tag. A recycled row gets its holder back from the tag.
            if(convertView == null){
                convertView = LayoutInflater.from(FindorderActivity.this)
                        .inflate(R.layout.item_find_order,null);
                holder = new FindOrderHolder();
                holder.TVitem_find_order = (TextView)convertView.findViewById(R.id.TVitem_find_order);
                holder.TVitem_find_order_count = (TextView) convertView.findViewById(R.id.TVitem_find_order_count);
                holder.TVitem_find_order_fncount = (TextView) convertView.findViewById(R.id.TVitem_find_order_fncount);
                holder.TVitem_find_order_date = (TextView) convertView.findViewById(R.id.TVitem_find_order_date);
                convertView.setTag(holder);
            }else{
                holder = (FindOrderHolder) convertView.getTag() ;
            }
            statisticsOrder m = getItem(position);
            holder.TVitem_find_order.setText("单号:"+m.getOrderid()+" 客户:"+m.getCustome());
            holder.TVitem_find_order_count.setText("数量:" + m.getCounts()+" 列表" + m.getOrderlist());
            holder.TVitem_find_order_fncount.setText("打印:" + m.getPrintcount() + " 上传:" + m.getUpcount());
            // Red while not all items are uploaded, green otherwise
            if(m.getCounts() > m.getUpcount()) {
                // For example, counts 5 with upcount 3 is shown in red; counts 5 with upcount 5,
                // or any upcount above counts, is shown in green.
                holder.TVitem_find_order_fncount.setTextColor(Color.RED);
            }else{
                holder.TVitem_find_order_fncount.setTextColor(Color.GREEN);
            }
            holder.TVitem_find_order_date.setText("  "+m.getTakedate() );

            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findorder);
        ETfindorderyear = (EditText)findViewById(R.id.ETfindorderyear);
        ETfindorder_ors = (EditText)findViewById(R.id.ETfindorder_ors);
        ETfindorder_ore = (EditText)findViewById(R.id.ETfindorder_ore);
        BTfindorder_com = (Button)findViewById(R.id.BTfindorder_com);
        LVfindorder = (ListView)findViewById(R.id.LVfindorder);
        IVfindorderReturn = (ImageView)findViewById(R.id.IVfindorderReturn);
        Intent intent  = getIntent();
        this.serverIP = intent.getStringExtra("serverIP");
        this.tunnelPort = intent.getIntExtra("tunnelPort",0);
        this.username = intent.getStringExtra("username");
        this.userid = intent.getIntExtra("userid",0);
        this.storeid = intent.getIntExtra("storeid",0);
        this.fun = intent.getStringExtra("fun");
        // The year field defaults to the current calendar year on the device.
        String year = String.valueOf( Calendar.getInstance().get(Calendar.YEAR) );
        this.ETfindorderyear.setText(year);
        // Both range fields are cleared first, so they stay empty unless both saved values can be
        // restored.
        this.ETfindorder_ors.setText("");
        this.ETfindorder_ore.setText("");
        int s = ShareTools.getConfVal(this,"Findorderorder_s",0);
        int e = ShareTools.getConfVal(this,"Findorderorder_e",0);

        // getConfVal returns the default 0 when nothing is stored. Saved values are at least 1, so
        // a range saved by an earlier query is always restored.
        if(s !=0 && e !=0){
            this.ETfindorder_ors.setText(""+s);
            this.ETfindorder_ore.setText(""+e);
        }
        IVfindorderReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindorderActivity.this.finish();
            }
        });
        BTfindorder_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year ,order_s,order_e ;
                // parseInt throws on empty or non-numeric text, so one message covers a bad value
                // in any of the three fields.
                try {
                    year = Integer.parseInt(FindorderActivity.this.ETfindorderyear.getText().toString());
                    order_s = Integer.parseInt(FindorderActivity.this.ETfindorder_ors.getText().toString());
                    order_e = Integer.parseInt(FindorderActivity.this.ETfindorder_ore.getText().toString());
                }catch(Exception e){
                    Toast.makeText(FindorderActivity.this, "输入错误,请输入数字"+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Order numbers must be 1 to 99999 and the year 2015 to 2099, with both bounds
                // inclusive.
                if(year <2015 || year > 2099){
                    Toast.makeText(FindorderActivity.this, "年份错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_s <1 || order_s > 99999){
                    Toast.makeText(FindorderActivity.this, "单号范围:起始单号错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_e <1 || order_e > 99999){
                    Toast.makeText(FindorderActivity.this, "单号范围:结束单号错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(order_s > order_e){
                    Toast.makeText(FindorderActivity.this, "起始单号不能大于结束单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit is on the difference, so 1 to 1001 (difference 1000) passes, 1 to 1002
                // is refused, and one query covers at most 1001 order numbers.
                if(order_e - order_s > 1000){
                    Toast.makeText(FindorderActivity.this, "查询的单号范围大于1000，系统容易内存溢出\n请减少起始和结束单号的范围",
                                Toast.LENGTH_SHORT).show();
                    return;
                }
                // The range is saved only after every check passes, so the next launch restores
                // only a range that was valid.
                ShareTools.setConfVal(FindorderActivity.this,"Findorderorder_s",order_s);
                ShareTools.setConfVal(FindorderActivity.this,"Findorderorder_e",order_e);

                String baseURL = "http://" + FindorderActivity.this.serverIP +":" + FindorderActivity.this.tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURL).build();
                Findserver service = retrofit.create(Findserver.class);
                // The request carries the store id, the year and the inclusive start and end order
                // numbers, in that order.
                Call<ResponseBody> call = service.findorderlist(FindorderActivity.this.storeid,year,order_s,order_e);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String result = response.body().string();
                            Log.d("findorder", "result:" + result);
                            Gson gson = new Gson();
                            statisticsOrderLs ra = gson.fromJson(result,statisticsOrderLs.class);
                            // Code 6: empty result, clear the list
                            if(ra.getCode() ==6){
                                FindorderActivity.this.orderList.clear();
                                // The code-6 branch still resets the adapter, so rows from an
                                // earlier query disappear from the screen.
                                FindorderActivity.this.adaper = new FindOrderListAdaper();
                                FindorderActivity.this.LVfindorder.setAdapter(FindorderActivity.this.adaper);
                                FindorderActivity.this.adaper.notifyDataSetChanged();
                                Toast.makeText(FindorderActivity.this, "查询结果为空", Toast.LENGTH_SHORT).show();
                            }else if(ra.getCode()==1){
                                FindorderActivity.this.orderList.clear();
                                // Each returned order is appended after the clear, so the list
                                // holds only this query's result.
                                List<statisticsOrder> statisticsOrder_t = ra.getDtstatisticsorder();
                                for(statisticsOrder n : statisticsOrder_t){
                                    FindorderActivity.this.orderList.add(n);
                                }
                                // A new adapter is attached and notified on each successful reply
                                // so the ListView redraws from the refreshed orderList.
                                FindorderActivity.this.adaper = new FindOrderListAdaper();
                                FindorderActivity.this.LVfindorder.setAdapter(FindorderActivity.this.adaper);
                                FindorderActivity.this.adaper.notifyDataSetChanged();
                            }else{
                                // On any code other than 1 or 6, orderList and the ListView are
                                // left as they were, and only the server's message is shown.
                                Toast.makeText(FindorderActivity.this, "出现错误" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            // Problems while reading or parsing the body are reported here, and
                            // the list keeps its previous contents.
                            Toast.makeText(FindorderActivity.this, "出现错误" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // onFailure is reached on transport errors such as a timeout or an
                        // unreachable host; the list is left unchanged.
                        Toast.makeText(FindorderActivity.this, "出现错误" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
}
