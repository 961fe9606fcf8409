/*
 * Supplies a shared frame for its subclasses: onCreate inflates activity_base, which holds a title
 * bar with a home button and a row for menu buttons. The setContentView overrides put each
 * subclass layout inside rootLayout, so the frame is kept rather than replaced. Clicks on the home
 * button and on every button made by addMenu go through Listener to the abstract menuClick, with
 * id 0 for home and the caller's id for the others. Subclasses must call super.onCreate before
 * setContentView, addMenu or setHomeDrawable, because layout and imgBtn are only set in initView.
 */
package wsh.tool.smartnote;

import ace.utils.Utils;
import ace.widget.ARippleImageButton;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Describe the custom base activity to implements simple usage
 */
public abstract class BaseActivity extends Activity {
    /**
     * Container for subclass content; set in initView and used by all three setContentView
     * overrides.
     */
    private LinearLayout layout = null;
    private ImageButton imgBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Calls the Activity version directly, because this class's own setContentView adds into
        // layout, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        initView();
    }

    /**
     * init the action bar and the content layout
     */
    private void initView() {
        View actionBar = findViewById(R.id.activity_actionBar);
        if (Build.VERSION.SDK_INT >= 21) {
            // Elevation only exists from API 21, so the bar gets an 8dp shadow, converted to
            // pixels, on those versions. On older ones its padding is cleared instead.
            actionBar.setElevation(Utils.dpToPx(8, getResources()));
        } else {
            actionBar.setPadding(0, 0, 0, 0);
        }

        layout = (LinearLayout) findViewById(R.id.rootLayout);
        imgBtn = (ImageButton) findViewById(R.id.activity_home);
        // Home always reports id 0, so subclasses should give addMenu other ids to tell the
        // buttons apart.
        imgBtn.setOnClickListener(new Listener(0));
    }

    /** set the home image identify

     * @param id drawable id
     */
    public void setHomeDrawable(int id){
        imgBtn.setImageResource(id);
    }

    /** default 0 for home menu,add other menu from the first index */
    public abstract void menuClick(View v, int id);

    @Override
    public void setTitle(CharSequence title) {
        TextView tv = (TextView) findViewById(R.id.activity_title);
        tv.setText(title);
    }

    public ImageButton addMenu(int drawableRes, int id) {
        // This local shadows the field: buttons go into the action bar's button row, not into the
        // content container.
        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_layoutBtn);
        // Each menu button is 48dp wide and matches the parent's height.
        ViewGroup.LayoutParams params = new ActionBar.LayoutParams((int) Utils.dpToPx(48, getResources()),
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageButton btn;
        if (Build.VERSION.SDK_INT >= 21) {
            btn = new ImageButton(this);
            btn.setBackgroundResource(R.drawable.a_ripple_bg_overflow);
        } else {
            // Below API 21 the ripple drawable is not used; ARippleImageButton is used instead,
            // with a fully transparent background.
            btn = new ARippleImageButton(this);
            btn.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        btn.setLayoutParams(params);
        btn.setImageResource(drawableRes);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        // Ids are not checked for duplicates; two buttons sharing an id reach menuClick alike and
        // differ only by the View passed.
        btn.setOnClickListener(new Listener(id));
        layout.addView(btn);
        return btn;
    }


    @Override
    public void setContentView(int layoutResID) {
        ViewGroup.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating with a null root drops any layout_ attributes on the inflated root, which is
        // why MATCH_PARENT params are supplied when it is added.
        View v = getLayoutInflater().inflate(layoutResID, null);
        layout.addView(v, params);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(view, params);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        // The caller's params are used as given, with no MATCH_PARENT default.
        layout.addView(view, params);
    }

    private class Listener implements View.OnClickListener {
        private int id;

        public Listener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            menuClick(v, id);
        }
    }

    public void toast(String info){
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(info))
            Toast.makeText(this,info,Toast.LENGTH_SHORT).show();
    }

}
