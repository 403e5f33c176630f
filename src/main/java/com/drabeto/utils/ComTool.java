/*
 * Stateless static helpers. One tests a password for three character classes; the other two select
 * or fill an Android Spinner from strings. set2SpinnerAdapterList replaces the spinner's adapter
 * outright, and setSpinner works with whatever adapter is set.
 */
package com.drabeto.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共小工具
 */
public class ComTool {
    /**
     * 密码是否同时含有大写字母、小写字母和数字
     */
    public static boolean checkPasswordComplex(String password) {
        boolean upper = false, lower = false, digit = false;
        // Only ASCII A-Z, a-z and 0-9 count, and symbols are ignored. For example, "Admin123"
        // passes, while "clerk1" has no upper-case letter and fails. An empty string fails, and a
        // null one throws NullPointerException.
        for (char c : password.toCharArray()) {
            if (c >= 'A' && c <= 'Z') upper = true;
            else if (c >= 'a' && c <= 'z') lower = true;
            else if (c >= '0' && c <= '9') digit = true;
        }
        return upper && lower && digit;
    }

    /**
     * 选中下拉列表中与文字相同的项，没有则不变
     */
    public static void setSpinner(Spinner spinner, String text) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(text)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * 用检验设置ck2中类型为code、检验名称为name的选项填充下拉列表，ck2每行为[类型, 名称, 选项]
     */
    public static void set2SpinnerAdapterList(Context context, String name, Spinner spinner, List<String[]> ck2, String code) {
        ArrayList<String> options = new ArrayList<String>();
        for (String[] ck2n : ck2) {
            // Each row needs at least three entries. Matching rows keep their order, and duplicate
            // options are added again.
            if (ck2n[0].equals(code) && ck2n[1].equals(name)) {
                options.add(ck2n[2]);
            }
        }
        // An empty options list still gives an adapter, so the spinner ends up with no items.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
