/*
 * Shared setup and teardown for the app's screens. onCreate stores the activity as context,
 * creates a LoadingDialog, makes sure the global ImageLoader is initialised, and then registers
 * with UiObserverManager and App. onDestroy undoes both registrations before the framework's own
 * teardown runs. Subclasses choose their commands by overriding monitorEvents() and handle results
 * in onEvent(...). The remaining methods are small helpers for toasts, the loading dialog,
 * starting screens and hiding the keyboard.
 */
package com.obtenix.zyj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.net.IUiObserver;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.view.LoadingDialog;

/**
 * Base of the app's screens: listens for the logic events named by monitorEvents() and keeps the
 * activity in App's list so App.exit() can close it.
 */
public class BaseActivity extends AppCompatActivity implements IUiObserver {
    /**
     * The same object as this. It stays null until onCreate has run.
     */
    protected Context context;
    protected LoadingDialog loadingDialog;
    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loadingDialog = new LoadingDialog(this);
        imageLoader = ImageLoader.getInstance();
        // App does not set the loader up, so the first screen does.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // monitorEvents() is called here, inside a subclass's super.onCreate call. An override
        // therefore must not rely on fields the subclass sets after that call. The list of
        // commands is requested only once, at this point.
        UiObserverManager.getInstance().register(this, monitorEvents());
        App.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate, in the same order, before super.onDestroy()
        // runs.
        UiObserverManager.getInstance().unregister(this);
        App.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /**
     * The default returns an empty array, so a plain BaseActivity registers for no commands.
     * Subclasses return the command names they want passed to onEvent.
     */
    public String[] monitorEvents() {
        return new String[0];
    }

    /**
     * Does nothing here. A subclass that lists commands in monitorEvents() overrides this method
     * to react to them.
     */
    @Override
    public void onEvent(String cmd, boolean status, String errorMsg, Object[] objs) {
    }

    public void showToastShrot(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // Places the toast in the centre of the screen instead of at the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showLodingDialog(String message) {
        // The message is set before show(), so the dialog appears with the new text.
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Resolves the string resource first and then reuses the String overload.
     */
    public void showLodingDialog(int resId) {
        showLodingDialog(getString(resId));
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivityWithData(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // The bundle's entries become the intent's extras. requestCode is returned to this
        // activity's onActivityResult when the started screen finishes.
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void hideKeyboard(EditText editText) {
        // Uses the EditText's window token, so this only works while that view is attached to a
        // window. Passing flag 0 hides the keyboard however it was opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The title bars draw their own colour; the status bar keeps the theme's.
     */
    public void configSystemBar() {
    }
}
