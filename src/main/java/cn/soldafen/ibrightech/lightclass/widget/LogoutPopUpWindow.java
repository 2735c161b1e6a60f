/*
 * A focusable popup holding the logout layout, sized to its content. Tapping logout_tv dismisses
 * it and then calls the listener given at construction.
 */
package cn.soldafen.ibrightech.lightclass.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.soldafen.ibrightech.lightclass.R;

/**
 * 退出登录的弹出框
 */
public class LogoutPopUpWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick();
    }

    public LogoutPopUpWindow(Activity activity, final OnItemClickListener listener) {
        super(View.inflate(activity, R.layout.pop_up_window_logout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with setOutsideTouchable lets a tap outside the window
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.logout_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // listener must not be null; it runs after dismiss, so the popup is already
                // closing when the logout work starts.
                listener.onItemClick();
            }
        });
    }
}
