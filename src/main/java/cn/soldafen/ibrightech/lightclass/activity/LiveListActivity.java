/*
 * Shows the signed-in teacher's live courses in a pull-to-refresh list and pages through them.
 * initView binds the views, fits the adapter and starts a gateway request. When that request ends,
 * whether it succeeds or fails, a file shared into the app is uploaded ahead of time. onResume and
 * pull-down reload page 0, and pull-up asks for the next page. Tapping a course fetches its
 * section and opens the live page only for live sections. The header offers logout, and two back
 * presses within two seconds exit the app.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.adapter.LivelistAdapter;
import cn.soldafen.ibrightech.lightclass.appcation.Deeper;
import cn.soldafen.ibrightech.lightclass.dialog.DialogUtil;
import cn.soldafen.ibrightech.lightclass.entity.entityenum.ClassDataTypeEnum;
import cn.soldafen.ibrightech.lightclass.image.MyImageLoadingListener;
import cn.soldafen.ibrightech.lightclass.net.LogoutProtocol;
import cn.soldafen.ibrightech.lightclass.net.TeacherSectionProtocol;
import cn.soldafen.ibrightech.lightclass.net.TeacherZhiboProtocol;
import cn.soldafen.ibrightech.lightclass.net.UploadPptWordProtocol;
import cn.soldafen.ibrightech.lightclass.widget.LogoutPopUpWindow;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.belroria.source.protocol.BaseOkHttpProtocol;
import com.belroria.source.protocol.GetWayProtocol;
import com.torvalio.download.image.DisplayImageOptionsUtil;
import com.torvalio.download.image.ImageUrlUtil;
import com.torvalio.entity.TeacherCourseEntity;
import com.torvalio.entity.TeacherSectionEntity;
import com.torvalio.net.HttpBaseProtocol;
import com.torvalio.protocol.NetErrorEntity;
import com.torvalio.util.ActivityUtil;
import com.torvalio.util.CheckUtil;
import com.torvalio.util.LogUtil;
import com.torvalio.util.ToastUtil;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class LiveListActivity extends BaseActivity {

    /**
     * Created in initView. Row taps reach getTeacherSection through listener.
     */
    LivelistAdapter adapter;
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @Bind(R.id.org_logo_iv)
    ImageView org_logo_iv;
    @Bind(R.id.teacher_name_tv)
    TextView teacher_name_tv;
    @Bind(R.id.teacher_picture_iv)
    ImageView teacher_picture_iv;
    @Bind(R.id.teacher_info_layout)
    LinearLayout teacher_info_layout;
    @Bind(R.id.empty_view)
    LinearLayout empty_view;

    /**
     * Index of the last page loaded, starting at 0. initData resets it, and it advances only when
     * a load-more returns rows.
     */
    int page = 0;
    /**
     * A reply with fewer rows than this is taken as the last page, and pull-up is then turned off.
     */
    int DEFAULT_SIZE = 20;// 默认条数
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    long back_time;
    boolean canLoadMore = true;

    /**
     * Filled in by the ViewBinder. It is passed with the placeholder drawable when the teacher
     * avatar is loaded.
     */
    @BindDimen(R.dimen.common_toptitle_icon_width)
    int common_toptitle_icon_width;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns the gateway step and the pre-upload, so a file path recorded in
        // Deeper since the last run gets uploaded.
        toInitBaseUrl();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_livelist);
        //更新检查
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onNoUpdateAvailable() {
                // 没有更新是回调此方法
                LogUtil.d("onNoUpdateAvailable");
            }

            @Override
            public void onUpdateAvailable(final String result) {
                DialogUtil.getInstance().showUpdateDialog(context, result);
            }
        });

        // The view fields are null until this call, so it must come before the adapter is attached
        // to pull_refresh_list.
        ButterKnife.bind(this, mContentView);

        adapter = new LivelistAdapter(context);
        adapter.setListener(listener);
        pull_refresh_list.setAdapter(adapter);
        toInitBaseUrl();
    }

    private void toInitBaseUrl() {
        // Both success and failure go on to toUploadFilePre, so a failed gateway lookup never
        // blocks the upload.
        GetWayProtocol protocol = new GetWayProtocol();

        protocol.execute(context, new BaseOkHttpProtocol.CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, String message, Object object) {
                toUploadFilePre();
            }

            @Override
            public void onFailure(Throwable throwable) {
                toUploadFilePre();
            }
        });
    }

    /**
     * Does nothing unless Deeper holds an upload path. The callbacks ignore the outcome, and this
     * method never clears the path.
     */
    private void toUploadFilePre() {
        //判断是否是分享得文件进来的。
        if (!CheckUtil.isEmpty(Deeper.getUploadFileUrl())) {//是的话，预先上传文件
            File pptFile = new File(Deeper.getUploadFileUrl());
            UploadPptWordProtocol protocol = new UploadPptWordProtocol(pptFile);
            protocol.execute(context, new HttpBaseProtocol.CallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public boolean onUseBufferDataAndCancelNetwork(Object object) {
                    return false;
                }

                @Override
                public void onSuccess(boolean isSuccess, String msg, Object object) {
                }

                @Override
                public boolean onFailure(Call call, NetErrorEntity errorEntity) {
                    return false;
                }
            });
        }
    }

    LivelistAdapter.Listener listener = new LivelistAdapter.Listener() {
        @Override
        public void click(int position, TeacherCourseEntity teacherCourseEntity) {
            // A course tap fetches that course's section before anything is opened.
            getTeacherSection(teacherCourseEntity);
        }
    };


    @Override
    protected void setListener() {
        // The teacher header opens a drop-down whose single item logs out.
        teacher_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });


        //设置上拉下拉
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down reloads the header and page 0 and replaces the list.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page field is not changed here; getData raises it only if rows come back. So
                // a failed or empty load-more asks for the same page next time. For example, after
                // page 0, a pull requests page 1, and seven rows returned make page 1.
                getData(false, page + 1);
            }
        });

        initIndicator();

    }

    private void showPopupWindow() {
        LogoutPopUpWindow popupWindow = new LogoutPopUpWindow(this, new LogoutPopUpWindow.OnItemClickListener() {
            @Override
            public void onItemClick() {
                toLogout();
            }
        });
        popupWindow.showAsDropDown(teacher_info_layout);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Every time the screen comes back to the front, including its first display, the header and
     * page 0 are reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }




    private void initIndicator() {
        // The first proxy sets the labels for pulling from the top, and the second sets those for
        // pulling from the bottom.
        ILoadingLayout startLabels = pull_refresh_list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新");
        startLabels.setRefreshingLabel("正在刷新数据...");
        startLabels.setReleaseLabel("松开立即刷新");

        ILoadingLayout endLabels = pull_refresh_list.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多数据");
        endLabels.setRefreshingLabel("正在刷新数据...");
        endLabels.setReleaseLabel("松开立即加载更多数据");

    }


    /**
     * A null or empty course is ignored. tokenHandler lets an invalid token send the user to login
     * by way of BaseActivity. The course's own url is kept for toNextPage.
     */
    public void getTeacherSection(final TeacherCourseEntity teacherCourseEntity) {

        if (!CheckUtil.isEmpty(teacherCourseEntity)) {

            TeacherSectionProtocol protocol = new TeacherSectionProtocol(teacherCourseEntity.getId());
            protocol.execute(context, tokenHandler, new HttpBaseProtocol.CallBack() {
                @Override
                public void onStart() {
                    startProgressBar();
                }

                @Override
                public boolean onUseBufferDataAndCancelNetwork(Object object) {
                    return false;
                }

                @Override
                public void onSuccess(boolean isSuccess, String msg, Object object) {

                    // If the network was cancelled, the result is dropped, so no toast or
                    // navigation follows.
                    if (!isCancelNetwork()) {
                        closeProgressBar();

                        if (!isSuccess) {
                            ToastUtil.showStringToast(context, msg);
                        } else {
                            TeacherSectionEntity teacherSectionEntity = (TeacherSectionEntity) object;
                            toNextPage(teacherSectionEntity, teacherCourseEntity.getUrl());
                        }
                    }
                }

                @Override
                public boolean onFailure(Call call, NetErrorEntity errorEntity) {
                    closeProgressBar();
                    boolean flag = false;
                    // A toast is shown only when the error has a message, and true is returned
                    // only in that case.
                    String msg = NetErrorEntity.getMsg(errorEntity);
                    if(!CheckUtil.isEmpty(msg)){
                        ToastUtil.showStringToast(msg);
                        flag = true;
                    }
                    return flag;
                }
            });
        }
    }

    /**
     * Only a section whose data_type matches the live-type key, compared without case, is opened,
     * with both its url and the course url. Any other type shows a toast saying it is not live and
     * cannot be streamed.
     */
    private void toNextPage(TeacherSectionEntity teacherSectionEntity,String url) {
        if(ClassDataTypeEnum.ZHIBO_Type.get_key().equalsIgnoreCase(teacherSectionEntity.getData_type())){
            ActivityUtil.startActivity(context, teacherSectionEntity.getUrl(), url);
        }else{
            ToastUtil.showStringToast("不是直播，无法推流");
        }
    }
    /**
     * The page is reset before the request, so a later pull-up asks for page 1.
     */
    private void initData() {
        initTeacherData();
        page = 0;
        getData(true, page);

    }

    private void initTeacherData() {
        // Without a current user, the name and avatar are left as they are.
        if(!CheckUtil.isEmpty(Deeper.getCurrentUser())) {
            teacher_name_tv.setText(String.format(getString(R.string.teacher_name), Deeper.getCurrentUser().getUserShowName()));
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrl(Deeper.getCurrentUser().icon), teacher_picture_iv, DisplayImageOptionsUtil.createDisplayImageOptionsWithDisplayer(R.drawable.login_username_icon, common_toptitle_icon_width), null);
        }
    }

    TeacherZhiboProtocol teacherZhiboProtocol;
    public void getData(final boolean isRefresh, final int _page) {
        // Any request still running is cancelled first, so a refresh and a load-more never both
        // deliver into the adapter.
        if(!CheckUtil.isEmpty(teacherZhiboProtocol)){
            teacherZhiboProtocol.cancel();
        }
        teacherZhiboProtocol = new TeacherZhiboProtocol(_page, DEFAULT_SIZE);
        teacherZhiboProtocol.execute(context, tokenHandler, new HttpBaseProtocol.CallBack() {
            @Override
            public void onStart() {
                // Only a refresh shows the progress bar; a load-more relies on the list's own
                // footer indicator.
                if (isRefresh) {
                    startProgressBar();
                }

            }

            @Override
            public boolean onUseBufferDataAndCancelNetwork(Object object) {
                return false;
            }

            @Override
            public void onSuccess(boolean isSuccess, String msg, Object object) {
                if (!isCancelNetwork()) {
                    closeProgressBar();
                    // Ends the pull indicator whichever direction started the request.
                    pull_refresh_list.onRefreshComplete();
                    if (!isSuccess) {
                        ToastUtil.showStringToast(context, msg);
                    } else {
                        List<TeacherCourseEntity> list = (List<TeacherCourseEntity>) object;
                        // A full page keeps both directions open, while a short, empty or null
                        // page allows pull-down only. With DEFAULT_SIZE 20, a reply of 20 rows
                        // gives BOTH and a reply of 7 gives PULL_FROM_START.
                        if (!CheckUtil.isEmpty(list) && list.size() >= DEFAULT_SIZE) {
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // A refresh replaces the rows and takes the organisation logo from the
                        // first row. A load-more appends the rows and advances page.
                        if (isRefresh) {
                            adapter.setDatas(list);
                            if (!CheckUtil.isEmpty(list)) {
                                ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrl(list.get(0).getOrg_logo()), org_logo_iv, new MyImageLoadingListener());
                            }

                        } else {
                            if (!CheckUtil.isEmpty(list)) {
                                adapter.addMoreDatas(list);
                                page++;
                            }
                        }
                        initEmpty();
                    }
                }
            }

            @Override
            public boolean onFailure(Call call, NetErrorEntity errorEntity) {
                // The empty view is worked out from rows already in the adapter, so earlier data
                // stays visible when a request fails.
                initEmpty();
                closeProgressBar();
                pull_refresh_list.onRefreshComplete();
                boolean flag = false;
                String msg = NetErrorEntity.getMsg(errorEntity);
                if(!CheckUtil.isEmpty(msg)){
                    ToastUtil.showStringToast(msg);
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void initEmpty() {
        // The placeholder shows only when the adapter has no rows.
        empty_view.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void toLogout() {
        LogoutProtocol protocol = new LogoutProtocol();
        // No token handler is passed here. Because onSuccess never checks isSuccess, any reply
        // that reaches it clears the user and returns to login; a failure only hides the progress
        // bar.
        protocol.execute(context, false, new HttpBaseProtocol.CallBack() {
            @Override
            public void onStart() {
                startProgressBar();
            }

            @Override
            public boolean onUseBufferDataAndCancelNetwork(Object object) {
                return false;
            }

            @Override
            public void onSuccess(boolean isSuccess, String msg, Object object) {
                if (!isCancelNetwork()) {
                    closeProgressBar();
                    ToastUtil.showStringToast("退出成功！");
                    Deeper.setUser(null);
                    toLogin();
                    finishWithAnimation();
                }
            }

            @Override
            public boolean onFailure(Call call, NetErrorEntity errorEntity) {
                closeProgressBar();
                return false;
            }
        });
    }

    private void toLogin() {
        Intent intent = new Intent();
        // Login is started with clear-top and clear-task flags, and toLogout finishes this screen
        // right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Auto-repeats from a held key are skipped, so only a fresh press counts.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                // This is a two-second double-press window. A press at 10000 ms shows the hint and
                // stores 10000. A press at 11500 is 1500 ms later, so the app exits; a press at
                // 12500 would show the hint again.
                if ((System.currentTimeMillis() - back_time) > 2000) {
                    ToastUtil.showToast(R.string.exit_info);
                    back_time = System.currentTimeMillis();
                } else {
                    // The cast holds only while Deeper is the application class.
                    Deeper deeper = (Deeper) getApplication();
                    deeper.exitAPP();
                }
                // The back press is consumed in both branches, so the default finish never runs.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


}
