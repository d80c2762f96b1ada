package prideren.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 获取输入的对话框
 */
public class NPromptDialog extends NDialog {
	private View mContentView;				//视图容器
	private TextView mMessage;				//消息文本框
	private EditText mText;					//输入框
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public NPromptDialog(Context context) {
		super(context);
		// The views are built here, so setMessage, setText and setInputType work before show.
		// Calling getContentView again makes new views that the stored container does not hold.
		mContentView = getContentView();
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		// Only the title goes into the extras; the message and text live directly in the views.
		getExtra().putString("title", title);
	}
	
	/**
	 * 设置说明消息
	 * @param message
	 */
	public void setMessage(String message) {
		// mMessage exists from the constructor on, so this can be called before show.
		mMessage.setText(message);
	}
	
	/**
	 * 隐藏说明内容
	 */
	public void setMessageGone() {
		mMessage.setVisibility(View.GONE);
	}
	
	/**
	 * 返回输入框的内容字符串
	 * @return 输入内容
	 */
	public String getText() {
		// Can be read from the click listener; the EditText keeps its text after the dialog is
		// dismissed.
		return mText.getText().toString();
	}
	
	/**
	 * 设置输入框的内容
	 * @param text 输入框的内容
	 */
	public void setText(String text) {
		mText.setText(text);
	}
	
	/**
	 * 设置输入法的呈现类型
	 * @param inputType 输入法的呈现类型，例如：InputType.TYPE_CLASS_PHONE、InputType.TYPE_CLASS_TEXT
	 */
	public void setInputType(int inputType) {
		mText.setInputType(inputType);
	}
	
	/**
	 * 设置显示密码的转换方式
	 * @param enabled 是否启用
	 */
	public void setPasswordTransformation(boolean enabled) {
		if (enabled) {
			mText.setTransformationMethod(new PasswordTransformationMethod());
		} else {
			// Null turns off the transformation, so the text shows as typed.
			mText.setTransformationMethod(null);
		}
	}
	
	/**
	 * 返回用于界面布局的视图容器
	 * @return 视图容器
	 */
	public View getContentView() {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		// setPadding takes pixels, not dp.
		ll.setPadding(5, 5, 5, 5);
		mMessage = new TextView(mContext);
		ll.addView(mMessage,
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mText = new EditText(mContext);
		ll.addView(mText,
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return ll;
	}
	
	/**
	 * 显示对话框
	 */
	public void show() {
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setTitle(getExtra().getString("title"));
		b.setView(mContentView);
		setButtonListeners(b, getExtra().getStringArray("buttons"));
		b.create().show();
	}
	
	/**
	 * 显示对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param text 默认的文本
	 * @param buttons 按钮
	 * @param listener 监听器
	 */
	public static void show(Context context, String title, String text, String[] buttons, OnClickListener listener) {
		NPromptDialog d = new NPromptDialog(context);
		d.setTitle(title);
		d.setText(text);
		// Without this the empty message TextView would still take a line in the layout.
		d.setMessageGone();
		d.setButtons(buttons);
		d.setOnClickListener(listener);
		d.show();
	}
	
	/**
	 * 显示对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param message 说明
	 * @param text 默认的文本
	 * @param buttons 按钮
	 * @param listener 监听器
	 */
	public static void show(Context context, String title, String message, String text, String[] buttons, OnClickListener listener) {
		NPromptDialog d = new NPromptDialog(context);
		d.setTitle(title);
		d.setMessage(message);
		d.setText(text);
		d.setButtons(buttons);
		d.setOnClickListener(listener);
		d.show();
	}
}
