/*
 * Text box for an SMS code: the constructor sets a numeric input type and a length filter of 6, so
 * typed or pasted text past six characters is cut off.
 */
package com.megvii.alfar.ui.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 短信验证码输入框：只收数字，最多6位
 */
public class VercodeEditText extends AppCompatEditText {

    public VercodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
