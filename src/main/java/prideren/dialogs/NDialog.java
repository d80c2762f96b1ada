package prideren.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 对话框基类
 */
public class NDialog implements DialogInterface.OnClickListener {
	public Context mContext;										//上下文
	public OnClickListener mClickListener;							//监听器
	public Bundle mExtra = new Bundle();							//接口附加参数
	
	/**
	 * 按钮常量
	 */
	public interface Buttons {
		/**
		 * These mirror the DialogInterface values, so "which" from onClick can be compared to them
		 * directly.
		 */
		public final static int POSITIVE = DialogInterface.BUTTON_POSITIVE;			//确认
		public final static int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;			//中立
		public final static int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;			//取消
	}
	
	/**
	 * 按钮点击监听器
	 */
	public interface OnClickListener {
		
		/**
		 * 点击事件
		 * @param dialog 执行方法的对话框
		 * @param which 点击项
		 */
		public void onClick(NDialog dialog, int which);
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public NDialog(Context context) {
		mContext = context;
	}
	
	/**
	 * 设置按钮点击监听器
	 * @param listener 监听器
	 */
	public void setOnClickListener(OnClickListener listener) {
		mClickListener = listener;
	}
	
	/**
	 * 返回储存附加参数的捆绑包
	 * @return 捆绑包
	 */
	public Bundle getExtra() {
		return mExtra;
	}
	
	/**
	 * 设置按钮
	 * @param buttons 标签数组（长度可以为0、1、2或3，按正向、中立和负面的顺序）
	 */
	public void setButtons(String[] buttons) {
		getExtra().putStringArray("buttons", buttons);
	}
	
	/**
	 * 设置按钮监听器
	 * @param b Builder
	 * @param buttons 按钮
	 */
	public void setButtonListeners(AlertDialog.Builder b, String[] buttons) {
		// Three labels give positive, neutral and negative. Two give positive and negative. Any
		// other length above 0 uses only the first label, as negative. Null or empty gives no
		// buttons.
		if (buttons != null) {
			if (buttons.length == 3) {
				b.setPositiveButton(buttons[0], this);
				b.setNeutralButton(buttons[1], this);
				b.setNegativeButton(buttons[2], this);
			} else if (buttons.length == 2) {
				b.setPositiveButton(buttons[0], this);
				b.setNegativeButton(buttons[1], this);
			} else if (buttons.length > 0) {
				b.setNegativeButton(buttons[0], this);
			}
		}
	}
	
	/**
	 * 点击按钮
	 * 注意：此方法是接口DialogInterface.OnClickListener的实现
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The window is dismissed before the listener runs. "which" is a Buttons constant, or the
		// item index in a list dialog.
		dialog.dismiss();			//关闭窗口
		if (mClickListener != null) {
			mClickListener.onClick(this, which);
		}
	}
}
