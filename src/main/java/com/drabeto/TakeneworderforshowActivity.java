/*
 * Builds a receipt for a newly created order from the launching Intent's extras and shows it
 * twice: as plain text in a TextView and as a 600-pixel-wide white PNG-style bitmap in an
 * ImageView. The bitmap is drawn line by line, followed by two decoded drawable images and a
 * footer. The share button reads that bitmap back from the ImageView, writes it to a file through
 * saveBitmap, and sends the resulting Uri with an ACTION_SEND intent.
 */
package com.drabeto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drabeto.utils.CONSTS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TakeneworderforshowActivity extends Activity {


    TextView TVtakeneworderforshowhead;
    int uid;
    ImageView IVtakeneworderforshowM;
    Button BTtakeneworderforshowshare,BTtakeneworderforshowreturn;
    /**
     * Holds the Uri of the most recently saved image, set each time the share button is pressed.
     */
    Uri uri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeneworderforshow);

        TVtakeneworderforshowhead = (TextView) findViewById(R.id.TVtakeneworderforshowhead);
        IVtakeneworderforshowM = findViewById(R.id.IVtakeneworderforshowM);

        BTtakeneworderforshowshare = findViewById(R.id.BTtakeneworderforshowshare);
        BTtakeneworderforshowreturn = findViewById(R.id.BTtakeneworderforshowreturn);

        Intent intent = this.getIntent();
        String orderids;
        // The text for the TextView is built first. The bitmap below repeats the same content, so
        // a line added here needs a matching drawText call and counts toward the computed bitmap
        // height.
        String outTxt="请将本信息截图发送给客户作为凭证\n";

        outTxt=outTxt+"双方保存好消息记录\n";
        outTxt=outTxt+"示例机构检验委托书(合同)\n";

        // year_id is an offset that is added to 2000 for display; a missing extra shows 2000.
        outTxt = outTxt + "年份:" + (2000 + intent.getIntExtra("year_id", 0)) + "\n";
        orderids = String.format("%05d", intent.getIntExtra("orderid", 0));
        // The order number joins storeid, year_id and the five-digit padded orderid with no
        // separators. For example, storeid 3, year_id 7 and orderid 42 give "3700042".
        outTxt = outTxt + "委托单号:" + intent.getIntExtra("storeid", 0) + (intent.getIntExtra("year_id", 0)) +orderids+ "\n";
        outTxt = outTxt + "客户:" + intent.getStringExtra("custom_name") + " " + intent.getStringExtra("custom_tel") + "\n";
        outTxt = outTxt + "备注:" + intent.getStringExtra("memos") + "\n";
        outTxt = outTxt + "时间:" + intent.getStringExtra("adddate") + "\n";

        outTxt = outTxt + "   送样名称 开始编号 [数量] 重量 证书类型" + "\n";
        uid = intent.getIntExtra("uid", 0);

        // orderList must be present in the Intent, because its length is read without a check.
        // Each entry becomes one numbered line, starting at [1].
        String[] orderList = intent.getStringArrayExtra("orderList");
        for (int i = 0; i < orderList.length; i++) {
            outTxt = outTxt + "[" + (i + 1) + "]" + orderList[i] + "\n";
        }
        outTxt = outTxt + "样品总数量:" + intent.getIntExtra("counts", 0)+ " 起始编号:" + intent.getIntExtra("startcode", 0)+ "\n";
        if (intent.getIntExtra("isfast", 0) == 1) {
            outTxt = outTxt + "  加急" + "\n";
        }
        String ufun = intent.getStringExtra("ufun");
        // ufun is a string of flag characters. At least seven characters are expected, since
        // indexes 0 to 6 are read directly, and only a '1' at a position turns on that position's
        // note.
        char[] funchar = ufun.toCharArray();
        if (funchar[0] == '1') {
            //1印记/含量不合格不出证书
            outTxt = outTxt + "  印记/含量不合格不出证书" + "\n";
        }
        if (funchar[1] == '1') {
            // 2测含量不测石
            outTxt = outTxt + "  测含量不测石" + "\n";
        }
        if (funchar[2] == '1') {
            //3按鉴定结果出具证书
            outTxt = outTxt + "  按鉴定结果出具证书" + "\n";
        }
        if (funchar[3] == '1') {
            //4合成处理不出证书
            outTxt = outTxt + "  合成处理不出证书" + "\n";
        }
        if (funchar[4] == '1') {
            //5含量不合格不出含量
            outTxt = outTxt + "  含量不合格不出含量" + "\n";
        }
        if (funchar[5] == '1') {
            //6检测配石
            outTxt = outTxt + "  检测配石" + "\n";
        }
        if (funchar[6] == '1') {
            //7检石不测含量
            outTxt = outTxt + "  检石不测含量" + "\n";
        }
        TVtakeneworderforshowhead.setText("" + outTxt);

        //统计展示信息的行数
        char c;
        // curY is the baseline of the next text line in the bitmap, and step is the normal spacing
        // of 30 pixels between lines.
        int curY = 50, step = 30,lines=0;
        Resources res = getResources();
        Bitmap bmpzsx = BitmapFactory.decodeResource(res, R.drawable.zsxwx);
        Bitmap bmpzsx2 = BitmapFactory.decodeResource(res, R.drawable.zsxwx02);
        // Counts newlines in outTxt so the bitmap height matches how much text will be drawn.
        for(int i=0;i<outTxt.length();i++)
        {
            c=outTxt.charAt(i);
            if(c=='\n'){
                lines++;
            }
        }
        // One more for the final line. Because outTxt always ends in a newline, this gives count
        // plus one.
        lines++;
        // Height is the line rows plus one spare row, plus 150 for the image row and 20 of margin.
        // For example, 2 orders and no flags give 12 newlines, so lines is 13 and the height is
        // 14*30+170 = 590.
        int height_outbmp=(lines+1)*step+150+20;
        Bitmap bitmap = Bitmap.createBitmap(600, height_outbmp, Bitmap.Config.ARGB_8888);
        Canvas canvas_bm = new Canvas(bitmap);
        //设置画笔和输出格式
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        //清除画面
        canvas_bm.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), p);
        p.setColor(Color.BLACK);
        p.setStrokeWidth(1f);
        p.setAntiAlias(true);//抗锯齿
        //行首写入
        p.setTextSize(25);
        canvas_bm.drawText("示例机构检验委托书(合同)" , 20, curY, p);
        curY=curY+step;
        //行写入
        p.setTextSize(20);
        canvas_bm.drawText("年份:" + (2000 + intent.getIntExtra("year_id", 0)) , 10, curY, p);
        curY=curY+step+3;
        //行首写入
        p.setTextSize(25);
        canvas_bm.drawText( "委托单号:" + intent.getIntExtra("storeid", 0) + (intent.getIntExtra("year_id", 0)) +orderids, 10, curY, p);
        // The order-number line is drawn at size 25, so the gap after it is 1.3 steps, which is 39
        // pixels after the int cast.
        curY=curY+(int)(step*1.3);
        p.setTextSize(20);
        canvas_bm.drawText("客户:" + intent.getStringExtra("custom_name") + " " + "电话:"+intent.getStringExtra("custom_tel"), 10, curY, p);
        curY=curY+step;
        canvas_bm.drawText( "备注:" + intent.getStringExtra("memos"), 10, curY, p);
        curY=curY+step;
        canvas_bm.drawText(  "时间:" + intent.getStringExtra("adddate"), 10, curY, p);
        curY=curY+step;
        //行首写入
        canvas_bm.drawText(  "   送样名称 开始编号 [数量] 重量 证书类型" , 10, curY, p);
        for(int i=0;i<orderList.length;i++){
            curY=curY+step;
            canvas_bm.drawText(  "[" + (i + 1) + "] " + orderList[i], 10, curY, p);
        }
        //累加行数
        curY=curY+step;
        canvas_bm.drawText(  "样品总数量:" + intent.getIntExtra("counts", 0)+ " 起始编号:" + intent.getIntExtra("startcode", 0), 5, curY, p);
        // Adds a small 4-pixel gap before the optional flag lines. Each flag line that is drawn
        // then advances by one step, the same as in the text version.
        curY=curY+4;
        if (intent.getIntExtra("isfast", 0) == 1) {
            curY=curY+step;
            canvas_bm.drawText("加急" , 10, curY, p);
        }
        if (funchar[0] == '1') {
            //1印记/含量不合格不出证书
            curY=curY+step;
            canvas_bm.drawText("印记/含量不合格不出证书", 10, curY, p);
        }
        if (funchar[1] == '1') {
            // 2测含量不测石
            curY=curY+step;
            canvas_bm.drawText("测含量不测石", 10, curY, p);
        }
        if (funchar[2] == '1') {
            //3按鉴定结果出具证书
            curY=curY+step;
            canvas_bm.drawText("按鉴定结果出具证书", 10, curY, p);
        }
        if (funchar[3] == '1') {
            //4合成处理不出证书
            curY=curY+step;
            canvas_bm.drawText("合成处理不出证书", 10, curY, p);
        }
        if (funchar[4] == '1') {
            //5含量不合格不出含量
            curY=curY+step;
            canvas_bm.drawText("含量不合格不出含量", 10, curY, p);
        }
        if (funchar[5] == '1') {
            //6检测配石
            curY=curY+step;
            canvas_bm.drawText("检测配石", 10, curY, p);
        }
        if (funchar[6] == '1') {
            //7检石不测含量
            curY=curY+step;
            canvas_bm.drawText("检石不测含量", 10, curY, p);
        }

        // After the last text line the two images share one row, each scaled into a 150x150 box
        // whatever its source size.
        curY = curY+step;
        //写入SRC图片
        Rect src = new Rect(0, 0, bmpzsx.getWidth(), bmpzsx.getHeight());
        // src covers the whole source bitmap, so drawBitmap stretches the full image into dst.
        Rect dst = new Rect(10, curY, 160, curY + 150);
        canvas_bm.drawBitmap(bmpzsx, src, dst, p);
        Log.d("bmpzsx", "" + bmpzsx.getWidth());

        Rect src2 = new Rect(0, 0, bmpzsx2.getWidth(), bmpzsx2.getHeight());
        Rect dst2 = new Rect(170, curY, 320, curY + 150);
        canvas_bm.drawBitmap(bmpzsx2, src2, dst2, p);
        // Moves past the 150-pixel image row plus one step, so the captions sit under their
        // images.
        curY = curY+step+150;

        canvas_bm.drawText(  "公共账号", 50, curY, p);
        canvas_bm.drawText(  "微信号", 200, curY, p);
        curY = curY+step;
        canvas_bm.drawText(  "示例机构", 10, curY,p);
        canvas_bm.drawText(  "", 10, curY+step, p);

        // The share handler relies on this call: it later casts the ImageView's drawable to
        // BitmapDrawable to get this same bitmap back.
        IVtakeneworderforshowM.setImageBitmap(bitmap);

        BTtakeneworderforshowreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BTtakeneworderforshowshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the composed receipt from the view rather than from a field, so the
                // shared image is whatever the ImageView is showing.
                Bitmap bm = ((BitmapDrawable) IVtakeneworderforshowM.getDrawable()).getBitmap();
                // saveBitmap returns null when writing fails, and that case only shows a failure
                // toast.
                uri=saveBitmap(bm);
                if(uri==null){
                    Toast.makeText(TakeneworderforshowActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);
                        share_intent.setType("image/*");
                        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Starts the send intent without a chooser. Any exception thrown here,
                        // such as no app being able to handle it, is caught and shown in a toast.
                        startActivity(share_intent);
                    } catch (Exception e) {
                        Toast.makeText(TakeneworderforshowActivity.this, "分享出现错误"+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }
        });

    }
    /**
     * Writes the bitmap as a PNG in the app's external Pictures directory and returns a Uri that
     * other apps can receive, or null on an I/O failure.
     */
    private Uri saveBitmap(Bitmap bm) {
        try {
            // The file name is a timestamp down to the second, so saves in the same second use the
            // same file name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()); //设置日期格式
            String imageName = simpleDateFormat.format(new Date());
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            // Creates the directory if it is missing, using mkdir, which builds only the last path
            // level.
            if (!dir.exists()) {
                dir.mkdir();
            }
            File tempFile = new File(dir, CONSTS.IMGHead + imageName + ".png");

            FileOutputStream fos = new FileOutputStream(tempFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android 7 及以上通过 FileProvider 提供
                uri = FileProvider.getUriForFile(TakeneworderforshowActivity.this,
                        getPackageName() + ".fileprovider", tempFile);
            }  else {
                uri = Uri.fromFile(tempFile);
                Log.d("tempFile",tempFile.toString());
            }
            return uri;
        }
        catch(FileNotFoundException e){
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
        // Reached only after an exception has been caught, which tells the caller that nothing can
        // be shared.
        return null;
    }

}
