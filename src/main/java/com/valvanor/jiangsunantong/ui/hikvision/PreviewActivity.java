/*
 * Plays a live camera stream on a texture view and turns touch gestures into pan, tilt and zoom
 * requests. The stream address comes from JSON stored in preferences, and the camera channel comes
 * from the launching intent. Playback starts when the surface becomes available, again on resume
 * if the surface survived a pause, or from the start button after a failure. player.start runs on
 * a background thread, and the player's status callbacks are posted back to the UI thread. The
 * status field gates the flow: a start needs IDLE or STOPPING, and the pause path stops only a
 * stream in SUCCESS.
 */
package com.valvanor.jiangsunantong.ui.hikvision;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hatomplayer.DefaultHatomPlayer;
import com.hikvision.hatomplayer.HatomPlayer;
import com.hikvision.hatomplayer.PlayCallback;
import com.hikvision.hatomplayer.PlayConfig;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.LiveIscInfo;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.widget.CustomTextureView;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.text.MessageFormat;

import okhttp3.Response;

import timber.log.Timber;

public class PreviewActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    protected CustomTextureView textureView;

    protected Button startButton;

    protected ProgressBar progressBar;

    protected TextView resultHintText;

    private HatomPlayer player;

    private StopThread stopThread;

    /**
     * Stream address handed to the player once in initView; it stays null when no stored info or
     * data exists, and isRtspUri then keeps the start button from starting playback.
     */
    private String mUri;

    /**
     * Read by onClick, onSurfaceTextureAvailable and onSurfaceTextureDestroyed to decide whether
     * to start or stop, so every transition below must keep it in step with the player.
     */
    private PlayerStatus status = PlayerStatus.IDLE;

    private RelativeLayout contentLayout;

    LiveIscInfo liveIscInfo;

    /**
     * Last direction code sent; it is kept between gestures, so a direction with no matching case
     * resends the previous value, which is 0 before any swipe.
     */
    private int direction = 0;

    /**
     * When absent from the intent, sendControlCommand sends nothing, so gestures have no effect.
     */
    private String channelId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_preview);

        String liveIsc = PrefUtil.getString("LiveIscInfo", "");
        // liveIscInfo may come back null, which the next check guards before mUri is read from it.
        liveIscInfo = GsonUtil.fromJson(liveIsc,LiveIscInfo.class);
        if (this.getIntent() != null) {
            channelId = getIntent().getStringExtra("channelId");
        }
        if (liveIscInfo != null && liveIscInfo.data !=null) {
            mUri = liveIscInfo.data;
        }
        initView();
    }

    private void initView() {
        textureView = (CustomTextureView) findViewById(R.id.texture_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        resultHintText = (TextView) findViewById(R.id.result_hint_text);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.getLeftTv().setText("返回");

        // Registering here makes onSurfaceTextureAvailable fire once the surface exists, which is
        // the normal first trigger for playback.
        textureView.setSurfaceTextureListener(this);
        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(this);

        textureView.setOnDirectionListener(directionListener);
        textureView.setOnZoomListener(zoomListener);
        textureView.setOnSingleTouchListener(mOnSingleTouchListener);

        contentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                toggleTitleBar();
            }
        });

        // The player and its data source are set up once per activity, before any surface callback
        // can call startRealPlay.
        stopThread = new StopThread();
        player=new DefaultHatomPlayer();
        PlayConfig playConfig = new PlayConfig();
        playConfig.hardDecode = true;
        playConfig.privateData = true;
        player.setPlayConfig(playConfig);
        player.setDataSource(mUri, null);
        // The callback is annotated as arriving on a worker thread, so it is forwarded to
        // onPlayerStatusOld, which moves the work onto the UI thread.
        player.setPlayStatusCallback(new PlayCallback.PlayStatusCallback() {
            @Override
            public void onPlayerStatus(PlayCallback.Status status, String message) {
                onPlayerStatusOld(status, message);
            }
        });
    }

    private TitleBar mTitleBar;

    private void toggleTitleBar() {
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the bar's layout space, so the video area is not
            // re-laid out on each toggle.
            mTitleBar.setVisibility(View.INVISIBLE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            // Taps are ignored while playing. isRtspUri only requires "rtsp" somewhere in mUri,
            // and the button is hidden before starting so it can't be pressed again during
            // LOADING.
            if (status != PlayerStatus.SUCCESS) {
                if (isRtspUri()) {
                    startButton.setVisibility(View.GONE);
                    startRealPlay(textureView.getSurfaceTexture());
                }
            }
        }
    }

    CustomTextureView.OnSingleTouchListener mOnSingleTouchListener = new CustomTextureView.OnSingleTouchListener() {

        @Override
        public void onTouch() {
            toggleTitleBar();
        }
    };

    CustomTextureView.OnZoomListener zoomListener = new CustomTextureView.OnZoomListener() {
        @Override
        public void onZoomChange(boolean isAdd) {
            Timber.i("onZoomChange: " + isAdd);
            // A zoom-in gesture sends "13", any other zoom change sends "14", both as the PTZ
            // command string.
            if (isAdd) {
                sendControlCommand("13");
            } else {
                sendControlCommand("14");
            }
        }
    };
    CustomTextureView.OnDirectionListener directionListener = new CustomTextureView.OnDirectionListener() {
        @Override
        public void onDirectionChange(CustomTextureView.Direction changedDirection) {
            // Diagonal swipes fold into their vertical part: UpLeft and UpRight send 3 like Up,
            // and DownLeft and DownRight send 7 like Down; for example, an UpRight swipe sends
            // "3".
            switch (changedDirection) {
                case Left:
                    Log.e("login", "Left");
                    direction = 5;
                    break;

                case Right:
                    Log.e("login", "Right");
                    direction = 1;
                    break;

                case Up:
                    Log.e("login", "Up");
                    direction = 3;
                    break;

                case Down:
                    Log.e("login", "Down");
                    direction = 7;
                    break;
                case UpLeft:
                    Log.e("login", "UpLeft");
                    direction = 3;
                    break;
                case UpRight:
                    Log.e("login", "UpRigth");
                    direction = 3;
                    break;

                case DownLeft:
                    Log.e("login", "DownLeft");
                    direction = 7;
                    break;
                case DownRight:
                    Log.e("login", "DownRight");
                    direction = 7;
                    break;
                default:
                    break;
            }
            // Sent after every event, including the default case, which repeats the previous code.
            sendControlCommand(String.valueOf(direction));
        }
    };

    private void sendControlCommand(String direction) {
        if (channelId != null) {
            // Both callbacks are empty, so a PTZ request's result and any HttpError are dropped
            // and a gesture gives no visible feedback.
            CCPlusAPI.getInstance().controlPtz(new Callback<String>() {
                @Override
                public void success(String s, Response response) {

                }

                @Override
                public void failure(HttpError httpError) {

                }
            }, direction, channelId);
        }
    }

    private static final String TAG = "login";

    private boolean firstLaunch = true;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume:" + textureView.isAvailable());
        // When the surface survived a pause the system does not report it as available again, so
        // the handler is called by hand; its status check stops a second start while LOADING or
        // SUCCESS.
        if (textureView.isAvailable()) {
            Log.e(TAG, "onResume: onSurfaceTextureAvailable");
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
        firstLaunch = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: onPause");
        // Reuses the surface-destroyed handler, which stops only a stream in SUCCESS and leaves it
        // in STOPPING, so the next onResume restarts playback.
        if (textureView.isAvailable()) {
            Log.e(TAG, "onPause: onSurfaceTextureDestroyed");
            onSurfaceTextureDestroyed(textureView.getSurfaceTexture());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: onDestroy");
        // Resets status and UI, then stops the player on the UI thread, since run() executes the
        // stop body directly.
        status = PlayerStatus.IDLE;
        progressBar.setVisibility(View.GONE);
        resultHintText.setVisibility(View.VISIBLE);
        resultHintText.setText("");
        Log.e(TAG, "onDestroy:  mPlayer.stopPlay");
        if (stopThread != null) {
            stopThread.run();
        }
    }

    private void startRealPlay(final SurfaceTexture aSurfaceTexture) {
        // LOADING keeps onSurfaceTextureAvailable from starting a second time until a status
        // callback changes it.
        status = PlayerStatus.LOADING;
        progressBar.setVisibility(View.VISIBLE);
        resultHintText.setVisibility(View.GONE);
        player.setSurfaceTexture(textureView.getSurfaceTexture());
        Log.e(TAG, "startRealPlay");
        // player.start is moved off the UI thread; its result arrives only through the status
        // callback.
        new Thread(() -> startPlayer()).start();
    }

    private void startPlayer() {
        player.start();
    }

    /**
     * 接收播放状态回调
     *
     * @param status 状态
     */
    @WorkerThread
    public void onPlayerStatusOld(@NonNull final PlayCallback.Status status, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress bar and start button are hidden for every status; the cases below show
                // again only what each status needs.
                progressBar.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);

                switch (status) {
                    case SUCCESS:
                        PreviewActivity.this.status = PlayerStatus.SUCCESS;
                        resultHintText.setVisibility(View.GONE);
                        textureView.setKeepScreenOn(true);
                        break;
                    // Showing the start button again lets the user retry, because onClick accepts
                    // any status other than SUCCESS.
                    case FAILED:
                        PreviewActivity.this.status = PlayerStatus.FAILED;
                        startButton.setVisibility(View.VISIBLE);
                        resultHintText.setVisibility(View.VISIBLE);
                        resultHintText.setText(MessageFormat.format("预览失败，错误码：{0}", message));
                        break;
                    case EXCEPTION:
                        // The player is stopped synchronously. The status is then set to IDLE in
                        // this same run, so a later surface-available call, for example after
                        // resume, restarts playback, while the start button stays hidden.
                        PreviewActivity.this.status = PlayerStatus.EXCEPTION;
                        if (stopThread != null) {
                            stopThread.run();
                        }
                        resultHintText.setVisibility(View.VISIBLE);
                        resultHintText.setText(MessageFormat.format("取流发生异常，错误码：{0}", message));

                        PreviewActivity.this.status = PlayerStatus.IDLE;
                        progressBar.setVisibility(View.GONE);
                        resultHintText.setVisibility(View.VISIBLE);
                        break;
                    // Other statuses only leave the progress bar and start button hidden.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // STOPPING follows a pause and IDLE covers first launch or a handled exception; FAILED
        // waits for the button, and LOADING or SUCCESS would start twice.
        if (status == PlayerStatus.STOPPING || status == PlayerStatus.IDLE) {
            startRealPlay(textureView.getSurfaceTexture());
            Log.d(TAG, "onSurfaceTextureAvailable: startRealPlay");

        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Only a playing stream is stopped; moving to STOPPING lets the next surface-available
        // call restart. Returning false leaves releasing the SurfaceTexture to the caller under
        // the TextureView contract.
        if (status == PlayerStatus.SUCCESS) {
            status = PlayerStatus.STOPPING;
            if (stopThread != null) {
                stopThread.run();
            }
            Log.d(TAG, "onSurfaceTextureDestroyed: stopPlay");

        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * 检查播放链接是否符合规则
     */
    private boolean isRtspUri() {
        if (TextUtils.isEmpty(mUri)) {
            return false;
        }
        if (!mUri.contains("rtsp")) {
            return false;
        }
        return true;
    }

    /**
     * Every caller invokes run() rather than start(), so the stop runs on the caller's thread; it
     * stops the shared player when one exists.
     */
    private class StopThread extends Thread {
        public StopThread() {

        }

        @Override
        public void run() {
            if (player != null) {
                player.stop();
            }

        }
    }
}
