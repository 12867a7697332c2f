/*
 * Serves as the base for the app's screens: onCreate registers the activity with AppManager,
 * removes the title bar and builds three dialogs, and onDestroy unregisters it. Subclasses fill in
 * the abstract hooks and get results through handler, which branches on msg.what. Success and
 * no-data results reach dataHandle unless they signal an expired login, which shows the re-login
 * dialog. A connection failure or any exception in the handler reaches dataHandle as null. Unknown
 * message types show the server-error dialog.
 */
package com.zalnolia.sdk.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.zalnolia.business.R;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.sdk.request.MessageType;
import com.zalnolia.sdk.util.RegistData;
import com.zalnolia.sdk.util.SharedPrefsUtil;

public abstract class BaseActivity extends FragmentActivity {

    private AlertDialog alertDialog;
    /**
     * Kept as a Builder rather than a dialog, so each show() call creates and shows a new
     * AlertDialog.
     */
    private AlertDialog.Builder unLoginDialog = null;
    /**
     * Created once in init, so every show() reuses the same dialog instance.
     */
    private AlertDialog infoDialog = null;
    private Integer info_flag = 1;
    /**
     * Constructed without a Looper while the activity is being created, so it posts to the main
     * thread's queue.
     */
    private Handler updateHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with AppManager.finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // requestWindowFeature must run before any content is added, so it happens here, before a
        // subclass calls setContentView after super.onCreate.
        hideTitleBar();
        // The dialogs must exist before handler can deliver a message, because every branch of
        // handler may show one.
        init();
    }

    /**
     * Calls update and then reschedules itself, so once posted it repeats every 5000 ms until
     * onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            update();

            // Scheduling after update returns means the 5000 ms gap runs from the end of each
            // update, not from its start.
            updateHandler.postDelayed(this, 1000 * 5);
        }
    };

    // ~~~ 逻辑处理 ~~~
    protected abstract void initViews();

    protected abstract void bindListener();

    protected abstract void sendRequest();

    protected abstract void bindData();

    protected void alertConnction() {
    }

    protected void update() {

        // inKeyguardRestrictedInputMode is true while the lock screen is up; the only effect is a
        // verbose log line naming which case held.
        KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (kgm.inKeyguardRestrictedInputMode()) {
            Log.v("---------------->", "1111111111111111111111111111");
        } else {
            Log.v("---------------->", "222222222222222222222222222222222");
        }
    }

    /**
     * Receives msg.obj for REQ_SUCCESS and REQ_NODATA. It receives null after a connection failure
     * or when handling throws, so implementations must accept null.
     */
    protected abstract void dataHandle(Object o);

    private void init() {
        // Positive button exits through exitSys; the negative button opens LoginActivity without
        // finishing this activity.
        unLoginDialog = new AlertDialog.Builder(this).setIcon(R.drawable.dialog_info).setTitle("系统提示").setMessage(
                "你登录的用户信息已过期，请重新登录或者退出系统！").setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                exitSys();
            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        infoDialog = new AlertDialog.Builder(this).setTitle("系统提示").setIcon(R.drawable.dialog_info).setPositiveButton(
                "退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Ends the process directly, skipping exitSys and the jump to the home
                        // screen.
                        System.exit(0);
                    }
                }).setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }).create();
        // The message is set after create() because the text comes from a string resource.
        infoDialog.setMessage(this.getString(R.string.request_server_error_msg));

        alertDialog = new AlertDialog.Builder(this).setTitle("系统提示").setIcon(R.drawable.dialog_info).setPositiveButton(
                "关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
    }

    public void exitSys() {
        // ECLAIR_MR1 is API level 7, so on level 7 or lower this method does nothing at all.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Brings up the launcher in a new task first, so the process is killed only after the
            // user has been sent home.
            startActivity(startMain);
            System.exit(0);

        }
    }

    private void hideTitleBar() {
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // *************************************************数据处理***************************************//
    protected Handler handler = new Handler() {

        // Runs on the main thread, so dataHandle and the dialogs are safe to touch UI.
        public void handleMessage(Message msg) {
            try {

                // Reset to 1 for every message; only REQ_CONNTECT_FAIL or an exception sets it to 0.
                info_flag = 1;
                switch (msg.what) {

                case MessageType.REQ_SUCCESS:

                    // A RegistData whose message marks the user as not logged in clears the stored
                    // isLogin flag and shows the dialog. There is no break here, so the message
                    // still goes on to dataHandle.
                    if (msg.obj instanceof RegistData) {
                        RegistData registData = (RegistData) msg.obj;
                        if ("未登录".equals(registData.getMsg())) {
                            SharedPrefsUtil.putStringValue(BaseActivity.this, "isLogin", "0");
                            unLoginDialog.show();
                        }
                    }
                    // The literal "unLogin" shows the dialog and skips dataHandle; any other
                    // object, including null, is passed on.
                    if (msg.obj != null && msg.obj.toString().equals("unLogin")) {
                        unLoginDialog.show();
                        break;
                    }
                    dataHandle(msg.obj);

                    break;
                // Same as REQ_SUCCESS without the RegistData check.
                case MessageType.REQ_NODATA:

                    if (msg.obj != null && msg.obj.toString().equals("unLogin")) {
                        unLoginDialog.show();
                        break;
                    }
                    dataHandle(msg.obj);

                    break;
                // REQ_CONNTECT_FAIL reports failure to the subclass as null data.
                case MessageType.REQ_CONNTECT_FAIL:
                    info_flag = 0;
                    dataHandle(null);
                    break;
                // Any other msg.what shows the server-error dialog and never calls dataHandle.
                default:
                    infoDialog.show();
                    break;
                }

            } catch (Exception e) {
                // Catches exceptions from dataHandle as well as from the dialogs. If
                // dataHandle(null) itself throws here, that exception propagates out of
                // handleMessage.
                info_flag = 0;
                dataHandle(null);
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending runnable post so the queue holds no reference to this destroyed
        // activity.
        updateHandler.removeCallbacks(runnable);
        AppManager.getAppManager().finishActivity(this);
    }
}
