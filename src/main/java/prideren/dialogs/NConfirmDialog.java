package prideren.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 信息确认对话窗口
 */
public class NConfirmDialog extends NDialog {
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public NConfirmDialog(Context context) {
		super(context);
	}
	
	/**
	 * 设置对话框标题
	 * @param title 标题
	 */
	public void setTitle(String title) {
		getExtra().putString("title", title);
	}
	
	/**
	 * 设置对话框内容
	 * @param message 内容字符串
	 */
	public void setMessage(String message) {
		getExtra().putString("message", message);
	}
	
	/**
	 * 显示对话框
	 */
	public void show() {
		// Title and message sit in the extras until this point, so the setters may be called in
		// any order before show.
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setTitle(getExtra().getString("title"));
		b.setMessage(getExtra().getString("message"));
		// No buttons set gives a dialog without buttons; see setButtonListeners for how the array
		// length maps to buttons.
		setButtonListeners(b, getExtra().getStringArray("buttons"));
		b.create().show();
	}

	/**
	 * 显示对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param message 消息
	 * @param buttons 按钮
	 * @param listener 监听器
	 */
	public static void show(Context context, String title, String message, String[] buttons, OnClickListener listener) {
		// Each call builds a new dialog and shows it at once.
		NConfirmDialog d = new NConfirmDialog(context);
		d.setTitle(title);
		d.setMessage(message);
		d.setButtons(buttons);
		d.setOnClickListener(listener);
		d.show();
	}
}
