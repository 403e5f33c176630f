/*
 * Shows one numbered item of an order so it can be rechecked, and lets the user confirm the
 * recheck or move on to the next number. onCreate copies the connection and identity values from
 * the launching Intent, binds the views and calls gerOrderrepotinfo. That method fetches the
 * item's report asynchronously through Retrofit and fills in the image, weight and property
 * fields. The save button sends putorderRecheck for the current code_id; if the auto-next switch
 * is on, a successful save triggers the next button. The next button's getNext call moves code_id
 * forward and reloads the report. code_id is the shared state that every request reads.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabeto.myInterface.logininfo;
import com.drabeto.myInterface.nextcodeid;
import com.drabeto.myInterface.orderlistserver;
import com.drabeto.myInterface.orderreport;
import com.drabeto.utils.ShareTools;

import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RecheckActivity extends Activity {
    String serverIP;
    int tunnelPort;
    String username;
    int userid;
    int storeid;
    int uid;
    int rid;
    /**
     * Number of the item on screen. The save and next requests read its current value, and a
     * successful getNext replaces it.
     */
    int code_id;
    /**
     * Appears only in the header text; no request sends it.
     */
    int cur_order_id;
    String fun;
    ImageView IVrecheckReturn;
    TextView TVrecheckHead;
    LinearLayout LLrecheck_img;
    ImageView IVrecheck_main;
    TextView TVrecheck_weight;
    TextView TVrecheck_name1;
    TextView TVrecheck_name3;
    TextView TVrecheck_name2;
    TextView TVrecheck_00;
    TextView TVrecheck_01;
    TextView TVrecheck_02;
    TextView TVrecheck_03;
    TextView TVrecheck_04;
    TextView TVrecheck_05;
    TextView TVrecheck_06;
    TextView TVrecheck_07;
    TextView TVrecheck_08;
    TextView TVrecheck_09;
    TextView TVrecheck_10;
    TextView TVrecheck_11;
    TextView TVrecheck_12;
    TextView TVrecheck_13;
    TextView TVrecheck_14;
    TextView TVrecheck_15;
    TextView TVrecheck_20;
    TextView TVrecheck_21;
    TextView TVrecheck_22;
    TextView TVrecheck_23;
    TextView TVrecheck_24;
    TextView TVrecheck_25;
    TextView TVrecheck_26;
    TextView TVrecheck_27;
    TextView TVrecheck_28;
    TextView TVrecheck_29;
    TextView TVrecheck_report_type;
    TextView TVrecheck_备注1;
    TextView TVrecheck_备注2;
    /**
     * Disabled at the start of every load and enabled again only when the loaded report has finish
     * == 0.
     */
    Button BTrechaeck_saveDB;
    Button BTrecheck_next;
    EditText ETrecheckn;
    Button BTrecheck_saven;
    /**
     * Its state is stored under the key SWrecheckautonext and decides whether a successful save
     * goes straight on to the next item.
     */
    Switch SWrecheckautonext;
    /**
     * Reads the launch values, binds the views, starts the first load, then wires up the switch
     * and the buttons. Retrofit posts callbacks to the main thread, so the load's response cannot
     * arrive before onCreate returns and the listeners exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recheck);
        Intent intent=getIntent();
        //获取静态数据
        serverIP=intent.getStringExtra("serverIP");
        tunnelPort=intent.getIntExtra("tunnelPort",0);
        username=intent.getStringExtra("username");
        userid=intent.getIntExtra("userid",0);
        storeid=intent.getIntExtra("storeid",0);
        // uid, rid and code_id are sent in every request to identify the item, together with
        // storeid and, for save and next, userid.
        uid=intent.getIntExtra("uid",0);
        rid=intent.getIntExtra("rid",0);
        code_id=intent.getIntExtra("code_id",0);
        fun=intent.getStringExtra("fun");
        cur_order_id=intent.getIntExtra("order_id",0);

        IVrecheckReturn=(ImageView)findViewById(R.id.IVrecheckReturn);
        TVrecheckHead=(TextView)findViewById(R.id.TVrecheckHead);
        LLrecheck_img=(LinearLayout)findViewById(R.id.LLrecheck_img);
        IVrecheck_main=(ImageView)findViewById(R.id.IVrecheck_main);
        TVrecheck_weight=(TextView)findViewById(R.id.TVrecheck_weight);
        TVrecheck_name1=(TextView)findViewById(R.id.TVrecheck_name1);
        TVrecheck_name3=(TextView)findViewById(R.id.TVrecheck_name3);
        TVrecheck_name2=(TextView)findViewById(R.id.TVrecheck_name2);
        TVrecheck_00=(TextView)findViewById(R.id.TVrecheck_00);
        TVrecheck_01=(TextView)findViewById(R.id.TVrecheck_01);
        TVrecheck_02=(TextView)findViewById(R.id.TVrecheck_02);
        TVrecheck_03=(TextView)findViewById(R.id.TVrecheck_03);
        TVrecheck_04=(TextView)findViewById(R.id.TVrecheck_04);
        TVrecheck_05=(TextView)findViewById(R.id.TVrecheck_05);
        TVrecheck_06=(TextView)findViewById(R.id.TVrecheck_06);
        TVrecheck_07=(TextView)findViewById(R.id.TVrecheck_07);
        TVrecheck_08=(TextView)findViewById(R.id.TVrecheck_08);
        TVrecheck_09=(TextView)findViewById(R.id.TVrecheck_09);
        TVrecheck_10=(TextView)findViewById(R.id.TVrecheck_10);
        TVrecheck_11=(TextView)findViewById(R.id.TVrecheck_11);
        TVrecheck_12=(TextView)findViewById(R.id.TVrecheck_12);
        TVrecheck_13=(TextView)findViewById(R.id.TVrecheck_13);
        TVrecheck_14=(TextView)findViewById(R.id.TVrecheck_14);
        TVrecheck_15=(TextView)findViewById(R.id.TVrecheck_15);
        TVrecheck_20=(TextView)findViewById(R.id.TVrecheck_20);
        TVrecheck_21=(TextView)findViewById(R.id.TVrecheck_21);
        TVrecheck_22=(TextView)findViewById(R.id.TVrecheck_22);
        TVrecheck_23=(TextView)findViewById(R.id.TVrecheck_23);
        TVrecheck_24=(TextView)findViewById(R.id.TVrecheck_24);
        TVrecheck_25=(TextView)findViewById(R.id.TVrecheck_25);
        TVrecheck_26=(TextView)findViewById(R.id.TVrecheck_26);
        TVrecheck_27=(TextView)findViewById(R.id.TVrecheck_27);
        TVrecheck_28=(TextView)findViewById(R.id.TVrecheck_28);
        TVrecheck_29=(TextView)findViewById(R.id.TVrecheck_29);
        TVrecheck_report_type=(TextView)findViewById(R.id.TVrecheck_report_type);
        TVrecheck_备注1=(TextView)findViewById(R.id.TVrecheck_备注1);
        TVrecheck_备注2=(TextView)findViewById(R.id.TVrecheck_备注2);
        BTrechaeck_saveDB=(Button)findViewById(R.id.BTrechaeck_saveDB);
        BTrecheck_next=(Button)findViewById(R.id.BTrecheck_next);
        ETrecheckn=(EditText)findViewById(R.id.ETrecheckn);
        BTrecheck_saven=(Button)findViewById(R.id.BTrecheck_saven);
        SWrecheckautonext=(Switch)findViewById(R.id.SWrecheckautonext);
        // Placeholder header without colons; gerOrderrepotinfo's response replaces it with the
        // colon format and a status suffix.
        TVrecheckHead.setText("单号"+cur_order_id+" 编号"+code_id);
        // Asynchronous, so the fields stay empty and the save button stays disabled until the
        // response arrives.
        gerOrderrepotinfo(serverIP,storeid,uid,code_id,rid);

        //初始化开关
        SWrecheckautonext.setChecked(ShareTools.getConfVal(this, "SWrecheckautonext", false));
        // The switch starts off when no value has been stored, and each toggle is written
        // immediately so the choice carries over to later launches.
        SWrecheckautonext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareTools.setConfVal(RecheckActivity.this, "SWrecheckautonext", isChecked);
            }
        });

        // Also run programmatically through performClick after a successful save when auto-next is
        // on.
        BTrecheck_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Retrofit instance is built per click with no converter factory, so the
                // reply comes back as a raw ResponseBody and is parsed by hand with Gson.
                String url="http://" + serverIP + ":" + tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .build();
                orderlistserver service = retrofit.create(orderlistserver.class);
                // Asks the server for the number that follows the current code_id within the same
                // order.
                Call<ResponseBody> call = service.getNext(storeid,userid,uid,code_id,rid);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // string() reads the whole body; this callback runs on the main
                            // thread, so the Toasts and view updates below can run here directly.
                            String result = response.body().string();
                            Log.d("weight", "result:"+result);
                            Gson gson=new Gson();
                            nextcodeid ra=gson.fromJson(result, nextcodeid.class);
                            // Gson returns null for an empty body; in that case only a log line is
                            // written and the screen does not change.
                            if(ra!=null) {
                                Log.d("Next",ra.toString());
                                // Code 1 carries the next code_id, 2 means the current number is
                                // the last of the order, and any other value is shown as an error
                                // with the server message.
                                if (ra.getCode()==1){
                                    int code_id_next=ra.getCode_id();
                                    //获取下一个编号的信息
                                    gerOrderrepotinfo(serverIP,storeid,uid,code_id_next,rid);
                                    code_id=code_id_next;
                                    TVrecheckHead.setText("单号:"+cur_order_id+" 编号:"+code_id);
                                }else if (ra.getCode()==2){
                                    Toast.makeText(RecheckActivity.this, "这是该单号最后一个编号了."+ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(RecheckActivity.this, "出现错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Log.d("Next","ra null");
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RecheckActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(RecheckActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // Marks the current code_id as rechecked on the server; the button is only enabled when
        // the loaded report has finish == 0.
        BTrechaeck_saveDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url="http://" + serverIP + ":" + tunnelPort + "/";
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .build();
                orderlistserver service = retrofit.create(orderlistserver.class);
                // Sends the code_id current at the moment of the click, so after an auto-next the
                // next save targets the new item.
                Call<ResponseBody> call = service.putorderRecheck(storeid,userid,uid,code_id,rid);
                call.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String result = response.body().string();
                            Log.d("RecheckActivity", "result:" + result);
                            Gson gson = new Gson();
                            // The reply is parsed with the logininfo shape, and only its code and
                            // msg are used.
                            logininfo ra = gson.fromJson(result, logininfo.class);
                            if (ra==null){
                                Log.d( "WeightActivity", "ra null");
                                Toast.makeText(RecheckActivity.this, "返回信息出现空值错误", Toast.LENGTH_SHORT).show();
                            }else {
                                // Code 1 is success, 43 means the item is already finished and
                                // cannot be edited, and anything else is shown as an error with
                                // the server message.
                                if (ra.getCode()==1){
                                    Toast.makeText(RecheckActivity.this, "复检操作成功", Toast.LENGTH_SHORT).show();
                                    TVrecheckHead.setText("单号:"+cur_order_id+" 编号:"+code_id+"复检操作成功");
                                    // performClick runs the next button's handler synchronously on
                                    // this thread, so the user moves to the following number
                                    // without a second tap.
                                    if (SWrecheckautonext.isChecked()){
                                        BTrecheck_next.performClick();
                                    }
                                }else if (ra.getCode()==43){
                                    Toast.makeText(RecheckActivity.this, "该编号已经完成，不可编辑." + ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(RecheckActivity.this, "出现错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception ex) {
                            Log.e("LoginActivity", ex.getMessage().toString());
                            Toast.makeText(RecheckActivity.this, "出现错误:" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(RecheckActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        //返回上级Activiy
        IVrecheckReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the one that launched it.
                finish();
            }
        });
    }

    /**
     * Loads the report for one item and fills the screen. The save button is disabled first so it
     * cannot be pressed while the previous item's data is still shown. The URL uses the _serverIP
     * argument but the tunnelPort field.
     */
    private void gerOrderrepotinfo(String _serverIP, int _storeid, int _uid, int _code_id, int _rid) {
        BTrechaeck_saveDB.setEnabled(false);
        String url = "http://" + _serverIP + ":" + tunnelPort + "/";
        Log.d("recheck", "url:" + url);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .build();
        orderlistserver service = retrofit.create(orderlistserver.class);
        Call<ResponseBody> call = service.getorderinfo(_storeid, _uid, _code_id, _rid);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Rebuilding the header from code_id drops any status suffix left by an earlier
                // load or save, before the recheck state is appended below.
                TVrecheckHead.setText("单号:"+cur_order_id+" 编号:"+code_id);
                try {
                    String result = response.body().string();
                    Log.d("recheck", "result:" + result);
                    Gson gson = new Gson();
                    orderreport ra = gson.fromJson(result, orderreport.class);
                    // Code 0 shows the server message, 1 decodes and shows the image, and any
                    // other value clears the image. In every case the text fields below are still
                    // filled from the same response.
                    int code = ra.getCode();
                    if (code == 0) {
                        Toast.makeText(RecheckActivity.this, "返回错误" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                    } else if (code == 1) {
                        // The image arrives as Base64 text without line breaks; it is decoded to
                        // bytes and then to a Bitmap.
                        byte[] rimgbyte = Base64.decode(ra.getImagebase64(), Base64.NO_WRAP);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(rimgbyte, 0, rimgbyte.length);
                        IVrecheck_main.setImageBitmap(decodedByte);
                        // The image container's height is set to two thirds of its current width,
                        // multiplying before the integer division, so a width of 1000 px gives
                        // 2000/3 = 666 px.
                        int _width=LLrecheck_img.getWidth();
                        int _height=_width*2/3;
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)LLrecheck_img.getLayoutParams(); //取控件当前的布局参数
                        linearParams.height = _height;
                        LLrecheck_img.setLayoutParams(linearParams);
                    } else {
                        // Clears the previous item's image so it is not shown next to the new
                        // item's data.
                        IVrecheck_main.setImageDrawable(null);
                    }
                    String weight_unit = ra.getWeight_unit();
                    int weight_pre = ra.getWeight_pre();
                    float weight = ra.getWeight();
                    DecimalFormat df = new DecimalFormat();
                    // Builds a DecimalFormat pattern with weight_pre decimal places. For example,
                    // 0 gives "0" and 3 gives "0.000", so a weight of 1.2 is shown as 1.200
                    // followed by weight_unit.
                    String pattern = "0";
                    if (weight_pre > 0)
                        pattern += ".";
                    for (int i = 0; i < weight_pre; i++) {
                        pattern += "0";
                    }
                    df.applyPattern(pattern);
                    TVrecheck_weight.setText(df.format(weight)+weight_unit);
                    TVrecheck_name1.setText(ra.getCheck_name()+"\u3000\u3000含量:"+ra.getMetal_nam());
                    TVrecheck_name3.setText("第三个类型:"+ra.getCheck_subname());
                    TVrecheck_name2.setText("第二命名:"+ra.getCheck_name2());
                    TVrecheck_00.setText("\u3000\u3000折射率:"+ra.getProduct_refract());
                    TVrecheck_01.setText("\u3000放大检验:"+ra.getProduct_expand());
                    TVrecheck_02.setText("\u3000常见颜色:"+ra.getProduct_color());
                    TVrecheck_03.setText("\u3000\u3000\u3000光泽:"+ra.getLight());
                    TVrecheck_04.setText("\u3000\u3000\u3000密度:"+ra.getDensity());
                    TVrecheck_05.setText("\u3000紫外荧光:"+ra.getPurple_line());
                    TVrecheck_06.setText("\u3000光性特征:"+ra.getLight_property());
                    TVrecheck_07.setText("\u3000摩式硬度:"+ra.getHardness());
                    TVrecheck_08.setText("\u3000\u3000多色性:"+ra.getMore_color());
                    TVrecheck_09.setText("\u3000吸收光谱:"+ra.getAbsorb_light());
                    TVrecheck_10.setText("\u3000宝石形状:"+ra.getJewel_shape());
                    TVrecheck_11.setText("\u3000\u3000\u3000大小:"+ra.getSize());
                    TVrecheck_12.setText("\u3000双折射率:"+ra.getProduct_refract_d());
                    TVrecheck_13.setText("\u3000红外光谱:"+ra.getInfrared_spectrum());
                    // This label is six characters, wider than the five the others are padded to,
                    // so it gets no padding.
                    TVrecheck_14.setText("紫外可见光谱:"+ra.getUltraviolet_visibleSpectrum());
                    TVrecheck_15.setText("\u3000荧光观察:"+ra.getFluorescence_observation());
                    TVrecheck_20.setText("\u3000\u3000\u3000形状:"+ra.getDiamond_shape());
                    TVrecheck_21.setText("\u3000\u3000\u3000荧光:"+ra.getDiamond_florescence());
                    TVrecheck_22.setText("\u3000\u3000\u3000颜色:"+ra.getDiamond_color_level());
                    TVrecheck_23.setText("\u3000\u3000\u3000对称:"+ra.getDiamond_symmetry());
                    TVrecheck_24.setText("\u3000净度分级:"+ra.getClarity());
                    TVrecheck_25.setText("\u3000\u3000\u3000抛光:"+ra.getDiamond_light());
                    TVrecheck_26.setText("\u3000切工分级:"+ra.getDiamond_cutlevel());
                    TVrecheck_27.setText("\u3000\u3000\u3000比例:"+ra.getRate_diamond_level());
                    TVrecheck_28.setText("\u3000\u3000\u3000规格:"+ra.getDiamond_format());
                    TVrecheck_29.setText("\u3000尺寸重量:"+ra.getSize_weight());
                    TVrecheck_report_type.setText("\u3000证书类型:"+ra.getReport_type());
                    TVrecheck_备注1.setText("\u3000\u3000\u3000备注1:"+ra.getMemo1());
                    TVrecheck_备注2.setText("\u3000\u3000\u3000备注2:"+ra.getMemo2());
                    // finish 0 means the item has not been rechecked yet. The status is appended
                    // to the header, and only then is the save button enabled; any other value
                    // keeps the button disabled from the start of this method.
                    if (ra.getFinish() == 0) {
                        TVrecheckHead.setText(TVrecheckHead.getText()+" 未复检");
                        BTrechaeck_saveDB.setEnabled(true);
                    }else{
                        TVrecheckHead.setText(TVrecheckHead.getText()+" 已复检");
                    }
                } catch (Exception e) {
                    Toast.makeText(RecheckActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(RecheckActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
