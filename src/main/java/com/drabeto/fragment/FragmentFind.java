/*
 * Shows the lookup menu: each row opens a lookup screen and passes on the server address and user
 * details that this fragment got in its arguments bundle. onCreateView copies those values into
 * fields first. onActivityCreated then finds the rows and attaches the click handlers. The
 * handlers read the fields when a row is clicked, so the fields must already be filled by then.
 */
package com.drabeto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drabeto.FindorderActivity;
import com.drabeto.FindorderreportActivity;
import com.drabeto.FindorderreportnumActivity;
import com.drabeto.R;

public class FragmentFind extends Fragment {
    LinearLayout LLfind_code, LLfind_order, LLfind_img, LLfind_report;
    private String serverIP;
    int tunnelPort;

    private String username;
    private int storeid;
    private int userid;
    private String fun;
    private int isadmin;

    /**
     * Inflates the layout and copies the session values out of getArguments(). The fragment must
     * be created with an arguments bundle, because the first getString call would otherwise
     * dereference null. A missing tunnelPort falls back to 0, and missing int keys also read as 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        //通过参数的方式将activity中的数据传输到fragment中
        Bundle bundle = getArguments();
        serverIP = bundle.getString("serverIP");
        tunnelPort = bundle.getInt("tunnelPort", 0);

        username = bundle.getString("username");
        storeid = bundle.getInt("storeid");
        userid = bundle.getInt("userid");
        fun = bundle.getString("fun");
        isadmin = bundle.getInt("isadmin");
        return view;
    }

    /**
     * The rows are looked up through the activity's view tree rather than the returned view. This
     * only works once the fragment's layout is attached, which is why it is done here and not in
     * onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LLfind_order = (LinearLayout) getActivity().findViewById(R.id.LLfind_order);
        LLfind_code = (LinearLayout) getActivity().findViewById(R.id.LLfind_code);
        LLfind_report = (LinearLayout) getActivity().findViewById(R.id.LLfind_report);
        LLfind_img = (LinearLayout) getActivity().findViewById(R.id.LLfind_img);

        // The three navigation rows build the same set of extras, with request code 1 for each.
        LLfind_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FindorderActivity.class);
                intent.putExtra("serverIP", serverIP);
                intent.putExtra("tunnelPort", tunnelPort);
                intent.putExtra("userid", userid);
                intent.putExtra("username", username);
                intent.putExtra("storeid", storeid);
                intent.putExtra("fun", fun);
                startActivityForResult(intent,1);
            }
        });
        LLfind_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FindorderreportActivity.class);
                intent.putExtra("serverIP", serverIP);
                intent.putExtra("tunnelPort", tunnelPort);
                intent.putExtra("userid", userid);
                intent.putExtra("username", username);
                intent.putExtra("storeid", storeid);
                intent.putExtra("fun", fun);
                startActivityForResult(intent,1);
            }
        });
        LLfind_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FindorderreportnumActivity.class);
                intent.putExtra("serverIP", serverIP);
                intent.putExtra("tunnelPort", tunnelPort);
                intent.putExtra("userid", userid);
                intent.putExtra("username", username);
                intent.putExtra("storeid", storeid);
                intent.putExtra("fun", fun);
                // The report-count screen is opened with an empty order number, so it starts with
                // no order preselected.
                intent.putExtra("ordernum", "");
                startActivityForResult(intent, 1);
            }
        });
        // This row only shows a short toast and opens nothing.
        LLfind_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getActivity(),"功能开发中",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
