package com.zallanor.edu.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zallanor.edu.home.ActAd;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.WeakHandler;
import com.zallanor.edu.utils.swipbackutils.SwipeBackLayout;
import com.zallanor.edu.views.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's activities. onCreate shows getLayoutId() inside a swipe-back frame, binds the
 * views with ButterKnife, makes a main-looper handler (handleUIMessage) and a handler on its own
 * background thread (handleBackgroundMessage), then calls initialize(). onDestroy cancels the
 * requests sent with getRequestTag() and stops the background thread.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The default bus; registering and unregistering are left to subclasses.
     */
    protected EventBus eventBus = EventBus.getDefault();

    protected WeakHandler<BaseActivity> mUIHandler;
    protected WeakHandler<BaseActivity> mBackgroundHandler;
    private HandlerThread backgroundThread;
    private Unbinder unbinder;
    private SwipeBackLayout swipeBackLayout;
    private boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
        // Inflated against swipeBackLayout for its layout params but not attached, so addView
        // attaches it exactly once.
        swipeBackLayout.addView(getLayoutInflater().inflate(getLayoutId(), swipeBackLayout, false));
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public boolean onSwipeBack() {
                finish();
                return true;
            }
        });
        setContentView(swipeBackLayout);
        // Bound after setContentView, since ButterKnife looks the views up in the content already
        // set.
        unbinder = ButterKnife.bind(this);
        mUIHandler = new WeakHandler<BaseActivity>(Looper.getMainLooper(), this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleUIMessage(msg);
                return true;
            }
        });
        // One background thread per activity instance, named after the subclass; it is quit in
        // onDestroy.
        backgroundThread = new HandlerThread(getClass().getSimpleName() + "-background", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        mBackgroundHandler = new WeakHandler<BaseActivity>(backgroundThread.getLooper(), this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleBackgroundMessage(msg);
                return true;
            }
        });
        // Runs after both handlers exist, so initialize may post to either.
        initialize();
        // Read after initialize, which may turn swiping off; subclasses may also override.
        swipeBackLayout.setSwipeBackEnabled(isSwipeBackEnabled());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(getRequestTag());
        // A null token removes every pending callback and message.
        mUIHandler.removeCallbacksAndMessages(null);
        mBackgroundHandler.removeCallbacksAndMessages(null);
        // quit stops the looper and drops whatever is still queued, so nothing runs on it after
        // this.
        backgroundThread.quit();
        // Unbind is single-use; clearing the field keeps a second pass from calling it again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutId();

    /** Sets the screen up; runs at the end of onCreate, after the views are bound. */
    protected abstract void initialize();

    /** Messages sent to mUIHandler, on the main thread. */
    protected abstract void handleUIMessage(Message msg);

    /** Messages sent to mBackgroundHandler, on this activity's background thread. */
    protected abstract void handleBackgroundMessage(Message msg);

    /** Tag of this screen's HTTP requests; they are cancelled in onDestroy. */
    protected abstract Object getRequestTag();

    /** Whether a drag from the left edge closes this screen. */
    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
        // Null before onCreate; the stored value is then applied at the end of onCreate.
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeBackEnabled(isSwipeBackEnabled());
        }
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /** The bundle, if any, becomes the intent's extras. */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    /**
     * Opens url in ActAd. from goes to ActAd's "from" extra: 1 makes its back open MainActivity1,
     * 2 just closes it.
     */
    public void openWebPage(String url, int from) {
        // A null or empty url opens nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ActAd.class);
        intent.putExtra("webviewurl", url);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    public void showLoadingDialog(String message) {
        LoadingDialog.showLoading(this, message);
    }

    public void dismissLoadingDialog() {
        LoadingDialog.stopLoading();
    }

    public void showToast(String text) {
        // The application context lets the toast outlive this activity.
        ToastUtils.showToast(getApplicationContext(), text);
    }
}
