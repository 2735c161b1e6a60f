/*
 * An EditText with both standard constructors, so it can be created in code or from a layout;
 * setHintStr only forwards to setHint.
 */
package cn.soldafen.ibrightech.lightclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHintStr(String hint) {
        setHint(hint);
    }
}
