/*
 * Application subclass that sets up analytics, the HTTP stack and the router when the process
 * starts, and exposes static helpers that other code calls through the class. Login data comes
 * from the local database, the token and header strings from shared preferences, and the city list
 * from a disk cache holding JSON. onCreate must run before dispatchMessage, since it creates the
 * handler. It ends by requesting the city list once the OkHttp client is registered with
 * ConfigurationHelper.
 */
package com.fendatix.didibaba.app;

import okhttp3.OkHttpClient;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fendatix.base.dao.DBDataHelper;
import com.fendatix.base.model.BaseModel;
import com.fendatix.base.model.CityModel;
import com.fendatix.base.model.LoginModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.HttpsUtils;
import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.common.api.HttpLoggingInterceptor;
import com.fendatix.common.api.cookie.CookieJarImpl;
import com.fendatix.common.api.cookie.store.MemoryCookieStore;
import com.fendatix.common.cache.ACache;
import com.fendatix.common.support.ConfigurationHelper;
import com.fendatix.corelib.CoreApplication;
import com.fendatix.corelib.router.WideRouter;
import com.fendatix.didibaba.BuildConfig;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.home2.HomePresenter;
import com.fendatix.didibaba.router.MainRouterConnectService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;

public class App extends CoreApplication {

  private static AppHandler handler;
  public static boolean enabled = true;
  public static boolean forced = false;
  public static String cachedValue = "";

  /**
   * Returns the first row of userInfoTable as the logged-in user, or null when the query yields
   * nothing.
   */
  public static LoginModel getLoginUser() {
    ArrayList<BaseModel> baseModels = DBDataHelper.getInstance().select("userInfoTable", null, null, null, LoginModel.class);
    return baseModels != null && baseModels.size() > 0 ? (LoginModel) baseModels.get(0) : null;
  }

  /**
   * Posts to a handler created on the thread that ran onCreate, so handleMessage runs there
   * whatever thread the caller is on.
   */
  public static void dispatchMessage(Message message) {
    handler.sendMessage(message);
  }

  /**
   * A null or empty header deletes the stored key rather than saving an empty value, so getHeader
   * then falls back to its empty default.
   */
  public static void setHeader(String header) {
    if (!TextUtils.isEmpty(header)) {
      SPUtils.put(getCoreApplication(), "header", header);
    } else {
      SPUtils.remove(getCoreApplication(), "header");
    }
  }

  public static void cacheCityList(List<CityModel> cityList) {
    try {
      // Null or empty lists are skipped, leaving any earlier cache in place; the lifetime
      // 24*60*60*7 equals 604800, the number of seconds in seven days.
      if (cityList != null && cityList.size() > 0) {
        ACache.get(getCoreApplication()).put("city", new Gson().toJson(cityList), 24 * 60 * 60 * 7);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String getToken() {
    return (String) SPUtils.get(getCoreApplication(), "token", "");
  }

  /**
   * Delegates to the platform's default verifier; AppHostnameVerifier exposes this to the OkHttp
   * client.
   */
  static boolean verifyHostname(String s, SSLSession sslSession) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
  }

  public static void clearToken() {
    SPUtils.remove(getCoreApplication(), "token");
  }

  public static String getHeader() {
    return (String) SPUtils.get(getCoreApplication(), "header", "");
  }

  /**
   * Never returns null: a missing entry or any parse failure yields a new empty list.
   */
  public static List<CityModel> getCachedCityList() {
    List<CityModel> cityModelList;
    try {
      JSONArray list = ACache.get(getCoreApplication()).getAsJSONArray("city");
      if (list != null) {
        cityModelList = new Gson().fromJson(list.toString(), new TypeToken<List<CityModel>>() {
        }.getType());
      } else {
        cityModelList = new ArrayList<>();
      }
    } catch (Exception e) {
      e.printStackTrace();
      cityModelList = new ArrayList<>();
    }
    return cityModelList;
  }

  private void requestCityList() {
    new HomePresenter().loadCities(URLHelper.getMapForCityList());
  }

  @Override
  public void initializeAllProcessRouter() {
    WideRouter.registerLocalRouter(BuildConfig.APPLICATION_ID, MainRouterConnectService.class);
  }

  @Override
  protected void initializeLogic() {
    registerApplicationLogic(BuildConfig.APPLICATION_ID, 999, MainApplicationLogic.class);
  }

  @Override
  public boolean needMultipleProcess() {
    return true;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    handler = new AppHandler();
    MobclickAgent.setDebugMode(false);
    MobclickAgent.setCheckDevice(false);
    MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    ConfigurationHelper.setBaseUrl("http://api.rental.example/");
    ConfigurationHelper.setModalLoadingColor(R.color.colorPrimary);
    ConfigurationHelper.enableScreenPortrait();
    HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
    // Connect and read timeouts are each 30000 ms, or 30 seconds.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
        .readTimeout(30000L, TimeUnit.MILLISECONDS)
        .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
        .hostnameVerifier(AppHostnameVerifier.getInstance())
        .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
    // The logging interceptor is added only when ConfigurationHelper reports that network
    // parameters should be shown.
    if (ConfigurationHelper.isShowNetworkParams()) {
      builder.addInterceptor(new HttpLoggingInterceptor());
    }
    OkHttpClient client = builder.build();
    ConfigurationHelper.setOkhttpClient(client);
    // Runs last, after the base URL and client have been set, and its result is not awaited here.
    requestCityList();
  }

  public static class AppHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      }
    }
  }
}
