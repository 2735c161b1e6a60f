/*
 * List adapter for teacher courses that builds each row from a TeacherCourseEntity: title, section
 * title, section time, a thumbnail and a status line. The entity's live state picks one of four
 * styles, which set text colors, the action button's background and whether the button is enabled.
 * Colors are read once in init and reused for every row. Taps on the action button go, with the
 * row position and entity, to an optional Listener set through setListener.
 */
package cn.soldafen.ibrightech.lightclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.entity.entityenum.LiveRoomLiveStatus;
import cn.soldafen.ibrightech.lightclass.image.MyImageLoadingListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.adapter.LibraryBaseAdapter;
import com.torvalio.download.image.DisplayImageOptionsUtil;
import com.torvalio.download.image.ImageUrlUtil;
import com.torvalio.entity.TeacherCourseEntity;
import com.torvalio.util.CheckUtil;
import com.torvalio.util.TextViewUtils;

public class LivelistAdapter extends LibraryBaseAdapter {


    /**
     * Color values resolved once in init and shared by all rows; time_not_start holds
     * course_desc_text_color and also colors the status text of rows that have not started.
     */
    int couse_over_color = 0;
    int time_not_start = 0;
    int common_bt_bg = 0;
    int course_name_not_start_color = 0;

    /**
     * Callback for the per-row action button; it receives the row position and the entity as they
     * were when the row was built.
     */
    public interface Listener {
        void click(int position, TeacherCourseEntity entity);
    }

    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public LivelistAdapter(Context ctx) {
        super(ctx);
    }


    @Override
    public void init() {
        couse_over_color = ctx.getResources().getColor(R.color.couse_over_color);
        time_not_start = ctx.getResources().getColor(R.color.course_desc_text_color);
        common_bt_bg = ctx.getResources().getColor(R.color.common_bt_bg);
        course_name_not_start_color = ctx.getResources().getColor(R.color.course_name_not_start_color);
        super.init();
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.adapter_livelist_item, null);
    }

    @Override
    public void initItemView(final int position, View convertView, ViewGroup parent) {
        // A new ViewHolder binds the given view on every call, looking up all six child views
        // again; nothing is kept on the view for reuse.
        ViewHolder viewHolder = new ViewHolder(convertView);

        final TeacherCourseEntity entity = (TeacherCourseEntity) getItem(position);

        TextViewUtils.setText(viewHolder.tv_name, entity.getTitle());
        TextViewUtils.setText(viewHolder.tv_desc, entity.getSection_title());
        String timeDesc = entity.getSectionTime();
        String courseStatus = "";

        viewHolder.img_icon.setScaleType(ImageView.ScaleType.CENTER);
        ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrl(entity.getUrl()), viewHolder.img_icon, DisplayImageOptionsUtil.createDisplayImageOptions(R.drawable.default_icon, true, true), new MyImageLoadingListener());

        // zhibo_state is mapped to a LiveRoomLiveStatus. Only Close disables the button and uses
        // the second background; Stop uses the not-started colors; Play and Pause share the
        // highlight color and differ only in the status text. A status outside these four cases
        // leaves courseStatus empty and the views' current colors unchanged.
        LiveRoomLiveStatus liveStatusByKey = LiveRoomLiveStatus.getLiveStatusByKey(entity.getZhibo_state());
        switch (liveStatusByKey) {
            case LiveRoomLiveStatusClose:
                viewHolder.tv_next.setBackgroundResource(R.drawable.adapter_livelist_item_bt_bg2);
                viewHolder.tv_name.setTextColor(course_name_not_start_color);
                viewHolder.tv_next.setEnabled(false);
                viewHolder.tv_time.setTextColor(couse_over_color);
                viewHolder.tv_course_status.setTextColor(couse_over_color);
                courseStatus = ctx.getString(R.string.course_end);
                break;
            case LiveRoomLiveStatusStop:
                viewHolder.tv_name.setTextColor(course_name_not_start_color);
                viewHolder.tv_next.setBackgroundResource(R.drawable.adapter_livelist_item_bt_bg);
                viewHolder.tv_next.setEnabled(true);
                viewHolder.tv_time.setTextColor(time_not_start);
                viewHolder.tv_course_status.setTextColor(time_not_start);
                courseStatus = ctx.getString(R.string.course_not_start);
                break;
            case LiveRoomLiveStatusPlay:
                viewHolder.tv_name.setTextColor(common_bt_bg);
                viewHolder.tv_next.setBackgroundResource(R.drawable.adapter_livelist_item_bt_bg);
                viewHolder.tv_next.setEnabled(true);
                viewHolder.tv_time.setTextColor(common_bt_bg);
                viewHolder.tv_course_status.setTextColor(common_bt_bg);
                courseStatus = ctx.getString(R.string.course_processing);
                break;
            case LiveRoomLiveStatusPause:
                viewHolder.tv_name.setTextColor(common_bt_bg);
                viewHolder.tv_next.setBackgroundResource(R.drawable.adapter_livelist_item_bt_bg);
                viewHolder.tv_next.setEnabled(true);
                viewHolder.tv_time.setTextColor(common_bt_bg);
                viewHolder.tv_course_status.setTextColor(common_bt_bg);
                courseStatus = ctx.getString(R.string.course_pause);
                break;
        }


        TextViewUtils.setText(viewHolder.tv_time, timeDesc);
        // The status word is inserted into the course_status format string; for example, a Pause
        // row gets the course_pause text in place of the format specifier.
        TextViewUtils.setText(viewHolder.tv_course_status, String.format(ctx.getString(R.string.course_status), courseStatus));

        // position and entity are captured per row, so each tap reports the row it was built for;
        // with no listener set, the tap does nothing.
        viewHolder.tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckUtil.isEmpty(listener)) {
                    listener.click(position, entity);
                }
            }
        });

    }

    /**
     * Holds one row's child views, bound by ButterKnife in the constructor; the row view must
     * contain all six ids.
     */
    static class ViewHolder {
        @Bind(R.id.img_icon) ImageView img_icon;
        @Bind(R.id.tv_name) TextView tv_name;
        @Bind(R.id.tv_desc) TextView tv_desc;
        @Bind(R.id.tv_time) TextView tv_time;
        @Bind(R.id.tv_next) TextView tv_next;
        @Bind(R.id.tv_course_status) TextView tv_course_status;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
