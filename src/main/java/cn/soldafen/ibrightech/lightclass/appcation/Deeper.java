package cn.soldafen.ibrightech.lightclass.appcation;

import android.app.Activity;
import android.os.Process;

import com.pgyersdk.crash.PgyCrashManager;
import com.torvalio.application.BaseApplication;
import com.torvalio.util.CheckUtil;

import java.util.ArrayList;

public class Deeper extends BaseApplication {

    public static ArrayList<Activity> list = new ArrayList<Activity>();
    private static String uploadFileUrl = "";//上传文件的路径


    public static String getUploadFileUrl() {

        return uploadFileUrl;

    }

    public static void setUploadFileUrl(String uploadFileUrl) {
        if (!CheckUtil.isEmpty(uploadFileUrl)) {
            if (uploadFileUrl.startsWith("file:///")) {
                Deeper.uploadFileUrl = uploadFileUrl.replace("file:///", "/");
            } else {
                Deeper.uploadFileUrl = uploadFileUrl;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PgyCrashManager.register(this);
    }

    /**
     * 退出App
     */
    public void exitAPP() {
        finishActivity();
        System.exit(0);
    }

    /**
     * 判断某个页面是否存在
     */
    public static boolean isContainActivity(Class<?> cls) {
        for (int i = list.size() - 1; i >= 0; i--) {
            // Only simple names are compared, ignoring case, so two classes in different packages
            // that share a name count as a match.
            if (list.get(i).getClass().getSimpleName().equalsIgnoreCase(cls.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public static Activity getTopActivity() {
        if (CheckUtil.isEmpty(list)) {
            return null;
        }
        // The most recently added page is treated as the top one.
        return list.get(list.size() - 1);
    }

    /**
     * 清除栈内某页面
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            list.remove(activity);
        }
    }

    /**
     * 添加页面
     */
    public static void addActivity(Activity activity) {
        if (list == null) {
            list = new ArrayList<Activity>();
        }

        if (activity != null) {
            list.add(activity);
        }
    }

    /**
     * 摧毁已经存在的页面
     */
    public void finishActivity() {
        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Ends the current process right after asking each page to finish.
        Process.killProcess(Process.myPid());
    }

}
