/*
 * Looks up one arrival order by number and year on the server, lists its report items, and lets
 * the user open photo, check or recheck screens for a chosen item. Session values are taken from
 * the arguments bundle in onCreateView. onActivityCreated wires the year spinner, the order field,
 * the buttons and the list. The query button sends a Retrofit call, parses the JSON with Gson into
 * orderReportList, and swaps in a fresh OrderReportAdaper that reads that list. cur_order_id and
 * orderReportList are shared with the context-menu handler, which turns the chosen row and the
 * permission string fun into an Intent for the matching activity.
 */
package com.drabeto.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.drabeto.CheckActivity;
import com.drabeto.OpermenuActivity;
import com.drabeto.PhotoActivity;
import com.drabeto.R;
import com.drabeto.RecheckActivity;
import com.drabeto.myInterface.orderlistserver;
import com.drabeto.myInterface.orderreport;
import com.drabeto.myInterface.orderreportlist;
import com.drabeto.utils.CONSTS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentPhoto extends Fragment {


    //从Activity中取得
    private String serverIP;
    int tunnelPort;
    private String username;
    private int storeid;
    private int userid;
    private String fun;
    private int isadmin;
    /**
     * jpg_Quality, picmaxw and the two string arrays are only carried through to the activities
     * opened from the list.
     */
    private int jpg_Quality;
    private int picmaxw;

    private String[] weight_unitlist;
    private String[] report_typelist;
    private ArrayAdapter<String> arr_adapter_year ;
    private Spinner spinner_year ;
    private List<String> data_list_year;

    private ListView LV_photo;
    /**
     * Backing data for OrderReportAdaper. It is cleared and refilled in place on each query, and
     * positions in the list and context menu index straight into it.
     */
    ArrayList<orderreport> orderreportList = new ArrayList<orderreport>();
    OrderReportAdaper adaper;


    /**
     * Order number of the last query that was accepted. It is set when the request is sent, not
     * when the answer arrives, and is passed to every activity opened from the list.
     */
    private int cur_order_id;

    //到货单号
    EditText ETphoto_order_id;
    Button  BTphoto_select;
    TextView TVfragment_photo_memo;
    Button BTphoto_next;


    /**
     * Reads the same session keys as the other fragments, plus the image settings and the two
     * lists. getArguments() must not be null, and missing int keys read as 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, null);
        //通过参数的方式将activity中的数据传输到fragment中
        Bundle bundle = getArguments();
        serverIP = bundle.getString("serverIP");
        tunnelPort = bundle.getInt("tunnelPort", 0);

        username = bundle.getString("username");
        storeid = bundle.getInt("storeid");
        userid = bundle.getInt("userid");
        fun = bundle.getString("fun");
        isadmin = bundle.getInt("isadmin");
        jpg_Quality=bundle.getInt("jpg_Quality");
        picmaxw=bundle.getInt("picmaxw");
        weight_unitlist=bundle.getStringArray("weight_unitlist");
        report_typelist=bundle.getStringArray("report_typelist");
        return view;
    }

    /**
     * Views are looked up through the activity, so the fragment layout must already be attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        spinner_year = (Spinner) getActivity().findViewById(R.id.spinner_year);
        ETphoto_order_id= (EditText) getActivity().findViewById(R.id.ETphoto_order_id);
        BTphoto_select= (Button) getActivity().findViewById(R.id.BTphoto_select);
        LV_photo= (ListView) getActivity().findViewById(R.id.LV_photo);
        BTphoto_next= (Button) getActivity().findViewById(R.id.BTphoto_next);

        TVfragment_photo_memo= (TextView) getActivity().findViewById(R.id.TVfragment_photo_memo);


        //初始化年份
        data_list_year = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String dateyear = sdf.format(new Date());
        int curyear=Integer.parseInt(dateyear);
        int n=0;
        // Fills the spinner with 2017 to 2029 and counts the years before the current one to find
        // its index. For example, in 2024 the years 2017 to 2023 give n = 7, and index 7 is
        // "2024".
        for (int i = 2017; i <2030; i++) {
            data_list_year.add(""+i);
            if (i<curyear)
                n++;
        }
        //适配器
        arr_adapter_year= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, data_list_year);
        //设置样式
        arr_adapter_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        spinner_year.setAdapter(arr_adapter_year);
        spinner_year.setSelection(n);

        // Puts focus on the order field so the user can type or scan a number at once.
        ETphoto_order_id.setFocusable(true);
        ETphoto_order_id.setFocusableInTouchMode(true);
        ETphoto_order_id.requestFocus();
        ETphoto_order_id.requestFocusFromTouch();


        LV_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                // On Android N and later, a tap opens the context menu near the tapped row, at the
                // row's x + 80 and y + 20. On older versions it opens OpermenuActivity instead,
                // with the same row data the menu handlers pass. Any exception, such as a position
                // outside the list, is shown as a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                        LV_photo.showContextMenu(view.getX()+80,view.getY()+20);
                    }
                else {
                    Intent intent = new Intent(getActivity(), OpermenuActivity.class);

                    orderreport curor = orderreportList.get(position);

                    intent.putExtra("serverIP",serverIP);
                    intent.putExtra("tunnelPort",tunnelPort);
                    intent.putExtra("userid",userid);
                    intent.putExtra("username",username);
                    intent.putExtra("storeid",storeid);
                    intent.putExtra("uid",curor.getUid());
                    intent.putExtra("rid",curor.getRid());
                    intent.putExtra("code_id",curor.getCode_id());
                    intent.putExtra("fun",fun);
                    intent.putExtra("order_id",cur_order_id);
                    intent.putExtra("jpg_Quality",jpg_Quality);
                    intent.putExtra("picmaxw",picmaxw);
                    intent.putExtra("weight_unitlist",weight_unitlist);
                    intent.putExtra("report_typelist",report_typelist);

                    startActivity(intent);

                }
            }
                catch (Exception e)
                {
                    Toast.makeText(getActivity(),"Error:"+e.getMessage(),Toast.LENGTH_SHORT).show();

                }
        }
    });
        LV_photo.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("选择一个操作:");
            // fun is read as a string of '0'/'1' permission flags: index 2 enables the
            // photo-and-weigh item, 4 enables check, and 5 enables recheck. It must have at least
            // six characters, or indexing throws. Items without permission are still added, but
            // disabled, so the menu layout stays the same.
            char[] funchar=fun.toCharArray();
            //funchar[4]=='1'  质检权限
            //funchar[5]=='1'  复检权限
            if (funchar[2]=='1') {
                menu.add(1, 2, 0, "拍照称重");

            }
            else
            {
                MenuItem curm= menu.add(1, 2, 0, "拍照称重");
                curm.setEnabled(false);
            }
            // Both branches add the weigh item disabled, so whatever the flag at index 3 says, it
            // can never be chosen.
            if (funchar[3]=='1') {
                MenuItem curm= menu.add(1, 3, 0, "称重");
                curm.setEnabled(false);
            }
            else
            {
                MenuItem curm= menu.add(1, 3, 0, "称重");
                curm.setEnabled(false);
            }
            if (funchar[4]=='1') {
                menu.add(1, 4, 1, "检验");
            }
            else
            {
                MenuItem curm= menu.add(1, 4, 1, "检验");
                curm.setEnabled(false);
            }

            if (funchar[5]=='1') {
                menu.add(1, 5, 1, "复检");

            }
            else
            {
                MenuItem curm= menu.add(1, 5, 1, "复检");
                curm.setEnabled(false);
            }

        }
    });

        // Queries the server for the order typed in the field and the year chosen in the spinner.
        BTphoto_select.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                // Empty text, non-digits or numbers outside the int range throw
                // NumberFormatException, which the catch at the end turns into a toast.
                int order_id = Integer.parseInt(ETphoto_order_id.getText().toString());
                // Numbers from 1 to 99999 are accepted. Any other value only shows a toast, and no
                // request is sent.
                if (order_id >= 1 && order_id <= 99999) {
                    // The list is emptied and a blank adapter is set before the request, so rows
                    // from the previous order are gone while the answer is pending.
                    orderreportList.clear();
                    TVfragment_photo_memo.setText("单号:" + order_id);
                    adaper = new OrderReportAdaper();
                    LV_photo.setAdapter(adaper);
                    adaper.notifyDataSetChanged();
                    cur_order_id = order_id;
                    // The button stays disabled until onResponse or onFailure re-enables it, so
                    // only one query per tap runs at a time.
                    BTphoto_select.setEnabled(false);


                    String url = "http://" + serverIP + ":" + tunnelPort + "/";
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(url)
                            .build();
                    orderlistserver service = retrofit.create(orderlistserver.class);
                    // The selected spinner item is a year string such as "2024", which is turned
                    // back into an int for the query.
                    Call<ResponseBody> call = service.getorderlist(storeid, Integer.parseInt(String.valueOf(spinner_year.getSelectedItem())), order_id);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (getActivity() == null) return;
                            try {
                                BTphoto_select.setEnabled(true);

                                String result = response.body().string();

                                Log.d("FragmentPhoto", "result:" + result);
                                Gson gson = new Gson();
                                // The body is read as a string and mapped to orderreportlist. A
                                // code of 1 means success. Any other code shows the server's msg
                                // and leaves the list empty.
                                orderreportlist ra = gson.fromJson(result, orderreportlist.class);

                                if (ra.getCode() == 1) {
                                    //查询成功

                                    List<orderreport> ra_reportls = ra.getDt();

                                    // The items are copied into the shared list. A new adapter is
                                    // then set so the ListView reloads from orderReportList.
                                    orderreportList.clear();
                                    for (orderreport ra_reportls_n : ra_reportls) {
                                        orderreportList.add(ra_reportls_n);
                                    }
                                    // Appends the row count to the memo that was set when the
                                    // query started. For example, "单号:123" becomes "单号:123,数量4".
                                    TVfragment_photo_memo.setText(TVfragment_photo_memo.getText()+",数量"+orderreportList.size());
                                    adaper = new OrderReportAdaper();
                                    LV_photo.setAdapter(adaper);
                                    adaper.notifyDataSetChanged();

                                } else {
                                    Toast.makeText(getActivity(), "错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("FragmentPhoto", e.getMessage().toString());
                                Toast.makeText(getActivity(), "错误:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (getActivity() == null) return;
                            BTphoto_select.setEnabled(true);

                            Toast.makeText(getActivity(), "错误:" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();

                        }
                    });

                } else {
                    Toast.makeText(getActivity(), "单号超限", Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException e) {
                BTphoto_select.setEnabled(true);

                Toast.makeText(getActivity(), "出现错误:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            }
    });
        // Moves to the next order number and queries it at once. The upper bound is 99998, so the
        // incremented number stays within the 99999 limit of the query. For example, 123 becomes
        // "124". Text that cannot be parsed is ignored without a message.
        BTphoto_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    int order_id = Integer.parseInt(ETphoto_order_id.getText().toString());
                    if (order_id >= 1 && order_id <= 99998) {

                        ETphoto_order_id.setText("" + (order_id+1));
                        if (ETphoto_order_id.getText().toString().length()<5) BTphoto_select.performClick();
                    }
                }
                catch (Exception E)
                {
                    //数字格式不对或者太长
                }


            }
        });
        // Only afterTextChanged does anything. As soon as the field holds five or more characters,
        // such as "12345", the query runs automatically, without a tap on the button.
        ETphoto_order_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ETphoto_order_id.getText().toString().length()>=5)
                {
                    BTphoto_select.performClick();
                }

            }
        });
    }


    /**
     * Adapter over the shared orderReportList. It holds no data of its own, so a new instance is
     * made after each refill.
     */
    class OrderReportAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            return orderreportList.size();
        }

        @Override
        public orderreport getItem(int position) {
            return orderreportList.get(position);
        }

        /**
         * Uses the row's rid as the item id. A null rid gives 0.
         */
        @Override
        public long getItemId(int position) {


            Integer id = orderreportList.get(position).getRid();
            if (id == null) {
                return 0;
            }

            return id;
        }

        /**
         * Reuses row views through an OrderReportHolder kept in the view's tag, so findViewById
         * runs only when a new row is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderReportHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_reportls, null);
                holder = new OrderReportHolder();
                holder.TVOrderReport_code_id = (TextView) convertView.findViewById(R.id.TVorder_reportls_codeid);
                holder.TVOrderReport_Check_name = (TextView) convertView.findViewById(R.id.TVorder_reportls_Check_name);
                holder.TVOrderReport_weight = (TextView) convertView.findViewById(R.id.TVorder_reportls_weight);
                holder.TVOrderReport_report_type = (TextView) convertView.findViewById(R.id.TVorder_reportls_report_type);


                holder.TVorder_reportls_isimg=(TextView) convertView.findViewById(R.id.TVorder_reportls_isimg);
                holder.TVorder_reportls_isweight=(TextView) convertView.findViewById(R.id.TVorder_reportls_isweight);

                convertView.setTag(holder);
            } else {
                holder = (OrderReportHolder) convertView.getTag();

            }
            orderreport m = getItem(position);

            holder.TVOrderReport_code_id.setText("编号:" + m.getCode_id());
            holder.TVOrderReport_Check_name.setText(m.getCheck_name() + " " + m.getCheck_name2() + " " + m.getCheck_subname());
            // An imgid above 0 marks the item as photographed, in black. Otherwise it is shown as
            // not photographed, in red.
            if (m.getImgid() > 0) {
                holder.TVorder_reportls_isimg.setText("已拍");
                holder.TVorder_reportls_isimg.setTextColor(Color.BLACK);
            } else {
                holder.TVorder_reportls_isimg.setText("未拍");
                holder.TVorder_reportls_isimg.setTextColor(Color.RED);
            }

            // A weight of -5 or below shows an empty field. Anything higher is shown with its unit
            // appended, for example 2.5 and "kg" give "2.5kg".
            if (m.getWeight()>-5)
                holder.TVOrderReport_weight.setText(m.getWeight()+m.getWeight_unit());
            else
                holder.TVOrderReport_weight.setText("");
            holder.TVOrderReport_report_type.setText("证书:" + m.getReport_type());

            return convertView;
        }
    }

    /**
     * Caches the text views of one list row.
     */
    class OrderReportHolder {
        public TextView TVOrderReport_code_id;
        public TextView TVOrderReport_Check_name;
        public TextView TVOrderReport_weight;
        public TextView TVOrderReport_report_type;

        public TextView TVorder_reportls_isimg;
        public TextView TVorder_reportls_isweight;

    }


    //交互
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu info gives the row position that was pressed for the menu. That position
        // indexes orderReportList, which the menu handlers use.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info.position < 0) {
            // When clicking on Edit mode, the context menu listed on the blank list items.
            // In this case, nothing we can do.
            return super.onContextItemSelected(item);
        }
        orderreport curor = orderreportList.get(info.position);

        // Only group 1 is handled. Item 2 opens PhotoActivity with CONSTS.requestPhoto, and items 4
        // and 5 open CheckActivity and RecheckActivity, both with CONSTS.requestCheck. Each one gets
        // the session values, the row's uid, rid and code_id, and cur_order_id.
        if (item.getGroupId() == 1) {
            if (item.getItemId() == 2) {


                Intent intent = new Intent(getActivity(), PhotoActivity.class);
                intent.putExtra("serverIP", serverIP);
                intent.putExtra("tunnelPort", tunnelPort);
                intent.putExtra("userid", userid);
                intent.putExtra("username", username);
                intent.putExtra("storeid", storeid);
                intent.putExtra("uid", curor.getUid());
                intent.putExtra("rid", curor.getRid());
                intent.putExtra("code_id",curor.getCode_id());
                intent.putExtra("fun", fun);
                intent.putExtra("jpg_Quality", jpg_Quality);
                intent.putExtra("picmaxw", picmaxw);
                intent.putExtra("order_id", cur_order_id);

                intent.putExtra("weight_unitlist",weight_unitlist);
                intent.putExtra("report_typelist",report_typelist);

                startActivityForResult(intent, CONSTS.requestPhoto);

            }
            if (item.getItemId() == 4) {


                Intent intent = new Intent(getActivity(), CheckActivity.class);
                intent.putExtra("serverIP", serverIP);
                intent.putExtra("tunnelPort", tunnelPort);
                intent.putExtra("userid", userid);
                intent.putExtra("username", username);
                intent.putExtra("storeid", storeid);
                intent.putExtra("uid", curor.getUid());
                intent.putExtra("rid", curor.getRid());
                intent.putExtra("code_id",curor.getCode_id());
                intent.putExtra("fun", fun);
                intent.putExtra("jpg_Quality", jpg_Quality);
                intent.putExtra("picmaxw", picmaxw);
                intent.putExtra("order_id", cur_order_id);

                intent.putExtra("weight_unitlist",weight_unitlist);
                intent.putExtra("report_typelist",report_typelist);

                startActivityForResult(intent, CONSTS.requestCheck);


            }
            if (item.getItemId() == 5) {

                Intent intent = new Intent(getActivity(), RecheckActivity.class);
                intent.putExtra("serverIP", serverIP);
                intent.putExtra("tunnelPort", tunnelPort);
                intent.putExtra("userid", userid);
                intent.putExtra("username", username);
                intent.putExtra("storeid", storeid);
                intent.putExtra("uid", curor.getUid());
                intent.putExtra("rid", curor.getRid());
                intent.putExtra("code_id",curor.getCode_id());
                intent.putExtra("fun", fun);
                intent.putExtra("jpg_Quality", jpg_Quality);
                intent.putExtra("picmaxw", picmaxw);
                intent.putExtra("order_id", cur_order_id);

                intent.putExtra("weight_unitlist",weight_unitlist);
                intent.putExtra("report_typelist",report_typelist);

                startActivityForResult(intent, CONSTS.requestCheck);



            }


        }
        // The result from super is returned even after an activity is started, so a selected item
        // never reports itself as consumed here.
        return super.onContextItemSelected(item);
    }
}
