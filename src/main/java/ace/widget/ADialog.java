/*
 * A Dialog with no system title and a transparent window, built from a fixed layout that holds a
 * title view, a content container and a bottom row with one default button. init runs in every
 * constructor, because every other method uses the views it looks up. The setContentView overrides
 * add the caller's views to the content container instead of replacing the whole layout. setTitle
 * writes to the layout's title view. The button methods either change the default button or add
 * more buttons styled like it. show sets the window to 90% of the screen width once the window
 * exists.
 */
package ace.widget;

import ace.utils.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import wsh.tool.smartnote.R;

public class ADialog extends Dialog {
	public static final String TAG="ADialog";
	
	private Context context=null;
	private TextView tv_title=null;
	private LinearLayout layout_content=null;
	private LinearLayout layout_bottom=null;
	private Button btn=null;
	private int screenWidth=0;
	
	public ADialog(Context context) {
		super(context);
		this.context=context;
		this.init();
	}

	public ADialog(Context context, int style) {
		super(context, style);
		this.context=context;
		this.init();
	}

	protected ADialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
		this.init();
	}

	private void init(){
		// The title feature is requested before any content is set, since the window expects it
		// first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setCanceledOnTouchOutside(false);
		super.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		screenWidth=context.getResources().getDisplayMetrics().widthPixels;
		View v = LayoutInflater.from(context).inflate(R.layout.a_dialog, null);
		// super.setContentView is required here, because this class's own overrides add views to
		// layout_content, which is still null at this point.
		super.setContentView(v);
		tv_title=(TextView) findViewById(R.id.a_dialog_tvtitle);
		layout_content=(LinearLayout) findViewById(R.id.a_dialog_layoutcontent);
		layout_bottom=(LinearLayout) findViewById(R.id.a_dialog_layoutbottom);
		btn=(Button) findViewById(R.id.a_dialog_btn1);
		// By default the button only dismisses the dialog, until setButton replaces its listener.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADialog.this.dismiss();
			}
		});
		
		
		
	}
	@Override
	public void setContentView(int layoutResID) {
		// The inflated content fills the content container in both dimensions.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT); 
		View v=LayoutInflater.from(context).inflate(layoutResID, null);
		layout_content.addView(v, layoutParams);
	}
	@Override
	public void setContentView(View view) {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT); 
		layout_content.addView(view, layoutParams);
	}
	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		// The caller's layout params are used as given.
		layout_content.addView(view, params);
	}
	@Override
	public void setTitle(CharSequence title) {
		tv_title.setText(title);
	}
	public void setButtonText(CharSequence text){
		btn.setText(text);
	}
	/**
	 * Replacing the listener removes the default dismiss, so the dialog stays open unless the new
	 * listener closes it.
	 */
	public void setButton(CharSequence text, View.OnClickListener l){
		btn.setOnClickListener(l);
		btn.setText(text);
	}
	public void addButton(CharSequence text, View.OnClickListener listener){
		// The new button copies gravity, text colours and background from the default button, and
		// is given a 64dp minimum width and a 36dp height.
		ARippleButton b=new ARippleButton(getContext());
		b.setGravity(btn.getGravity());
		b.setText(text);
		b.setTextColor(btn.getTextColors());
		b.setTextSize(16.0f);
		b.setBackground(btn.getBackground());
		b.setOnClickListener(listener);
		b.setMinWidth((int)Utils.dpToPx(64f, getContext().getResources()));
		b.setHeight((int)Utils.dpToPx(36f, getContext().getResources()));
		// Each added button goes in at index 1, so buttons added later appear before buttons added
		// earlier in the bottom row.
		layout_bottom.addView(b, 1);
	}
	
	@Override
	public void show() {
		super.show();
		// The attributes are changed after super.show, once the window has been displayed.
		WindowManager.LayoutParams params = getWindow().getAttributes();    
        // For example, a 1080 px wide screen gives a dialog 972 px wide.
        params.width =(int)(screenWidth*0.9f);    
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.style_a_dialog);
	}
	
}
