/*
 * start() opens the screen from the application context, which is why it adds
 * FLAG_ACTIVITY_NEW_TASK. onCreate then shows a dialog that back and outside taps cannot dismiss.
 * Its one button logs out through CCApplicationDelegate and relaunches the package's launch intent
 * in a cleared task, so no earlier screen stays behind.
 */
package com.valvanor.jiangsunantong.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;

/**
 * Tells the user, over whatever screen is in front, that the login has expired. Logging in again
 * forgets the login and starts the app anew, from its intro.
 */
public class DialogActivity extends AppCompatActivity {

    public static void start() {
        Intent intent = new Intent(CCApplicationDelegate.getAppContext(), DialogActivity.class);
        // Starting an activity from a context that is not an activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CCApplicationDelegate.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_expired_title)
                .setMessage(R.string.login_expired_message)
                .setCancelable(false)
                .setPositiveButton(R.string.login_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CCApplicationDelegate.getInstance().loginOut(DialogActivity.this);
                        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        // CLEAR_TASK together with NEW_TASK removes the screens of the task before
                        // the launch screen starts.
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(launch);
                        finish();
                    }
                }).show();
    }
}
