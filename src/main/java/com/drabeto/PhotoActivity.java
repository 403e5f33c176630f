/*
 * Lets the user attach a photo and a weight to one numbered item (code_id) of an order and step
 * through the order's items, using an HTTP server whose address comes from the launching Intent.
 * onCreate reads the Intent extras and saved switch settings, fills the unit spinner, then calls
 * gerOrderrepotinfo to load the current item's stored weight and picture. A picture from the
 * camera or gallery arrives in onActivityResult. There it is rotated, cropped to 3:2 and shrunk
 * into soursebitmap, and shown in SUBIVpro. The save button uploads, as Base64 JPEG, whatever part
 * of that bitmap is visible in the view. The next and previous buttons ask the server for the
 * neighbouring code_id and reload it through gerOrderrepotinfo, and the auto switches chain these
 * steps by calling performClick.
 */
package com.drabeto;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.drabeto.myInterface.logininfo;
import com.drabeto.myInterface.nextcodeid;
import com.drabeto.myInterface.orderlistserver;
import com.drabeto.myInterface.orderreport;
import com.drabeto.utils.CONSTS;
import com.drabeto.utils.ShareTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * All per-item state lives in plain fields shared by the listeners. Every request goes through
 * Retrofit enqueue, whose callbacks on Android run on the main thread, so they update views
 * directly and never race with the click handlers.
 */
public class PhotoActivity extends Activity {
    ImageView IVatphotoReturn;
    TextView TVphoto_01;
    TextView TVphoto_notify;
    Button BTphoto_cam;
    Button BTphoto_load;
    ImageView IVphoto_main;
    Button BTphoto_saveDB;
    Button BTphoto_weightSave;
    EditText ETphoto_weight;
    Spinner spinner_weight_unit;
    Button BTphoto_next;
    Button BTphoto_before;
    Switch Swphoto_null_set;
    EditText ETphoto_imgn;
    Button BTphoto_saveimg_n;
    EditText ETphoto_weightn;
    Button BTphoto_saveweight_n;
    Switch SWphoto_autosave;
    Switch SWphoto_autonext;
    Switch SWphoto_weightautonext;
    Switch SWphoto_autorotate;
    /**
     * Zoomable view that shows soursebitmap. Its visible area, mapped back to bitmap pixels,
     * decides which region the save button uploads.
     */
    SubsamplingScaleImageView SUBIVpro;

    /**
     * Uri handed to the camera as EXTRA_OUTPUT. On Android 10 and later, onActivityResult opens
     * this Uri to decode the capture, so it must survive until the camera returns.
     */
    private Uri mCameraUri;
    /**
     * The one in-memory picture of the current item, and null when there is none; the save button
     * refuses to upload while it is null. Set from camera and gallery results and from a server
     * reply with code 1. Cleared on codes 2 and 3 only when ifpicnullclear is true.
     */
    Bitmap soursebitmap=null;
    /**
     * Absolute path of the capture file below Android 10; onActivityResult decodes this path after
     * the camera returns.
     */
    private String mCameraImagePath;
    private Uri photoUri;

    String serverIP;
    int tunnelPort;
    String username;
    int uid;
    String fun;
    int rid;
    /**
     * Order number, used only in the label texts; none of the requests in this class sends it.
     */
    int cur_order_id;

    int userid;
    int storeid;
    /**
     * The item every upload, weight save, batch call and next/previous query targets. It is
     * replaced only after the next or previous request succeeds.
     */
    int code_id;
    /**
     * Initialised to an empty string and not read anywhere in this class.
     */
    String imgfilename_low = "";

    //摄像头拍照上传之前的图片质量, 表示质量压缩的百分比，默认为60
    int jpg_Quality=60;

    //摄像头拍照上传前，如果图片宽大于这个值，则在上传到服务器前将被自动缩小到这个值 ,高度按3:2的比例进行缩小
    int picmaxw=1024;

    /**
     * Units from the Intent. The spinner is built from this array in the same order, so index i in
     * the spinner is index i here, which gerOrderrepotinfo relies on when it selects the stored
     * unit. The extra must be present, because onCreate reads its length.
     */
    private String[] weight_unitlist;

    private String[] report_typelist;

    //是否已经拍照过至少一次了，或者再一次进入这个页面时之前拍照过
    boolean theHadCamimg=false;
    boolean iswillDoble=false;
    long firstClick;


    /**
     * Android 10 (Q) and later. It selects between inserting a MediaStore row and creating an app
     * file for the camera output.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Loaded from the ShareTools key "autorotate" in onCreate and changed by SWphoto_autorotate.
     * It is read in onActivityResult before cropping.
     */
    boolean autorotate=true;   //自动旋转图片使其为横向

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they all return
        // null.
        setContentView(R.layout.activity_photo);

        IVatphotoReturn=findViewById(R.id.IVatphotoReturn);
        TVphoto_01=findViewById(R.id.TVphoto_01);
        TVphoto_notify=findViewById(R.id.TVphoto_notify);
        BTphoto_cam=findViewById(R.id.BTphoto_cam);
        BTphoto_load=findViewById(R.id.BTphoto_load);
        IVphoto_main=findViewById(R.id.IVphoto_main);
        BTphoto_saveDB=findViewById(R.id.BTphoto_saveDB);
        spinner_weight_unit=findViewById(R.id.spinner_weight_unit);
        ETphoto_weight=findViewById(R.id.ETphoto_weight);
        BTphoto_weightSave=findViewById(R.id.BTphoto_weightSave);
        Swphoto_null_set=findViewById(R.id.Swphoto_null_set);
        BTphoto_next=findViewById(R.id.BTphoto_next);
        BTphoto_before=findViewById(R.id.BTphoto_before);
        ETphoto_imgn=findViewById(R.id.ETphoto_imgn);
        BTphoto_saveimg_n=findViewById(R.id.BTphoto_saveimg_n);
        ETphoto_weightn=findViewById(R.id.ETphoto_weightn);
        BTphoto_saveweight_n=findViewById(R.id.BTphoto_saveweight_n);
        SWphoto_autosave=findViewById(R.id.SWphoto_autosave);
        SWphoto_autonext=findViewById(R.id.SWphoto_autonext);
        SWphoto_weightautonext=findViewById(R.id.SWphoto_weightautonext);
        SUBIVpro=findViewById(R.id.SUBIVpro);
        SWphoto_autorotate=findViewById(R.id.SWphoto_autorotate);

        // Each int extra falls back to 0 and each string to null when missing. The image quality
        // and maximum width fall back to 60 and 1024, the same as the field initialisers.
        Intent intent = getIntent();
        serverIP = intent.getStringExtra("serverIP");
        tunnelPort=intent.getIntExtra("tunnelPort",0);
        username= intent.getStringExtra("username");
        userid=intent.getIntExtra("userid",0);
        storeid=intent.getIntExtra("storeid",0);
        uid = intent.getIntExtra("uid",0);
        rid=intent.getIntExtra("rid",0);
        code_id= intent.getIntExtra("code_id",0);
        fun=intent.getStringExtra("fun");
        jpg_Quality=intent.getIntExtra("jpg_Quality",60);
        picmaxw=intent.getIntExtra("picmaxw",1024);

        //接收同时可用的重量单位列表
        weight_unitlist=intent.getStringArrayExtra("weight_unitlist");

        //接收同时可用的报告类型列表
        report_typelist=intent.getStringArrayExtra("report_typelist");

        cur_order_id=intent.getIntExtra("order_id",0);

        // Restore the rotate switch before its listener is attached below, so setting it here does
        // not write the value back.
        autorotate = ShareTools.getConfVal(this,"autorotate",true);
        if (autorotate){
            SWphoto_autorotate.setChecked(true);
        }else{
            SWphoto_autorotate.setChecked(false);
        }

        // Header label "order no : item no". Next and previous rebuild it in the same format after
        // changing code_id.
        String str_tmp="单号:"+cur_order_id+" 编号:"+code_id;
        TVphoto_01.setText(str_tmp);
        TVphoto_notify.setText("");
        // Switch states are restored from ShareTools under keys named after their views. Each
        // matching listener below writes the new state back under the same key, so the choice
        // persists between visits.
        Swphoto_null_set.setChecked(ShareTools.getConfVal(this,"Swphoto_null_set",false));

        SWphoto_autosave.setChecked(ShareTools.getConfVal(this,"SWphoto_autosave",false));
        SWphoto_autonext.setChecked(ShareTools.getConfVal(this,"SWphoto_autonext",false));

        SWphoto_weightautonext.setChecked(ShareTools.getConfVal(this,"SWphoto_weightautonext",false));

        // Batch counts are restored with default 2, which is the smallest count the batch buttons
        // accept.
        ETphoto_imgn.setText(""+ShareTools.getConfVal(this,"ETphoto_imgn",2));
        ETphoto_weightn.setText(""+ShareTools.getConfVal(this,"ETphoto_weightn",2));

        // Copy the unit array into a list for the adapter, keeping its order so spinner positions
        // match array indices.
        ArrayList<String> weight_unitlistarray = new ArrayList<>();
        for (int i=0;i<weight_unitlist.length;i++){
            weight_unitlistarray.add(weight_unitlist[i]);
        }
        //建立Adapter并且绑定数据源
        ArrayAdapter<String> arr_adapter_weight_unit= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, weight_unitlistarray);
        //设置下拉列表的风格
        arr_adapter_weight_unit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_weight_unit.setAdapter(arr_adapter_weight_unit);

        // First load of the item passed in. ifpicnullclear is true, so an item without a picture
        // starts with an empty view.
        gerOrderrepotinfo(serverIP,storeid,uid,code_id,rid,true);

        IVatphotoReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return icon just closes the screen and does not save anything.
                PhotoActivity.this.finish();
            }
        });

        SWphoto_autosave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareTools.setConfVal(PhotoActivity.this,"SWphoto_autosave",isChecked);
            }
        });

        SWphoto_autonext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareTools.setConfVal(PhotoActivity.this,"SWphoto_autonext",isChecked);
            }
        });

        SWphoto_weightautonext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareTools.setConfVal(PhotoActivity.this,"SWphoto_weightautonext",isChecked);
                // Only warns. If both switches are on, a successful photo upload and a successful
                // weight save each step to the next item.
                if (isChecked && SWphoto_autonext.isChecked()){
                    Toast.makeText(PhotoActivity.this,"提醒一下，拍照的自动下一个也开启了。",Toast.LENGTH_SHORT).show();
                }
            }
        });

        BTphoto_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the permission check or camera launch is shown as a toast
                // instead of ending the activity.
                try {
                    Log.d("phptoActivity", "版本:" + Build.VERSION.SDK_INT);
                    checkPermissionAndCamera();
                }catch (Exception e){
                    Log.e("photo","->"+e.getMessage().toString());
                    Toast.makeText(PhotoActivity.this,"出现个错误"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        BTphoto_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册，请求图片
                Intent intent = new Intent();
                // Opens any app that can pick an image. CONSTS.requestTAKE_PIC_REQUEST is matched in
                // onActivityResult, which decodes, rotates, crops and scales the chosen picture.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CONSTS.requestTAKE_PIC_REQUEST);
            }
        });

        BTphoto_saveDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to upload until the camera, the gallery or the server has supplied
                // soursebitmap.
                if (soursebitmap == null){
                    Toast.makeText(PhotoActivity.this,"好像还缺少图",Toast.LENGTH_SHORT).show();
                    return;
                }

                // viewToSourceCoord maps the view corners to bitmap pixels, so (p0x,p0y)-(pex,pey)
                // is the visible region. Example: a 1024x682 bitmap fitted exactly to a 1080x720
                // view maps to (0,0)-(1024,682.7). This truncates to 682, which is within the
                // height and passes.
                PointF ptt=SUBIVpro.viewToSourceCoord(0,0);
                PointF pbb=SUBIVpro.viewToSourceCoord(SUBIVpro.getWidth(),SUBIVpro.getHeight());
                int p0x=(int)ptt.x;
                int p0y=(int)ptt.y;
                int pex=(int)pbb.x;
                int pey=(int)pbb.y;

                // A negative corner means the view shows blank space beyond the bitmap, so the
                // user must zoom or pan until the picture fills the view.
                if (p0x<0 || p0y<0){
                    Toast.makeText(PhotoActivity.this,"视野左上含有空白部分",Toast.LENGTH_SHORT).show();
                    Log.d("photo","x "+p0x+" y "+p0y);
                    return;
                }
                // Likewise a corner past the right or bottom edge would make createBitmap read
                // outside the bitmap, so it is rejected before cropping.
                if (pex>soursebitmap.getWidth() || pey>soursebitmap.getHeight()){
                    Toast.makeText(PhotoActivity.this,"视野右下含有空白部分",Toast.LENGTH_SHORT).show();
                    return;
                }

                // A null matrix copies the visible region at its native resolution. A region
                // narrower than 100 source pixels is refused as too small.
                Bitmap subB=Bitmap.createBitmap(soursebitmap,p0x,p0y,pex-p0x,pey-p0y,null,false);
                if (subB.getWidth()<100){
                    Toast.makeText(PhotoActivity.this,"你视野内的图太小了",Toast.LENGTH_SHORT).show();
                    return;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compress with the quality from the Intent. NO_WRAP keeps the Base64 text on one
                // line, and its character count is sent as a separate argument next to the text.
                subB.compress(Bitmap.CompressFormat.JPEG,jpg_Quality,baos);
                String rimg = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                Log.d("photo","长度:"+rimg.length());

                String url = "http://" + serverIP + ":"+tunnelPort+"/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();

                orderlistserver service = retrofit.create(orderlistserver.class);
                // The upload carries store, user, uid, current code_id and rid. How these are
                // encoded into the request is set by the orderlistserver interface.
                Call<ResponseBody> call = service.putorderimg(storeid,userid,uid,code_id,rid,rimg.length(),rimg);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            //在这里获取Json类型的字符串
                            String result = response.body().string();
                            Log.d("LoginActivity","result:"+result);
                            Gson gson = new Gson();
                            logininfo ra = gson.fromJson(result,logininfo.class);
                            if (ra == null){
                                Log.d("PhotoActivity","ra null");
                            }else{
                                Log.d("PhotoActivity",ra.toString());
                                if (ra.getCode()==1){
                                    Toast.makeText(PhotoActivity.this,"拍照上传成功",Toast.LENGTH_SHORT).show();
                                    TVphoto_notify.setText("单号:"+cur_order_id+" 编号:"+code_id+"图片保存成功");
                                    // With auto-next on, a successful upload moves straight to the
                                    // next item through the next button's own handler.
                                    if (SWphoto_autonext.isChecked()){
                                        BTphoto_next.performClick();
                                    }
                                }else if (ra.getCode()==100){
                                    Toast.makeText(PhotoActivity.this,"该编号已经完成，不可编辑."+ra.getMsg(),Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(PhotoActivity.this, "出现错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("LoginActivity",e.getMessage().toString());
                            Toast.makeText(PhotoActivity.this, "出现错误:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("LoginActivity",t.getMessage().toString());
                        Toast.makeText(PhotoActivity.this, "出现错误:" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        BTphoto_weightSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty weight returns silently without a toast. The unit is whatever the
                // spinner currently shows.
                String weight_str = ETphoto_weight.getText().toString().trim();
                String weight_str_unit= spinner_weight_unit.getSelectedItem().toString();
                if (weight_str.equals("") || weight_str_unit.equals("")){
                    return;
                }
                try{
                    // parseFloat only validates. The trimmed text itself is sent, so "12.50" goes
                    // out as "12.50". A NumberFormatException is caught by the outer handler and
                    // shown as a format error.
                    Float.parseFloat(weight_str);
                    String url = "http://" + serverIP + ":" + tunnelPort+"/";
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                    orderlistserver  service = retrofit.create(orderlistserver.class);
                    Call<ResponseBody> call = service.putorderweight(storeid,userid,uid,code_id,rid,weight_str,weight_str_unit);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                //在这里获取Json类型的字符串
                                String result = response.body().string();
                                Log.d("weight", "result:" + result);
                                Gson gson = new Gson();
                                // Same reply scheme as the photo upload: 1 saved, 100 item
                                // finished, otherwise the server message. A null parse is reported
                                // as an empty-reply error.
                                logininfo ra = gson.fromJson(result, logininfo.class);
                                if (ra == null) {
                                    Log.d("WeightActivity", "ra null");
                                    Toast.makeText(PhotoActivity.this, "返回信息出现空值错误", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.d("WeightActivity", ra.toString());
                                    if (ra.getCode() == 1) {
                                        TVphoto_notify.setText("单号:"+cur_order_id+" 编号:"+code_id+"称重成功");
                                        Toast.makeText(PhotoActivity.this, "称重操作成功", Toast.LENGTH_SHORT).show();
                                        // The weight has its own auto-next switch, independent of
                                        // the photo one.
                                        if (SWphoto_weightautonext.isChecked()){
                                            BTphoto_next.performClick();
                                        }
                                    } else if (ra.getCode() == 100) {
                                        Toast.makeText(PhotoActivity.this, "该编号已经完成，不可编辑."+ra.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(PhotoActivity.this, "出现错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(PhotoActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(PhotoActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(PhotoActivity.this,"遇到错误,可能数据格式不正确"+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        BTphoto_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://" + serverIP + ":" + tunnelPort+"/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                orderlistserver  service = retrofit.create(orderlistserver.class);
                // getNext returns a nextcodeid. Code 1 carries the following code_id, and code 2
                // means the current item is the last of the order.
                Call<ResponseBody> call = service.getNext(storeid,userid,uid,code_id,rid);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            //在这里获取Json类型的字符串
                            String result = response.body().string();
                            Log.d("Next","result:"+result);
                            Gson gson = new Gson();
                            nextcodeid ra = gson.fromJson(result,nextcodeid.class);
                            if (ra == null){
                                Log.d("Next","ra null");
                            }else{
                                Log.d("Next",ra.toString());
                                if (ra.getCode()==1){
                                    int code_id_next=ra.getCode_id();
                                    // When Swphoto_null_set is on, ifpicnullclear becomes false.
                                    // The previous picture then stays in soursebitmap and in the
                                    // view if the new item has none, so the save button can upload
                                    // the same picture to the new item.
                                    // The reload is enqueued before code_id is updated. Its
                                    // callback reads the field code_id for the notice text, but it
                                    // is posted to the main thread and so runs only after this
                                    // handler has finished, seeing the new value.
                                    gerOrderrepotinfo(serverIP,storeid,uid,code_id_next,rid,!Swphoto_null_set.isChecked());
                                    code_id = code_id_next;
                                    TVphoto_01.setText("单号:"+cur_order_id+" 编号:"+code_id);
                                    TVphoto_notify.setText("");
                                } else if (ra.getCode()==2) {
                                    Toast.makeText(PhotoActivity.this, "这是该单号最后一个编号了."+ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(PhotoActivity.this, "出现错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(PhotoActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(PhotoActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        BTphoto_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://" + serverIP + ":" + tunnelPort+"/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                orderlistserver  service = retrofit.create(orderlistserver.class);
                // Mirrors the next button with getBefore. Code 2 is shown as "probably the first
                // item of the order".
                Call<ResponseBody> call = service.getBefore(storeid,userid,uid,code_id,rid);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            //在这里获取Json类型的字符串
                            String result = response.body().string();
                            Log.d("Before","result:"+result);
                            Gson gson = new Gson();
                            nextcodeid ra = gson.fromJson(result,nextcodeid.class);
                            if (ra == null){
                                Log.d("Before","ra null");
                            }else{
                                Log.d("Next",ra.toString());
                                if (ra.getCode()==1){
                                    int code_id_before=ra.getCode_id();
                                    gerOrderrepotinfo(serverIP,storeid,uid,code_id_before,rid,!Swphoto_null_set.isChecked());
                                    code_id = code_id_before;
                                    TVphoto_01.setText("单号:"+cur_order_id+" 编号:"+code_id);
                                    TVphoto_notify.setText("");
                                } else if (ra.getCode()==2) {
                                    Toast.makeText(PhotoActivity.this, "这个可能是该单号的第一个编号了", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(PhotoActivity.this, "错误:" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception e){
                            Toast.makeText(PhotoActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(PhotoActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        BTphoto_saveimg_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String oper_img_num_s = ETphoto_imgn.getText().toString();
                    // Counts outside 2..9999 are rejected before any request. Example: "1" shows a
                    // count error, while "12" is stored under ETphoto_imgn and sent. Non-numeric
                    // text lands in the NumberFormatException handler.
                    int oper_img_num = Integer.parseInt(oper_img_num_s);
                    if (oper_img_num<2 || oper_img_num>9999){
                        Toast.makeText(PhotoActivity.this, "数量错误", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        ShareTools.setConfVal(PhotoActivity.this,"ETphoto_imgn",oper_img_num);
                    }
                    String url = "http://" + serverIP + ":" + tunnelPort+"/";
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                    orderlistserver service = retrofit.create(orderlistserver.class);
                    // Sends the current code_id and the count to putorderimgn. What the server
                    // does across those items is decided by the server, and only the reply code is
                    // read here.
                    Call<ResponseBody> call = service.putorderimgn(storeid,userid,uid,code_id,rid,oper_img_num);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                //在这里获取Json类型的字符串
                                String result = response.body().string();
                                Log.d("saveimg_n","result:"+result);
                                Gson gson = new Gson();
                                nextcodeid ra = gson.fromJson(result,nextcodeid.class);
                                if (ra == null){
                                    Log.d("saveimg_n","ra null");
                                    Toast.makeText(PhotoActivity.this, "批量操作返回空值错误", Toast.LENGTH_SHORT).show();
                                }else{
                                    if (ra.getCode()==1){
                                        TVphoto_notify.setText("编号"+code_id+"证书拍照成功");
                                        Toast.makeText(PhotoActivity.this, "批量操作成功", Toast.LENGTH_SHORT).show();
                                    }else {
                                        String showmsg="";
                                        // Known failure codes are turned into messages. Any
                                        // unlisted code leaves showmsg empty, so the toast shows
                                        // only the error prefix.
                                        switch (ra.getCode()){
                                            case 11:
                                                showmsg="操作的编号不包含图片";
                                                break;
                                            case 13:
                                                showmsg="操作的编号数量过少";
                                                break;
                                            case 14:
                                                showmsg="含有已经完成的编号";
                                                break;
                                            case 0:
                                                showmsg="遇到空单号";
                                                break;
                                            case 23:
                                                showmsg="操作成功的编号数量是0";
                                                break;
                                            case 2:
                                                showmsg="输入编号数量过少";
                                                break;
                                        }
                                        Toast.makeText(PhotoActivity.this, "出现错误:"+showmsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(PhotoActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(PhotoActivity.this, "出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    Toast.makeText(PhotoActivity.this, "错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        BTphoto_saveweight_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String oper_num_s = ETphoto_weightn.getText().toString();
                    // Same 2..9999 range check as the image batch, with the count stored under
                    // ETphoto_weightn before sending.
                    int oper_num = Integer.parseInt(oper_num_s);
                    if (oper_num<2 || oper_num>9999){
                        Toast.makeText(PhotoActivity.this, "数量错误", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        ShareTools.setConfVal(PhotoActivity.this,"ETphoto_weightn",oper_num);
                    }
                    String url = "http://" + serverIP + ":" + tunnelPort+"/";
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
                    orderlistserver service = retrofit.create(orderlistserver.class);
                    // Batch weight request from the current code_id. It uses the same reply codes
                    // as the image batch, except that 11 here means the first item has no weight.
                    Call<ResponseBody> call = service.putorderweightn(storeid,userid,uid,code_id,rid,oper_num);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                //在这里获取Json类型的字符串
                                String result = response.body().string();
                                Log.d("saveimg_n","result:"+result);
                                Gson gson = new Gson();
                                nextcodeid ra = gson.fromJson(result,nextcodeid.class);
                                if (ra == null){
                                    Log.d("saveimg_n","ra null");
                                    Toast.makeText(PhotoActivity.this, "批量操作返回空值错误", Toast.LENGTH_SHORT).show();
                                }else{
                                    if (ra.getCode()==1){
                                        Toast.makeText(PhotoActivity.this, "批量操作成功", Toast.LENGTH_SHORT).show();
                                    }else {
                                        String showmsg="";
                                        switch (ra.getCode()){
                                            case 11:
                                                showmsg="第一个编号未称重.";
                                                break;
                                            case 13:
                                                showmsg="操作的编号数量过少";
                                                break;
                                            case 14:
                                                showmsg="含有已经完成的编号";
                                                break;
                                            case 0:
                                                showmsg="遇到空单号";
                                                break;
                                            case 23:
                                                showmsg="操作成功的编号数量是0";
                                                break;
                                            case 2:
                                                showmsg="输入编号数量过少";
                                                break;
                                        }
                                        Toast.makeText(PhotoActivity.this, "出现错误:"+showmsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(PhotoActivity.this, "出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(PhotoActivity.this, "批量称重出现错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    Toast.makeText(PhotoActivity.this, "错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Swphoto_null_set.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only persisted here. The next and previous handlers read the switch directly
                // when they pick ifpicnullclear.
                ShareTools.setConfVal(PhotoActivity.this,"Swphoto_null_set",isChecked);
            }
        });

        SWphoto_autorotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareTools.setConfVal(PhotoActivity.this,"autorotate",isChecked);
                // The field is updated too, so the next camera or gallery result uses the new
                // setting without reopening the screen.
                autorotate=isChecked;
            }
        });


    }

    /**
     * Opens the camera at once when permission is already granted. Otherwise it requests it with
     * CONSTS.PERMISSION_CAMERA_REQUEST_CODE, and onRequestPermissionsResult opens the camera once
     * the user allows it.
     */
    private void checkPermissionAndCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //有调起相机拍照。
            openCamera();
        } else {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CONSTS.PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera permission request is handled. An empty result array counts as a denial,
        // and the user sees a rejection toast.
        if (requestCode == CONSTS.PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用相机拍照
                openCamera();
            } else {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * If no app can handle the capture intent, nothing happens and no message is shown. Likewise,
     * when no output Uri could be made the camera is not started.
     */
    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File file = null;
            Uri photoUri = null;

            // Android 10 and later write the capture into a new MediaStore row, and older versions
            // write it to a file in the app's pictures folder.
            if (isAndroidQ) {
                // 适配android 10
                photoUri = createImageUri();
            } else {
                try {
                    file = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file != null) {
                    mCameraImagePath = file.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri =
                                FileProvider.getUriForFile(this, getPackageName() +
                                        ".fileprovider", file);
                    } else {
                        photoUri = Uri.fromFile(file);
                    }
                }
            }

            // Kept in a field because onActivityResult needs this Uri to read the capture back on
            // Android 10 and later.
            mCameraUri = photoUri;
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write to the content Uri. CONSTS.CAMERA_REQUEST_CODE selects
                // the camera branch of onActivityResult.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, CONSTS.CAMERA_REQUEST_CODE);
            }
        }

    }

    //创建调用系统照相机待存储的图片文件
    private File createImageFile() throws IOException {
        // Names are made from the time to the second, so two captures within one second reuse the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = null;
        //存到应用的外部图片目录
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        //上面的路径为：/storage/emulated/0/Android/data/包名/files/Pictures
        if (!storageDir.exists()) storageDir.mkdir();
        file = new File(storageDir, CONSTS.IMGHead + timeStamp + ".jpg");        //默认图片类型为jpg
        // Returns null when that storage is not mounted. openCamera then has no Uri and does not
        // start the camera.
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file))) {
            return file;
        }
        return null;
    }

    //创建调用系统照相机待存储的图片文件Uri
    private Uri createImageUri() {
        // Inserts an empty image row into external storage when it is mounted, otherwise into
        // internal storage. The returned row Uri becomes the camera's output target and may be
        // null if the insert fails.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Works only when the view holds a BitmapDrawable. It copies the raw pixel buffer, not a
     * compressed image, so the text has no image header. Example: 1024x682 at 4 bytes per pixel
     * gives 2,793,472 bytes before Base64.
     */
    public String getImgBase64(ImageView imageView) {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        int bytes = bitmap.getByteCount();
        ByteBuffer buf = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buf);
        String rimg = Base64.encodeToString(buf.array(), Base64.NO_WRAP);
        return rimg;
    }

    /**
     * Loads the stored weight and picture of the given item into the form. The base URL uses the
     * tunnelPort field, not a parameter. ifpicnullclear decides whether an item without a picture
     * clears the current one.
     */
    private void gerOrderrepotinfo(String _serverIP, int _storeid, int _uid, int _code_id, int _rid,Boolean ifpicnullclear){
        String url = "http://" + _serverIP + ":" + tunnelPort + "/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url).build();
        orderlistserver service = retrofit.create(orderlistserver.class);
        Call<ResponseBody> call = service.getorderinfo(_storeid, _uid,_code_id, _rid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // setMinimumDpi is the view library's density-based zoom limit, set before a
                    // picture is loaded.
                    SUBIVpro.setMinimumDpi(20);

                    Log.d("photo2", "getWidth:"+SUBIVpro.getWidth());

                    Log.d("photo2", "getSWidth:"+SUBIVpro.getSWidth());
                    int _sHeight=0;
                    int _width=SUBIVpro.getWidth();
                    // The view is 0 wide before its first layout, so the 3:2 height is set only
                    // once a width is known. Example: width 1080 gives height 720.
                    if (_width>0){
                        _sHeight =_width*2/3;
                        ViewGroup.LayoutParams linearParams =SUBIVpro.getLayoutParams();
                        linearParams.height=_sHeight;
                        SUBIVpro.setLayoutParams(linearParams);
                    }

                    //在这里获取Json类型的字符串
                    String result = response.body().string();
                    Log.d("Photo", "result:" + result);
                    Gson gson = new Gson();
                    orderreport ra = gson.fromJson(result, orderreport.class);
                    int code = ra.getCode();
                    // Code 0 is an error and leaves the weight fields as they were. Any other code
                    // fills unit and weight before the picture is handled below.
                    if (code == 0) {
                        Toast.makeText(PhotoActivity.this, "返回错误" + ra.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        String weight_unit=ra.getWeight_unit();
                        // Selects the spinner entry equal to the stored unit. When no entry
                        // matches, the current selection stays.
                        for (int i=0;i<weight_unitlist.length;i++){
                            if (weight_unit.equals(weight_unitlist[i])){
                                spinner_weight_unit.setSelection(i);
                                break;
                            }
                        }

                        // Builds a pattern with weight_pre decimals. Example: weight_pre 2 gives
                        // "0.00", so 12.5 shows as "12.50". weight_pre 0 gives "0", so 12.6 shows
                        // as "13".
                        int weight_pre=ra.getWeight_pre();
                        float weight=ra.getWeight();
                        DecimalFormat df = new DecimalFormat();
                        String style = "0";
                        if (weight_pre>0){
                            style+=".";
                            for (int i=0;i<weight_pre;i++){
                                style+="0";
                            }
                        }
                        df.applyPattern(style);// 将格式应用于格式化器
                        ETphoto_weight.setText(""+df.format(weight));
                    }

                    // Codes 2 and 3 mean the item has no picture yet. The old picture is dropped
                    // only when ifpicnullclear is true, otherwise it stays available for the save
                    // button.
                    if (code == 2 || code == 3) {
                        if (ifpicnullclear) {
                            soursebitmap =null;
                            SUBIVpro.recycle();
                            SUBIVpro.invalidate();
                        }
                        TVphoto_notify.setText("编号"+code_id+"证书还未拍照");
                    } else if (code == 1) {
                        // Code 1 carries the picture as Base64. The decoded bitmap is shown and
                        // kept as soursebitmap as it is, without the rotate, crop or scale steps
                        // used for new photos.
                        String Imagebase64 = ra.getImagebase64();
                        byte[] rimgbyte = Base64.decode(Imagebase64, Base64.NO_WRAP);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(rimgbyte, 0, rimgbyte.length);
                        SUBIVpro.setImage(ImageSource.bitmap(decodedByte));
                        soursebitmap =decodedByte;  //给软件内只存一个大图源做裁剪

                        // Re-applies the 3:2 view height after the image is set, reading the
                        // current width again.
                        _width=SUBIVpro.getWidth();
                        int _height=_width*2/3;
                        ViewGroup.LayoutParams linearParams = SUBIVpro.getLayoutParams();
                        linearParams.height=_height;
                        SUBIVpro.setLayoutParams(linearParams);

                        TVphoto_notify.setText("编号"+code_id+"证书已拍照");
                        Toast.makeText(PhotoActivity.this, "编号"+code_id+"证书已拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("FragmentPhoto", e.getMessage().toString());
                    Toast.makeText(PhotoActivity.this, "错误:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(PhotoActivity.this, "错误:" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CONSTS.CAMERA_REQUEST_CODE:
                // Any result other than RESULT_OK, including the user backing out, shows a cancel
                // toast.
                if (resultCode == RESULT_OK) {
                    if (isAndroidQ) {
                        // Android 10 使用图片uri加载
                        try {
                            // On Android 10 and later the capture is read through the MediaStore
                            // Uri saved in openCamera. The descriptor is closed after decoding,
                            // and a failure aborts with a toast.
                            ParcelFileDescriptor parcelFileDescriptor =
                                    getApplicationContext().getContentResolver().openFileDescriptor(mCameraUri, "r");
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            soursebitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                            parcelFileDescriptor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this,"无法获取拍摄的图片:"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // 使用文件加载
                        soursebitmap =BitmapFactory.decodeFile(mCameraImagePath);
                        if (soursebitmap != null) SUBIVpro.setImage(ImageSource.bitmap(soursebitmap));
                    }
                    // A capture that could not be decoded stops here, before rotation or cropping
                    // touch a null bitmap.
                    if (soursebitmap == null){
                        Toast.makeText(PhotoActivity.this,"无法处理图片.",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Processing order is rotate, then crop, then scale. Example: a 3000x4000
                    // portrait becomes 4000x3000, is cropped to 4000x2666 and then scaled to
                    // 1024x682 when picmaxw is 1024.
                    if (autorotate){
                        soursebitmap = rotateBitmap(soursebitmap);  //自动图片旋转
                    }
                    soursebitmap = cropBitmap(soursebitmap);    //剪为3:2
                    //显示 切小 soursebitmap
                    if (soursebitmap.getWidth()>picmaxw){
                        Bitmap bitmap_out = scaleBitmap(soursebitmap,picmaxw,picmaxw*2/3);
                        soursebitmap = bitmap_out;
                        SUBIVpro.setImage(ImageSource.bitmap(bitmap_out));
                    }else{
                        SUBIVpro.setImage(ImageSource.bitmap(soursebitmap));
                    }

                    // Sets the view height to two thirds of its width so the 3:2 picture fills it.
                    int _width=SUBIVpro.getWidth();
                    int _height=_width*2/3;
                    ViewGroup.LayoutParams linearParams = SUBIVpro.getLayoutParams();
                    linearParams.height=_height;
                    SUBIVpro.setLayoutParams(linearParams);

                    //自动保存
                    if (SWphoto_autosave.isChecked()){
                        Log.d("autosave","自动保存");
                        BTphoto_saveDB.performClick();
                    }

                } else {
                    Toast.makeText(this,"取消",Toast.LENGTH_LONG).show();
                }
                break;

            case CONSTS.requestTAKE_PIC_REQUEST:
                // Any result code other than RESULT_CANCELED is treated as a chosen image.
                if(resultCode == RESULT_CANCELED){
                    Toast.makeText(this,"取消选择图片",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        Uri imageUri = data.getData();
                        // Same rotate, crop and scale chain as the camera branch. soursebitmap is
                        // assigned only after processing succeeds, and any failure returns before
                        // the layout and auto-save steps.
                        Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        Log.d("image:", "开始"+imageUri.toString());
                        if(image != null){
                            if (autorotate) {
                                image = rotateBitmap(image);        //自动图片旋转
                            }
                            Bitmap img3_2=cropBitmap(image);    //剪为3:2
                            if (img3_2.getWidth() > picmaxw){
                                Bitmap bitmap_out = scaleBitmap(img3_2,picmaxw,picmaxw*2/3);
                                soursebitmap =bitmap_out;  //给软件内只存一个大图源做裁剪
                                SUBIVpro.setImage(ImageSource.bitmap(bitmap_out));
                            }else{
                                soursebitmap =img3_2;  //给软件内只存一个大图源做裁剪
                                SUBIVpro.setImage(ImageSource.bitmap(img3_2));
                            }
                        }else{
                            Toast.makeText(this, "无法处理图片.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "出现错误:" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        return;
                    }

                    // Layout and auto-save run only after a picture was processed, because every
                    // failure above returns early.
                    int _width=SUBIVpro.getWidth();
                    int _height=_width*2/3;
                    ViewGroup.LayoutParams linearParams = SUBIVpro.getLayoutParams();
                    linearParams.height=_height;
                    SUBIVpro.setLayoutParams(linearParams);

                    //自动保存
                    if (SWphoto_autosave.isChecked()){
                        Log.d("autosave","自动保存");
                        BTphoto_saveDB.performClick();
                    }

                }
        }
    }



    /**
     * Returns false when the path does not exist or when building the File throws, for example on
     * a null path.
     */
    private boolean fileIsExists(String filePath){
        try{
            File f = new File(filePath);
            if(!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Scale the bitmap and recycle the origin.
     *
     * @param origin    the origin bitmap
     * @param newWidth  the expected width of the target
     * @param newHeight the expected height of the target
     * @return the scaled bitmap, or null if {@code origin} is null
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Scales x and y separately, so the result is distorted unless the input already has the
        // target ratio. Callers pass 3:2 bitmaps wider than picmaxw, for example 4000x2666 scaled
        // by 0.256 and 0.2558 to 1024x682.
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // The source is recycled, so callers must not use the bitmap they passed in afterwards.
        // Both callers replace their reference with the returned one.
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    //裁剪为3/2的图
    private Bitmap cropBitmap(Bitmap bitmap){
        // Centre-crops to 3:2 using integer division. Wide input loses equal amounts on the left
        // and right, tall input on the top and bottom.
        Bitmap out_bp=bitmap;
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        // Example: 1920x1080 needs width 1620, so it is cut from x=150. 4000x3000 would need 4500,
        // so the else branch keeps 4000x2666 starting at y=167.
        if (w>=h*3/2){
            int n_w=h*3/2;
            out_bp=Bitmap.createBitmap(out_bp,(w-n_w)/2,0,n_w,h,null,false);
        }else{
            int n_h=w*2/3;
            out_bp=Bitmap.createBitmap(out_bp,0,(h-n_h)/2,w,n_h,null,false);
        }
        return out_bp;
    }

    private Bitmap rotateBitmap(Bitmap bitmap){
        // Landscape and square pictures come back unchanged. A portrait one is turned 90 degrees
        // counter-clockwise into a new bitmap, for example 3000x4000 to 4000x3000, and the input
        // is not recycled.
        Bitmap out_bp=bitmap;
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        if (w>=h){
            return out_bp;
        }else{
            Matrix matrix = new Matrix();
            matrix.setRotate(-90);
            Bitmap newBM = Bitmap.createBitmap(bitmap,0, 0, w, h, matrix, false);
            return newBM;
        }
    }

}
