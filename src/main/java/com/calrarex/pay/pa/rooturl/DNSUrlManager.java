/*
 * Resolves the host that serves the SDK configuration and loads that configuration into
 * resourceURL and several RPCClient URL fields. init first resolves a host with loadUrlFromTencent
 * and fetches the JSON from it with loadSdkResourceUrl. If either step fails it tries
 * loadUrlFromAli, which signs a request and tries each returned address in turn. As a last resort
 * it uses the manifest-configured resource host or SIMPLE_URL. The static ipAddress field carries
 * the chosen host from each resolver to loadSdkResourceUrl, so a resolver step must run before
 * each fetch.
 */
package com.calrarex.pay.pa.rooturl;

import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DNSUrlManager {

    /**
     * Null until init runs; afterwards set by loadSdkResourceUrl or by the fallback branch of
     * init.
     */
    private String resourceURL; // 统一资源路径

    public String getResourceURL() {
        return resourceURL;
    }

    private static final String key = "YOUR_TENCENT_DNS_KEY"; // 腾讯 key
    private static String id = "YOUR_TENCENT_DNS_ID";// 腾讯 id
    private static final String SIMPLE_URL = "sdk-resource.vendor.example";
    /**
     * Host used by loadSdkResourceUrl; each resolver step overwrites it, so it holds whatever the
     * last step left.
     */
    private static String ipAddress;
    // 清单 meta-data 设置（host 或 host:port），替换下面的固定地址，例如指向本机的服务；未配置时用原地址
    public static final String META_TENCENT_DNS = "PA_DNS_TENCENT_HOST";
    public static final String META_ALIYUN_DNS = "PA_DNS_ALIYUN_HOST";
    public static final String META_RESOURCE_HOST = "PA_SDK_RESOURCE_HOST";

    private static DNSUrlManager rootUrlManage;

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static DNSUrlManager getInstance() {
        if (rootUrlManage == null) {
            rootUrlManage = new DNSUrlManager();
        }
        return rootUrlManage;
    }

    private DNSUrlManager(){
    }

    /**
     *网络解析域名
     *
     * 1.通过腾讯
     * 2.不通阿里
     */
    public void init(){
        // A resolved host is not enough: the configuration fetch from that host must also succeed
        // before the second resolver is skipped.
        boolean loaded = loadUrlFromTencent();
        if(loaded){
            loaded = loadSdkResourceUrl();
        }
        if(!loaded){
            loaded = loadUrlFromAli();
        }
        if(!loaded){
            // Last resort: the host comes from META_RESOURCE_HOST, or SIMPLE_URL when that entry
            // is absent. loadSdkResourceUrl then replaces resourceURL with the response value or
            // the RPCClient default.
            resourceURL = SIMPLE_URL;
            ipAddress = MetaUtils.getMetaString(PPayCenter.getContext(), META_RESOURCE_HOST, SIMPLE_URL);
            loadSdkResourceUrl();
        }
    }


    /**
     * 通过阿里域名解析
     * @return
     */
    private boolean loadUrlFromAli() {
        // Expiry stamp of current epoch seconds plus 1000, passed both in the query and to the
        // signature; for example, at 5000 s t is 6000.
        Long t = (System.currentTimeMillis() / 1000) + 1000;
        String url = "http://" + MetaUtils.getMetaString(PPayCenter.getContext(), META_ALIYUN_DNS, "203.107.1.33") + "/YOUR_ALIYUN_ACCOUNT_ID/sign_d?host=" + SIMPLE_URL + "&t=" + t + "&s=" + Util.signAliYun(SIMPLE_URL, t);
        String json = HttpUtil.doGet(url);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("ips");
            // Addresses are tried in list order, and the first one whose configuration fetch
            // succeeds ends the search; otherwise ipAddress keeps the last one tried. An empty
            // list, a missing ips key or unparsable text returns false.
            for (int i = 0; i < array.length(); i++) {
                ipAddress = array.getString(i);
                boolean responseUrl = loadSdkResourceUrl();
                if (responseUrl) {
                    return true;
                }
            }
        } catch (JSONException e) {

        }
        return false;
    }

    /**
     * 从当前 ipAddress 拉取 SDK 配置
     */
    private boolean loadSdkResourceUrl() {
        StringBuilder requestUrl = new StringBuilder();
        // Debug builds fetch the pre-release JSON and show a toast on the UI thread when an
        // activity is available. The millisecond timestamp makes each request URL different.
        if(RPCClient.isDebug){
            requestUrl.append("http://").append(ipAddress).append("/ql_android_sdk_pre.json")
                      .append("?t=").append(System.currentTimeMillis()).append("&deviceId=").append(PPayCenter.getImei()).append("&version=")
                      .append(RPCClient.VERSIONCODE);

            try {
                if(PPayCenter.getActivity() != null){
                    PPayCenter.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 给出用户提示
                                ToastUtils.getInstance(PPayCenter.getContext()).showToastSystem("这是预览版本");
                            }
                        });
                    }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            requestUrl.append("http://").append(ipAddress).append("/ql_android_sdk.json")
                    .append("?t=").append(System.currentTimeMillis()).append("&deviceId=").append(PPayCenter.getImei()).append("&version=")
                    .append(RPCClient.VERSIONCODE);
        }
        String json = HttpUtil.doGet(requestUrl.toString());
        if(StringUtils.isNotEmpty(json)){
            try {
                // All four keys are required. A missing key throws and resets resourceURL to the
                // RPCClient default, but RPCClient fields set before that key keep their new
                // values.
                JSONObject jobj = new JSONObject(json);
                resourceURL = jobj.getString("resourceURL");
                RPCClient.SDK_UC_API_URL = jobj.getString("ucApiURL");
                RPCClient.SDK_USER_API_URL = jobj.getString("userApiURL");
                RPCClient.SDK_UC_WEB_URL = jobj.getString("ucWebURL");
            }catch (JSONException e){
                resourceURL = RPCClient.SDKROOTREQUEST;
            }
        }else{
            resourceURL = RPCClient.SDKROOTREQUEST;
        }

        // Success means only that resourceURL is non-empty, so a non-empty RPCClient default also
        // counts as success.
        return !StringUtils.isEmpty(resourceURL);
    }


    /**
     * 通过腾讯域名解析
     * @return
     */
    public static boolean loadUrlFromTencent() {
        StringBuilder urlBuilder = new StringBuilder();
        // dn carries SIMPLE_URL encoded with key, and the reply is decoded with the same key.
        urlBuilder.append("http://").append(MetaUtils.getMetaString(PPayCenter.getContext(), META_TENCENT_DNS, "119.29.29.29")).append("/d?").append("dn=")
                .append(Util.encoding(key, SIMPLE_URL))
                .append("&id=")
                .append(id)
                .append("&ttl=")
                .append(1);

        String response = HttpUtil.doGet(urlBuilder.toString());

        if(StringUtils.isEmpty(response)){
            return false;
        }
        String decode = Util.decode(key, response);

        // Keeps the decoded text before its last comma; for example, "A,B,C" gives "A,B".
        ipAddress = decode.substring(0, decode.lastIndexOf(","));

        return !StringUtils.isEmpty(ipAddress);
    }

}
