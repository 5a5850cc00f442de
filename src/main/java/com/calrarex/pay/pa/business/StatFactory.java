/*
 * Static tracking helpers, each of which forwards one fixed StatActEvent to
 * RPCClient.statisticAct, so a caller records a user action or an ad impression with a single
 * call. The plain helpers send only the event. The ad helpers also send the ad id and a placement
 * tag, so one pair of events, ad_show and ad_click, is told apart by placement rather than by
 * event type. None of the methods keep state, and no call order is needed.
 */
package com.calrarex.pay.pa.business;

import android.content.Context;

import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.http.RPCClient;

public class StatFactory {

    /**
     * 点击“设置”跳转权限设置页面的点击量 埋点统计
     * @param context
     */
    public static void goSetting(Context context){

        RPCClient.statisticAct(context, StatActEvent.div_permissionsetting_click);
    }

    /**
     *  强制提示的》弹框 曝光次数
     * @param context
     */
    public static void mandatoryMsgShow(Context context){

        RPCClient.statisticAct(context, StatActEvent.forcemsg_pop);
    }

    /**
     * 强制提示》点击“去看看”次数
     * @param context
     */
    public static void clickMandatoryMsgToSee(Context context){

        RPCClient.statisticAct(context, StatActEvent.forcemsg_read_click);
    }
    public static void clickExclusiveGift(Context context){

        RPCClient.statisticAct(context, StatActEvent.package_show);
    }

    public static void clickExlusiveGiftGetIt(Context context){

        RPCClient.statisticAct(context, StatActEvent.package_codeget_succ);
    }

    public static void clickFastGameIcon(Context context){

        RPCClient.statisticAct(context, StatActEvent.login_gostart_click);
    }
    public static void clickMobileIcon(Context context){

        RPCClient.statisticAct(context, StatActEvent.login_mobilelogin_click);
    }
    public static void clickPapaIcon(Context context){

        RPCClient.statisticAct(context, StatActEvent.login_papaaccount_login);
    }
    public static void clickGetVerifyCodeIcon(Context context){

        RPCClient.statisticAct(context, StatActEvent.mobilelogin_code_click);
    }

    public static void clickEnterGameForMobile(Context context){

        RPCClient.statisticAct(context, StatActEvent.mobilelogin_codeconfirm_click);

    }
    public static void clickEnterGameForMobileInitPass(Context context){

        RPCClient.statisticAct(context, StatActEvent.mobilelogin_pwdconfirm_click);
    }

    /**
     * 展示渠道的公告信息
     * @param context
     */
    public static void showMsg(Context context,int adId){

        // The tag "msg" marks the channel notice placement, and the show and click helpers send
        // the same id and tag so the two counts can be paired for one ad.
        RPCClient.statisticAct(context, StatActEvent.ad_show,adId,"msg");
    }
    public static void clickMsg(Context context,int adId){

        RPCClient.statisticAct(context, StatActEvent.ad_click,adId,"msg");
    }

    public static void showLoginBigImag(Context context,int adId){

        // Same ad_show and ad_click pair as the notice, tagged "bigphoto" instead.
        RPCClient.statisticAct(context, StatActEvent.ad_show,adId,"bigphoto");
    }

    public static void clickLoginBigImag(Context context,int adId){

        RPCClient.statisticAct(context, StatActEvent.ad_click,adId,"bigphoto");
    }

    public static void showbbs(Context context,int adId){

        RPCClient.statisticAct(context, StatActEvent.ad_show,adId,"bbs");
    }

    public static void clickbbs(Context context,int adId){

        RPCClient.statisticAct(context, StatActEvent.ad_click,adId,"bbs");
    }

    public static void showpaytop(Context context,int adId){

        // Tagged "paytop"; a new placement needs its own tag string so that its counts stay
        // separate from the others.
        RPCClient.statisticAct(context, StatActEvent.ad_show,adId,"paytop");
    }

    public static void clickpaytop(Context context,int adId){

        RPCClient.statisticAct(context, StatActEvent.ad_click,adId,"paytop");
    }

    public static void installApp(Context context,int adId){

        // Sends the installPapa event with the ad id and an empty placement tag.
        RPCClient.statisticAct(context, StatActEvent.installPapa,adId,"");
    }

    public static void sendCommentPoint(Context context, StatActEvent statActEvent, int adIds){
        // Appending to the empty string turns the id into its decimal text, so 42 becomes "42".
        // That String selects the three-argument statisticAct overload rather than the one taking
        // an int and a tag.
        RPCClient.statisticAct(context, statActEvent,adIds+"");
    }
    public static void sendCommentPoint(Context context, StatActEvent statActEvent){
        // Sends the event alone, for callers that have no ad id to attach.
        RPCClient.statisticAct(context, statActEvent);
    }



}
