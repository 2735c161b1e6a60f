/*
 * Sets up process-wide state at startup and shares it through static fields: the context, default
 * preferences, package version, an OkHttp client, the image loader singleton and a database
 * executor. onCreate reads the manifest values before initDB, because the database is named after
 * the app identity. getCurrentUser lazily loads the user from the first stored login record and
 * caches it until setUser replaces it.
 */
package com.torvalio.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.shizhefei.db.DBExecutor;
import com.shizhefei.db.database.NameDBHelper;
import com.torvalio.dao.LoginInfoDao;
import com.torvalio.dao.UserDao;
import com.torvalio.entity.LoginInfEntity;
import com.torvalio.entity.UserEntity;
import com.torvalio.net.UrlConstant;
import com.torvalio.util.BundleUtil;
import com.torvalio.util.CheckUtil;
import com.torvalio.util.StorageUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class BaseApplication extends Application {
	public static Context context;
	public int DB_VERSION_CODE = 1;// 默认数据库版本号设置为1
	public static int versionCode = 1;
	public static String versionName = "1.0";

	/**
	 * Also used as the database name. onCreate replaces it with the manifest's app_identify
	 * meta-data, so this default survives only if the package lookup throws first.
	 */
	public static String app_identity="lightcourse";//app的标志

	/****
	 * share preference
	 */
	public static SharedPreferences preferences;

	/** dbExecutor */
	public static DBExecutor dbExecutor;

	/***
	 * 用户信息
	 */
	public static UserEntity user;

	/**
	 * When nothing is cached, reads the first login record and looks up the user by that record's
	 * user id; with no login record, the cached value is returned unchanged.
	 */
	public static UserEntity getCurrentUser() {
		if (CheckUtil.isEmpty(user)) {
			LoginInfoDao loginInfoDao = new LoginInfoDao();
			LoginInfEntity loginInfEntity = loginInfoDao
					.findFirst(LoginInfEntity.class);
			if(!CheckUtil.isEmpty(loginInfEntity)){
				UserDao userDao=new UserDao();
				user = userDao.getUserByUserId(loginInfEntity.getUser_id());
			}
		}
		return user;
	}

	/**
	 * Setting null makes the next getCurrentUser call reload from the stored login record.
	 */
	public static void setUser(UserEntity user) {
		BaseApplication.user = user;
	}

	/*
	 * universal-image-loader config
	 */
	ImageLoaderConfiguration config;

	public ImageLoaderConfiguration getConfig() {
		return config;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because the preferences and initDB below read this field.
		context = this;
		// Changes the default locale for the whole process, whatever the device setting is.
		Locale.setDefault(Locale.US);
		// Connect and read timeouts are 40 seconds each.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(40000, TimeUnit.MILLISECONDS)
				.readTimeout(40000, TimeUnit.MILLISECONDS).build();
		OkHttpUtils.initClient(okHttpClient);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// A NameNotFoundException is only printed; the version and identity fields keep their
		// earlier values and startup continues.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			if (info != null) {
				versionCode = info.versionCode;
				versionName = info.versionName;
			}
			final ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			app_identity = BundleUtil.getStringFromBundle(appInfo.metaData, "app_identify");
			// The backend's address, read from the manifest beside the database name.
			UrlConstant.HOST = BundleUtil.getStringFromBundle(appInfo.metaData, "server_host");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		initImageLoader();
		initDB();
	}

	public void initImageLoader() {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		final String imageCacheDirectory = StorageUtil
				.getImageCacheDirectory();
		// An explicit disc cache overrides discCacheFileCount, so the 60-file limit is set on it.
		DiskCache discCache;
		try {
			// A maximum size of 0 leaves the size unbounded, so only the count of 60 files limits
			// the cache. If the LRU cache cannot be opened, an unbounded cache in the same
			// directory is used instead.
			discCache = new LruDiskCache(new File(imageCacheDirectory), null, new Md5FileNameGenerator(), 0, 60);
		} catch (IOException e) {
			e.printStackTrace();
			discCache = new UnlimitedDiskCache(new File(imageCacheDirectory));
		}
		// Three loader threads serve the newest requests first (LIFO); downloads use a 5-second
		// connect timeout and a 30-second read timeout.
		config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(3)
				// 线程池数
				.denyCacheImageMultipleSizesInMemory()
				// 不在内存中缓存多个尺寸
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)
				// 缓存文件个数
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000)).writeDebugLogs()// 连接超时时间
				.discCache(discCache)// SD卡缓存路径
				.build();

		ImageLoader.getInstance().init(config);
	}

	/****
	 * 数据库初始化
	 */
	public void initDB() {
		// Must run after app_identity is read, since it names the database file.
		NameDBHelper nameDBHelper = new NameDBHelper(context,app_identity,DB_VERSION_CODE);
		dbExecutor = DBExecutor.getInstance(nameDBHelper);
	}
}
