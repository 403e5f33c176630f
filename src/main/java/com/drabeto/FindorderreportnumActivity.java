/*
 * Shows one report's details, looked up by a 14-character report number within the launching
 * store. When started with a valid "ordernum" extra it queries at once and hides the query button;
 * otherwise the user types a number and taps the button. findordernum performs the Retrofit
 * request and parses the JSON into orderreport with Gson. It then decodes an optional Base64 image
 * into the ImageView, resizes its container, and builds one multi-line text block from the report
 * fields.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabeto.myInterface.Findserver;
import com.drabeto.myInterface.orderreport;

import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Connection extras are read in the same way as on the list screen. The only extra used beyond
 * them is "ordernum".
 */
public class FindorderreportnumActivity extends Activity {
    ImageView IVfindorderreportnumReturn;
    EditText ETfindorderreportnum;
    Button BTfindorderreportnumcom;
    String serverIP;
    int tunnelPort;
    String username;
    int userid,storeid;
    String  fun;
    ImageView IVordernumimg;
    LinearLayout LLordernumLL;
    TextView TVordernum_body;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findorderrepotnum);
        IVfindorderreportnumReturn =(ImageView) findViewById(R.id.IVfindorderreportnumReturn);
        ETfindorderreportnum=(EditText)findViewById(R.id.ETfindorderreportnum);
        BTfindorderreportnumcom=(Button)findViewById(R.id.BTfindorderreportnumcom);
        IVordernumimg=(ImageView)findViewById(R.id.IVordernumimg);
        LLordernumLL =(LinearLayout) findViewById(R.id.LLordernumLL);
        TVordernum_body=(TextView)findViewById(R.id.TVordernum_body);

        Intent intent=getIntent();
        serverIP =intent.getStringExtra("serverIP");
        tunnelPort =intent.getIntExtra("tunnelPort",0);
        username =intent.getStringExtra("username");
        userid =intent.getIntExtra("userid",0);
        storeid =intent.getIntExtra("storeid",0);
        fun=intent.getStringExtra("fun");
        // The field starts out holding the storeid value. It is overwritten below when a usable
        // ordernum extra is present.
        ETfindorderreportnum.setText(""+storeid);
        String ordernum=intent.getStringExtra("ordernum");
        // Any other length, including a missing extra, leaves the screen in manual mode with the
        // button visible.
        if(ordernum!=null&&ordernum.length()==14){
            ETfindorderreportnum.setText(ordernum);
            BTfindorderreportnumcom.setVisibility(View.GONE);
            findordernum(ordernum);
        }

        BTfindorderreportnumcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked after trimming, so any 14 characters are sent to the
                // server.
                String ordernum=ETfindorderreportnum.getText().toString().trim();
                if(ordernum.length()!=14){
                    Toast.makeText(FindorderreportnumActivity.this,"证书编号是14位",Toast.LENGTH_SHORT).show();
                    return;
                }
                findordernum(ordernum);
            }
        });
        IVfindorderreportnumReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Builds a new Retrofit client for each lookup and enqueues one request. All rendering happens
     * in the callback, on the main thread.
     */
    void findordernum(final String in_ordernum){
        final String url="http://"+ serverIP +":"+ tunnelPort +"/";
        Retrofit retrofit= new Retrofit.Builder().baseUrl(url).build();
        Findserver service = retrofit.create(Findserver.class);
        retrofit2.Call<ResponseBody> call=service.findordernum(storeid,in_ordernum);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    String result=response.body().string();
                    Log.d("findorder","result:"+result);
                    Gson gson=new Gson();
                    orderreport ra = gson.fromJson(result, orderreport.class);
                    int code=ra.getCode();
                    // A code of 0 reports the server message. A code of 1 renders the report. Any
                    // other code leaves the screen unchanged with no message.
                    if(code==0){
                        Toast.makeText(FindorderreportnumActivity.this,"返回错误"+ra.getMsg(),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(code==1){
                        String Imagebase64=ra.getImagebase64();
                        // A string of 10 characters or fewer is treated as "no image". A null
                        // string throws, which is caught below.
                        if(Imagebase64.length()>10){
                            // decodeByteArray returns null for bytes that are not a decodable
                            // image, which leaves the ImageView without a bitmap.
                            byte[] rimgbyte = Base64.decode(Imagebase64, Base64.NO_WRAP);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(rimgbyte, 0, rimgbyte.length);
                            IVordernumimg.setImageBitmap(decodedByte);

                            int _width= LLordernumLL.getWidth();
                            // Gives the image container a 3:2 shape from its current width. For
                            // example, a width of 900 px sets the height to 600 px.
                            int _height=_width*2/3;
                            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) LLordernumLL.getLayoutParams();
                            linearParams.height =_height;
                            LLordernumLL.setLayoutParams(linearParams);

                        }

                        String str_body="证书编号:"+in_ordernum+"\n";
                        String weight_unit=ra.getWeight_unit();
                        int weight_pre=ra.getWeight_pre();
                        float weight=ra.getWeight();
                        DecimalFormat df = new DecimalFormat();
                        // Builds a pattern with weight_pre decimal places. For example, weight_pre
                        // 2 gives "0.00", so a weight of 1.5 prints as "1.50". A value of 0 or
                        // less keeps "0", which rounds to a whole number.
                        String pattern="0";
                        if(weight_pre>0){
                            pattern=pattern+".";
                            for(int i=0;i<weight_pre;i++){
                                pattern=pattern+"0";
                            }
                        }
                        df.applyPattern(pattern);
                        str_body+=df.format(weight)+weight_unit+"\n";
                        // Every field is appended by string concatenation, so any field missing
                        // from the JSON appears as "null" instead of failing.
                        str_body+=ra.getCheck_name()+"　　含量:"+ra.getMetal_nam()+"\n";
                        str_body+="第三个类型:"+ra.getCheck_subname()+"\n";
                        str_body+="第二命名:"+ra.getCheck_name2()+"\n";
                        str_body+="　　折射率:"+ra.getProduct_refract()+"\n";
                        str_body+="　放大检验:"+ra.getProduct_expand()+"\n";
                        str_body+="　常见颜色:"+ra.getProduct_color()+"\n";
                        str_body+="　　　光泽:"+ra.getLight()+"\n";
                        str_body+="　　　密度:"+ra.getDensity()+"\n";
                        str_body+="　紫外荧光:"+ra.getPurple_line()+"\n";
                        str_body+="　光性特征:"+ra.getLight_property()+"\n";
                        str_body+="　摩式硬度:"+ra.getHardness()+"\n";
                        str_body+="　　多色性:"+ra.getMore_color()+"\n";
                        str_body+="　吸收光谱:"+ra.getAbsorb_light()+"\n";
                        str_body+="　宝石形状:"+ra.getJewel_shape()+"\n";
                        str_body+="　　　大小:"+ra.getSize()+"\n";
                        str_body+="　双折射率:"+ra.getProduct_refract_d()+"\n";
                        str_body+="　红外光谱:"+ra.getInfrared_spectrum()+"\n";
                        str_body+="紫外可见光谱:"+ra.getUltraviolet_visibleSpectrum()+"\n";
                        str_body+="　荧光观察:"+ra.getFluorescence_observation()+"\n";

                        str_body+="　　　形状:"+ra.getDiamond_shape()+"\n";
                        str_body+="　　　荧光:"+ra.getDiamond_florescence()+"\n";
                        str_body+="　　　颜色:"+ra.getDiamond_color_level()+"\n";
                        str_body+="　　　对称:"+ra.getDiamond_symmetry()+"\n";
                        str_body+="　净度分级:"+ra.getClarity()+"\n";
                        str_body+="　　　抛光:"+ra.getDiamond_light()+"\n\n";
                        str_body+="　切工分级:"+ra.getDiamond_cutlevel()+"\n";
                        str_body+="　　　比例:"+ra.getRate_diamond_level()+"\n";
                        str_body+="　　　规格:"+ra.getDiamond_format()+"\n";
                        str_body+="　尺寸重量:"+ra.getSize_weight()+"\n";
                        str_body+="　证书类型:"+ra.getReport_type()+"\n";
                        str_body+="　　　备注1:"+ra.getMemo1()+"\n";
                        str_body+="　　　备注2:"+ra.getMemo2()+"\n";

                        // Only 0 means not done for both finish flags; any other value is shown as
                        // done. This is the opposite convention to the list screen, where only 1
                        // means done.
                        if(ra.getFinish()==0){
                            str_body+=" 未复检\n";
                        }else{
                            str_body+=" 已复检\n";
                        }
                        if(ra.getFinish_up()==0){
                            str_body+=" 未上传\n";
                        }else{
                            str_body+=" 已上传\n";
                        }
                        TVordernum_body.setText(str_body);
                    }
                }catch (Exception e){
                    // Catches parse errors, a null body and null image strings, and turns each
                    // into a toast instead of a crash.
                    Toast.makeText(FindorderreportnumActivity.this,"出现错误:"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Network failures, such as an unreachable serverIP or tunnelPort, end up here and
                // are shown in a toast.
                Toast.makeText(FindorderreportnumActivity.this,"出现错误:"+t.getMessage().toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }


}
