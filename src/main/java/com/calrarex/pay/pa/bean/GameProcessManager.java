/*
 * Polls a server once a minute for the player's game-process state and turns each reply into
 * popups: a top banner, a perfect-account guide dialog and a warm-notice dialog. startProcess
 * schedules the poll on a single-thread scheduler that also runs the delayed popup tasks, which
 * then move to the UI thread through the Activity given to init. A poll is skipped while
 * dialogCount is above zero, and pause or stopProcess suspend polling through isRun without
 * cancelling the task. Dialog button events decide between dismissing, opening a certification
 * dialog or exiting the game. init must run before startProcess, because requests and dialogs use
 * mContext.
 */
package com.calrarex.pay.pa.bean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.pa.SdkCore;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dialog.PerfectAccountDialog;
import com.calrarex.pay.pa.dialog.PerfectWarmDialog;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.GameProcessResponse;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GameProcessManager {

    /**
     * The server's button events are expected to use these strings; the click handlers below
     * compare against the same literals directly.
     */
    public final static String EVENT_ACTION_CLOSE = "close";
    public final static String EVENT_ACTION_CRASH = "crash";
    public final static String EVENT_ACTION_PERFECT = "perfect";
    public final static String EVENT_ACTION_CERTIFICATION = "certification";

    private GameProcessManager() {
    }

    /**
     * Created lazily by getInstance and shared by every caller, so the counter, flag and scheduler
     * below are shared as well.
     */
    private static GameProcessManager instance;
    /**
     * Set only by init. runWithUiThread casts it to Activity, so it must be an Activity for any
     * popup to appear.
     */
    private Context mContext;

    /**
     * dialog 数量
     */
    private int dialogCount = 0;

    /**
     * Treats count as a delta, so positive values raise the total and negative values lower it;
     * the total is clamped at zero, e.g. 1 then -2 gives -1, which becomes 0.
     */
    public void setDialogCount(int count) {
        dialogCount += count;

        Log.d("setDialogCount", "dialogCount =" + dialogCount + "  count = " + count);
        if (dialogCount < 0) dialogCount = 0;
    }


    /**
     * volatile because pause and stopProcess can write it on one thread while the scheduler thread
     * reads it on each tick.
     */
    private volatile boolean isRun = true;

    /**
     * 20 * 60 * 1000 = 1,200,000 ms, i.e. 20 minutes.
     */
    private static final long TIME_DELAY = 20 * 60 * 1000;
    // 轮询的间隔时间
    private static final long SLEEP_TIME = 60 * 1000;
    // 创建周期性执行的线程池
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    // 当前的轮询任务
    private ScheduledFuture<?> poll;

    /**
     * The same single thread runs the polls and the popup delays, so any task given to it waits
     * until the task running on that thread finishes.
     */
    public ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    /**
     * The context is later used for the network type, the account lookup, dialog creation and
     * UI-thread posting.
     */
    public void init(Context context) {
        mContext = context;

    }

    public static GameProcessManager getInstance() {
        if (instance == null) {
            instance = new GameProcessManager();
        }
        return instance;
    }


    /**
     * Sets isRun and schedules a poll every SLEEP_TIME, with the first one SLEEP_TIME after the
     * call. The poll of an earlier call is cancelled, so one poll runs at a time.
     */
    public synchronized void startProcess() {
        //启动定时任务
        isRun = true;
        if (poll != null) {
            poll.cancel(false);
        }
        poll = scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Checked on every tick, so a paused manager still wakes each minute but sends
                // nothing.
                if (isRun) {
                    //轮训请求
                    getProcess();
                }
            }
        }, SLEEP_TIME, SLEEP_TIME, TimeUnit.MILLISECONDS);

    }

    // 停止轮询
    private void stopProcess() {
        // Only clears the flag. The repeating task stays scheduled and polls again once
        // pause(false) sets isRun, or startProcess replaces it.
        isRun = false;

    }

    /**
     * pause(true) suspends polling and pause(false) resumes it. Pausing does not cancel the
     * repeating task.
     */
    public void pause(boolean pause) {
        isRun = !pause;
    }


    /**
     * Sends one game-process request and returns true when no dialog is counted as open; otherwise
     * it returns false without a request, e.g. dialogCount 1 gives false. The reply is handled
     * later in the callback, not before the return.
     */
    private boolean getProcess() {
        if (dialogCount <= 0) {
            SdkBaseRequest request = new SdkBaseRequest();
            String wifiConnected = NetWorkUtils.getNetworkType(mContext, null);
            // The account data must be non-null here, because its uid and token are read without a
            // check.
            AccountBean accountData = AccountUtil.getInstance(mContext).getAccountData();
            request.setNetwork_type(wifiConnected);
            // Appending "" converts the uid to the String the request expects.
            request.setUid(accountData.getUid() + "");
            request.setToken(accountData.getToken());
            RPCClient.gameProcess(request, new HttpCallback() {
                @Override
                public void onSuccess(final Object targetObj) {
                    CommonResponse response = (CommonResponse) targetObj;
                    // Only a reply with error 0, non-null data and non-null info changes the
                    // screen; any other reply, and onFailed, leave it unchanged until the next
                    // tick.
                    if (response != null && response.getError() == 0) {
                        CommonResponseIn data = response.getData();
                        if (data != null) {
                            final GameProcessResponse info = (GameProcessResponse) data.getInfo();

                            if (info == null) {
                                return;
                            }

                            // The banner appears pop_window_time milliseconds later: the delay
                            // runs on the scheduler thread and the toast is then posted to the UI
                            // thread, with auto_close_seconds turned into milliseconds, e.g. 5
                            // becomes 5000.
                            final PrefectTopBannerGuide top_banner_guide = info.getTop_banner_guide();
                            if (top_banner_guide != null) {
                                scheduledExecutorService.schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        runWithUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PPayCenter.ToastAccount3(top_banner_guide.getTop_prompt_banner_text(),
                                                        top_banner_guide.getTop_prompt_banner_icon_text(),
                                                        top_banner_guide.getAuto_close_seconds() * 1000,
                                                        new DialogCallBackWrap() {
                                                            @Override
                                                            public void onRightClick() {
                                                                String top_prompt_banner_icon_text_event = top_banner_guide.getTop_prompt_banner_icon_text_event();

                                                                // Only "perfect" or "certification" opens the
                                                                // banner's own guide dialog; "crash" and any other
                                                                // event leave the icon click with no effect.
                                                                if (!"crash".equals(top_prompt_banner_icon_text_event) && ("perfect".equals(top_prompt_banner_icon_text_event) || "certification".equals(top_prompt_banner_icon_text_event))) {//完善实名
                                                                    showPopuDialog(top_banner_guide.getPerfect_guide(), null);
                                                                }
                                                            }
                                                        });
                                            }
                                        });

                                    }
                                }, top_banner_guide.getPop_window_time(), TimeUnit.MILLISECONDS);
                            }

                            final PrefectGuide perfect_guide = info.getPerfect_guide();
                            if (perfect_guide != null) {
                                // Overwrites the guide's uid with the current user's uid from
                                // PPayCenter before the dialog is built.
                                perfect_guide.setUid(PPayCenter.getUserInfo().getUid());
                                showPopuDialog(perfect_guide, null);
                            }

                            // showWarmInfo ignores a null pop_window, so no check is needed here.
                            final PerfectWarmInfo pop_window = info.getPop_window();
                            showWarmInfo(pop_window);
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Shows a guide dialog built from perfect_guide and attaches its button handlers after show.
     * callBack is notified after the close button's own handling, but before the main button's
     * handling.
     */
    private void showPopuDialog(final PrefectGuide perfect_guide, IDialogCallBack callBack) {

        final PerfectAccountDialog perfectAccountDialog = DialogUtils.createPerfectAccountDialog(mContext, perfect_guide);
        perfectAccountDialog.show();
        perfectAccountDialog.setCall(new DialogCallBackWrap() {
            @Override
            public void onLeftClick() {
                // On the close button, "crash" exits the game; any other event, including null,
                // only dismisses this dialog.
                String close_btn_event = perfect_guide.getClose_btn_event();
                if ("crash".equals(close_btn_event)) {
                    PPayCenter.exitGame(0);
                } else {
                    perfectAccountDialog.dismiss();
                }

                if (callBack != null) {
                    callBack.onLeftClick();
                }


            }

            @Override
            public void onRightClick() {
                String btn_event = perfect_guide.getBtn_event();
                if (callBack != null) {
                    callBack.onRightClick();
                }

                // With no welfare, "certification" opens the certification dialog on top and
                // leaves this one open, and any other non-crash event dismisses it. With welfare,
                // "close" only dismisses, and any other non-crash event dismisses and then opens
                // the certification dialog.
                if (perfect_guide.getWelfare() == null) {//实际实名流程
                    if ("crash".equals(btn_event)) {
                        PPayCenter.exitGame(0);
                    } else if ("certification".equals(btn_event)) {
                        showPopuDialog(perfect_guide.getCertification_config(), null);
                    } else {
                        perfectAccountDialog.dismiss();
                    }
                } else {
                    if ("crash".equals(btn_event)) {//退出游戏
                        PPayCenter.exitGame(0);
                    } else if ("close".equals(btn_event)) {
                        perfectAccountDialog.dismiss();
                    } else {//弹实名流程
                        perfectAccountDialog.dismiss();

                        // With no certification config, the flow ends with this dialog closed.
                        if (perfect_guide.getCertification_config() != null)
                            showPopuDialog(perfect_guide.getCertification_config(), null);

                    }
                }

            }
        });
    }

    /**
     * Does nothing for a null pop_window. Otherwise the dialog is built on the scheduler thread
     * with no delay and then posted to the UI thread, so it waits for whatever task that thread is
     * running.
     */
    private void showWarmInfo(final PerfectWarmInfo pop_window) {
        if (pop_window != null) {
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {

                    runWithUiThread(new Runnable() {
                        @Override
                        public void run() {

                            final PerfectWarmDialog perfectWarmDialog = DialogUtils.createPerfectWarmDialog(mContext, pop_window);
                            perfectWarmDialog.setCallBack(new DialogCallBackWrap() {
                                @Override
                                public void onLeftClick() {
                                    String button_event = pop_window.getClose_btn_event();
                                    if ("crash".equals(button_event)) {//退出游戏
                                        // Reports the trial timeout before exiting; the main
                                        // button does the same on "crash".
                                        SdkCore.GameTrialProcessImpl.onTrialTimeout();
                                        PPayCenter.exitGame(0);

                                    } else {
                                        perfectWarmDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onRightClick() {
                                    // This handler does not stop after "crash": "certification" or
                                    // "perfect" opens the certification dialog over the warm
                                    // dialog, and dismiss runs after the event checks for every
                                    // event.
                                    String button_event = pop_window.getButton_event();
                                    if ("crash".equals(button_event)) {//退出游戏
                                        SdkCore.GameTrialProcessImpl.onTrialTimeout();
                                        PPayCenter.exitGame(0);

                                    }

                                    if ("certification".equals(button_event) || "perfect".equals(button_event)) {
                                        showPopuDialog(pop_window.getCertification_config(), null);
                                    }
                                    perfectWarmDialog.dismiss();

                                }
                            });

                            perfectWarmDialog.show();
                        }
                    });

                }
            }, 0, TimeUnit.MILLISECONDS);
        }
    }


    /**
     * Day of the month for the current date in the default time zone, 1 to 31.
     */
    private int getDay() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * Calendar.MONTH counts from zero, so the +1 gives 1 to 12, e.g. March reads 2 and returns 3.
     */
    private int getMon() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1;
    }


    /**
     * A null context makes the cast yield null and the runnable is dropped. A context that is not
     * an Activity throws ClassCastException at the cast.
     */
    private void runWithUiThread(Runnable runnable) {
        Activity mActivity = (Activity) mContext;
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(runnable);

    }

    /**
     * Runs runnable once, time milliseconds from now, on the same single thread as the polls, so a
     * long task delays the next poll tick.
     */
    public void schedule(Runnable runnable, int time) {
        scheduledExecutorService.schedule(runnable, time, TimeUnit.MILLISECONDS);
    }
}
