/*
 * Keeps money typed into an EditText well formed. It trims decimals beyond digits, prefixes a lone
 * "." with "0", keeps only the zero when other digits follow a leading zero, and optionally clamps
 * the value to maxMoney. Each fix calls setText, which fires onTextChanged again on the corrected
 * text.
 */
package com.example.kstxservice.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.kstxservice.utils.StrUtil;

public class MoneyTextWatcher implements TextWatcher {
    private EditText editText;
    private int digits = 2;    //输入的保留位数，如果有特殊需求再对digits赋值。
    public MoneyTextWatcher(EditText editText){
        this.editText = editText;
    }
    public MoneyTextWatcher setDigits(int digits){
        this.digits = digits;
        return this;
    }
    private boolean compare;
    private Double maxMoney;
    public MoneyTextWatcher setMaxMoney(Double maxMoney){
        this.maxMoney = maxMoney;
        compare = true;
        return this;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Example with digits 2: "12.345" has three characters after the dot, so it is cut at
            // the dot's index plus 3, giving "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") >digits ) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") +digits+ 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }
        // Example: "05" becomes "0", while "0.5" is kept because its second character is the dot.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                && !s.toString().substring(1, 2).equals(".")) {
            editText.setText(s.subSequence(0, 1));
            editText.setSelection(1);
        }
        else if(compare&&StrUtil.getZeroDouble(s.toString())>maxMoney){
            editText.setText(String.valueOf(maxMoney));
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
