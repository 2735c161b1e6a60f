/*
 * Downloads a URL to a file with the FileCallBack of OkHttpUtils and reports the saved File or a
 * failure to a DownLoadCallBack. One shared instance comes from getInstance, and each downLoad
 * call starts its own GET.
 */
package com.belroria.source.protocol;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownFileUtil
{
    
    private static DownFileUtil instance;
    
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static DownFileUtil getInstance()
    {
        if (instance == null)
        {
            instance = new DownFileUtil();
        }
        
        return instance;
    }
    
    /**
     * 下载文件
     *
     * @param url 下载地址
     * @param targetPath 文件保存目录
     * @param targetFileName 文件名称
     */
    public void downLoad(String url, String targetPath, String targetFileName,final DownLoadCallBack callBack)
    {
        
        // FileCallBack writes the download into targetPath under targetFileName. callBack must be
        // non-null, since both outcomes call it.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(targetPath, targetFileName)
        {
            
            @Override
            public void onError(Call call, Exception e)
            {
                callBack.onFail();
            }
            
            @Override
            public void onResponse(File response)
            {
                callBack.onSucceed(response);
            }
            
            // Progress updates are dropped, so callers learn only of completion or failure.
            @Override
            public void inProgress(float progress, long total)
            {}
        });
    }
    
    /**
     * Receives the saved File on success, or onFail with no error detail.
     */
    public interface DownLoadCallBack
    {
        public void onSucceed(File response);
        
        public void onFail();
    }
}
