/*
 * A settings screen that copies connection and login details from its arguments into fields, shows
 * the store, user and mode in a header, and attaches an action to each settings row. The rows open
 * the help, policy, project-settings and password-change screens. The update row fetches a version
 * record and compares it with the host MainActivity's version, and the clear row deletes prefixed
 * picture files. Two buttons ask for confirmation and then pass a command string to sendServerpro,
 * which posts it to the server. onCreateView must run before onActivityCreated, because the
 * listeners and sendServerpro read the fields it fills.
 */
package com.drabeto.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.drabeto.ChpasswdActivity;
import com.drabeto.MainActivity;
import com.drabeto.R;
import com.drabeto.SetprojectActivity;
import com.drabeto.WebhelpActivity;
import com.drabeto.myInterface.CheckApkVer;
import com.drabeto.myInterface.CheckApkinfo;
import com.drabeto.myInterface.ServerControl;
import com.drabeto.myInterface.logininfo;
import com.drabeto.utils.CONSTS;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Session values are copied out of the arguments into fields so that click listeners created
 * later, and sendServerpro, can read them without going back to the bundle.
 */
public class FragmentSet extends Fragment {
    Button BT_set_closeserverpro,BT_set_restaserverpro;
    TextView TVfragment_set_head;
    LinearLayout LL_set_passwd,LL_set_ckupdate,LL_set_clearimg,LL_set_exit,LL_set_help,LL_set_policy,LL_set_set;
    /**
     * Used both as an extra for the password screen and as the port in sendServerpro's base URL;
     * it is 0 when the arguments lack it.
     */
    int tunnelPort;
    /**
     * Selects the header's mode label: true gives the tunnel-mode text, while false or a missing
     * key gives the local-mode text.
     */
    boolean communmodel;
    private String serverIP;
    private String username;
    private int storeid;
    private int userid;
    private String fun;
    private int isadmin;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root returns the layout unattached, and any layout parameters that
        // a parent would supply are not applied to its root view.
        View view= inflater.inflate(R.layout.fragment_set,null);
        // Bundle defaults apply to missing keys: strings become null and ints become 0, so
        // storeid, userid and isadmin read as 0 when absent.
        Bundle bundle=getArguments();
        serverIP=bundle.getString("serverIP");
        tunnelPort=bundle.getInt("tunnelPort",0);
        communmodel=bundle.getBoolean("communmodel");
        username=bundle.getString("username");
        storeid=bundle.getInt("storeid");
        userid=bundle.getInt("userid");
        fun=bundle.getString("fun");
        isadmin=bundle.getInt("isadmin");

        return  view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity's hierarchy rather than this fragment's view,
        // so these ids must not be reused elsewhere in the activity's layout; findViewById returns
        // the first match.
        TVfragment_set_head=(TextView)getActivity().findViewById(R.id.TVfragment_set_head);
        LL_set_passwd=(LinearLayout)getActivity().findViewById(R.id.LL_set_passwd);
        LL_set_ckupdate=(LinearLayout)getActivity().findViewById(R.id.LL_set_ckupdate);
        LL_set_clearimg=(LinearLayout)getActivity().findViewById(R.id.LL_set_clearimg);
        LL_set_exit=(LinearLayout)getActivity().findViewById(R.id.LL_set_exit);
        LL_set_help=(LinearLayout)getActivity().findViewById(R.id.LL_set_help);
        LL_set_set=(LinearLayout)getActivity().findViewById(R.id.LL_set_set);
        BT_set_closeserverpro=(Button) getActivity().findViewById(R.id.BT_set_closeserverpro);
        BT_set_restaserverpro=(Button) getActivity().findViewById(R.id.BT_set_restaserverpro);
        LL_set_policy=(LinearLayout)getActivity().findViewById(R.id.LL_set_policy);

        String communmodel_str="本地模式";
        if (communmodel) communmodel_str="穿透模式";


        // For example, storeid 12, username "u1" and communmodel true give the header "店铺ID:12
        // 登录:u1 穿透模式".
        TVfragment_set_head.setText("店铺ID:"+storeid+" 登录:"+username+" "+communmodel_str);

        LL_set_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), WebhelpActivity.class);
                intent.putExtra("url",CONSTS.apkHelp);
                // Help, policy and project settings all use request code 0, so their results
                // cannot be told apart by request code.
                startActivityForResult(intent,0);
            }
        });
        LL_set_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), WebhelpActivity.class);
                intent.putExtra("url","http://help.example:8080/jv2apkhelp/policy.html");
                startActivityForResult(intent,0);
            }
        });

        LL_set_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSet=new Intent(getActivity(),SetprojectActivity.class);
                startActivityForResult(intentSet,0);
            }
        });

        LL_set_passwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password screen gets the same server address, port and identity, so it can
                // reach the same server; its result returns under CONSTS.requestChpasswd.
                Intent ChPasswd=new Intent(getActivity(),ChpasswdActivity.class);
                ChPasswd.putExtra("serverIP",serverIP);
                ChPasswd.putExtra("tunnelPort",tunnelPort);
                ChPasswd.putExtra("userid",userid);
                ChPasswd.putExtra("username",username);
                ChPasswd.putExtra("storeid",storeid);
                ChPasswd.putExtra("fun",fun);
                startActivityForResult(ChPasswd,CONSTS.requestChpasswd);
            }
        });

        LL_set_ckupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Retrofit is built on each click with no converter, so the call yields a
                // raw ResponseBody and the JSON is parsed by hand with Gson.
                final Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(CONSTS.apkCkverURL)
                        .build();
                final CheckApkinfo serCAI = retrofit.create(CheckApkinfo.class);
                Call<ResponseBody> call = serCAI.checkApkvar();
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The callback can arrive after the fragment has left its activity;
                        // returning early keeps the toasts and the cast below from receiving a
                        // null activity.
                        if (getActivity() == null) return;
                        if (response.isSuccessful()) {
                            try {
                                String result = response.body().string();
                                Log.d("MainActivity CK", "result:" + result);
                                Gson gson = new Gson();
                                CheckApkVer cavRa = gson.fromJson(result, CheckApkVer.class);
                                // Gson returns null for an empty body, and that case is only
                                // logged, with no toast.
                                if (cavRa == null) {
                                    Log.d("MainActivity", "cavRa null");
                                } else {
                                    Log.d("MainActivity", "cavRa:" + cavRa.getVersionName());
                                    //判断APK是否一样
                                    final MainActivity mainActivity=(MainActivity)getActivity();
                                    // Only exact string equality counts as current: local "1.2"
                                    // against server "1.3" opens the download dialog, while "1.3"
                                    // against "1.3" shows the up-to-date toast. A server name
                                    // older than the local one also triggers the dialog.
                                    if (mainActivity.getVersionName().equals(cavRa.getVersionName())) {
                                        Toast.makeText(mainActivity, "已经是最新的版本了", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), "找到新的版本", Toast.LENGTH_SHORT).show();

                                        AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
                                        ad.setTitle("");
                                        ad.setMessage("发现新版本.\n建议下载新的版本，是否下载?");
                                        ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent=new Intent();
                                                // ACTION_VIEW with the download URL hands the link
                                                // to whichever installed app handles it, so the
                                                // download itself happens outside this app.
                                                intent.setData(Uri.parse(CONSTS.apkDownFileURL));
                                                intent.setAction(Intent.ACTION_VIEW);
                                                startActivity(intent);
                                            }
                                        });
                                        ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        ad.show();

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "出现内部错误:" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "返回内部错误", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "出现系统错误:" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        LL_set_clearimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清理数据
                try {
                    // getExternalFilesDir can return null when external storage is unavailable;
                    // the resulting exception is caught below and shown as an error toast.
                    File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (storageDir.exists()) {
                        File[] files = storageDir.listFiles();
                        String fileName;
                        // An existing but empty directory gives the same "nothing to clean" toast
                        // as a missing one.
                        if (files.length > 0) {
                            int n = 0;
                            for (int j = 0; j < files.length; j++) {
                                // Only top-level regular files whose names begin with
                                // CONSTS.IMGHead are removed; subdirectories and files with other
                                // names stay. For example, three files with two prefixed gives
                                // "清理文件2个".
                                if (!files[j].isDirectory()) {
                                    fileName = files[j].getName();
                                    if (fileName.startsWith(CONSTS.IMGHead)) {
                                        // n is incremented before delete and regardless of
                                        // delete's result, so it counts matching files rather than
                                        // confirmed deletions.
                                        n++;
                                        files[j].delete();
                                    }

                                }
                            }
                            Toast.makeText(getActivity(), "清理完毕,清理文件" + n + "个", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "无需清理", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "无需清理", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "error:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        LL_set_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity closes the whole screen, not just this fragment.
                getActivity().finish();
            }
        });
        BT_set_closeserverpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() is called before getButton because an AlertDialog creates its buttons
                // only once shown; styling them earlier would find no buttons.
                final AlertDialog builder=new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否想关闭服务器吗?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the command; the negative button has a
                        // null listener and simply dismisses the dialog.
                        sendServerpro("zsx01");
                    }
                }).setNegativeButton("否",null).show();
                builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(14);
                builder.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.GREEN);
                builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);

                // A minimum height of 0 lets the restyled button shrink to its text instead of
                // keeping the default button height.
                builder.getButton(DialogInterface.BUTTON_POSITIVE).setMinHeight(0);
                builder.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(26);
                builder.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
                builder.getButton(DialogInterface.BUTTON_NEGATIVE).setMinHeight(0);
            }
        });
        BT_set_restaserverpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder=new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否想重启服务器吗?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same flow as the close button, differing only in the command string
                        // passed to sendServerpro.
                        sendServerpro("zsx02");
                    }
                }).setNegativeButton("否",null).show();
                builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(14);
                builder.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.GREEN);
                builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
                builder.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(26);
                builder.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);

            }
        });
    }

    void sendServerpro(String insrt){
        String url="http://"+serverIP+":"+ tunnelPort +"/";
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(url)
                .build();
        ServerControl service=retrofit.create(ServerControl.class);
        Call<ResponseBody> call=service.sendColose(storeid,insrt);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                try {
                    // There is no isSuccessful check here. On an error status body() is null, so
                    // the exception it causes is reported through the catch toast instead of a
                    // separate message.
                    String result = response.body().string();
                    Log.d("set:", "result:" + result);
                    Gson gson = new Gson();
                    logininfo ra = gson.fromJson(result, logininfo.class);
                    // The reply is read as a logininfo: null gives the empty-reply toast, code 1
                    // means success, and any other code shows the server's msg after the failure
                    // text.
                    if (ra == null) {
                        Log.d("LoginActivity", "ra null");
                        Toast.makeText(getActivity(),"请求返回空值",Toast.LENGTH_SHORT).show();
                    } else if (ra.getCode() == 1) {
                        Toast.makeText(getActivity(),"请求成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),"请求出现问题"+ra.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e) {
                    Toast.makeText(getActivity(),"出现错误:"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    Log.d("set","err2:"+e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // As in onResponse, a detached fragment skips the toast; otherwise the network
                // error message is shown and logged.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"出现错误:"+t.getMessage().toString(),Toast.LENGTH_SHORT).show();
                Log.d("set","err1:"+t.getMessage().toString());
            }
        });
    }
}
