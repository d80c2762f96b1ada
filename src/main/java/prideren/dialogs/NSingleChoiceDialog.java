package prideren.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 单选列表对话框
 */
public class NSingleChoiceDialog extends NDialog {
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public NSingleChoiceDialog(Context context) {
		super(context);
	}
	
	/**
	 * 设置标题
	 * @param title 标题
	 */
	public void setTitle(String title) {
		getExtra().putString("title", title);
	}
	
	/**
	 * 设置列表内容
	 * @param items 列表项数组
	 */
	public void setItems(String[] items) {
		getExtra().putStringArray("items", items);
	}
	
	/**
	 * 指定索引的列表项内容
	 * @param index 索引
	 * @return 列表项的内容
	 */
	public String getItemAtIndex(int index) {
		// Only valid once items are set and with an index from 0 to length-1, such as "which" from
		// an item click.
		String[] sa = getExtra().getStringArray("items");
		return sa[index];
	}
	
	/**
	 * 设置取消按钮
	 * @param negative 按钮标签
	 */
	public void setNegativeButton(String negative) {
		// One label takes the single-button branch of setButtonListeners and shows as the negative
		// button.
		getExtra().putStringArray("buttons", new String[] { negative });
	}
	
	/**
	 * 显示对话框
	 */
	public void show() {
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setTitle(getExtra().getString("title"));
		// Items share this listener. An item tap gives its 0-based index as "which"; the cancel
		// button gives Buttons.NEGATIVE.
		b.setItems(getExtra().getStringArray("items"), this);
		setButtonListeners(b, getExtra().getStringArray("buttons"));
		b.create().show();
	}
	
	/**
	 * 显示对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param items 列表项数组
	 * @param negative 取消按钮标签
	 * @param listener 监听器
	 */
	public static void show(Context context, String title, String[] items, String negative, OnClickListener listener) {
		NSingleChoiceDialog d = new NSingleChoiceDialog(context);
		d.setTitle(title);
		d.setItems(items);
		d.setNegativeButton(negative);
		d.setOnClickListener(listener);
		d.show();
	}
}
